package org.op.tools.ui;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

import org.op.tools.threading.ProcessTools;

/**
 * Opens URLs in the system's browser: through java.awt.Desktop where it can browse, else through
 * xdg-open, the opener of Linux desktops, where it is on the PATH.
 */
public class SystemBrowser {
	public static boolean canNavigate() {
		// Checks the same two ways, in the same order, as navigate.
		return desktopCanBrowse() || xdgOpen() != null;
	}

	public static void navigate(String url) throws Exception {
		// Call only when canNavigate is true; with neither way available this throws.
		if (desktopCanBrowse())
			Desktop.getDesktop().browse(new URI(url));
		else
			ProcessTools.start(new ProcessBuilder(xdgOpen().getPath(), url));
	}

	private static boolean desktopCanBrowse() {
		// Any failure of the check, e.g. a HeadlessException, counts as no desktop.
		try {
			return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
		} catch (Exception e) {
			return false;
		}
	}

	/** The first xdg-open on the PATH, or null. */
	private static File xdgOpen() {
		// PATH entries are tried in order, as a shell would.
		for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
			File opener = new File(dir, "xdg-open");
			if (opener.canExecute())
				return opener;
		}
		return null;
	}
}
