package org.op.tools.ui;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens URLs in the system's browser.
 */
public class SystemBrowser {
	public static boolean canNavigate() {
		try {
			return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
		} catch (Exception e) {
			return false;
		}
	}

	public static void navigate(String url) throws Exception {
		Desktop.getDesktop().browse(new URI(url));
	}
}
