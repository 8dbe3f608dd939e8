/*
 * Tells the user that a newer version exists and offers to visit a page, view version history, or
 * download and run an installer. setData must run before the dialog opens: it fills in the current
 * and new versions and the URLs, and doWhenDialogOpen then shows "current -> new". The download
 * button opens a separate downloader dialog that writes to a temporary file. Its completion
 * callback launches the installer and exits the application.
 */
package org.op.tools.fx.dialogs;

import java.io.File;
import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

import org.op.tools.app.AppDescriptor;
import org.op.tools.app.JavaApplication;
import org.op.tools.files.FileTools;
import org.op.tools.fx.FxBrowser;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.misc.StringTools;
import org.op.tools.os.OsTools;
import org.op.tools.threading.ProcessTools;

public class NewVersionDialog extends PseudoModalDialog2 {
	public static final String FXML = "/org/op/tools/fx/dialogs/NewVersionDialog.fxml";
	@FXML
	public Label fxLblVersion;
	private String currentVersion;
	private String newVersion;
	private String pageLink;
	private String directDownloadUrl;
	private String historyUrl;

	@Override
	protected void doWhenDialogOpen() {
		String txt = this.currentVersion + " -> " + this.newVersion;
		fxLblVersion.setText(txt);
	}

	@FXML
	public void fxHandleBtnCancel() {
		close();
	}

	@FXML
	public void fxHandleBtnDownloadInstall() throws InterruptedException, IOException {
		final FxRootControl control = FxTools.load("/org/op/tools/fx/dialogs/DownloaderDialogFxml.fxml");
		final DownloaderDialog downloader = (DownloaderDialog) control.controller;
		// Only macOS gets pkg; every other system uses the exe name.
		String extension = "exe";
		if (OsTools.isOsMac()) {
			extension = "pkg";
		}
		AppDescriptor desc = JavaApplication.getApp().getAppDesc();
		File installer = FileTools.createTempFile(desc.folderName, desc.appName + " Setup", extension, false);
		// Passes 120 * 1024 * 1024 = 125,829,120 as the size argument, together with a callback
		// that runs when the downloader finishes.
		downloader.setData(JavaApplication.getLabel("autoinstallwhenfinished"), directDownloadUrl,
				installer.getAbsolutePath(), null, 120 * 1024 * 1024, new Runnable() {
					@Override
					public void run() {
						// The bar is set to full whether or not the download succeeded.
						downloader.fxProgressBar.setProgress(1f);
						if (downloader.isSuccess()) {
							try {
								if (OsTools.isOsWindows()) {
									// array form keeps a path with spaces as one argument
									Runtime.getRuntime().exec(new String[] { installer.getAbsolutePath() });
								} else if (OsTools.isOsMac()) {
									// open runs in the installer's folder with just the file name,
									// and waitFor blocks until it returns, before the exit.
									ProcessBuilder pb = new ProcessBuilder("open", installer.getName());
									pb.directory(installer.getParentFile());
									ProcessTools.start(pb).waitFor();
								}
								// The exit comes after a launch on Windows or macOS, and also
								// happens on other systems, where nothing is launched.
								System.exit(0);
							} catch (Exception ex) {
								// If launching fails, the application keeps running and the
								// downloaded file is deleted.
								JavaApplication.log(ex);
								installer.delete();
							}
						} else {
							installer.delete();
						}
					}
				});
		downloader.show(control, JavaApplication.getLabel("download"), false);
	}

	@FXML
	public void fxHandleBtnVisitPage() {
		FxBrowser.navigate(pageLink);
	}

	@FXML
	public void fxHandleHypVersion() {
		FxBrowser.navigate(this.historyUrl);
	}

	public void setData(String newVersion) {
		this.currentVersion = JavaApplication.getApp().getAppDesc().appVersion;
		this.newVersion = newVersion;
		this.directDownloadUrl = JavaApplication.getApp().getPropertyString("directdownload");
		this.historyUrl = JavaApplication.getApp().getPropertyString("versionhist");
		this.pageLink = JavaApplication.getLabel("linkdownload");
		// A non-empty localized label takes priority; otherwise the downloadlink property is used.
		if (StringTools.isEmpty(pageLink)) {
			pageLink = JavaApplication.getApp().getPropertyString("downloadlink");
		}
	}

}
