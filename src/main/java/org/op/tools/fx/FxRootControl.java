package org.op.tools.fx;

import javafx.scene.Parent;

/**
 * A loaded FXML view: its controller and its root.
 */
public class FxRootControl<T> {
	/**
	 * controller is null when the FXML names no controller.
	 */
	public T controller;
	public Parent root;

	public FxRootControl(T controller, Parent root) {
		this.controller = controller;
		this.root = root;
	}
}
