/*
 * On click, writes a fixed preset into the hex text field and then lets the owning panel apply it.
 * The text is set first because applyHex is given that same field.
 */
package org.op.tools.fx.controls;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TextField;

final class PresetActionHandler implements EventHandler<ActionEvent> {
    private TextField textField;
    private ColorPickerExtended.HexPanel owner;
    private String text;

    PresetActionHandler(ColorPickerExtended.HexPanel owner, final TextField textField, String text) {
        this.owner = owner;
        this.textField = textField;
        this.text = text;
    }

    @Override
    public final void handle(ActionEvent event) {
        textField.setText(text);
        owner.applyHex(textField);
    }
}
