package org.op.tools.app;

/**
 * Takes an error report in place of the default sending to the app's error url.
 */
public interface ICrashHandler {
	/**
	 * message is the full error report text.
	 */
	void handleCrash(String message);
}
