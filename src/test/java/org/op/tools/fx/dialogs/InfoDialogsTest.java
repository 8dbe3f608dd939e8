/*
 * Drives the tutorial carousel and the about dialog through their FXML node ids in the test app.
 * TestApp's static tutorialImages and aboutText decide which parts appear, so each test sets them
 * and reset() returns them to empty and null afterwards. Three blank images of the same size are
 * compared by identity to tell which page is showing. The about tests also check the EULA export,
 * which writes a new PDF to the app's temp folder and hands it to the browser, and check that
 * sections with no content are left out.
 */
package org.op.tools.fx.dialogs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.files.FileTools;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.TestApp;
import org.op.tools.fx.controls.WrappedImageView;

class InfoDialogsTest {
	static TestApp app;
	/**
	 * The images are the same size and blank, so only assertSame can tell them apart.
	 */
	static final List<Image> IMAGES = List.of(new WritableImage(100, 60), new WritableImage(100, 60), new WritableImage(100, 60));

	@BeforeAll static void start() {
		app = TestApp.get();
	}

	@AfterEach void reset() {
		TestApp.tutorialImages = List.of();
		TestApp.aboutText = null;
	}

	private static Image shown() {
		HBox box = app.top("fxHbImg");
		// The page image sits in the first child of fxHbImg, which is a WrappedImageView.
		return TestApp.call(() -> ((WrappedImageView) box.getChildren().get(0)).getImage());
	}

	/**
	 * Collects the first style class of each nav button: "tutbtnnavon" marks the current page and
	 * the others are "tutbtnnavoff".
	 */
	private static List<String> navClasses() {
		HBox nav = app.top("fxHbButtons");
		return TestApp.call(() -> nav.getChildren().stream().map(n -> n.getStyleClass().get(0)).toList());
	}

	@Test void tutorialCarouselSteps() {
		TestApp.run(() -> TutorialCarouselDialog.show(app.getMainStage(), IMAGES, "Tutorial"));
		assertEquals("Welcome to TestApp", TestApp.text(app.top("fxLblHeader")));
		assertSame(IMAGES.get(0), shown());
		// On the first page the previous button is disabled.
		assertTrue(TestApp.call(((Button) app.top("fxBtnPrev"))::isDisabled));
		assertEquals(List.of("tutbtnnavon", "tutbtnnavoff", "tutbtnnavoff"), navClasses());
		app.fire("fxBtnNext");
		assertSame(IMAGES.get(1), shown());
		assertEquals(List.of("tutbtnnavoff", "tutbtnnavon", "tutbtnnavoff"), navClasses());
		HBox nav = app.top("fxHbButtons");
		// The third nav button jumps straight to the last page.
		TestApp.run(() -> ((Button) nav.getChildren().get(2)).fire());
		assertSame(IMAGES.get(2), shown());
		// On the last page the next button carries the "tutbtnexit" class.
		assertTrue(TestApp.call(() -> ((Button) app.top("fxBtnNext")).getStyleClass().contains("tutbtnexit")));
		app.fire("fxBtnPrev");
		assertSame(IMAGES.get(1), shown());
		// From page two, the first press reaches page three and the second leaves the carousel.
		app.fire("fxBtnNext");
		app.fire("fxBtnNext");
		assertTrue(app.dialogs().isEmpty());
	}

	@Test void tutorialShowsOncePerVersionOrWhenAsked() {
		TestApp.tutorialImages = IMAGES;
		// Option 72 holds the version the tutorial was last shown for. "0.9" differs from the
		// app's "1.0", so the first call shows the tutorial and records "1.0".
		AppOptionsStore.getInstance().setOption(72, "0.9");
		TestApp.run(() -> app.showTutorial(false));
		assertEquals("1.0", AppOptionsStore.getInstance().getOption(72));
		assertEquals(1, app.dialogs().size());
		// The version now matches, so false shows nothing more.
		TestApp.run(() -> app.showTutorial(false));
		assertEquals(1, app.dialogs().size());
		// true shows the tutorial regardless, as a second dialog.
		TestApp.run(() -> app.showTutorial(true));
		assertEquals(2, app.dialogs().size());
		// Six presses close both carousels: each three-page carousel takes two steps and an exit.
		for (int i = 0; i < 6; i++)
			app.fire("fxBtnNext");
		assertTrue(app.dialogs().isEmpty());
	}

