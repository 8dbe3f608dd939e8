/*
 * Tests the option stores that OptionsStore.open binds to a database file: values of each type
 * written through the app store and the UI store must read back after the same file is opened
 * again, unset ids must give typed defaults, and UI ids must differ per property.
 */
package org.op.tools.db.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class OptionsStoreTest {

	@Test void valuesSurviveAReopenOfTheFile() throws Exception {
		File db = Files.createTempFile("options", ".db").toFile();
		// The second open of the same path below is what makes the later asserts test reading back
		// from the file.
		OptionsStore.open(db.getPath());
		AppOptionsStore app = AppOptionsStore.getInstance();
		UiOptionsStore ui = UiOptionsStore.getInstance();
		// A value holding a quote and a statement separator must come back exactly as written.
		app.setOption(1, "it's; DROP TABLE appoptions");
		app.setOption(2, true);
		app.setOption(3, 42);
		app.setOption(4, 2.5);
		app.setOption(5, List.of("#FF0000", "0x00ff00ff"));
		// Id 1 in the UI store must not clash with id 1 in the app store.
		ui.setOption(1, "ui value");

		OptionsStore.open(db.getPath());
		assertEquals("it's; DROP TABLE appoptions", app.getOption(1));
		assertTrue(app.getOptionBool(2));
		assertEquals(42, app.getOptionAsInt(3));
		assertEquals(2.5, app.getOptionAsDouble(4));
		assertEquals(List.of("#FF0000", "0x00ff00ff"), app.getOptionAsList(5));
		assertEquals("ui value", ui.getOption(1));
		// The returned list can be changed without error, but the change is not stored: the next
		// read still has two entries.
		app.getOptionAsList(5).add("x");
		assertEquals(2, app.getOptionAsList(5).size());
	}

	@Test void unsetOptionsGiveTheirDefaults() throws Exception {
		OptionsStore.open(Files.createTempFile("options", ".db").toString());
		AppOptionsStore app = AppOptionsStore.getInstance();
		assertNull(app.getOption(9));
		assertFalse(app.getOptionBool(9));
		assertEquals(0, app.getOptionAsInt(9));
		assertEquals(0, app.getOptionAsDouble(9));
		// The second argument is the default for an unset id, and, as shown at 872, also for a
		// value that is no number.
		assertEquals(-1.5, app.getOptionAsDouble(9, -1.5));
		assertTrue(app.getOptionAsList(9).isEmpty());
		app.setOption(9, "no number");
		assertEquals(-1.5, app.getOptionAsDouble(9, -1.5));
		// Setting id 9 in the app store leaves id 9 unset in the UI store.
		assertNull(UiOptionsStore.getInstance().getOption(9));
	}

	@Test void uiIdsAreStablePerKeyAndProperty() {
		// The same key with two property names must give two ids.
		assertNotEquals(UiOptionsStore.getId("main.split", "text"), UiOptionsStore.getId("main.split", "selected"));
	}
}
