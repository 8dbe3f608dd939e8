package org.op.tools.fx.controls.popover;

import javafx.scene.Node;

/**
 * A node and the label key of its hint text.
 */
public class HintedControl {
	public final Node node;
	public final String hintKey;

	/**
	 * The constructor keeps both values as given and checks neither.
	 */
	public HintedControl(Node node, String hintKey) {
		this.node = node;
		this.hintKey = hintKey;
	}
}
