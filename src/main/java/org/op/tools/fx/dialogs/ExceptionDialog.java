/*
 * Error dialog that shows a message with the error icon and lets the user report it. When the app
 * has no custom crash handler, Report posts the message to the address stored under the app string
 * urlerror, logs the server's reply and closes. When a handler exists, the message goes to it and
 * the dialog stays open.
 */
package org.op.tools.fx.dialogs;

import java.util.HashMap;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;

import org.apache.http.client.methods.HttpPost;
import org.op.tools.app.ICrashHandler;
import org.op.tools.app.JavaApplication;
import org.op.tools.web.HttpRequestHelper;

public class ExceptionDialog extends PseudoModalDialog2 {
	public static final String FXML = "/org/op/tools/fx/dialogs/ExceptionDialogFxml.fxml";

	@FXML
	public ImageView fxImg;
	@FXML
	public TextArea fxTxtErr;
	@FXML
	public Button fxBtnResport;

	private String message = "";

	@Override
	protected void doWhenDialogOpen() {
		fxImg.setImage(AlertDialog.IMG_ERROR);
		fxTxtErr.setText(message);
	}

	@FXML
	public void fxHandleBtnOk() {
		close();
	}

	@FXML
	public void fxHandleBtnReport() {
		JavaApplication app = JavaApplication.getApp();
		ICrashHandler ch = app.getFace().getAppWrap().getCustomCrashHandler();
		boolean willClose = false;
		if (ch == null) {
			// default crash handler
			String address = app.getString("urlerror");
			HttpRequestHelper http = new HttpRequestHelper();
			HttpPost post = (HttpPost) http.GetRequest(address, true);
			HashMap<String, String> params = new HashMap<String, String>();
			// The text is sent as the "error" post parameter, with every "Data:" written as
			// "D_TA:".
			params.put("error", message.replace("Data:", "D_TA:"));
			http.setPostParams(post, params);
			String response = http.executeRequest(http.getClient(), post);
			JavaApplication.log(response);
			willClose = true;
		} else {
			willClose = false;
			ch.handleCrash(message);
		}

		if (willClose)
			close();
	}

	/**
	 * Call before opening; doWhenDialogOpen copies this text into the text area, and Report sends
	 * it.
	 */
	public void setData(String message) {
		this.message = message;
	}

}
