/*
 * Tests the colour pickers on the FX thread of the shared TestApp. It covers the custom-colour
 * popover of ColorPickerWithCustom and the saved colours kept in option 77 of AppOptionsStore. It
 * also covers ColorPickerExtended's text field and transparent preset, and the localized texts of
 * JFXColorPickerLocalized. Each test puts its control into app.content through host(), and the
 * tests that use option 77 empty it first, so earlier saves don't count.
 */
package org.op.tools.fx.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXButton;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.PopupWindow;
import javafx.stage.Window;

import org.controlsfx.control.PopOver;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.TestApp;

class ColorPickerTest {
	static TestApp app;

	@BeforeAll static void start() {
		app = TestApp.get();
	}

	private static HBox host() {
		HBox host = new HBox();
		// setAll replaces whatever an earlier test left in the content pane.
		TestApp.run(() -> app.content.getChildren().setAll(host));
		return host;
	}

	/** Opens the custom popover and hands back its content. */
	private static Parent openCustom(HBox host) {
		TestApp.run(((Button) host.lookup("#fxBtnCustom"))::fire);
		// The popover is found as the showing window of type PopOver.
		return TestApp.call(() -> (Parent) TestApp.window(PopOver.class).getContentNode());
	}

	@Test void customPopoverSavesOnOkRestoresOnCancelAndPicksSaved() {
		AppOptionsStore.getInstance().setOption(77, new ArrayList<>());
		HBox host = host();
		ColorPicker picker = TestApp.call(() -> ColorPickerWithCustom.create(host));
		TestApp.run(() -> picker.setValue(Color.BLUE));

		Parent pop = openCustom(host);
		TextField hex = (TextField) pop.lookup("#fxTxtHex");
		// The field shows the picker's colour as six lowercase hex digits without '#': BLUE gives
		// "0000ff".
		assertEquals("0000ff", TestApp.call(hex::getText));
		// Typing sets the picker at once. The field then reads "FF0000" with the '#' dropped.
		TestApp.run(() -> hex.setText("#FF0000"));
		assertEquals(Color.RED, picker.getValue());
		assertEquals("FF0000", TestApp.call(hex::getText));
		TestApp.run(((Button) pop.lookup("#fxBtnOk"))::fire);
		// OK stores the colour with '#' and in uppercase.
		assertEquals(List.of("#FF0000"), AppOptionsStore.getInstance().getOptionAsList(77));
		TestApp.waitFor(() -> !pop.getScene().getWindow().isShowing());

		Parent again = openCustom(host);
		// A "0x" prefix is accepted too. Cancel puts back red, the colour held before the popover
		// opened.
		TestApp.run(() -> ((TextField) again.lookup("#fxTxtHex")).setText("0x00ff00"));
		assertEquals(Color.LIME, picker.getValue());
		TestApp.run(((Button) again.lookup("#fxBtnCancel"))::fire);
		assertEquals(Color.RED, picker.getValue());
		TestApp.waitFor(() -> !again.getScene().getWindow().isShowing());

		TestApp.run(() -> picker.setValue(Color.BLUE));
		Parent third = openCustom(host);
		// The saved row has one button per stored colour; firing it applies that colour.
		HBox saved = (HBox) third.lookup("#fxHbSaved");
		assertEquals(1, TestApp.call(() -> saved.getChildren().size()));
		TestApp.run(((Button) saved.getChildren().get(0))::fire);
		assertEquals(Color.RED, picker.getValue());
		TestApp.run(((Button) third.lookup("#fxBtnCancel"))::fire);
		TestApp.waitFor(() -> !third.getScene().getWindow().isShowing());
	}

	@Test void keepsAtMostTenDistinctCustomColours() {
		// Twelve colours are saved, rgb(0..11, 0, 0), then rgb(11, 0, 0) again. Only ten are kept,
		// oldest first: 0 and 1 are dropped, and the repeat adds no duplicate, so the list runs
		// from "#020000" to "#0B0000".
		AppOptionsStore.getInstance().setOption(77, new ArrayList<>());
		for (int i = 0; i < 12; i++)
			ColorPickerWithCustomPopover.saveCustomColor(Color.rgb(i, 0, 0));
		ColorPickerWithCustomPopover.saveCustomColor(Color.rgb(11, 0, 0));
		List<String> saved = AppOptionsStore.getInstance().getOptionAsList(77);
		assertEquals(10, saved.size());
		assertEquals("#020000", saved.get(0));
		assertEquals("#0B0000", saved.get(9));
	}

