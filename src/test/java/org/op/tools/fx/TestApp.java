package org.op.tools.fx;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.image.Image;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.op.tools.app.AppDescriptor;
import org.op.tools.db.options.OptionsStore;

/**
 * The app of the tests: a JavaFxApplication with its main stage and overlay pane, shown headless.
 */
public class TestApp extends JavaFxApplication {
	/**
	 * One temp directory per JVM. The options database and the log go under it, so runs never
	 * share files.
	 */
	static final File DIR = createDir();
	static final AppDescriptor DESC = new AppDescriptor("TestApp", "1.0", "optoolsfx-test", new File(DIR, "options.db").getPath(), "icon_info.png");
	/**
	 * Tests set these before opening the tutorial or about dialog. The getters return them as they
	 * are at that moment.
	 */
	public static List<Image> tutorialImages = new ArrayList<>();
	public static String aboutText = null;
	/**
	 * There is only one app per JVM, created lazily by get().
	 */
	private static TestApp app = null;

	private final Application launcher = new Launcher();
	Stage stage;
	StackPane overlay;
	public StackPane content = new StackPane();

	/** The JavaFX application of the tests, whose host services open links. */
	public static class Launcher extends Application {
		@Override public void start(Stage stage) {
		}
	}

	private static File createDir() {
		try {
			return Files.createTempDirectory("optoolsfx").toFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The app, started with JavaFX on first use. */
	public static synchronized TestApp get() {
		if (app == null) {
			// Platform.startup may only be called once per JVM. The null check inside this
			// synchronized method ensures that.
			Platform.startup(() -> { });
			app = call(() -> {
				TestApp a = new TestApp();
				a.overlay = new StackPane(new VBox());
				a.stage = new Stage();
				a.stage.setScene(new Scene(new StackPane(a.overlay, a.content), 800, 600));
				// This puts the overlay behind the content in the stack. Dialogs go into the
				// overlay's VBox, which dialogs() reads.
				a.overlay.toBack();
				a.stage.getScene().getStylesheets().addAll(a.getCssFiles());
				a.stage.show();
				return a;
			});
		}
		return app;
	}

	/** Runs the code on the FX thread and hands back its result or its error. */
	public static <T> T call(Callable<T> code) {
		CompletableFuture<T> f = new CompletableFuture<>();
		Runnable task = () -> {
			try {
				f.complete(code.call());
			} catch (Throwable t) {
				f.completeExceptionally(t);
			}
		};
		// The task runs inline on the FX thread, because queuing it with runLater and then
		// blocking on it would deadlock.
		if (Platform.isFxApplicationThread())
			task.run();
		else
			Platform.runLater(task);
		try {
			// This waits at most 20 s. An error thrown by the code is rethrown with the
			// ExecutionException wrapper removed. A timeout, which has no cause, is wrapped as it
			// is.
			return f.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e.getCause() == null ? e : e.getCause());
		}
	}

	/**
	 * Runs the code on the FX thread and blocks until it is done, rethrowing its error as call
	 * does.
	 */
	public static void run(Runnable code) {
		call(() -> { code.run(); return null; });
		call(() -> null); // what the code queued with runLater has run too
	}

	/** Waits until the condition, checked on the FX thread, holds. */
	public static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms for up to 20 s. Each check goes through call, so it sees FX state
		// consistently.
		long end = System.currentTimeMillis() + 20000;
		while (!call(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The dialogs stacked on the overlay, the top one last. */
	public List<Node> dialogs() {
		// The overlay's first child is the VBox created in get().
		return call(() -> new ArrayList<>(((Pane) overlay.getChildren().get(0)).getChildren()));
	}

	/** The node of that id in the top dialog. */
	public <T extends Node> T top(String id) {
		List<Node> d = dialogs();
		// An empty dialog list throws here. An absent id gives null. The cast is unchecked, so a
		// wrong type only fails at the caller.
		return call(() -> (T) d.get(d.size() - 1).lookup("#" + id));
	}

	/** The input control beside the label in the grid of the top dialog. */
	public TextInputControl field(String label) {
		GridPane grid = top("fxGrid");
		return call(() -> {
			for (Node n : grid.getChildren())
				if (n instanceof Label && ((Label) n).getText().equals(label))
					return (TextInputControl) grid.getChildren().get(grid.getChildren().indexOf(n) + 1);
			throw new AssertionError(label);
		});
	}

	/** Fires the button of that id in the top dialog. */
	public void fire(String id) {
		Button b = top(id);
		run(b::fire);
	}

	/** Fires the button with that text in the parent. */
	public static void press(Parent parent, String text) {
		// The first matching button in traversal order is fired. None found is a test failure.
		run(() -> FxTools.getChildrenOfType(parent, ButtonBase.class).stream().filter(b -> text.equals(b.getText())).findFirst()
				.orElseThrow(() -> new AssertionError("no button " + text)).fire());
	}

	/** Fires the button with the text of that label in the top dialog. */
	public void pressLabel(String key) {
		List<Node> d = dialogs();
		// The key is turned into the localized text, so tests do not depend on the language.
		press((Parent) d.get(d.size() - 1), getLabel(key));
	}

	/** Sets one of the app's settings. */
	public void setting(String name, String value) {
		properties.setProperty(name, value);
	}

	/** The showing window of that type, or null; on the FX thread. */
	public static <W extends Window> W window(Class<W> type) {
		return Window.getWindows().stream().filter(w -> type.isInstance(w) && w.isShowing()).map(type::cast).findFirst().orElse(null);
	}

	/** The URLs that the browser got, in the file that src/test/bin/xdg-open writes. */
	public static List<String> browsed() {
		try {
			// BROWSED_URLS must be set, or Path.of fails on null. A missing file means nothing has
			// been browsed yet.
			Path file = Path.of(System.getenv("BROWSED_URLS"));
			return Files.exists(file) ? Files.readAllLines(file) : List.of();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static String text(Node labeled) {
		return call(() -> ((Labeled) labeled).getText());
	}

	@Override public AppDescriptor getAppDesc() {
		return DESC;
	}

	@Override protected void initDatabase() {
		try {
			OptionsStore.open(getDbFileName());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override protected String getLoggerPath() {
		// The log file, TestApp_log.txt, is read from this directory by the logging test.
		return new File(DIR, "log").getPath();
	}

	@Override protected String getPropertiesFile() {
		return "/testapp.properties";
	}

	@Override public Image[] getAppIconsMultiSize() {
		return new Image[] { getAppIcon() };
	}

	@Override public Application getLauncher() {
		return launcher;
	}

	@Override public Stage getMainStage() {
		return stage;
	}

	@Override public Pane getOverlayPane() {
		return overlay;
	}

	@Override protected List<Image> getTutorialImages() {
		return tutorialImages;
	}

	@Override public String getAboutDialogText() {
		return aboutText;
	}
}
