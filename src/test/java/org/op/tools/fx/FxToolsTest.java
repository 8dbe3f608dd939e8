/*
 * Checks that the load stylizer set in FxTools changes views loaded after it: the material
 * stylizer upper-cases button text, wraps buttons in a JFXRippler and sets a minimum width of 50,
 * while the default stylizer leaves text, parent and computed size as loaded.
 */
package org.op.tools.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import javafx.scene.layout.Region;

import com.jfoenix.controls.JFXRippler;

import org.junit.jupiter.api.Test;
import org.op.tools.fx.dialogs.AlertDialog;

class FxToolsTest {

	private static AlertDialog loadAlert() {
		return TestApp.call(() -> FxTools.<AlertDialog>load(AlertDialog.FXML).controller);
	}

	@Test void materialStylizerStylesLoadedViewsAndTheDefaultLeavesThem() {
		// Called only to start the app that TestApp.call runs on; the returned app is not used.
		TestApp.get();
		try {
			FxTools.setLoadStylizer(new FxLoadStylizerMaterial(true, true, true));
			AlertDialog styled = loadAlert();
			assertEquals("CANCEL", styled.fxBtnCancel.getText());
			assertInstanceOf(JFXRippler.class, styled.fxBtnCancel.getParent());
			assertEquals(50, styled.fxBtnCancel.getMinWidth());
		} finally {
			FxTools.setLoadStylizer(new FxLoadStylizerDefault());
		}
		AlertDialog plain = loadAlert();
		assertEquals("Cancel", plain.fxBtnCancel.getText());
		assertSame(plain.fxHboxBtn, plain.fxBtnCancel.getParent());
		assertEquals(Region.USE_COMPUTED_SIZE, plain.fxBtnCancel.getMinWidth());
	}
}
