package org.op.tools.properties;

/**
 * A {@link NpProperty} holding a Integer.
 */
public class NpPropertyInteger extends NpProperty<Integer> {
	/**
	 * Compared by equals, so an equal Integer notifies no one, whatever the object.
	 */
	public NpPropertyInteger(Integer value) {
		super(value);
	}
}
