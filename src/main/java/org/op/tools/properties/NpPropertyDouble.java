package org.op.tools.properties;

/**
 * A {@link NpProperty} holding a Double.
 */
public class NpPropertyDouble extends NpProperty<Double> {
	/**
	 * Compared by Double.equals, so 0.0 and -0.0 differ and NaN equals NaN.
	 */
	public NpPropertyDouble(Double value) {
		super(value);
	}
}
