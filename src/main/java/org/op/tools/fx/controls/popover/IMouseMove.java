package org.op.tools.fx.controls.popover;

import javafx.scene.Scene;

import org.op.tools.observers.Delegs;

/**
 * A window part that tells where the mouse moves, for popovers that follow it.
 */
public interface IMouseMove {
	/**
	 * The scene whose coordinates the observer's positions use.
	 */
	Scene getScene();

	/** The observer is told the mouse position in the scene. */
	void addObserver(Delegs.DoubleDoubleObserver observer);
}
