package org.op.tools.fx.dialogs;

import javafx.stage.Stage;

/**
 * Changes the stage of a RealModalDialog after its default setup; the app hands it in.
 */
public interface IDialogStageCustomizer {
	/**
	 * Gets the stage after the default setup, so changes made here win over it.
	 */
	void customize(Stage stage);
}
