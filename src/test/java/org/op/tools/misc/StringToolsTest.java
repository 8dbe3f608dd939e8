package org.op.tools.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringToolsTest {

	@Test void parsesEitherSeparatorAndRefusesText() {
		assertEquals(1.5, StringTools.parseDoubleAnySep("1,5"));
		assertEquals(1.5, StringTools.parseDoubleAnySep(" 1.5 "));
		assertEquals(-3, StringTools.parseDoubleAnySep("-3"));
		assertThrows(NumberFormatException.class, () -> StringTools.parseDoubleAnySep("abc"));
		assertThrows(NumberFormatException.class, () -> StringTools.parseDoubleAnySep(""));
	}

	@Test void formats() {
		assertEquals("3.14", StringTools.toString(3.14159, 2));
		assertEquals("2", StringTools.toString(2.4, 0));
		assertEquals("abc", StringTools.truncate("abcdef", 3));
		assertEquals("ab", StringTools.truncate("ab", 3));
		assertNull(StringTools.truncate(null, 3));
		assertEquals("muller@example.com", StringTools.toAsciiString("müller@example.com"));
		assertEquals("#ff8000", StringTools.getColorHexCode(new java.awt.Color(255, 128, 0)));
		assertTrue(StringTools.isEmpty("") && StringTools.isEmpty(null) && !StringTools.isEmpty(" "));
		assertTrue(StringTools.toStringWithStackTrace(new IllegalStateException("boom")).contains("IllegalStateException: boom"));
	}
}
