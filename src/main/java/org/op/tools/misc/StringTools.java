package org.op.tools.misc;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.Normalizer;
import java.util.Locale;

/**
 * Parsing and formatting of texts and numbers.
 */
public class StringTools {

	/** line break in labels and messages */
	public static final String BR = "\n";

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** s cut to at most max characters */
	public static String truncate(String s, int max) {
		// A negative max throws StringIndexOutOfBoundsException.
		if (s == null || s.length() <= max)
			return s;
		return s.substring(0, max);
	}

	/** The value with the given number of decimals and "." as separator, e.g. 3.14159, 2 gives "3.14". */
	public static String toString(double value, int decimals) {
		// Locale.ROOT keeps "." as separator whatever the user's locale.
		return String.format(Locale.ROOT, "%." + decimals + "f", value);
	}

	public static String toStringWithStackTrace(Throwable t) {
		if (t == null)
			return "";
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/** Accents are dropped from their letters and other characters outside ASCII are removed. */
	public static String toAsciiString(String s) {
		if (s == null)
			return null;
		// NFD first splits "é" into "e" and a combining accent, which the filter then drops; a
		// character like "€" is removed whole.
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("[^\\x00-\\x7F]", "");
	}

	/** "1,5" and "1.5" both give 1.5; text that is no number throws NumberFormatException. */
	public static double parseDoubleAnySep(String s) {
		// Null throws NullPointerException; thousands separators are not handled, so "1.000,5"
		// throws.
		return Double.parseDouble(s.trim().replace(',', '.'));
	}

	/** "#rrggbb" of the colour */
	public static String getColorHexCode(java.awt.Color color) {
		// Alpha is dropped and the hex is lower case, e.g. red 255, green 0, blue 128 gives
		// "#ff0080".
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
