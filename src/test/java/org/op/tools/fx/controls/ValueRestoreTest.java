/*
 * Checks that ValueRestore.bind ties a control's value to a UI option. A stored value replaces the
 * control's value when it is bound, and later changes are written back as strings. Each test seeds
 * options through UiOptionsStore, runs the binds and edits inside TestApp.run, then reads the
 * options back using the same id scheme. With no stored option, the control keeps the value it
 * already had, or the given default for a split pane. Stage bounds are clamped on restore, and a
 * ColorPicker's custom colours go through an AppOptionsStore list option.
 */
package org.op.tools.fx.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.db.options.UiOptionsStore;
import org.op.tools.fx.TestApp;

class ValueRestoreTest {
	/**
	 * Shared store. Each id is built from the key and a property suffix: "text" for most controls
	 * and "selected" for the titled pane's boolean.
	 */
	static final UiOptionsStore UI = UiOptionsStore.getInstance();

	@BeforeAll static void start() {
		TestApp.get();
	}

	/**
	 * Reads the string under the "text" suffix, the same id the binds use for every control here
	 * except the titled pane.
	 */
	private static String stored(String key) {
		return UI.getOption(UiOptionsStore.getId(key, "text"));
	}

	private static void store(String key, String value) {
		UI.setOption(UiOptionsStore.getId(key, "text"), value);
	}

	@Test void controlsTakeTheirStoredValueAndStoreChanges() {
		store("vr.cb", "true");
		store("vr.label", "stored label");
		store("vr.slider", "0.7");
		store("vr.text", "stored text");
		store("vr.tabs", "1");
		store("vr.toggle", "true");
		store("vr.split", "0.3");
		// The titled pane's expanded state is kept as a boolean under "selected", so it is seeded
		// with setOption and false rather than through store().
		UI.setOption(UiOptionsStore.getId("vr.titled", "selected"), false);
		CheckBox cb = new CheckBox();
		Label label = new Label("layout");
		Slider slider = new Slider(0, 1, 0.2);
		TextField text = new TextField();
		TabPane tabs = new TabPane(new Tab("a"), new Tab("b"), new Tab("c"));
		ToggleButton toggle = new ToggleButton();
		SplitPane split = new SplitPane(new Pane(), new Pane());
		TitledPane titled = new TitledPane();
		TestApp.run(() -> {
			ValueRestore.bind(cb, "vr.cb");
			ValueRestore.bind(label, "vr.label");
			ValueRestore.bind(slider, "vr.slider");
			ValueRestore.bind(text, "vr.text");
			ValueRestore.bind(tabs, "vr.tabs");
			ValueRestore.bind(toggle, "vr.toggle");
			// The 0.5 is only a fallback here: the stored 0.3 takes precedence, as the divider
			// assertion below checks.
			ValueRestore.bind(split, "vr.split", 0.5);
			ValueRestore.bind(titled, "vr.titled");
		});
		assertTrue(cb.isSelected() && toggle.isSelected());
		assertFalse(titled.isExpanded());
		assertEquals("stored label", label.getText());
		assertEquals(0.7, slider.getValue());
		assertEquals("stored text", text.getText());
		assertEquals(1, tabs.getSelectionModel().getSelectedIndex());
		// Divider positions are compared with a tolerance of 1e-9 rather than exactly.
		assertEquals(0.3, split.getDividerPositions()[0], 1e-9);

		TestApp.run(() -> {
			cb.setSelected(false);
			label.setText("new label");
			slider.setValue(0.4);
			text.setText("new text");
			tabs.getSelectionModel().select(2);
			toggle.setSelected(false);
			split.setDividerPositions(0.6);
			titled.setExpanded(true);
		});
		// Each change is written back as its string form, for example the tab index 2 as "2" and
		// the slider's 0.4 as "0.4".
		assertEquals(List.of("false", "new label", "0.4", "new text", "2", "false", "0.6"),
				List.of(stored("vr.cb"), stored("vr.label"), stored("vr.slider"), stored("vr.text"), stored("vr.tabs"), stored("vr.toggle"), stored("vr.split")));
		assertTrue(UI.getOptionBool(UiOptionsStore.getId("vr.titled", "selected")));
	}

	@Test void unsetOptionsKeepTheLayoutsValues() {
		CheckBox cb = new CheckBox();
		Slider slider = new Slider(0, 1, 0.2);
		SplitPane split = new SplitPane(new Pane(), new Pane());
		TestApp.run(() -> {
			// The box is ticked before binding. With nothing stored under "vr.unset.cb", binding
			// leaves it ticked rather than clearing it.
			cb.setSelected(true);
			ValueRestore.bind(cb, "vr.unset.cb");
			ValueRestore.bind(slider, "vr.unset.slider");
			// With nothing stored, the third argument, 0.25, becomes the divider position.
			ValueRestore.bind(split, "vr.unset.split", 0.25);
		});
		assertTrue(cb.isSelected());
		assertEquals(0.2, slider.getValue());
		assertEquals(0.25, split.getDividerPositions()[0], 1e-9);
	}

	@Test void stageBoundsAreRestoredWithinTheScreen() {
		// Four '#'-separated numbers. The expected values below put them in the order x, y, width,
		// height.
		store("vr.stage", "-50#20#100#500");
		Stage stage = TestApp.call(() -> {
			Stage s = new Stage();
			ValueRestore.bind(s, "vr.stage");
			return s;
		});
		// The stored x of -50 comes back as 0 and the width of 100 as 600, while y of 20 and
		// height of 500 stay as stored.
		assertEquals(List.of(0.0, 20.0, 600.0, 500.0), List.of(stage.getX(), stage.getY(), stage.getWidth(), stage.getHeight()));
	}

	@Test void customColoursComeFromOption77AndGoBack() {
		// Option 77 holds a list of colour strings, one of which does not parse as a colour.
		AppOptionsStore.getInstance().setOption(77, List.of("#FF0000", "0x00000000", "nonsense"));
		ColorPicker cp = new ColorPicker();
		TestApp.run(() -> ValueRestore.bindCustomColors(cp, true));
		// The unparseable entry is dropped, and the other two come back as transparent and red, in
		// that order.
		assertEquals(List.of(Color.TRANSPARENT, Color.RED), cp.getCustomColors());
		TestApp.run(() -> cp.getCustomColors().add(Color.BLUE));
		// After blue is added, the option holds the red and blue entries in Color.toString form.
		assertEquals(List.of(Color.RED.toString(), Color.BLUE.toString()), AppOptionsStore.getInstance().getOptionAsList(77));
	}
}
