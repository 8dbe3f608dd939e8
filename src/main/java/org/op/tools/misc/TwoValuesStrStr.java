package org.op.tools.misc;

/**
 * Two texts, e.g. a button's label and the text it stands for.
 */
public class TwoValuesStrStr {
	public final String str1;
	public final String str2;

	/**
	 * The constructor keeps both values as given and checks neither.
	 */
	public TwoValuesStrStr(String str1, String str2) {
		this.str1 = str1;
		this.str2 = str2;
	}
}
