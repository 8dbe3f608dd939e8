package org.op.tools.fx;

import javafx.stage.Stage;

/**
 * A stage that knows the stage it belongs to.
 */
public class StageHierarchy extends Stage {
	/**
	 * null until setParentWindow; the stage is only stored, nothing else changes.
	 */
	private Stage parentStage = null;

	public void setParentWindow(Stage parent) {
		parentStage = parent;
	}

	public Stage getParentStage() {
		return parentStage;
	}
}
