/*
 * Adapts PseudoModalDialog for FXML controllers: init forwards to doWhenDialogOpen, closing the
 * application is never blocked, and dialogStage holds the main stage.
 */
package org.op.tools.fx.dialogs;

import javafx.fxml.FXML;
import javafx.stage.Stage;

import org.op.tools.fx.JavaFxApplication;

public abstract class PseudoModalDialog2 extends PseudoModalDialog {
	/**
	 * Read when the controller is constructed, so the main stage must exist by then.
	 */
	protected Stage dialogStage = ((JavaFxApplication) JavaFxApplication.getApp()).getMainStage();

	abstract protected void doWhenDialogOpen();

	@Override
	protected void init() {
		doWhenDialogOpen();
	}

	@Override
	protected boolean isPreventCloseApp() {
		return false;
	}

	protected boolean isShowCloseButton() {
		return true;
	}

	@FXML
	public void fxHandleBtnMinimize() {
	}
}
