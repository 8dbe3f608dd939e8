/*
 * Exercises PopOverCreator, and the hint popovers built on it, against one button placed in the
 * test app's content. Content serves as both the popover node and the IPopOverCloseable: it hands
 * out its own OK and cancel buttons and counts closePopOver calls. The first test checks that each
 * way of closing (OK, cancel or closeAllPops) runs one matching callback, and that a popover does
 * not open over an anchor that is not shown. The second checks that AppHints shows one hint at a
 * time, does not repeat a seen one, and stops once turned off.
 */
package org.op.tools.fx.controls.popover;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import org.controlsfx.control.PopOver;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.fx.AppHints;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.TestApp;

class PopOverTest {
	/**
	 * Set up once for the class, so every popover in both tests has a visible anchor.
	 */
	static Button anchor;

	@BeforeAll static void start() {
		TestApp.get();
		TestApp.run(() -> TestApp.get().content.getChildren().setAll(anchor = new Button("anchor")));
	}

	/** Popover content with OK and cancel. */
	static final class Content extends HBox implements IPopOverCloseable {
		final Button ok = new Button("ok");
		final Button cancel = new Button("cancel");
		/**
		 * Counts closePopOver calls. The closeAllPops check only needs this to be above zero.
		 */
		int closed = 0;

		Content() {
			getChildren().addAll(ok, cancel);
		}

		@Override public PopOver.ArrowLocation getArrowLocation() { return PopOver.ArrowLocation.TOP_CENTER; }
		@Override public boolean isNoArrow() { return true; }
		@Override public void closePopOver() { closed++; }
		@Override public Button getCloseButton() { return ok; }
		@Override public Button getCancelButton() { return cancel; }
	}

	/**
	 * Opens c as both node and closeable, adding "ok" or "cancel" to calls when the matching
	 * callback runs. The test fails if the popover did not open.
	 */
	private static Content open(PopOverCreator creator, List<String> calls) {
		Content c = new Content();
		assertTrue(TestApp.call(() -> creator.createPopOver(anchor, c, c, () -> calls.add("ok"), () -> calls.add("cancel"))));
		assertTrue(PopOverCreator.hasOpenPops());
		return c;
	}

	@Test void anchoredPopoverRunsOneCallbackPerClose() {
		List<String> calls = new ArrayList<>();
		PopOverCreator creator = new PopOverCreator();
		Content c = open(creator, calls);
		TestApp.run(c.ok::fire);
		// Waits until the popover's window is gone or hidden before checking hasOpenPops.
		TestApp.waitFor(() -> c.getScene() == null || !c.getScene().getWindow().isShowing());
		assertFalse(PopOverCreator.hasOpenPops());
		Content c2 = open(creator, calls);
		TestApp.run(c2.cancel::fire);
		Content c3 = open(creator, calls);
		// Closing through closeAllPops counts as a cancel, as the expected list shows.
		TestApp.run(PopOverCreator::closeAllPops);
		assertFalse(PopOverCreator.hasOpenPops());
		// The callbacks are waited for rather than assumed to have run once the popovers close.
		TestApp.waitFor(() -> calls.size() == 3);
		assertEquals(List.of("ok", "cancel", "cancel"), calls);
		assertTrue(c3.closed > 0);
		// An anchor never added to a scene makes createPopOver return false, here with null
		// callbacks.
		assertFalse(TestApp.call(() -> new PopOverCreator().createPopOver(new Button("not shown"), new Content(), new Content(), null, null)));
	}

	private static Label hintLabel() {
		// Finds the hint label inside whichever PopOver window is currently open.
		return TestApp.call(() -> (Label) TestApp.window(PopOver.class).getContentNode().lookup("#fxLblHint"));
	}

	@Test void hintsShowOneAtATimeOnceEachUntilTurnedOff() {
		// Seeded as "0.9". Pressing "hintnever" later sets it to "1.0", after which hints are
		// refused.
		AppOptionsStore.getInstance().setOption(46, "0.9");
		AppHints hints = AppHints.getInstance();
		HintedControl contact = new HintedControl(anchor, "cmsg");
		assertTrue(TestApp.call(() -> hints.showHint(contact)));
		assertEquals("Contact us", TestApp.call(hintLabel()::getText));
		// This hint is refused only because the first one is still open; the same key does show
		// later.
		assertFalse(TestApp.call(() -> hints.showHint(new HintedControl(anchor, "cmsgmsg"))), "one at a time");
		Label shown = hintLabel();
		TestApp.press(shown.getParent(), "OK");
		TestApp.waitFor(() -> !shown.getScene().getWindow().isShowing());
		assertTrue(hints.isHintSeen(contact));
		// Once marked as seen, the same control's hint is refused even though no other hint is
		// open.
		assertFalse(TestApp.call(() -> hints.showHint(contact)), "seen");

		assertTrue(TestApp.call(() -> hints.showHint(new HintedControl(anchor, "cmsgmsg"))));
		Label second = hintLabel();
		TestApp.press(second.getParent(), TestApp.get().getLabel("hintnever"));
		TestApp.waitFor(() -> !second.getScene().getWindow().isShowing());
		assertEquals("1.0", AppOptionsStore.getInstance().getOption(46));
		assertFalse(TestApp.call(() -> hints.showHint(new HintedControl(anchor, "cmsgsubj"))), "turned off");

		List<String> calls = new ArrayList<>();
		FxRootControl<HintPopOver> hint = TestApp.call(() -> FxTools.load(HintPopOver.FXML));
		// A HintPopOver loaded directly, with no cancel callback and false as the sixth argument,
		// so only the OK callback is recorded.
		assertTrue(TestApp.call(() -> new PopOverCreator().createPopOver(anchor, hint.root, hint.controller, () -> calls.add("ok"), null, false)));
		TestApp.press(hint.root, TestApp.get().getLabel("hintnever"));
		TestApp.waitFor(() -> !hint.root.getScene().getWindow().isShowing());
		// An empty run before the list is checked, so the callback triggered by the close has had
		// its turn.
		TestApp.run(() -> { });
		// Pressing "hintnever" on this popover ends in the OK callback, exactly once.
		assertEquals(List.of("ok"), calls);
	}
}
