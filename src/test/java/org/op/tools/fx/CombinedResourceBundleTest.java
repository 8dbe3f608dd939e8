/*
 * Checks that CombinedResourceBundle merges its base names so a key in a later bundle overrides an
 * earlier one, keys present in only one bundle are kept, and a base name with no bundle fails.
 */
package org.op.tools.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.jupiter.api.Test;

class CombinedResourceBundleTest {

	@Test void laterBundleWins() {
		CombinedResourceBundle b = new CombinedResourceBundle(new String[] { "bundles.first", "bundles.second" }, Locale.ROOT);
		b.load();
		assertEquals("second", b.getString("shared"));
		assertEquals("first only", b.getString("first"));
		assertEquals("second only", b.getString("second"));
		assertFalse(b.containsKey("none"));
	}

	@Test void missingBundleThrows() {
		CombinedResourceBundle b = new CombinedResourceBundle(new String[] { "bundles.none" }, Locale.ROOT);
		// The failure comes from load(), not from the constructor.
		assertThrows(MissingResourceException.class, b::load);
	}
}
