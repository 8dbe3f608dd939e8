package org.op.tools.fx;

import javafx.scene.Parent;

/**
 * Styles every view that FxTools loads.
 */
public interface IFxLoadStylizer {
	/**
	 * Called on each loaded root before FxTools.load hands it back.
	 */
	void stylize(Parent p);
}
