/*
 * A JavaFX demo window with one button per library dialog or control. main starts the nested
 * Launcher. Its start stores itself in the static launcher field, then hands the stage to a new
 * ExampleApp, whose start builds the scene and button rows and shows the tutorial. The overrides
 * at the end give the base class its descriptor, options database, log folder, properties
 * resource, stage and overlay pane; mainStage and overlay stay null until start has run. The
 * animation row renders a preset's frames off screen, then replays them in a Timeline at 30 per
 * second.
 */
package org.op.tools.fx.example;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.application.Application;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.util.Duration;

import org.op.tools.app.AppDescriptor;
import org.op.tools.db.options.OptionsStore;
import org.op.tools.fx.FxDialogs;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.JavaFxApplication;
import org.op.tools.fx.animate.IFrameHandler;
import org.op.tools.fx.animate.ImageAnimator;
import org.op.tools.fx.animate.animatefx.AnimatorFactory;
import org.op.tools.fx.animate.animatefx.animation.AnimationFX;
import org.op.tools.fx.controls.ColorPickerWithCustom;
import org.op.tools.fx.controls.TripleSliderWithTextField;
import org.op.tools.fx.dialogs.AboutDialogPdf;
import org.op.tools.fx.dialogs.FeedbackDialog;
import org.op.tools.fx.dialogs.InputDescriptor;
import org.op.tools.fx.dialogs.NewVersionDialog;
import org.op.tools.fx.web.ContactUs;

/**
 * Example app of the library: one button per dialog and control that an app opens. Its settings
 * (example.properties) point at the stand-in web server stubs/WebServer.java; run-example.sh starts
 * both.
 */
public class ExampleApp extends JavaFxApplication {
	/**
	 * The third argument is the folder name that appFolder puts, with a leading dot, under the
	 * user's home.
	 */
	private static final AppDescriptor DESC = new AppDescriptor("Example", "1.0", "optoolsfx-example", "options.db", "icon_info.png");
	/**
	 * Static because JavaFX, not this class, creates the Launcher; Launcher.start records it here
	 * so getLauncher can return it.
	 */
	private static Launcher launcher;
	private Stage mainStage;
	private Pane overlay;
	private List<Image> tutorialImages;
	private Timeline playback;

	/** Starts the JavaFX launcher, which builds the app. */
	public static void main(String[] args) {
		// launch creates Launcher itself and does not return until the JavaFX runtime exits.
		Application.launch(Launcher.class, args);
	}

	/** The JavaFX application of the example. */
	public static class Launcher extends Application {
		@Override public void start(Stage stage) {
			// Set before the ExampleApp is built, so getLauncher already answers during its start.
			launcher = this;
			new ExampleApp().start(stage);
		}
	}

