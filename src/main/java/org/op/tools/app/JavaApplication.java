package org.op.tools.app;

import org.op.tools.logging.Logger;

/**
 * Base of every application: the running app is kept here, so labels, settings and the log are
 * reachable from anywhere.
 */
public abstract class JavaApplication {

	/**
	 * The last app constructed; each new JavaApplication replaces it.
	 */
	private static JavaApplication app = null;

	/** While set, closing the main window asks the user first. */
	protected boolean isPreventClose = false;

	public JavaApplication() {
		// Published from the constructor, so fields of a subclass are not yet set when this runs.
		app = this;
	}

	public static JavaApplication getApp() {
		return app;
	}

	/** The label of the key, or "" when the key or the label provider is missing. */
	public static String getLabel(String key) {
		// The catch covers no app, no label provider, and a provider that throws.
		try {
			String label = app.getLabelProvider().getLabel(key);
			return label == null ? "" : label;
		} catch (Exception e) {
			return "";
		}
	}

	public static void log(String msg) {
		Logger.getLogger().log(msg);
	}

	public static void log(Throwable t) {
		Logger.getLogger().log(t);
	}

	public abstract AppDescriptor getAppDesc();

	public abstract ILabelProvider getLabelProvider();

	public abstract String getPropertyString(String aPropName);

	/** The app's setting of that name, e.g. urlerror, urlfeedback or urlcontactus. */
	public String getString(String name) {
		// Only forwards to getPropertyString; subclasses may override it.
		return getPropertyString(name);
	}

	/** Text shown in the about dialog; null shows none. */
	public String getAboutDialogText() {
		return null;
	}

	public AppFace getFace() {
		return AppFace.get();
	}

	public Logger getLogger() {
		return Logger.getLogger();
	}

	/** Writes the OS, the Java runtime and the memory into the log. */
	public void logMachineDetails() {
		Runtime rt = Runtime.getRuntime();
		log("OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
		log("Java: " + System.getProperty("java.vendor") + " " + System.getProperty("java.version"));
		// Integer division drops the fraction: e.g. 1,610,612,736 bytes / 1,048,576 = 1536 MB.
		log("Memory: max " + rt.maxMemory() / (1024 * 1024) + " MB, total " + rt.totalMemory() / (1024 * 1024) + " MB, free "
				+ rt.freeMemory() / (1024 * 1024) + " MB, cpus " + rt.availableProcessors());
	}

	/** Errors that no thread catches are logged, then shown to the user. */
	public void initUncaughtExceptionHandler() {
		// Replaces any earlier default handler; it runs for every thread that has no handler of
		// its own.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override public final void uncaughtException(final Thread th, final Throwable ex) {
				log("Uncaught in thread " + th.getName());
				log(ex);
				showUncaughtErrorMessage(ex);
			}
		});
	}

	/** Shows an error that no thread caught; apps with a user interface override it. */
	protected void showUncaughtErrorMessage(final Throwable ex) {
		// Prints only the exception's toString, with no stack trace.
		System.err.println(ex);
	}

	public void setPreventClose(boolean preventClose) {
		isPreventClose = preventClose;
	}
}
