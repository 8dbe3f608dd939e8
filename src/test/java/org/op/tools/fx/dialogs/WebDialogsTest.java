/*
 * Runs the feedback, contact, new-version and downloader dialogs against a local TestServer, with
 * each URL setting pointed at one of its paths before any test runs. Posts are read back as maps
 * of form fields. Several assertions expect text starting with "Data" to be sent as "D_TA" and the
 * check field to carry a fixed value. AppOptionsStore options record feedback choices and the
 * contact name and mail between dialogs. Downloads come from a 64 KiB zero-filled file the server
 * holds under /setup.bin.
 */
package org.op.tools.fx.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.scene.Parent;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextInputControl;

import org.controlsfx.control.Rating;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.op.tools.app.JavaApplication;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.TestApp;
import org.op.tools.fx.TestServer;
import org.op.tools.fx.web.ContactUs;
import org.op.tools.logging.Logger;

class WebDialogsTest {
	static TestApp app;
	static TestServer server;

	@BeforeAll static void start() throws Exception {
		app = TestApp.get();
		server = new TestServer();
		server.files.put("/setup.bin", new byte[64 * 1024]);
		app.setting("urlfeedback", server.url("/feedback"));
		app.setting("urlcontactus", server.url("/contact"));
		app.setting("versionhist", server.url("/history"));
		app.setting("downloadlink", server.url("/page"));
	}

	@AfterAll static void stop() {
		server.close();
	}

	/**
	 * Posts accumulate across the class, so only the newest one belongs to the current step.
	 */
	private static Map<String, String> lastPost() {
		return server.posts.get(server.posts.size() - 1);
	}

	@Test void feedbackSendsRatingAndMessageOrIsNeverAskedAgain() {
		TestApp.run(() -> FeedbackDialog.feedback(app.getMainStage()));
		Parent dialog = (Parent) app.dialogs().get(0);
		TestApp.run(() -> {
			FxTools.getChildrenOfType(dialog, Rating.class).get(0).setRating(4);
			((TextArea) dialog.lookup("#fxTxtMessage")).setText("Nice");
		});
		app.pressLabel("cfbsend");
		// The rating set on the Rating control arrives as "4", and the path shows which URL
		// setting was used.
		assertEquals(Map.of("path", "/feedback", "rating", "4", "msg", "Nice", "check", "FEEDBACK_CHECK_PLACEHOLDER"), lastPost());
		assertTrue(AppOptionsStore.getInstance().getOptionBool(FeedbackDialog.APPOPT_FEEDBACK_SENT));

		TestApp.run(() -> FeedbackDialog.feedback(app.getMainStage()));
		// The second time, the user declines for good, which sets a separate flag and closes the
		// dialog.
		app.pressLabel("cfbnever");
		assertTrue(AppOptionsStore.getInstance().getOptionBool(FeedbackDialog.APPOPT_FEEDBACK_NEVERSEND));
		assertTrue(app.dialogs().isEmpty());
	}

	/**
	 * Fields are found by their label texts. The subject is always "Subj", so only name, mail and
	 * message vary.
	 */
	private static void fill(String name, String mail, String msg) {
		TextInputControl[] fields = { app.field(JavaApplication.getLabel("cmsgname")), app.field(JavaApplication.getLabel("cmsgmail")),
				app.field(JavaApplication.getLabel("cmsgmsg")), app.field(JavaApplication.getLabel("cmsgsubj")) };
		TestApp.run(() -> {
			fields[0].setText(name);
			fields[1].setText(mail);
			fields[2].setText(msg);
			fields[3].setText("Subj");
		});
	}

	@Test void contactFormReopensOnBadInputAndPostsGoodInput() {
		// Option 69 prefills the name field. After a good send it holds the sent name, and option
		// 70 holds the mail.
		AppOptionsStore.getInstance().setOption(69, "Kept Name");
		TestApp.run(() -> new ContactUs().contact(app.getMainStage()));
		assertEquals("Kept Name", TestApp.call(app.field(JavaApplication.getLabel("cmsgname"))::getText));
		// The log field shows the logger's full message when the form opens.
		assertEquals(Logger.getLogger().getFullMessage(), TestApp.call(app.field("AppLog")::getText));
		// Each row breaks one rule: a mail address without @, an empty name, or an empty message.
		String[][] bad = { { "Ann", "not-an-address", "Hi" }, { "", "ann@example.com", "Hi" }, { "Ann", "ann@example.com", "" } };
		int posts = server.posts.size();
		for (String[] input : bad) {
			fill(input[0], input[1], input[2]);
			// The first OK swaps the form for the error message. The second brings the form back
			// with the input kept, as the mail check shows.
			app.fire("fxBtnOk");
			assertEquals(JavaApplication.getLabel("cmsgerrm"), TestApp.text(app.top("fxLblMessage")));
			app.fire("fxBtnOk");
			assertEquals(input[1], TestApp.call(app.field(JavaApplication.getLabel("cmsgmail"))::getText));
		}
		// None of the bad inputs produced a post.
		assertEquals(posts, server.posts.size());

		// The mail starts with a non-ASCII letter, which the expected post below carries as plain
		// "ann". The message starts with "Data".
		fill("Ann", "änn@example.com", "Data: hello");
		app.fire("fxBtnOk");
		Map<String, String> post = lastPost();
		assertEquals("/contact", post.get("path"));
		assertEquals("Ann", post.get("name"));
		assertEquals("ann@example.com", post.get("email"));
		assertEquals("Subj", post.get("subject"));
		assertEquals("YOUR_CHECK_TOKEN", post.get("check"));
		// The message field carries the text, then a blank line and an APPLOG section.
		assertTrue(post.get("msg").startsWith("D_TA: hello\n\nAPPLOG:\n"));
		assertEquals("Ann", AppOptionsStore.getInstance().getOption(69));
		assertEquals("ann@example.com", AppOptionsStore.getInstance().getOption(70));
		// The success text is two labels joined by a newline, and the final OK closes it.
		assertEquals(JavaApplication.getLabel("cmsgsentm1") + "\n" + JavaApplication.getLabel("cmsgsentm2"), TestApp.text(app.top("fxLblMessage")));
		app.fire("fxBtnOk");
	}

