package org.op.tools.fx.controls;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Picks a saved custom colour: puts its code into the popover's hex field.
 */
final class PickSavedHandler implements EventHandler<ActionEvent> {
	private final ColorPickerWithCustomPopover popover;
	private final String hex;

	PickSavedHandler(ColorPickerWithCustomPopover popover, String hex) {
		this.popover = popover;
		this.hex = hex;
	}

	@Override public final void handle(ActionEvent event) {
		// This only fills the field with the code; it sets no colour on anything here.
		popover.fxTxtHex.setText(hex);
	}
}
