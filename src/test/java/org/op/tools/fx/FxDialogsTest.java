/*
 * Drives FxDialogs through a shared TestApp: each test shows a dialog with TestApp.run, finds its
 * controls by fx:id with app.top, presses buttons with app.fire and reads results on the FX thread
 * with TestApp.call. The tests cover alert icons and buttons, callbacks after closing, the codes
 * question buttons hand over, input answers by label, and how stacked dialogs and the overlay
 * change as they close.
 */
package org.op.tools.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.op.tools.fx.dialogs.AlertDialog;
import org.op.tools.fx.dialogs.InputDescriptor;

class FxDialogsTest {
	/**
	 * One app serves all tests, so each test closes every dialog it opens and leaves the stack
	 * empty for the next.
	 */
	static TestApp app;

	@BeforeAll static void start() {
		app = TestApp.get();
	}

	/**
	 * The icon of the top dialog, read on the FX thread.
	 */
	private Image image() {
		ImageView iv = app.top("fxImg");
		return TestApp.call(iv::getImage);
	}

	@Test void alertsShowTheirMessageIconAndOnlyOk() {
		// Shows and the icons at 951 pair by index; warnInfo uses the info icon, not the warning
		// one.
		Runnable[] shows = { () -> FxDialogs.info("T", "the info"), () -> FxDialogs.warn("T", "the info"),
				() -> FxDialogs.warnInfo("T", "the info", 0), () -> FxDialogs.error("T", "the info") };
		Image[] icons = { AlertDialog.IMG_INFO, AlertDialog.IMG_WARN, AlertDialog.IMG_INFO, AlertDialog.IMG_ERROR };
		for (int i = 0; i < shows.length; i++) {
			TestApp.run(shows[i]);
			assertEquals("the info", TestApp.text(app.top("fxLblMessage")));
			assertSame(icons[i], image());
			// Alerts offer only OK; app.top gives null for an id not present.
			assertNull(app.top("fxBtnCancel"));
			assertNull(app.top("fxBtnYes"));
			app.fire("fxBtnOk");
			assertTrue(app.dialogs().isEmpty());
		}
	}

	@Test void errorCallbackAndSecondButtonRunAfterClosing() {
		List<String> ran = new ArrayList<>();
		TestApp.run(() -> FxDialogs.error("T", "m", () -> ran.add("callback")));
		app.fire("fxBtnOk");
		TestApp.run(() -> FxDialogs.infoSecondButton("T", "m", "Second", () -> ran.add("second")));
		// The second button is the fxBtnCancel control with its text replaced.
		assertEquals("Second", TestApp.text(app.top("fxBtnCancel")));
		app.fire("fxBtnCancel");
		// The error callback runs on OK and the second button's action on its press, each after
		// its dialog closed.
		assertEquals(List.of("callback", "second"), ran);
		assertTrue(app.dialogs().isEmpty());
	}

	@Test void questionsHandTheButtonCodeToTheHandler() {
		List<Integer> answers = new ArrayList<>();
		TestApp.run(() -> FxDialogs.yesNo("T", "sure?", answers::add));
		// yesNo has OK and Cancel buttons, not Yes.
		assertNull(app.top("fxBtnYes"));
		app.fire("fxBtnOk");
		TestApp.run(() -> FxDialogs.yesNo("T", "sure?", answers::add));
		app.fire("fxBtnCancel");
		for (String button : new String[] { "fxBtnYes", "fxBtnNo", "fxBtnCancel" }) {
			TestApp.run(() -> FxDialogs.yesNoCancel("T", "save?", answers::add));
			assertNull(app.top("fxBtnOk"));
			assertSame(AlertDialog.IMG_ASK, image());
			app.fire(button);
		}
		// Traced in order: yesNo OK gives 1, yesNo Cancel 0, yesNoCancel Yes 4, No 5, Cancel 0, so
		// Cancel gives 0 in both kinds.
		assertEquals(List.of(1, 0, 4, 5, 0), answers);
	}

	@Test void inputHandsTheAnswersByLabelAndCancelNever() {
		List<Map<String, String>> results = new ArrayList<>();
		TestApp.run(() -> FxDialogs.input("T", "Your name?", results::add, -1));
		// app.field finds the input control by the text of its label.
		TextInputControl name = app.field("Your name?");
		TestApp.run(() -> name.setText("Ann"));
		app.fire("fxBtnOk");
		assertEquals(List.of(Map.of("Your name?", "Ann")), results);

		List<InputDescriptor> questions = List.of(new InputDescriptor(0, "b text", true, "long", true),
				new InputDescriptor(1, "a fixed", false, "given", false));
		TestApp.run(() -> FxDialogs.input("T", questions, results::add, 300));
		assertTrue(app.field("b text") instanceof TextArea);
		assertTrue(app.field("a fixed") instanceof TextField);
		TextInputControl fixed = app.field("a fixed");
		TextInputControl text = app.field("b text");
		assertFalse(TestApp.call(fixed::isEditable));
		TestApp.run(() -> text.setText("longer"));
		app.fire("fxBtnOk");
		// The field that cannot be edited still hands its default answer.
		assertEquals(new HashMap<>(Map.of("b text", "longer", "a fixed", "given")), results.get(1));

		TestApp.run(() -> FxDialogs.input("T", "ignored?", results::add, -1));
		app.fire("fxBtnCancel");
		// Cancel does not call the handler, so the list still has only the two earlier answers.
		assertEquals(2, results.size());
	}

	@Test void dialogsStackAndTheOverlayClearsAfterTheLast() {
		TestApp.run(() -> FxDialogs.info("T", "first"));
		TestApp.run(() -> FxDialogs.info("T", "second"));
		List<Node> stacked = app.dialogs();
		assertEquals(2, stacked.size());
		// While a second dialog shows, the first stays in the stack but is disabled.
		assertTrue(TestApp.call(() -> stacked.get(0).isDisabled() && ((Pane) stacked.get(0)).getChildren().size() == 1));
		// While dialogs show, the overlay is at index 1 among its parent's children; after the
		// last closes it returns to index 0.
		assertSame(app.overlay, TestApp.call(() -> app.overlay.getParent().getChildrenUnmodifiable().get(1)));

		app.fire("fxBtnOk");
		// Closing the top dialog shows the first again and enables it.
		assertEquals("first", TestApp.text(app.top("fxLblMessage")));
		assertFalse(TestApp.call(() -> stacked.get(0).isDisabled()));
		app.fire("fxBtnOk");
		assertTrue(app.dialogs().isEmpty());
		// With no dialog left, the overlay background is transparent.
		assertEquals("-fx-background-color: transparent;", TestApp.call(app.overlay::getStyle));
		assertSame(app.overlay, TestApp.call(() -> app.overlay.getParent().getChildrenUnmodifiable().get(0)));
	}
}