	private void start(Stage stage) {
		mainStage = stage;
		VBox content = new VBox(8);
		content.setPadding(new Insets(12));
		// Added first to root, so it lies beneath content; getOverlayPane hands this pane out.
		overlay = new StackPane(new VBox());
		StackPane root = new StackPane(overlay, content);
		Scene scene = new Scene(root, 900, 680);
		scene.getStylesheets().addAll(getCssFiles());
		// The same stylesheet list is copied into FxDialogs as an array.
		FxDialogs.cssSheets = getCssFiles().toArray(new String[0]);
		stage.setScene(scene);
		stage.setTitle(getAppDesc().appName + " " + getAppDesc().appVersion);
		stage.getIcons().add(getAppIcon());
		initMisc();
		installCloseEventHandler(stage);

		add(content, "Info", e -> FxDialogs.info("Info", "An info dialog on the overlay."));
		// The yes/no answer reaches the callback, which opens a second info dialog to show it.
		add(content, "Yes / No", e -> FxDialogs.yesNo("Question", "Go on?", answer -> FxDialogs.info("Answer", "The handler got " + answer)));
		add(content, "Input", e -> FxDialogs.input("Input", List.of(new InputDescriptor(0, "Name", false, "", true),
				new InputDescriptor(1, "Notes", true, "", true)), answers -> FxDialogs.info("Answers", answers.toString()), -1));
		add(content, "Exception (real dialog, report)", e -> FxDialogs.exceptionInRealDialog(new IllegalStateException("Example failure"), true, true));
		// The throw happens inside the runnable given to the worker, not in this handler, so
		// nothing here catches it.
		add(content, "Uncaught error on a worker thread (ends the app)", e -> FxTools.runInWorker(() -> {
			throw new IllegalStateException("Uncaught example error");
		}));
		add(content, "Feedback", e -> FeedbackDialog.feedback(stage));
		add(content, "Contact us", e -> new ContactUs().contact(stage));
		add(content, "New version (download & install)", e -> {
			FxRootControl<NewVersionDialog> fr = FxTools.load(NewVersionDialog.FXML);
			fr.controller.setData("2.0");
			fr.controller.show(fr, "New version", true);
		});
		add(content, "Tutorial", e -> showTutorial(true));
		add(content, "About", e -> {
			FxRootControl<AboutDialogPdf> fr = FxTools.load(AboutDialogPdf.FXML);
			fr.controller.setVersion(getAppDesc().appVersion);
			// Each weblink joins its text and its URL with ###; the URL comes from the
			// downloadlink property.
			fr.controller.setWeblinks(new String[] { "Download page###" + getPropertyString("downloadlink") });
			fr.controller.setEulaPdfPath(null);
			fr.controller.setManualPdfPath(null);
			fr.controller.show(fr, "About", true);
		});
		// The row is added with no action, because the action below needs the row, which exists
		// only once add returns.
		HBox colorRow = add(content, "Colour picker with custom colours", null);
		setAction(colorRow, e -> ColorPickerWithCustom.create(colorRow));
		HBox sliderRow = add(content, "Triple slider", null);
		setAction(sliderRow, e -> sliderRow.getChildren().add(TripleSliderWithTextField.create(5, 25, 0, 100, 20, 50, 80, 4, false, true, 1)));
		HBox animRow = add(content, "Image animation (30 fps)", null);
		ChoiceBox<String> presets = new ChoiceBox<>();
		for (String name : AnimationFX.getAll())
			presets.getItems().add(AnimationFX.getDisplayName(name));
		presets.setValue("Bounce In");
		// The row now holds the button at index 0 and presets at 1. The button's action is set
		// directly rather than through setAction, whose setAll would drop the choice box.
		animRow.getChildren().add(presets);
		((Button) animRow.getChildren().get(0)).setOnAction(e -> animate(animRow, presets.getValue()));

		stage.show();
		// Runs after show so the stage is already visible; the Tutorial button passes true
		// instead.
		showTutorial(false);
	}

	/** Adds a row with a button for a job and hands back the row. */
	private static HBox add(VBox content, String text, EventHandler<ActionEvent> action) {
		Button button = new Button(text);
		// A null action leaves the button with no handler until setAction or a direct setOnAction
		// gives it one.
		button.setOnAction(action);
		HBox row = new HBox(10, button);
		content.getChildren().add(row);
		return row;
	}

	/** The row's button shows its control beside it, in place of an earlier one. */
	private static void setAction(HBox row, EventHandler<ActionEvent> action) {
		Node button = row.getChildren().get(0);
		((Button) button).setOnAction(e -> {
			// Resetting the row to just its button before the action runs drops whatever an
			// earlier click put beside it.
			row.getChildren().setAll(button);
			action.handle(e);
		});
	}

