package org.op.tools.fx.dialogs;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.JavaFxApplication;
import org.op.tools.fx.StageHierarchy;
import org.op.tools.fx.WindowDrag;

/**
 * Framework for creating real, modal dialog boxes. The rootPane container is shown in a window modal Stage.
 */
public abstract class RealModalDialog extends Parent {

	public static final double OVERLAY_OPACITY = .4d;

	/** the Stage for the dialog window */
	protected StageHierarchy dialogStage = null;

	/** the parent stage for this dialog */
	protected Stage parentStage = null;

	protected Scene scene = null;

	/** the root node for everything that will be shown for this dialog. This container include drop shadows, background color, etc. */
	protected Pane rootPane = null;

	/**
	 * The derived classes must implement this method to handle specific stuff going on in the modal dialog. Called once the dialog is
	 * about to be shown.
	 */
	protected abstract void doWhenDialogOpen();

	/** Closes the dialog box for this modal dialog */
	protected void close() {
		this.dialogStage.close();
	}

	@FXML
	public void fxHandleBtnMinimize() {
		this.dialogStage.setIconified(true);
	}

	/**
	 * Helper method to get the Stage used by this modal dialog
	 */
	public StageHierarchy getDialogStage() {
		return this.dialogStage;
	}

	/**
	 * Shortcut for the full overload with ctrlParent false and no stylesheets, size or customizer.
	 */
	public void showModal(final FxRootControl fxrc, Stage stage, final String dialogTitle, final StageStyle ss) {
		showModal(fxrc, stage, dialogTitle, ss, false, null);
	}

	public void showModal(final FxRootControl fxrc, Stage stage, final String dialogTitle, final StageStyle ss,
	                      final boolean ctrlParent) {
		showModal(fxrc, stage, dialogTitle, ss, ctrlParent, null);
	}

	public void showModal(final FxRootControl fxrc, Stage stage, final String dialogTitle, final StageStyle ss,
	                      final boolean ctrlParent, String[] alCss) {
		this.showModal(fxrc, stage, dialogTitle, ss, ctrlParent, alCss, null, null, null);
	}

	/**
	 * When set, the dialog stage is linked to its parent, dragging moves the parent and minimizing the dialog minimizes its parents
	 */
	boolean ctrlParentEnabled = false;

