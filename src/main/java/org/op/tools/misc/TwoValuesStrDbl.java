package org.op.tools.misc;

/**
 * A text and a number, e.g. a button's label and the value it stands for.
 */
public class TwoValuesStrDbl {
	public final String str;
	public final double dbl;

	/**
	 * The constructor keeps both values as given and checks neither.
	 */
	public TwoValuesStrDbl(String str, double dbl) {
		this.str = str;
		this.dbl = dbl;
	}
}