	private static NewVersionDialog openNewVersion() {
		return TestApp.call(() -> {
			FxRootControl<NewVersionDialog> fr = FxTools.load(NewVersionDialog.FXML);
			fr.controller.setData("2.0");
			fr.controller.show(fr, "New version", true);
			return fr.controller;
		});
	}

	@Test void newVersionShowsBothVersionsAndLinksGoToTheBrowser() {
		openNewVersion();
		// Shows the running version, "1.0", and the version passed to setData.
		assertEquals("1.0 -> 2.0", TestApp.text(app.top("fxLblVersion")));
		int before = TestApp.browsed().size();
		app.pressLabel("visitpage");
		TestApp.press((Parent) app.dialogs().get(0), JavaApplication.getLabel("versionhistory"));
		// Both links go to the browser. The order in which they arrive is not fixed, so they are
		// compared as a set.
		TestApp.waitFor(() -> TestApp.browsed().size() == before + 2);
		assertEquals(Set.of(server.url("/page"), server.url("/history")), Set.copyOf(TestApp.browsed().subList(before, before + 2)));
		app.pressLabel("cancel");
		assertTrue(app.dialogs().isEmpty());
	}

	/** Starts download & install and hands back the message of the error dialog that ends it. */
	private static String downloadError(String url, boolean cancel) {
		// Pointed at the URL under test before the dialog opens.
		app.setting("directdownload", url);
		openNewVersion();
		app.pressLabel("downloadinstall");
		assertEquals(JavaApplication.getLabel("autoinstallwhenfinished"), TestApp.text(app.top("fxLblInfo")));
		if (cancel) {
			ProgressBar bar = app.top("fxProgressBar");
			// Cancelling only once progress is above zero makes the cancel land during the
			// transfer.
			TestApp.waitFor(() -> bar.getProgress() > 0);
			app.fire("fxBtn");
		}
		// The download ends in a second dialog showing fxLblMessage over the new-version dialog.
		// Both are closed before returning.
		TestApp.waitFor(() -> app.dialogs().size() == 2 && app.top("fxLblMessage") != null);
		String message = TestApp.text(app.top("fxLblMessage"));
		app.fire("fxBtnOk");
		app.pressLabel("cancel");
		assertTrue(app.dialogs().isEmpty());
		return message;
	}

	@Test void downloadAndInstallReportsCancelAndErrors() {
		// The installer path the download would write to; it must not remain after a cancel.
		File installer = new File(System.getProperty("java.io.tmpdir"), "optoolsfx-test/TestApp Setup.exe");
		assertEquals(JavaApplication.getLabel("cdlcanc"), downloadError(server.url("/slow/setup.bin"), true));
		assertFalse(installer.exists());
		// A missing file ends in the cdlerr3 text, then a newline and further detail.
		assertTrue(downloadError(server.url("/missing.bin"), false).startsWith(JavaApplication.getLabel("cdlerr3") + "\n"));
	}

	@Test void downloaderFinishesWithTheFile() throws Exception {
		File target = Files.createTempFile("setup", ".bin").toFile();
		boolean[] success = { false };
		DownloaderDialog dialog = TestApp.call(() -> {
			FxRootControl<DownloaderDialog> fr = FxTools.load(DownloaderDialog.FXML);
			// The MD5 of the served bytes, so the checksum matches and the download succeeds.
			String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(server.files.get("/setup.bin")));
			// The callback sets success[0], which the test polls for.
			fr.controller.setData(null, server.url("/setup.bin"), target.getPath(), md5, 1000, () -> success[0] = true);
			fr.controller.show(fr, "Download", false);
			return fr.controller;
		});
		TestApp.waitFor(() -> success[0]);
		assertTrue(dialog.isSuccess());
		assertEquals(1.0, TestApp.call(dialog.fxProgressBar::getProgress));
		// The target holds all 64 KiB, and the dialog has closed itself.
		assertEquals(64 * 1024, target.length());
		assertTrue(app.dialogs().isEmpty());
	}
}