	/**
	 * Must be invoked on the event thread
	 */
	public void showModal(final FxRootControl fxrc, Stage stage, final String dialogTitle, final StageStyle ss,
	                      final boolean ctrlParent, String[] alCss, Double width, Double height,
	                      IDialogStageCustomizer stageCustomizer) {

		// Sanity check: do not show anything when the main stage is no longer showing
		try {
			// Bails out when the main window is closed; any failure while checking is ignored and
			// the dialog is shown anyway.
			if (!((JavaFxApplication) JavaApplication.getApp()).getMainStage().getScene().getWindow().isShowing()) {
				System.out.println("showing when closed?!");
				return;
			}
		} catch (Exception e) {
		}

		// Stored in a field because the iconify listener reads it later, after this call has set
		// it.
		ctrlParentEnabled = ctrlParent;

		// Replace null with the main top stage
		stage = (null == stage) ? ((JavaFxApplication) JavaApplication.getApp()).getMainStage() : stage;

		this.parentStage = stage;
		// The loaded FXML root must be a Pane or this cast throws.
		this.rootPane = (Pane) fxrc.root;

		// A new stage is created on every call, so close() and getDialogStage() refer to the
		// latest dialog only.
		this.dialogStage = new StageHierarchy();

		if (ctrlParentEnabled) {
			this.dialogStage.setParentWindow(this.parentStage);
		}

		try {
			// The icon is optional; any failure to fetch or add it is ignored.
			this.dialogStage.getIcons().add(((JavaFxApplication) JavaApplication.getApp()).getAppIcon());
		} catch (Exception e) {

		}
		// A transparent fill lets rounded corners and drop shadows of the root pane show through.
		this.scene = new Scene(this.rootPane, Color.TRANSPARENT);

		if (alCss != null) {
			for (String css : alCss) {
				this.scene.getStylesheets().add(css);
			}
		}

		/*
		 * Iconifying the dialog iconifies its parent stages as well
		 */
		this.dialogStage.iconifiedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
			                    Boolean newValue) {

				// Reacts only to the change from normal to iconified, not to restoring.
				if (newValue && !oldValue) {
					if (ctrlParentEnabled) {

						// Walk up the tree, iconifying each parent as we go
						StageHierarchy sh = dialogStage;
						// Stops at the first parent that is not a StageHierarchy, since only that
						// type exposes its own parent.
						while (null != sh.getParentStage()) {
							Stage tmpParent = sh.getParentStage();
							sh.getParentStage().setIconified(true);
							if (tmpParent instanceof StageHierarchy) {
								sh = (StageHierarchy) tmpParent;
							} else {
								break; // Reached normal top-level stage
							}
						}
					}
				}
			}
		});

		this.dialogStage.setScene(this.scene);
		this.dialogStage.setTitle(dialogTitle);
		// Modality, owner and style must be set before the stage is first shown or JavaFX throws.
		this.dialogStage.initModality(Modality.WINDOW_MODAL);
		this.dialogStage.initOwner(this.parentStage);
		this.dialogStage.initStyle(ss);

		if (stageCustomizer != null) {
			// Runs after the default setup, so a customizer can override title, modality or style.
			stageCustomizer.customize(this.dialogStage);

		}

		if (this.parentStage != null) {
			// Centres on the parent using the root's preferred size, e.g. parent at x 100, width
			// 800, pref width 400 gives x 300.
			this.dialogStage.setX(this.parentStage.getX() + (this.parentStage.getWidth() - this.rootPane.getPrefWidth()) / 2);
			this.dialogStage.setY(this.parentStage.getY() + (this.parentStage.getHeight() - this.rootPane.getPrefHeight()) / 2);
		}

		if (ctrlParentEnabled) {
			// Dragging the dialog content moves the parent window, not the dialog.
			WindowDrag winDrag = new WindowDrag(this.parentStage);
			winDrag.addDraggableNode(this.rootPane);

		}

		if ((ss == StageStyle.UNDECORATED) || (ss == StageStyle.TRANSPARENT)) {
			// Undecorated and transparent dialogs have no frame, so the main window is dimmed
			// behind them to mark it inactive.
			Pane scrim = ((JavaFxApplication) JavaApplication.getApp()).getOverlayPane();
			scrim.toFront();
			scrim.setOpacity(RealModalDialog.OVERLAY_OPACITY);
		}

		if ((ss == StageStyle.UNDECORATED) || (ss == StageStyle.TRANSPARENT)) {
			this.rootPane.getStyleClass().add("defaultWindowTransparent");
		} else {
			this.rootPane.getStyleClass().add("defaultWindowUtility");
		}

		if (width != null)
			this.dialogStage.setWidth(width);
		if (height != null)
			this.dialogStage.setHeight(height);

		// Deferred because showAndWait blocks; this runs once the nested event loop has started
		// and the stage is up.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				dialogStage.toFront();
				doWhenDialogOpen();
			}

		});

		try {

			// Blocks until the dialog closes, so the code below runs only after it is gone.
			this.dialogStage.showAndWait();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Undoes the dimming from above, once the dialog has closed.
		if ((ss == StageStyle.UNDECORATED) || (ss == StageStyle.TRANSPARENT)) {
			Pane scrim = ((JavaFxApplication) JavaApplication.getApp()).getOverlayPane();
			scrim.toBack();
			// Opacity is reset as well as moving to back, or the scrim would stay visible.
			scrim.setOpacity(0.0d); // Must set to really clear...
		}

	}


}
