/*
 * Tests small controls on the shared TestApp. TripleSliderWithTextField's three text fields should
 * mirror and limit its thumbs. TextFieldWithButtons should write a button's value into its field.
 * StandardEventsListener should call back once per control change.
 */
package org.op.tools.fx.controls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.op.tools.fx.TestApp;
import org.op.tools.fx.misc.StandardEventsListener;
import org.op.tools.misc.TwoValuesStrDbl;
import org.op.tools.misc.TwoValuesStrStr;

class ControlsTest {

	@BeforeAll static void start() {
		TestApp.get();
	}

	@Test void tripleSliderFieldsFollowTheThumbsAndClampBetweenNeighbours() {
		TripleSliderWithTextField slider = TestApp.call(() -> TripleSliderWithTextField.create(5, 25, 0, 100, 20, 50, 80, 4, false, true, 1));
		TestApp.run(() -> TestApp.get().content.getChildren().setAll(slider));
		assertTrue(TestApp.call(() -> slider.getChildren().contains(slider.fxRoot)));
		// At creation the field shows two decimals ("80.00"); after a thumb moves it shows one
		// ("90.0").
		assertEquals("80.00", TestApp.call(slider.fxTextField3::getText));
		TestApp.run(() -> slider.fxSlider.setHighValue(90));
		assertEquals("90.0", TestApp.call(slider.fxTextField3::getText));

		// 95 lies above the high thumb at 90, so the mid thumb is clamped to 90. Likewise, -5
		// below the minimum gives a low value of 0.
		TestApp.run(() -> slider.fxTextField2.setText("95"));
		assertEquals(90.0, slider.fxSlider.getMidValue());
		TestApp.run(() -> slider.fxTextField1.setText("-5"));
		assertEquals(0.0, slider.fxSlider.getLowValue());
		List<Number> mids = new ArrayList<>();
		// The listener is added only now, so only changes caused by the bad text would be
		// recorded.
		TestApp.run(() -> slider.fxSlider.midValueProperty().addListener((value, before, now) -> mids.add(now)));
		TestApp.run(() -> slider.fxTextField2.setText("abc"));
		// Text that is not a number is reverted to the thumb's value, and the mid thumb does not
		// move.
		assertEquals("90.0", TestApp.call(slider.fxTextField2::getText));
		assertEquals(List.of(), mids);
	}

	@Test void textFieldButtonsWriteTheirValue() {
		HBox numbers = new HBox();
		HBox texts = new HBox();
		TextField number = TestApp.call(() -> new TextFieldWithButtons("").create(numbers,
				new TwoValuesStrDbl[] { new TwoValuesStrDbl("Half", 0.5), new TwoValuesStrDbl("All", 1) }));
		TextField text = TestApp.call(() -> new TextFieldWithButtons("").create(texts,
				new TwoValuesStrStr[] { new TwoValuesStrStr("Hi", "Hello"), new TwoValuesStrStr("Bye", "Goodbye") }));
		TestApp.press(numbers, "Half");
		TestApp.press(texts, "Bye");
		assertEquals("0.5", TestApp.call(number::getText));
		assertEquals("Goodbye", TestApp.call(text::getText));
		// Each box ends up holding the field plus its two buttons.
		assertEquals(List.of(3, 3), List.of(numbers.getChildren().size(), texts.getChildren().size()));
	}

	@Test void standardEventsRunOnEachChangeOfTheirControls() {
		AtomicInteger runs = new AtomicInteger();
		TextField text = new TextField();
		CheckBox check = new CheckBox();
		ToggleButton toggle = new ToggleButton();
		Slider slider = new Slider(0, 10, 5);
		// The controls are not in a scene, so the test changes them directly. There is one change
		// per control, so four runs are expected.
		StandardEventsListener.initStandardEvents(new Node[] { text, check, toggle, slider }, runs::incrementAndGet);
		text.setText("a");
		check.setSelected(true);
		toggle.setSelected(true);
		slider.setValue(6);
		assertEquals(4, runs.get());
	}
}
