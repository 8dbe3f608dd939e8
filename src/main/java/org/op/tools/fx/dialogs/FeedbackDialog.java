/*
 * Shows a feedback form with a five-star rating control and a message box, and posts both to a
 * feedback URL taken from the application's strings. feedback loads the FXML, whose controller is
 * this class, and shows it as a pseudo-modal dialog with a close button; initialize then puts the
 * rating control into the grid. Each of the three buttons closes the dialog, and Never and Send
 * also store a true flag in the application option store.
 */
package org.op.tools.fx.dialogs;

import java.util.HashMap;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.apache.http.client.methods.HttpPost;
import org.op.tools.app.JavaApplication;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.controls.Rating5Star;
import org.op.tools.misc.StringTools;
import org.op.tools.web.HttpRequestHelper;

public class FeedbackDialog extends PseudoModalDialog2 {
	/**
	 * Keys into AppOptionsStore; the Send handler stores true under the first and the Never
	 * handler under the second.
	 */
	public static final int APPOPT_FEEDBACK_SENT = 54967433;
	public static final int APPOPT_FEEDBACK_NEVERSEND = 54967431;
	public static final String FXML = "/org/op/tools/fx/dialogs/FeedbackDialogFxml.fxml";
	@FXML
	public GridPane fxGridPane;
	@FXML
	public TextArea fxTxtMessage;
	private Rating5Star rating;

	public static void feedback(Stage parent) {
		final FxRootControl control = FxTools.load(FXML);
		final FeedbackDialog controller = (FeedbackDialog) control.controller;
		controller.show(control, JavaApplication.getLabel("cfbtellus"), true);
	}

	@Override
	protected void doWhenDialogOpen() {

	}

	@FXML
	public void fxHandleBtnNever() {
		AppOptionsStore.getInstance().setOption(APPOPT_FEEDBACK_NEVERSEND, true);
		close();
	}

	@FXML
	public void fxHandleBtnNotNow() {
		close();
	}

	@FXML
	public void fxHandleBtnSend() {
		final String url = JavaApplication.getApp().getString("urlfeedback");
		final HttpRequestHelper helper = new HttpRequestHelper();
		HttpPost httppost = (HttpPost) helper.GetRequest(url, true);
		HashMap<String, String> postParams = new HashMap<>();
		// The rating travels as its decimal string, and the message is cut to at most 4000
		// characters.
		postParams.put("rating", String.valueOf(rating.getRating()));
		postParams.put("msg", StringTools.truncate(fxTxtMessage.getText(), 4000));
		postParams.put("check", "FEEDBACK_CHECK_PLACEHOLDER");
		helper.setPostParams(httppost, postParams);
		helper.executeRequest(helper.getClient(), httppost);
		// The sent flag is stored after executeRequest has returned.
		AppOptionsStore.getInstance().setOption(APPOPT_FEEDBACK_SENT, true);
		close();
	}

	@FXML
	public void initialize() {
		final FxRootControl fxrcRating = FxTools.load("/org/op/tools/fx/controls/Rating5StarFxml.fxml");
		rating = (Rating5Star) fxrcRating.controller;
		// Puts the rating control in column 1, row 0; this runs once FXML loading has injected the
		// fields, so fxGridPane is already set.
		fxGridPane.add((Parent) fxrcRating.root, 1, 0);
	}

}
