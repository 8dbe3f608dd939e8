/*
 * Builds a form of labelled text inputs when the dialog opens, one row for each InputDescriptor,
 * and records which button closed it. Callers pass descriptors through setInputfields before
 * showing the dialog. doWhenDialogOpen lays the rows out in label order and keeps each input
 * control under its label. After the dialog closes, getResponse tells OK from cancel and
 * getInputResult maps each label to its current text.
 */
package org.op.tools.fx.dialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

import org.op.tools.fx.FxTools;

public class InputDialog extends PseudoModalDialog2 {
	public static final int RESPONSE_OK = 1;
	public static final int RESPONSE_CANCEL = 0;
	public static final String FXML = "/org/op/tools/fx/dialogs/InputDialogFxml.fxml";
	@FXML
	public Button fxBtnOk;
	@FXML
	public GridPane fxGrid;
	@FXML
	public VBox fxRootVb;
	@FXML
	public Button fxBtnCancel;
	/**
	 * Stays RESPONSE_CANCEL unless OK is pressed, so closing through the title-bar button also
	 * counts as cancel.
	 */
	private int response = RESPONSE_CANCEL;
	/**
	 * Only the keys are used: layout takes each field's initial text from the descriptor's
	 * defaultAnswer, not from the map value.
	 */
	private HashMap<InputDescriptor, String> inputFields = new HashMap<>();
	private final HashMap<String, TextInputControl> controlsByLabel = new HashMap<>();

	@Override
	protected void doWhenDialogOpen() {
		// Cleared so that a reopened dialog maps labels only to the controls built now; if two
		// descriptors share a label, only the control placed later is kept.
		controlsByLabel.clear();
		int row = 0;
		boolean hasFocus = false;
		// Starts from a base of 100 and grows by each control's preferred height plus 5; two
		// single-line fields and one multiline field give 100 + 30 + 30 + 80 = 240.
		double size = 100;
		List<InputDescriptor> ids = new ArrayList<InputDescriptor>();
		ids.addAll(inputFields.keySet());
		Collections.sort(ids, new Comparator<InputDescriptor>() {
			@Override
			public int compare(InputDescriptor first, InputDescriptor second) {
				return first.label.compareTo(second.label);
			}
		});
		for (final InputDescriptor id : ids) {
			final String name = id.label;
			Label l = new Label(name);
			l.setWrapText(true);
			fxGrid.add(l, 0, row);
			TextInputControl tic = null;
			if (!id.multiline) {
				tic = new TextField();
				tic.setPrefHeight(25);
			} else {
				tic = new TextArea();
				((TextArea) tic).setWrapText(true);
				tic.setPrefHeight(75);
			}
			fxGrid.add(tic, 1, row);
			tic.setText(id.defaultAnswer);
			tic.setEditable(id.editable);
			controlsByLabel.put(name, tic);
			size += tic.getPrefHeight() + 5;
			// Adds a constraint only where the grid has no entry for this row, so existing
			// constraints are reused.
			if (row >= fxGrid.getRowConstraints().size()) {
				fxGrid.getRowConstraints().add(new RowConstraints());
			}
			if (!id.multiline) {
				// Single-line rows never grow, while multiline rows may take spare height.
				fxGrid.getRowConstraints().get(row).setVgrow(Priority.NEVER);
			} else {
				fxGrid.getRowConstraints().get(row).setVgrow(Priority.SOMETIMES);
			}
			row++;
			// Only the first control in label order asks for focus.
			if (!hasFocus) {
				tic.requestFocus();
				hasFocus = true;
			}
		}
		FxTools.setAllHeights(fxRootVb, size);
	}

	@FXML
	public void fxHandleBtnCancel() {
		response = RESPONSE_CANCEL;
		close();
	}

	@FXML
	public void fxHandleBtnOk() {
		response = RESPONSE_OK;
		close();
	}

	/**
	 * Reads each control's current text, so edits are still visible after close; the map is empty
	 * before the dialog has opened.
	 */
	public HashMap<String, String> getInputResult() {
		HashMap<String, String> result = new HashMap<>();
		for (final String key : controlsByLabel.keySet()) {
			TextInputControl tic = controlsByLabel.get(key);
			result.put(key, tic.getText());
		}
		return result;
	}

	public int getResponse() {
		return response;
	}

	public void setInputfields(HashMap<InputDescriptor, String> inFields) {
		inputFields = inFields;
	}

	/**
	 * Clears whichever map is held at the time, which may be one a caller passed to the other
	 * overload.
	 */
	public void setInputfields(List<InputDescriptor> inFields) {
		inputFields.clear();
		for (InputDescriptor id : inFields) {
			inputFields.put(id, "");
		}
	}

}
