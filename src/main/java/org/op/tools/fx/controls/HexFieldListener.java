/*
 * Copies the popover's hex field to its color picker on every text change and ignores text that
 * does not parse, so the picker previews valid colors as they are typed.
 */
package org.op.tools.fx.controls;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.paint.Color;

final class HexFieldListener implements ChangeListener<String> {
    private ColorPickerWithCustomPopover popover;

    HexFieldListener(ColorPickerWithCustomPopover owner) {
        this.popover = owner;
    }

    @Override
	public final void changed(ObservableValue<? extends String> v, String oldValue, String newValue) {
        Color newColor = popover.getPickedColor();
        if (newColor!=null)
           popover.colorPicker.setValue(newColor);
    }
}
