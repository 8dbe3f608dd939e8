package org.op.tools.app;

import java.net.URL;

import javafx.scene.image.Image;

import org.op.tools.os.OsTools;

/**
 * The look of the app: its images and the stylesheets that ship with the library.
 */
public class AppFace {
	private static final String CSS = "/org/op/tools/fx/css/";
	/**
	 * One shared face for the whole app, returned by get().
	 */
	private static final AppFace face = new AppFace();

	private final AppWrap appWrap = new AppWrap();

	public static AppFace get() {
		return face;
	}

	/** URL of an image under /images, or null when there is none of that name. */
	public URL getImageResource(String name) {
		// The leading slash looks the name up from the classpath root; getResource gives null when
		// it is absent.
		return AppFace.class.getResource("/images/" + name);
	}

	public String getCssFileBase() {
		return CSS + "base.css";
	}

	public String getCssFileApp() {
		return CSS + "app.css";
	}

	/**
	 * Windows and macOS get their own sheet; every other OS falls back to the Linux one.
	 */
	public String getCssFileOs() {
		if (OsTools.isOsWindows())
			return CSS + "os_windows.css";
		if (OsTools.isOsMac())
			return CSS + "os_mac.css";
		return CSS + "os_linux.css";
	}

	/** Stylesheets added on screens of HD size or smaller. */
	public String[] getCssFileResolutionFileName() {
		return new String[] { CSS + "lores.css" };
	}

	/** The image /images/box.png where the app ships one, else null (the about dialog then shows the app icon). */
	public Object getBoxImage() {
		URL box = getImageResource("box.png");
		// Looked up anew on each call; null when the app ships no box.png.
		return box == null ? null : new Image(box.toExternalForm());
	}

	public AppWrap getAppWrap() {
		return appWrap;
	}
}
