package org.op.tools.fx.controls.popover;

import javafx.scene.control.Button;

import org.controlsfx.control.PopOver;

/**
 * Content of a popover made by PopOverCreator: its arrow and the buttons that close it.
 */
public interface IPopOverCloseable {
	/**
	 * Read together with isNoArrow; HintPopOver gives TOP_LEFT and shows its arrow.
	 */
	PopOver.ArrowLocation getArrowLocation();

	boolean isNoArrow();

	/** Called when the popover closes. */
	void closePopOver();

	/** closes the popover with OK */
	Button getCloseButton();

	/** closes the popover with cancel, or null */
	Button getCancelButton();
}
