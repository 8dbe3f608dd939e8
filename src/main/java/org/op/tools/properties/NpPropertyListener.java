package org.op.tools.properties;

/**
 * Told the new value of a {@link NpProperty}.
 */
public interface NpPropertyListener<T> {
	/**
	 * Called after the new value is stored, so source.get() returns it unless an earlier listener
	 * set it again.
	 */
	void invoke(NpProperty source, T newValue);
}
