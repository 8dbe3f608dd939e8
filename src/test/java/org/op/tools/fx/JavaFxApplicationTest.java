/*
 * Checks JavaFxApplication through the single TestApp that TestApp.get() starts on first use. The
 * tests cover three things. Logging should write both to a file under the app's log path and to
 * the in-memory logger. A close request should be consumed while closing is prevented, and only OK
 * should then close the stage. The stylesheets should load in a fixed order.
 */
package org.op.tools.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.Test;
import org.op.tools.app.JavaApplication;
import org.op.tools.logging.Logger;

class JavaFxApplicationTest {

	@Test void logsIntoTheFileUnderTheLogPath() throws Exception {
		TestApp app = TestApp.get();
		JavaApplication.log("hello from the test");
		// The expected file name is the descriptor's app name, "TestApp", followed by "_log.txt".
		File logFile = new File(app.getLoggerPath(), "TestApp_log.txt");
		String written = Files.readString(logFile.toPath());
		assertTrue(written.contains("hello from the test"));
		assertTrue(written.contains("OS: "), "machine details logged at start");
		// The whole file must equal the logger's accumulated message, so the file and the logger
		// hold the same text.
		assertEquals(written, Logger.getLogger().getFullMessage());
	}

	@Test void closeAsksWhilePreventedAndClosesOnlyOnOk() {
		TestApp app = TestApp.get();
		// The stage is built, given the close handler and shown on the FX thread, through
		// TestApp.call.
		Stage stage = TestApp.call(() -> {
			Stage s = new Stage();
			s.setScene(new Scene(new Pane(), 100, 100));
			app.installCloseEventHandler(s);
			s.show();
			return s;
		});
		// Each round raises a close request while closing is prevented and expects it consumed. It
		// then fires a dialog button with the flag cleared. After Cancel the stage must still
		// show; after OK it must be closed.
		for (String button : new String[] { "fxBtnCancel", "fxBtnOk" }) {
			app.setPreventClose(true);
			WindowEvent request = new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST);
			TestApp.run(() -> stage.getOnCloseRequest().handle(request));
			assertTrue(request.isConsumed());
			app.setPreventClose(false);
			app.fire(button);
			assertEquals(button.equals("fxBtnCancel"), stage.isShowing());
		}
		// The loop left preventClose false, so a fresh request must pass through unconsumed.
		WindowEvent free = new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST);
		TestApp.run(() -> stage.getOnCloseRequest().handle(free));
		assertFalse(free.isConsumed());
	}

	@Test void stylesheetsGoAppFirstThenOsThenResolution() {
		List<String> css = TestApp.get().getCssFiles();
		assertEquals(4, css.size());
		// The expected order is base.css, app.css, an OS sheet whose path holds "/os_", then
		// lores.css, four sheets in all.
		assertTrue(css.get(0).endsWith("base.css") && css.get(1).endsWith("app.css"));
		assertTrue(css.get(2).contains("/os_") && css.get(3).endsWith("lores.css"));
	}
}
