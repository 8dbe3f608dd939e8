package org.op.tools.fx.dialogs;

/**
 * Use this callback to handle instances where the standard Dialog does not do what you want.
 */
public interface YesNoCancelDialogHandler {

	/**
	 * buttonCode identifies which button the user chose.
	 */
	void handle(int buttonCode);

}
