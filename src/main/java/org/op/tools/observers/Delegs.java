/*
 * Single-method callbacks taking an exception, one double or two doubles, so lambdas can implement
 * them.
 */
package org.op.tools.observers;

/**
 * Callback types.
 */
public class Delegs {
	public interface ExceptionObserver {
		void invoke(Exception ex);
	}

	public interface DoubleObserver {
		void invoke(double value);
	}

	public interface DoubleDoubleObserver {
		void invoke(double value1, double value2);
	}
}
