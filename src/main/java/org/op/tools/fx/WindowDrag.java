/*
 * Moves a stage by dragging any node registered with addDraggableNode. A press records where the
 * pointer sits relative to the stage's top-left corner, and each drag moves the stage so that
 * offset stays the same.
 */
package org.op.tools.fx;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * Moves a stage when one of its draggable nodes is dragged with the mouse.
 */
public class WindowDrag {
	private final Stage stage;
	/**
	 * Shared by every registered node; each press overwrites both offsets.
	 */
	private double offsetX;
	private double offsetY;

	public WindowDrag(Stage stage) {
		this.stage = stage;
	}

	public void addDraggableNode(Node node) {
		node.addEventHandler(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override public final void handle(MouseEvent e) {
				offsetX = e.getScreenX() - stage.getX();
				offsetY = e.getScreenY() - stage.getY();
			}
		});
		node.addEventHandler(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			@Override public final void handle(MouseEvent e) {
				// E.g. stage at x 100 and press at screen x 130 give offset 30; a drag to 200 puts
				// the stage at 170.
				stage.setX(e.getScreenX() - offsetX);
				stage.setY(e.getScreenY() - offsetY);
			}
		});
	}
}
