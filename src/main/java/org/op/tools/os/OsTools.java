package org.op.tools.os;

/**
 * Tells the operating system the app runs on.
 */
public class OsTools {
	/**
	 * Read once when the class loads; lower-cased, so "Windows" and "Mac OS X" both match.
	 */
	private static final String OS = System.getProperty("os.name", "").toLowerCase();

	public static boolean isOsWindows() {
		return OS.startsWith("windows");
	}

	public static boolean isOsMac() {
		return OS.startsWith("mac");
	}
}
