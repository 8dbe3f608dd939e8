/*
 * Base for in-window dialogs: instead of opening a new stage, show wraps the loaded FXML root in a
 * styled VBox with a title row and passes the dialog to PseudoModalDialogManager. The box's width
 * and height follow the application's overlay pane as fractions that subclasses can override. This
 * works through two listeners, which close removes again. hideContent collapses the box to a
 * 30-pixel disabled strip, and showContent restores the saved heights. close hides the dialog
 * through the manager, then schedules the optional close callback on the FX thread.
 */
package org.op.tools.fx.dialogs;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.JavaFxApplication;

public abstract class PseudoModalDialog {
	/**
	 * Inline style for the dialog box; -basecolor-dark and -linecolor-light are looked-up colours,
	 * which must come from an applied stylesheet.
	 */
	public static String CSS_PANE_ROOT = ""//
			+ "-fx-background-color: -basecolor-dark;"//
			+ "-fx-background-radius:10;"//
			+ "-fx-border-radius:10;"//
			+ "-fx-border-color:-linecolor-light;"//
			+ "-fx-effect: dropshadow( three-pass-box, rgba(0,0,0,1) , 10, 0.25 , 7, 7 );";
	
	/**
	 * With the default 0.75, an overlay 1200 pixels wide gives a box 900 pixels wide.
	 */
	public static double DEFAULT_WIDTH_FRACTION = .75;
	private Pane modalPane = null;
	private FxRootControl rootControl = null;
	private Runnable onClose = null;
	/**
	 * Set by close so that the resize listeners leave the box alone if one fires afterwards.
	 */
	boolean closed = false;
	/**
	 * Captured by hideContent and handed back by showContent, so calling showContent before any
	 * hideContent passes null to FxTools.
	 */
	private double savedHeights[] = null;
	private ChangeListener<Number> widthListener = null;
	private ChangeListener<Number> heightListener = null;

	protected void close() {
		PseudoModalDialogManager.getInstance().hide(this);
		closed = true;
		// the shared overlay lets go of this dialog's box
		final Pane overlay = ((JavaFxApplication) JavaApplication.getApp()).getOverlayPane();
		overlay.widthProperty().removeListener(widthListener);
		overlay.heightProperty().removeListener(heightListener);
		if (onClose != null) {
			// runLater defers the callback until the current event has been handled, after close
			// has returned.
			Platform.runLater(onClose);
		}
	}

	public Pos getAlignOverride() {
		return null;
	}

	/**
	 * Zero means the box takes the FXML root's current height, if it has one, and ignores changes
	 * in overlay height.
	 */
	protected double getHeightFraction() {
		return 0.0D;
	}

	public String getOverlayCssOverride() {
		return null;
	}

	final Pane getModalPane() {
		return modalPane;
	}

	abstract protected boolean isPreventCloseApp();

	/**
	 * Returning false sizes the box to the root's preferred width plus 10 and ignores changes in
	 * overlay width.
	 */
	protected boolean isResizeWithStage() {
		return true;
	}

	protected double getWidthFraction() {
		return DEFAULT_WIDTH_FRACTION;
	}

	abstract protected void init();

	final void hideContent() {
		// The guard makes repeat calls harmless; without it, a second call would overwrite
		// savedHeights with the collapsed 30-pixel values.
		if (modalPane.getChildren().contains(rootControl.root)) {
			savedHeights = FxTools.getAllHeights(modalPane);
			modalPane.getChildren().remove(rootControl.root);
			FxTools.setAllHeights(modalPane, 30.0D);
			modalPane.setDisable(true);
		}
	}

	final void showContent() {
		// The root is added back at the end of the children, after the title row.
		if (!modalPane.getChildren().contains(rootControl.root)) {
			modalPane.getChildren().add((Node) rootControl.root);
		}

		FxTools.setAllHeights(modalPane, savedHeights);
		modalPane.setDisable(false);
	}

