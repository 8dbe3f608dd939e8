package org.op.tools.properties;

/**
 * A {@link NpProperty} holding a Boolean.
 */
public class NpPropertyBoolean extends NpProperty<Boolean> {
	/**
	 * May start as null; a later set(false) then notifies.
	 */
	public NpPropertyBoolean(Boolean value) {
		super(value);
	}
}
