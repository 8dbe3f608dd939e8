package org.op.tools.fx.controls.popover;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import org.controlsfx.control.PopOver;

/**
 * Popover content of a hint: its text, OK, and "do not show again".
 */
public class HintPopOver implements IPopOverCloseable {
	public static final String FXML = "/org/op/tools/fx/controls/popover/HintPopOver.fxml";
	@FXML public Label fxLblHint;
	@FXML public Button fxBtnOk;
	@FXML public Button fxBtnNever;

	public void setHint(String text) {
		fxLblHint.setText(text);
	}

	@Override public PopOver.ArrowLocation getArrowLocation() {
		return PopOver.ArrowLocation.TOP_LEFT;
	}

	@Override public boolean isNoArrow() {
		return false;
	}

	/** A hint holds nothing to release. */
	@Override public void closePopOver() {
	}

	/**
	 * OK closes the popover.
	 */
	@Override public Button getCloseButton() {
		return fxBtnOk;
	}

	/**
	 * "Do not show again" acts as the cancel button.
	 */
	@Override public Button getCancelButton() {
		return fxBtnNever;
	}
}
