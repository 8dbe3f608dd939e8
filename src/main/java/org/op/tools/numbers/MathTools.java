package org.op.tools.numbers;

/**
 * Numeric helpers.
 */
public class MathTools {
	/** value limited to min..max */
	public static double clamp(double value, double min, double max) {
		// A NaN value stays NaN; with min above max, min wins, e.g. clamp(5, 10, 0) is 10.
		return Math.max(min, Math.min(max, value));
	}
}
