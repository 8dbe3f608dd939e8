/*
 * Covers the two exception dialogs of FxDialogs: the in-app one from exception(String) and the
 * separate stage from exceptionInRealDialog. Reports are posted to a local TestServer, whose URL
 * is set as "urlerror" before any test runs. If a custom crash handler is installed, the handler
 * receives the message instead and nothing is posted. The handler lives on the shared AppFace
 * instance, so it is cleared after each test.
 */
package org.op.tools.fx.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.stage.Modality;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.op.tools.app.AppFace;
import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxDialogs;
import org.op.tools.fx.StageHierarchy;
import org.op.tools.fx.TestApp;
import org.op.tools.fx.TestServer;

class ExceptionDialogsTest {
	static TestApp app;
	static TestServer server;

	@BeforeAll static void start() throws Exception {
		app = TestApp.get();
		server = new TestServer();
		app.setting("urlerror", server.url("/error"));
	}

	@AfterAll static void stop() {
		server.close();
	}

	/**
	 * Without this, a handler left by one test would take the reports of later tests and stop
	 * their posts.
	 */
	@AfterEach void noCrashHandler() {
		AppFace.get().getAppWrap().setCustomCrashHandler(null);
	}

	@Test void reportPostsTheMessageAsErrorAndCloses() {
		TestApp.run(() -> FxDialogs.exception("Data: broken"));
		assertEquals("Data: broken", TestApp.call(((TextArea) app.top("fxTxtErr"))::getText));
		app.fire("fxBtnResport");
		// The posted error is not the text shown: "Data" arrives as "D_TA", while the dialog
		// displays the message as given.
		assertEquals("D_TA: broken", server.posts.get(server.posts.size() - 1).get("error"));
		assertEquals("/error", server.posts.get(server.posts.size() - 1).get("path"));
		// Reporting through the server also closes the dialog.
		assertTrue(app.dialogs().isEmpty());
	}

	@Test void aCustomCrashHandlerTakesTheReport() {
		List<String> crashes = new ArrayList<>();
		AppFace.get().getAppWrap().setCustomCrashHandler(crashes::add);
		int posts = server.posts.size();
		TestApp.run(() -> FxDialogs.exception("broken"));
		app.fire("fxBtnResport");
		assertEquals(List.of("broken"), crashes);
		// The post count is unchanged, because the handler replaces the upload.
		assertEquals(posts, server.posts.size());
		// Unlike after a posted report, one dialog is still open here and is closed through its OK
		// button.
		assertEquals(1, app.dialogs().size());
		TestApp.press((Parent) app.dialogs().get(0), JavaApplication.getLabel("ok"));
		assertTrue(app.dialogs().isEmpty());
	}

	/** Opens the real dialog and waits until it shows. */
	private static StageHierarchy openReal(Throwable e, boolean showStack, boolean canSend) {
		// Called through runLater, which returns at once. The stage is then polled for instead of
		// being awaited inside the call.
		Platform.runLater(() -> FxDialogs.exceptionInRealDialog(e, showStack, canSend));
		// Ready once a StageHierarchy window exists whose fxImg view has an image loaded.
		TestApp.waitFor(() -> {
			StageHierarchy s = TestApp.window(StageHierarchy.class);
			return s != null && s.getScene().getRoot().lookup("#fxImg") != null
					&& ((javafx.scene.image.ImageView) s.getScene().getRoot().lookup("#fxImg")).getImage() != null;
		});
		return TestApp.call(() -> TestApp.window(StageHierarchy.class));
	}

	@Test void realDialogIsModalOverTheMainStageAndReports() {
		StageHierarchy stage = openReal(new IllegalStateException("Data: boom"), true, true);
		assertSame(app.getMainStage(), stage.getOwner());
		assertEquals(Modality.WINDOW_MODAL, stage.getModality());
		String shown = TestApp.call(((TextArea) stage.getScene().getRoot().lookup("#fxTxtErr"))::getText);
		// With showStack set, the text holds the exception's class and message plus a log section
		// containing an "OS: " line.
		assertTrue(shown.contains("IllegalStateException: Data: boom") && shown.contains("OS: "), "stack and log");
		Button report = (Button) stage.getScene().getRoot().lookup("#fxBtnReport");
		TestApp.run(report::fire);
		// The posted error carries the class name with the same "Data" to "D_TA" change as the
		// in-app dialog.
		assertTrue(server.posts.get(server.posts.size() - 1).get("error").contains("IllegalStateException: D_TA: boom"));
		TestApp.waitFor(() -> !stage.isShowing());
	}

	@Test void realDialogWithoutStackShowsTheMessageAndNoReportButton() {
		List<String> crashes = new ArrayList<>();
		AppFace.get().getAppWrap().setCustomCrashHandler(crashes::add);
		StageHierarchy stage = openReal(new Exception("short"), false, false);
		Parent root = stage.getScene().getRoot();
		assertEquals("short", TestApp.text(root.lookup("#fxLbl")));
		// Without the stack there is no text area, and with canSend false there is no report
		// button either.
		assertNull(root.lookup("#fxTxtErr"));
		assertNull(root.lookup("#fxBtnReport"));
		TestApp.press(root, JavaApplication.getLabel("ok"));
		TestApp.waitFor(() -> !stage.isShowing());

		StageHierarchy withHandler = openReal(new Exception("to handler"), false, true);
		TestApp.run(((Button) withHandler.getScene().getRoot().lookup("#fxBtnReport"))::fire);
		assertEquals(List.of("to handler"), crashes);
		// After a report goes to the handler, the stage stays open, so it is closed by hand.
		assertTrue(withHandler.isShowing());
		TestApp.press(withHandler.getScene().getRoot(), JavaApplication.getLabel("ok"));
		TestApp.waitFor(() -> !withHandler.isShowing());
	}
}
