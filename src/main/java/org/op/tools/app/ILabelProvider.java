package org.op.tools.app;

/**
 * Gives the text shown for a label key.
 */
public interface ILabelProvider {
	/**
	 * May return null; JavaApplication.getLabel turns that into "".
	 */
	String getLabel(String key);
}
