/*
 * Loads a color picker row from FXML and opens a hex-entry popover from its custom button. A color
 * confirmed there is added to the saved custom list, and the other popover outcome puts back the
 * color shown before the popover opened. fxColorPicker always holds the current picker, and
 * enableTransparentPicker can swap it for an extended one, so later handlers use the replacement.
 */
package org.op.tools.fx.controls;

import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Control;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.controls.popover.PopOverCreator;

public class ColorPickerWithCustom {
	public static String FXML = "/org/op/tools/fx/controls/ColorPickerWithCustom.fxml";
	@FXML public ColorPicker fxColorPicker;
	@FXML public Button fxBtnCustom;
	@FXML public HBox fxRoot;
	@FXML public ImageView fxImg;
	
	/**
	 * Returns only the picker, not the controller. The loaded root is added to pane when one is
	 * given; otherwise the caller must place it.
	 */
	public static ColorPicker create(Pane pane) {
		FxRootControl rc = FxTools.load(FXML);
		ColorPickerWithCustom tc = (ColorPickerWithCustom) rc.controller;
		if (pane!=null && pane.getChildren()!=null)
			pane.getChildren().add((Node) rc.root);
		return tc.fxColorPicker;
	}
	
	public void enableTransparentPicker(boolean noTransparant, boolean removeZerox, Control eyeControl) {
		Color oldVal = fxColorPicker.getValue();
		FxTools.removeControlFromParent(fxColorPicker);
		// The replacement takes over the old value and is put first in fxRoot.
		fxColorPicker = new ColorPickerExtended(noTransparant, removeZerox, eyeControl);
		fxColorPicker.setValue(oldVal);
		fxRoot.getChildren().add(0, fxColorPicker);
	}
	
	@FXML public void fxHandleBtnCustom() {
		FxRootControl rc = FxTools.load("/org/op/tools/fx/controls/ColorPickerWithCustomPopover.fxml");
		final ColorPickerWithCustomPopover popover = (ColorPickerWithCustomPopover) rc.controller;
		popover.setParent(fxColorPicker);
		PopOverCreator creator = new PopOverCreator();
		// This color is captured before the popover opens because the hex field listener updates
		// the picker live while the user types. The second callback puts this color back.
		final Color oldColor = fxColorPicker.getValue();
		creator.createPopOver(fxBtnCustom, (Node) rc.root, popover, new Runnable() {
			@Override
			public void run() {
				Color newColor = popover.getPickedColor();
				if (newColor!=null)
					ColorPickerWithCustomPopover.saveCustomColor(newColor);
			}
		}, new Runnable() {
			@Override
			public void run() {
				fxColorPicker.setValue(oldColor);
			}
		});
	}

	public Color getColor() {
		return fxColorPicker.getValue();
	}

	public void setColor(Color selectedColor) {
		fxColorPicker.setValue(selectedColor);
	}
}