	public void show(final FxRootControl fxrc, String title, boolean showCloseButton) {
		show(fxrc, title, showCloseButton, null);
	}

	public void show(final FxRootControl fxrc, String title, boolean showCloseButton, Runnable runOnClose) {
		this.onClose = runOnClose;
		this.rootControl = fxrc;
		final Pane overlay = ((JavaFxApplication) JavaApplication.getApp()).getOverlayPane();
		final Pane target = (Pane) fxrc.root;
		final VBox box = new VBox();
		if (isResizeWithStage()) {
			// Width is read from the overlay at show time; later changes arrive through
			// widthListener.
			double width = overlay.getWidth() * getWidthFraction();
			box.setPrefWidth(width);
			box.setMaxWidth(width);
		} else {
			double width = target.getPrefWidth() + 10;
			FxTools.setAllWidths(box, width);
		}
		if (getHeightFraction() == 0) {
			// A root that has not been laid out yet has height 0, and then no height is set on the
			// box.
			if (target.getHeight() > 0) {
				box.setPrefHeight(target.getHeight());
				box.setMaxHeight(target.getHeight());
			}
		} else {
			double height = overlay.getHeight() * getHeightFraction();
			box.setPrefHeight(height);
			box.setMaxHeight(height);
		}
		box.setSpacing(5);
		box.setPadding(new Insets(5));
		// Each listener is kept in a field so close can remove it from the overlay.
		overlay.widthProperty().addListener(widthListener = new ChangeListener<Number>() {
			@SuppressWarnings("synthetic-access")
			@Override
			public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				if (!closed && isResizeWithStage()) {
					double ww = newValue.doubleValue() * getWidthFraction();
					box.setPrefWidth(ww);
					box.setMaxWidth(ww);
				}
			}
		});
		overlay.heightProperty().addListener(heightListener = new ChangeListener<Number>() {
			@SuppressWarnings("synthetic-access")
			@Override
			public final void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				// Unlike width, height follows the overlay only when the fraction is positive.
				if (!closed && getHeightFraction() > 0) {
					double ww = newValue.doubleValue() * getHeightFraction();
					box.setPrefHeight(ww);
					box.setMaxHeight(ww);
				}
			}
		});
		modalPane = box;
		HBox titleBox = new HBox();
		HBox.setHgrow(titleBox, Priority.ALWAYS);
		VBox.setVgrow(titleBox, Priority.NEVER);
		titleBox.setAlignment(Pos.TOP_CENTER);
		Label l = new Label(title);
		l.setTextAlignment(TextAlignment.CENTER);
		l.setAlignment(Pos.CENTER);
		l.setStyle("-fx-font-weight:bold;");
		l.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(l, Priority.ALWAYS);
		titleBox.getChildren().add(l);
		if (showCloseButton) {
			Button btClose = new Button("");
			btClose.setId("btnClosePseudo");
			btClose.setPrefHeight(14);
			btClose.setMaxHeight(14);
			btClose.setPrefWidth(14);
			btClose.setMaxWidth(14);
			HBox.setHgrow(btClose, Priority.NEVER);
			VBox.setVgrow(btClose, Priority.NEVER);
			titleBox.getChildren().add(btClose);
			btClose.setOnAction(new EventHandler<ActionEvent>() {
				@SuppressWarnings("synthetic-access")
				@Override
				public final void handle(ActionEvent event) {
					close();
				}
			});
			HBox.setHgrow(btClose, Priority.NEVER);
			FxTools.stylize(btClose);
		}
		modalPane.getChildren().add(titleBox);
		Node n = (Node) fxrc.root;
		modalPane.getChildren().add(n);
		FxTools.setAllHeights(modalPane, n, 30.0D);
		modalPane.setStyle(CSS_PANE_ROOT);
		VBox.setVgrow(n, Priority.NEVER);
		// init runs after the manager has been given the dialog, with the FXML root already inside
		// the box.
		PseudoModalDialogManager.getInstance().show(this);
		init();
	}
}
