/*
 * Shows an error icon with the message, either as text in a text area or as a short label, and can
 * report the message. setData must come before the dialog opens, because doWhenDialogOpen reads
 * message, showStack and canSend to decide which controls stay. A report goes to the application's
 * custom crash handler when one exists; otherwise the message is posted to the error URL from the
 * application's strings.
 */
package org.op.tools.fx.dialogs;

import java.util.HashMap;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;

import org.apache.http.client.methods.HttpPost;
import org.op.tools.app.ICrashHandler;
import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxTools;
import org.op.tools.web.HttpRequestHelper;

public class RealExceptionDialog extends RealModalDialog {
	public static final String FXML = "/org/op/tools/fx/dialogs/RealExceptionDialogFxml.fxml";
	@FXML
	public ImageView fxImg;
	@FXML
	public TextArea fxTxtErr;
	@FXML
	public Label fxLbl;
	@FXML
	public Button fxBtnReport;
	/**
	 * These defaults (empty message, text area and report button kept) apply if setData is never
	 * called.
	 */
	private String message = "";
	private boolean canSend = true;
	private boolean showStack = true;

	@Override
	protected void doWhenDialogOpen() {
		fxImg.setImage(AlertDialog.IMG_ERROR);
		if (showStack) {
			fxTxtErr.setText(message);
		} else {
			FxTools.removeControlFromParent(fxTxtErr);
			fxLbl.setText(message);
			// With the text area removed, the stage is reduced to 200 pixels high.
			dialogStage.setHeight(200D);
		}
		if (!canSend) {
			FxTools.removeControlFromParent(fxBtnReport);
		}
	}

	@FXML
	public void fxHandleBtnOk() {
		close();
	}

	@FXML
	public void fxHandleBtnReport() {
		final JavaApplication app = JavaApplication.getApp();
		boolean willClose;
		ICrashHandler ch = app.getFace().getAppWrap().getCustomCrashHandler();
		if (ch == null) {
			final String url = app.getString("urlerror");
			final HttpRequestHelper helper = new HttpRequestHelper();
			HttpPost httppost = (HttpPost) helper.GetRequest(url, true);
			HashMap<String, String> postParams = new HashMap<>();
			postParams.put("error", message.replace("Data:", "D_TA:"));
			helper.setPostParams(httppost, postParams);
			String result = helper.executeRequest(helper.getClient(), httppost);
			// The server's response text goes to the application log.
			JavaApplication.log(result);
			willClose = true;
		} else {
			ch.handleCrash(message);
			willClose = false;
		}
		// The dialog closes after a direct post, but stays open when a custom handler took the
		// report.
		if (willClose) {
			close();
		}
	}

	public void setData(String msg, boolean canSend, boolean showStack) {
		this.message = msg;
		this.canSend = canSend;
		this.showStack = showStack;
	}
}
