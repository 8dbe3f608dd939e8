/*
 * Builds a text field in an HBox followed by one button per preset. Clicking a button overwrites
 * the field with that preset's value. The field is returned so the caller can read it.
 */
package org.op.tools.fx.controls;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.op.tools.fx.FxTools;
import org.op.tools.misc.TwoValuesStrDbl;
import org.op.tools.misc.TwoValuesStrStr;

public class TextFieldWithButtons {

	private String buttonStyle;

	public TextFieldWithButtons(String buttonStyle) {
		this.buttonStyle=buttonStyle;
	}

	/**
	 * The field and buttons skip focus traversal, and each button is styled through FxTools. The
	 * double is written as Java renders it, so 3 becomes '3.0'.
	 */
	public TextField create(HBox hBox, TwoValuesStrDbl[] buttons) {
		TextField parentField = new TextField("");
		parentField.setFocusTraversable(false);
		hBox.getChildren().add(parentField);
		for (final TwoValuesStrDbl twoValuesStrDbl:buttons) {
			Button button = new Button(twoValuesStrDbl.str);
			button.onActionProperty().set(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					parentField.setText(twoValuesStrDbl.dbl+"");
				}
			});
			button.setFocusTraversable(false);
			button.setStyle(buttonStyle);
			// A max width of 1000 combined with ALWAYS grow lets the buttons share the spare width
			// of the HBox.
			button.setMaxWidth(1000);
			button.setMaxHeight(50);
			HBox.setHgrow(button, Priority.ALWAYS);
			hBox.getChildren().add(button);
			FxTools.stylize(button);
		}
		return parentField;
	}

	/**
	 * Unlike the double overload, the field and buttons here stay focus traversable, the buttons
	 * have no height cap and they get no FxTools styling.
	 */
	public TextField create(HBox hBox, TwoValuesStrStr[] buttons) {
		TextField parentField = new TextField("");
		hBox.getChildren().add(parentField);
		for (final TwoValuesStrStr twoValuesStrStr:buttons) {
			Button button = new Button(twoValuesStrStr.str1);
			button.onActionProperty().set(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					parentField.setText(twoValuesStrStr.str2);
				}
			});
			button.setStyle(buttonStyle);
			button.setMaxWidth(1000);
			HBox.setHgrow(button, Priority.ALWAYS);
			hBox.getChildren().add(button);
		}
		return parentField;
	}

}
