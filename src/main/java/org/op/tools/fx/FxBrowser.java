package org.op.tools.fx;

import java.io.File;

import javafx.application.HostServices;

import org.op.tools.app.JavaApplication;
import org.op.tools.os.OsTools;
import org.op.tools.threading.ProcessTools;
import org.op.tools.ui.SystemBrowser;
import org.op.tools.web.HtmlTools;

/** {@code FxBrowser} opens URLs in a browser.
 * <p>
 * The SystemBrowser is used if it can navigate, otherwise the JavaFX host services
 * (HostServices#showDocument) are used.
 * @see org.op.tools.ui.SystemBrowser
 */
public class FxBrowser {


    /** Navigate to this URI either via the SystemBrowser or via the host services.
     * @see org.op.tools.ui.SystemBrowser
     * @see javafx.application.HostServices#showDocument
     */
    public static void navigate(String url) {
        // Every failure, including a null url, is logged rather than thrown to the caller.
        try {
            String uri = url;

            boolean mac_navigated = false;
            // Only file: URLs on a Mac that point to an existing directory take this path; other
            // files fall through to the browser.
            if (uri.startsWith("file:") && OsTools.isOsMac()) { // on mac, local directories are opened with "open"
                uri = HtmlTools.fixHtml(uri.replace("file:", ""));
                // %20 is turned back into a space so the path matches the file on disk, e.g.
                // "my%20dir" becomes "my dir".
                uri = uri.replace("%20", " ");
                File d = new File(uri);
                if (d.exists() && d.isDirectory()) {
                    mac_navigated = true;
                    ProcessBuilder pb = new ProcessBuilder("open", uri);
                    ProcessTools.start(pb);
                }
            }
            if (mac_navigated) return;

            if (SystemBrowser.canNavigate()) {
                // The original url is passed, not the local path rewritten above.
                SystemBrowser.navigate(url);
            } else {
                // Assumes the running application is a JavaFxApplication; otherwise the cast fails
                // and the error is only logged.
                JavaFxApplication app = (JavaFxApplication) JavaApplication.getApp();
                HostServices h = app.getLauncher().getHostServices();
                h.showDocument(url);
            }
        } catch (Exception e) {
            JavaApplication.log(e);
        }
    }

}