	/** The text field of the showing picker popup. */
	private static TextField popupField() {
		// Returns the first text field found in any showing popup window.
		return TestApp.call(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof PopupWindow && w.isShowing() && w.getScene() != null)
					for (TextField f : FxTools.getChildrenOfType(w.getScene().getRoot(), TextField.class))
						return f;
			throw new AssertionError("no popup field");
		});
	}

	private static Button preset(TextField field, String text) {
		// Returns null when the popup has no button with that text.
		return TestApp.call(() -> FxTools.getChildrenOfType(field.getParent(), Button.class).stream().filter(b -> text.equals(b.getText()))
				.findFirst().orElse(null));
	}

	@Test void transparentPickerKeepsItsColourAndOffersPresets() {
		HBox host = host();
		Button eye = new Button("eye");
		FxRootControl<ColorPickerWithCustom> fr = TestApp.call(() -> FxTools.load(ColorPickerWithCustom.FXML));
		TestApp.run(() -> {
			host.getChildren().add(fr.root);
			fr.controller.setColor(Color.RED);
			fr.controller.enableTransparentPicker(false, true, eye);
		});
		ColorPicker picker = fr.controller.fxColorPicker;
		// Enabling the transparent picker puts a ColorPickerExtended in place, as the first child
		// of the root, with the colour kept.
		assertInstanceOf(ColorPickerExtended.class, picker);
		assertSame(picker, fr.controller.fxRoot.getChildren().get(0));
		assertEquals(Color.RED, fr.controller.getColor());

		TestApp.run(() -> {
			picker.applyCss();
			picker.show();
		});
		TextField field = popupField();
		// The extended field shows eight hex digits, alpha included. The eye button is expected
		// beside it.
		assertEquals("ff0000ff", TestApp.call(field::getText));
		assertSame(field.getParent(), TestApp.call(eye::getParent));
		// The "∅" preset picks transparent and closes the popup.
		TestApp.run(preset(field, "\u2205")::fire);
		assertEquals(Color.TRANSPARENT, picker.getValue());
		assertFalse(picker.isShowing());

		TestApp.run(() -> {
			picker.show();
			field.setText("#00ff00");
			// An ActionEvent on the field commits the typed text.
			field.fireEvent(new javafx.event.ActionEvent());
		});
		assertEquals(Color.LIME, picker.getValue());

		// This picker is built with other flags: its field shows Color.WHITE's string form and it
		// offers no "∅" preset.
		ColorPickerExtended solid = new ColorPickerExtended(true, false, null);
		TestApp.run(() -> {
			host.getChildren().setAll(solid);
			solid.applyCss();
			solid.show();
		});
		TextField solidField = popupField();
		assertEquals(String.valueOf(Color.WHITE), TestApp.call(solidField::getText));
		assertEquals(null, preset(solidField, "\u2205"));
		TestApp.run(solid::hide);
	}

	@Test void jfxPickerShowsLocalizedTexts() {
		HBox host = host();
		JFXColorPickerLocalized picker = new JFXColorPickerLocalized();
		TestApp.run(() -> {
			picker.enableLocalization();
			host.getChildren().add(picker);
			picker.applyCss();
			picker.show();
		});
		Node root = TestApp.call(() -> ((JFXColorPickerLocalized.JFXColorPickerSkin2) picker.getSkin()).getPopup().getScene().getRoot());
		// Polls until the first button of the popup shows the "customcolor" label, since the text
		// may be set later than show.
		TestApp.waitFor(() -> app.getLabel("customcolor").equals(FxTools.getChildrenOfType((Parent) root, JFXButton.class).get(0).getText()));
		assertEquals(app.getLabel("customcolors"), TestApp.call(() -> FxTools.getChildrenOfType((Parent) root, Label.class).get(0).getText()));
		TestApp.run(picker::hide);
		assertTrue(TestApp.call(() -> !picker.isShowing()));
	}
}
