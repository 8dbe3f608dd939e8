package org.op.tools.properties;

/**
 * A {@link NpProperty} holding a String.
 */
public class NpPropertyString extends NpProperty<String> {
	/**
	 * Compared by content, so setting an equal string notifies no one.
	 */
	public NpPropertyString(String value) {
		super(value);
	}
}