	/**
	 * Renders the preset deterministically on a view of its own, at the origin of no parent, and
	 * plays the frames back in the row with their count.
	 */
	private void animate(HBox row, String preset) {
		// Removes the preview and label of an earlier run and keeps the button and choice box; on
		// the first call the size is 2, so the range is empty.
		row.getChildren().remove(2, row.getChildren().size());
		// The old timeline is stopped so it no longer swaps images in a view that has left the
		// row.
		if (playback != null)
			playback.stop();
		// This view is never put into a scene; the animator works on it alone.
		ImageView iv = new ImageView(picture(Color.CORNFLOWERBLUE, "FX", 60, 60));
		iv.setFitWidth(60);
		iv.setFitHeight(60);
		ImageAnimator animator = AnimatorFactory.getAnimator(preset, true, true, iv);
		List<Image> frames = new ArrayList<>();
		animator.animate(iv, new IFrameHandler() {
			@Override public void handle(Image image) {
				frames.add(image);
			}

			@Override public void finish() {
				// finish relies on at least one frame having been handled.
				ImageView view = new ImageView(frames.get(0));
				// Assigned here, so the next animate call finds it and can stop it.
				playback = new Timeline();
				for (int i = 0; i < frames.size(); i++)
					playback.getKeyFrames().add(new KeyFrame(Duration.seconds(i / 30.0), new KeyValue(view.imageProperty(), frames.get(i))));
				playback.setCycleCount(Animation.INDEFINITE);
				playback.play();
				row.getChildren().addAll(view, new Label(frames.size() + " frames rendered for " + animator.getDurationSec() + " s"));
			}
		}, null, true, Color.WHITE, 30, false, 1);
	}

	/** A coloured square with a text, as an image. */
	private static Image picture(Color color, String text, double width, double height) {
		Label label = new Label(text);
		label.setStyle("-fx-font-size: 28px; -fx-text-fill: white;");
		StackPane pane = new StackPane(label);
		// Color.toString gives 0x followed by eight hex digits rrggbbaa; the replace turns that
		// into #rrggbbaa, which the CSS accepts.
		pane.setStyle("-fx-background-color: " + color.toString().replace("0x", "#") + ";");
		pane.setPrefSize(width, height);
		// applyCss only works on a node in a scene, so a throwaway Scene is made. Styling and
		// layout must both happen before snapshot, or the label would be unstyled and unplaced.
		new Scene(pane).getRoot().applyCss();
		pane.layout();
		return pane.snapshot(null, null);
	}

	/** The app's folder in the user's home. */
	private static File appFolder() {
		File folder = new File(System.getProperty("user.home"), "." + DESC.folderName);
		// The mkdirs result is not checked; for an existing folder it simply returns false.
		folder.mkdirs();
		return folder;
	}

	@Override public AppDescriptor getAppDesc() {
		return DESC;
	}

	@Override protected void initDatabase() {
		try {
			// The database file lies in the app folder, e.g. ~/.optoolsfx-example.
			OptionsStore.open(new File(appFolder(), getDbFileName()).getPath());
		} catch (Exception e) {
			// Turns the checked SQLException into an unchecked error, since the override cannot
			// throw it.
			throw new IllegalStateException("Cannot open the options database", e);
		}
	}

	@Override protected String getLoggerPath() {
		return new File(appFolder(), "logs").getPath();
	}

	@Override protected String getPropertiesFile() {
		// The leading slash makes it an absolute resource name from the classpath root.
		return "/example.properties";
	}

	@Override public Image[] getAppIconsMultiSize() {
		return new Image[] { getAppIcon() };
	}

	@Override public Application getLauncher() {
		// Null until Launcher.start has run.
		return launcher;
	}

	@Override public Stage getMainStage() {
		return mainStage;
	}

	@Override public Pane getOverlayPane() {
		return overlay;
	}

	@Override protected List<Image> getTutorialImages() {
		// Built lazily once, as three 240×140 images labelled Step 1 to Step 3; later calls return
		// the same list.
		if (tutorialImages == null) {
			tutorialImages = new ArrayList<>();
			Color[] colors = { Color.STEELBLUE, Color.SEAGREEN, Color.INDIANRED };
			for (int i = 0; i < colors.length; i++)
				tutorialImages.add(picture(colors[i], "Step " + (i + 1), 240, 140));
		}
		return tutorialImages;
	}

	@Override public String getAboutDialogText() {
		return "The example app of the library: one button per dialog and control that an app opens.";
	}
}