	private static AboutDialogPdf openAbout(String eula) {
		return TestApp.call(() -> {
			FxRootControl<AboutDialogPdf> fr = FxTools.load(AboutDialogPdf.FXML);
			fr.controller.setVersion("1.0");
			// Each link is given as "label###url", and only the labels appear as link texts.
			fr.controller.setWeblinks(new String[] { "Home###http://localhost/home", "Shop###http://localhost/shop" });
			fr.controller.setEulaPdfPath(eula);
			// A null manual path leaves out fxHypManual.
			fr.controller.setManualPdfPath(null);
			fr.controller.show(fr, "About", true);
			return fr.controller;
		});
	}

	@Test void aboutShowsVersionLinksAndTextAndSavesThePdf() throws Exception {
		TestApp.aboutText = "About this app";
		TestApp.tutorialImages = IMAGES;
		openAbout("/eula.pdf");
		Parent about = (Parent) app.dialogs().get(0);
		assertEquals("1.0", TestApp.text(app.top("fxLblVersion")));
		HBox links = app.top("fxHbWebLinks");
		assertEquals(List.of("Home", "Shop"), TestApp.call(() -> links.getChildren().stream().map(TestApp::text).toList()));
		assertNull(app.top("fxHypManual"));
		assertNotNull(app.top("fxHypShowTut"));
		assertEquals("About this app", TestApp.call(((TextArea) app.top("fxTxtText"))::getText));
		assertNotNull(TestApp.call(((javafx.scene.image.ImageView) app.top("fxImg"))::getImage));

		File temp = FileTools.getTempFolder(app.getAppDesc().folderName);
		// Snapshot of the temp folder, so the exported PDF can be found as the one new .pdf file.
		List<File> before = Arrays.asList(temp.listFiles());
		int browsed = TestApp.browsed().size();
		TestApp.press(about, app.getLabel("eula"));
		File[] pdfs = temp.listFiles(f -> f.getName().endsWith(".pdf") && !before.contains(f));
		assertEquals(1, pdfs.length);
		TestApp.waitFor(() -> TestApp.browsed().size() == browsed + 1);
		// The browser receives the file URI of that PDF, and the PDF's bytes equal the /eula.pdf
		// resource.
		assertEquals(pdfs[0].toURI().toString(), TestApp.browsed().get(browsed));
		assertArrayEquals(getClass().getResourceAsStream("/eula.pdf").readAllBytes(), Files.readAllBytes(pdfs[0].toPath()));

		TestApp.press(about, app.getLabel("showtutorial"));
		assertEquals(2, app.dialogs().size());
		// Three presses page through the tutorial and close it, leaving only the about dialog.
		for (int i = 0; i < 3; i++)
			app.fire("fxBtnNext");
		TestApp.press(about, app.getLabel("close"));
		assertTrue(app.dialogs().isEmpty());
	}

	@Test void aboutWithoutTextTutorialOrEulaDropsThem() {
		openAbout(null);
		for (String id : new String[] { "fxTxtText", "fxHypShowTut", "fxHypEula" })
			assertNull(app.top(id), id);
		// With the text, tutorial and EULA gone, the first Button found in the dialog closes it.
		Node close = TestApp.call(() -> FxTools.getChildrenOfType((Parent) app.dialogs().get(0), Button.class).get(0));
		TestApp.run(((Button) close)::fire);
		assertTrue(app.dialogs().isEmpty());
	}
}
