/*
 * Checks that DoubleStringConverter reads a comma or a dot as the decimal separator and returns
 * null for blank text. It also checks that the converter prints two decimals, so 3.14159 becomes
 * "3.14". Parsed values are clamped only when both bounds are given: with bounds 0 and 10, 12.5
 * becomes 10 and -1 becomes 0, while 20 passes unchanged when the upper bound is null.
 */
package org.op.tools.fx.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class DoubleStringConverterTest {

	@Test void parsesEitherSeparatorAndClampsWhenBothBoundsAreSet() {
		DoubleStringConverter free = new DoubleStringConverter();
		assertEquals(1.5, free.fromString("1,5"));
		assertEquals(1.5, free.fromString("1.5"));
		assertEquals(500.0, free.fromString("500"));
		assertEquals("3.14", free.toString(3.14159));
		assertNull(free.fromString(" "));

		DoubleStringConverter bounded = new DoubleStringConverter(0.0, 10.0);
		assertEquals(10.0, bounded.fromString("12,5"));
		assertEquals(0.0, bounded.fromString("-1"));
		assertEquals(20.0, new DoubleStringConverter(0.0, null).fromString("20"));
	}
}
