package org.op.tools.app;

/**
 * What the app hands in around its core: the custom crash handler.
 */
public class AppWrap {
	private ICrashHandler customCrashHandler = null;

	/** null unless the app set one */
	public ICrashHandler getCustomCrashHandler() {
		return customCrashHandler;
	}

	/**
	 * Passing null clears a handler set before.
	 */
	public void setCustomCrashHandler(ICrashHandler customCrashHandler) {
		this.customCrashHandler = customCrashHandler;
	}
}
