package org.op.tools.fx.dialogs;

import javafx.scene.control.Hyperlink;

/**
 * The app's licence check shown in the about dialog; the app hands it in.
 */
public interface IAboutLicenseCheck {
	/** Checks the licence and shows the result in the link. */
	void checkLicense(Hyperlink licenseLink, boolean showResult);

	/** Lets the user enter a licence key. */
	void showLicenseKeyInput();
}
