/*
 * Dialog that downloads one file with FileDownloader as soon as it opens and mirrors its progress
 * in a bar. Both downloader observers may fire off the FX thread, so each hops to it with
 * Platform.runLater before touching controls. When the download ends the dialog closes; on failure
 * it first shows an error whose text depends on the exception type. The caller's callback runs
 * after either outcome. Cancel sets a flag and stops the downloader, and isSuccess reports true
 * only for an uncancelled, completed download.
 */
package org.op.tools.fx.dialogs;

import java.net.UnknownHostException;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxDialogs;
import org.op.tools.fx.FxTools;
import org.op.tools.misc.StringTools;
import org.op.tools.observers.Delegs;
import org.op.tools.web.DownloadMd5MismatchException;
import org.op.tools.web.FileDownloader;

public class DownloaderDialog extends PseudoModalDialog2 {
	public static final String FXML = "/org/op/tools/fx/dialogs/DownloaderDialogFxml.fxml";

	@FXML
	public Label fxLblInfo;
	@FXML
	public ProgressBar fxProgressBar;

	public Runnable callback = null;

	@FXML
	public Button fxBtn;
	
	private String infoMessage = null;
	private String url = null;
	private String saveLocation = null;
	private String md5 = null;
	private int size = -1;
	
	private FileDownloader downloader = null;

	public DownloaderDialog() {
		downloader = new FileDownloader();
		downloader.observerFinished.add(new Delegs.ExceptionObserver() {
			@Override
			public final void invoke(final Exception ex) {
				Platform.runLater(new Runnable() {
					@Override
					public final void run() {
						// A null exception means the download completed, so the bar is forced to
						// full.
						if (ex == null) {
							fxProgressBar.setProgress(1);
							success = true;
							close();
						} else {
							String message;
							success = false;
							// InterruptedException is the cancel case and shows the cancellation
							// label, not an error cause.
							if (ex instanceof InterruptedException) {
								message = JavaApplication.getLabel("cdlcanc");
							} else if (ex instanceof DownloadMd5MismatchException)
								message = JavaApplication.getLabel("cdlerr1") + StringTools.BR + JavaApplication.getLabel("cdlerr2");
							else if (ex instanceof UnknownHostException)
								message = JavaApplication.getLabel("cdlerrhost") + StringTools.BR + ex.getMessage();
							else
								message = JavaApplication.getLabel("cdlerr3") + StringTools.BR + ex.getMessage();
							FxDialogs.error(JavaApplication.getLabel("cdlerr4"), message);
							close();
						}
						if (callback != null)
							callback.run();
					}
				});
			}
		});
		downloader.observerProgress.add(new Delegs.DoubleObserver() {
			@Override
			public final void invoke(final double fractionComplete) {
				Platform.runLater(new Runnable() {
					@Override
					public final void run() {
						fxProgressBar.setProgress(fractionComplete);
					}
				});
			}
		});

	}

	/**
	 * Starts the download from the values given to setData, so setData must be called before the
	 * dialog opens.
	 */
	@Override
	protected void doWhenDialogOpen() {
		if (StringTools.isEmpty(infoMessage))
			FxTools.removeControlFromParent(fxLblInfo);
		else
			fxLblInfo.setText(infoMessage);
		downloader.beginDownload(url, saveLocation, md5, size, 1);
	}

	@FXML
	public void fxHandleBtn() {
		cancelled = true;
		downloader.cancel();
	}

	boolean success = false;
	private boolean cancelled = false;

	/**
	 * success alone is not enough: a cancel pressed before completion still makes this false.
	 */
	public boolean isSuccess() {
		if (!cancelled && success)
			return true;
		return false;
	}

	public void setData(String infoMessage, String url, String fileSavePath, String md5sum, int size, Runnable callback) {
		this.infoMessage = infoMessage;
		this.url = url;
		this.saveLocation = fileSavePath;
		this.md5 = md5sum;
		this.size = size;
		this.callback = callback;
	}
}
