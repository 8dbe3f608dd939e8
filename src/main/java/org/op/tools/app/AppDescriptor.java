package org.op.tools.app;

/**
 * Name, version and files of an application.
 */
public class AppDescriptor {
	public final String appName;
	public final String appVersion;
	/** folder of the app, in the temp folder and in the user's home */
	public final String folderName;
	/** file name of the options database */
	public final String dbFile;
	/** image resource name of the app icon */
	public final String appIcon;

	/**
	 * Every field is set once here and is final; no value is checked, so any may be null.
	 */
	public AppDescriptor(String appName, String appVersion, String folderName, String dbFile, String appIcon) {
		this.appName = appName;
		this.appVersion = appVersion;
		this.folderName = folderName;
		this.dbFile = dbFile;
		this.appIcon = appIcon;
	}
}
