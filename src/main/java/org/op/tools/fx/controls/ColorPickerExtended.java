package org.op.tools.fx.controls;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.control.TextField;
import javafx.scene.control.skin.ColorPickerSkin;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

/**
 * A colour picker whose popup adds a field for the colour code, preset buttons (transparent among
 * them unless noTransparent) and the eye control where one is given.
 */
public class ColorPickerExtended extends ColorPicker {
	private final boolean noTransparent;
	private final boolean removeZerox;
	private final Control eyeControl;

	public ColorPickerExtended(boolean noTransparent, boolean removeZerox, Control eyeControl) {
		this.noTransparent = noTransparent;
		this.removeZerox = removeZerox;
		this.eyeControl = eyeControl;
	}

	@Override protected Skin<?> createDefaultSkin() {
		return new ColorPickerSkin(this) {
			private Node content;

			@Override protected Node getPopupContent() {
				if (content == null) {
					// the palette's popup asks for this content again while it is made
					Node palette = super.getPopupContent();
					// The nested call may already have built the content. Building it a second
					// time would move the palette into another parent.
					if (content == null)
						content = new VBox(palette, new HexPanel(ColorPickerExtended.this));
				}
				return content;
			}
		};
	}

	/** The colour's code as "0xrrggbbaa", without the "0x" when removeZerox is set. */
	final String getCode(Color color) {
		String code = String.valueOf(color);
		return removeZerox ? code.replace("0x", "") : code;
	}

	/**
	 * The part of the popup with the code field and the presets.
	 */
	static final class HexPanel extends HBox {
		private final ColorPickerExtended picker;

		HexPanel(final ColorPickerExtended picker) {
			this.picker = picker;
			setSpacing(5);
			final TextField field = new TextField(picker.getCode(picker.getValue()));
			field.setPrefColumnCount(9);
			field.setOnAction(new EventHandler<ActionEvent>() {
				@Override public final void handle(ActionEvent event) {
					applyHex(field);
				}
			});
			picker.valueProperty().addListener(new ChangeListener<Color>() {
				@Override public final void changed(ObservableValue<? extends Color> ov, Color oldValue, Color newValue) {
					// The field follows every change of the value, including ones made by the
					// presets or by applyHex.
					field.setText(picker.getCode(newValue));
				}
			});
			getChildren().add(field);
			addPreset(field, "\u25A1", Color.WHITE);
			addPreset(field, "\u25A0", Color.BLACK);
			if (!picker.noTransparent)
				addPreset(field, "\u2205", Color.TRANSPARENT);
			if (picker.eyeControl != null)
				getChildren().add(picker.eyeControl);
		}

		private void addPreset(TextField field, String text, Color color) {
			Button button = new Button(text);
			// The preset's code is fixed when its button is made, in the form getCode gives.
			button.setOnAction(new PresetActionHandler(this, field, picker.getCode(color)));
			getChildren().add(button);
		}

		/** Sets the colour code of the field on the picker and closes its popup; text that is no colour is left. */
		void applyHex(TextField field) {
			try {
				// "#ff0000", "0xff0000ff" and "ff0000" all reach Color.web as "#" plus hex digits.
				String hex = field.getText().trim().replace("#", "").replace("0x", "");
				picker.setValue(Color.web("#" + hex));
				// The popup only closes once a code has parsed.
				picker.hide();
			} catch (IllegalArgumentException e) {
				// no colour code: the picker keeps its colour
			}
		}
	}
}
