package org.op.tools.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.op.tools.app.JavaApplication;
import org.op.tools.logging.Logger;

class JavaFxApplicationTest {

	@Test void logsIntoTheFileUnderTheLogPath() throws Exception {
		TestApp app = TestApp.get();
		JavaApplication.log("hello from the test");
		File logFile = new File(app.getLoggerPath(), "TestApp_log.txt");
		String written = Files.readString(logFile.toPath());
		assertTrue(written.contains("hello from the test"));
		assertTrue(written.contains("OS: "), "machine details logged at start");
		assertEquals(written, Logger.getLogger().getFullMessage());
	}

	@Test void labelsAndSettings() {
		TestApp app = TestApp.get();
		assertEquals("Cancel", JavaApplication.getLabel("cancel"));
		assertEquals("", JavaApplication.getLabel("no such label"));
		assertEquals("TestApp", app.getString("appname"));
		assertEquals("", app.getPropertyString("missing"));
	}

	@Test void stylesheetsGoAppFirstThenOsThenResolution() {
		List<String> css = TestApp.get().getCssFiles();
		assertEquals(4, css.size());
		assertTrue(css.get(0).endsWith("base.css") && css.get(1).endsWith("app.css"));
		assertTrue(css.get(2).contains("/os_") && css.get(3).endsWith("lores.css"));
	}
}
