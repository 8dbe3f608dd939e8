/*
 * Message dialog whose buttons and icon depend on a type code set before it opens. Each button
 * handler stores its response code and closes. Callers then read getResponse, which stays
 * RESPONSE_CANCEL if no button set anything.
 */
package org.op.tools.fx.dialogs;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

import org.op.tools.fx.FxTools;

/**
 * Enhanced alert dialog
 * 
 *
 */
public class AlertDialog extends PseudoModalDialog2 {
	public static final int RESPONSE_OK = 1;
	public static final int RESPONSE_CANCEL = 0;
	public static final int RESPONSE_YES = 4;
	public static final int RESPONSE_NO = 5;
	public static final int TYPE_INFO = 0;
	public static final int TYPE_WARN = 1;
	public static final int TYPE_ERROR = 2;
	public static final int TYPE_QUESTION = 3;
	public static final int TYPE_INFO_EXT = 4;
	public static final int TYPE_YESNOCANCEL = 5;
	public static final String FXML = "/org/op/tools/fx/dialogs/AlertDialogFxml.fxml";

	/**
	 * Icons are loaded once when the class loads; ExceptionDialog reuses IMG_ERROR.
	 */
	public static Image IMG_ERROR = new Image(AlertDialog.class.getResourceAsStream("/images/icon_error_red.png"));
	public static Image IMG_INFO = new Image(AlertDialog.class.getResourceAsStream("/images/icon_info.png"));
	public static Image IMG_WARN = new Image(AlertDialog.class.getResourceAsStream("/images/icon_warning.png"));
	public static Image IMG_ASK = new Image(AlertDialog.class.getResourceAsStream("/images/icon_question.png"));

	@FXML
	public Label fxLblMessage;
	@FXML
	public Button fxBtnOk;
	@FXML
	public Button fxBtnCancel;
	@FXML
	public Button fxBtnYes;
	@FXML
	public Button fxBtnNo;
	@FXML
	public HBox fxHboxBtn;
	@FXML
	public ImageView fxImg;

	private int response = RESPONSE_CANCEL;
	private String message = "";
	private int type = TYPE_INFO;
	private String infoExtCancelText = null;
	private Runnable infoExtCancelRunnable = null;

	/**
	 * setData or setDataInfoExt must be called before opening, since the message and the type are
	 * read here.
	 */
	@Override
	protected void doWhenDialogOpen() {
		fxLblMessage.setText(message);

		// Plain notices keep only OK. TYPE_QUESTION and TYPE_INFO_EXT keep OK and Cancel, and
		// TYPE_YESNOCANCEL swaps OK for Yes and No.
		if (type == TYPE_INFO || type == TYPE_ERROR || type == TYPE_WARN) {
			FxTools.removeControlFromParent(fxBtnCancel);
		}

		if (type == TYPE_INFO_EXT) {
			// extra info type
			fxBtnCancel.setText(String.valueOf(infoExtCancelText));
		}

		if (type == TYPE_YESNOCANCEL) {
			FxTools.removeControlFromParent(fxBtnOk);
		} else {
			FxTools.removeControlFromParent(fxBtnYes);
			FxTools.removeControlFromParent(fxBtnNo);
		}

		fxImg.setImage(getImageForType(this.type));

	}

	@FXML
	public void fxHandleBtnCancel() {
		response = RESPONSE_CANCEL;
		if (type == TYPE_INFO_EXT) {
			// runLater defers the runnable until after close() below has run.
			if (infoExtCancelRunnable != null)
				Platform.runLater(infoExtCancelRunnable);
		}
		close();
	}

	@FXML
	public void fxHandleBtnNo() {
		response = RESPONSE_NO;
		close();
	}

	@FXML
	public void fxHandleBtnOk() {
		response = RESPONSE_OK;
		close();
	}

	@FXML
	public void fxHandleBtnYes() {
		response = RESPONSE_YES;
		close();
	}

	public int getResponse() {
		return response;
	}

	public void setData(int type, String message) {
		this.message = message;
		this.type = type;
	}

	/**
	 * Switches the dialog to TYPE_INFO_EXT, whose Cancel button shows cancelBtnText and also runs
	 * infoExtCancelRunnable.
	 */
	public void setDataInfoExt(String message, String cancelBtnText, Runnable infoExtCancelRunnable) {
		this.type = TYPE_INFO_EXT;
		this.message = message;
		this.infoExtCancelText = cancelBtnText;
		this.infoExtCancelRunnable = infoExtCancelRunnable;
	}

	/**
	 * An unknown type code falls through the switch and gives null, so no icon is shown.
	 */
	private Image getImageForType(int type) {
		switch (type) {
		case TYPE_INFO:
			return IMG_INFO;
		case TYPE_ERROR:
			return IMG_ERROR;
		case TYPE_WARN:
			return IMG_WARN;
		case TYPE_QUESTION:
			return IMG_ASK;
		case TYPE_YESNOCANCEL:
			return IMG_ASK;
		case TYPE_INFO_EXT:
			return IMG_INFO;
		}
		return null;
	}

}
