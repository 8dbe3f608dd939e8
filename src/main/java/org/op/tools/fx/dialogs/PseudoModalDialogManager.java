/*
 * Keeps a stack of pseudo modal dialogs inside the application's overlay pane, whose first child
 * is the content pane that holds each dialog's modal pane. show adds a dialog to the list and
 * content pane, and for the first dialog it brings the overlay forward, styles it and fades it in.
 * hide removes a dialog and either clears the overlay or restores the new top dialog. Both end by
 * recomputing, from every open dialog, whether the application may close. The single instance is
 * built when the class initializes, so the overlay pane must already exist by then.
 */
package org.op.tools.fx.dialogs;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.JavaFxApplication;
import org.op.tools.fx.animate.FxAnimations;

/**
 * Handles stacking of pseudo modal dialogs on the overlay pane. Intentionally package private.
 *
 */
final class PseudoModalDialogManager {

	/***************************************************************************
	 *                                                                         *
	 * Static methods and fields                                               *
	 *                                                                         *
	 **************************************************************************/
	private static PseudoModalDialogManager instance = new PseudoModalDialogManager();

	public static PseudoModalDialogManager getInstance() {
		return instance;
	}

	private static final Pos DEFAULT_ALIGN = Pos.CENTER;

	/***************************************************************************
	 *                                                                         *
	 * Private fields                                                          *
	 *                                                                         *
	 **************************************************************************/

	private final List<PseudoModalDialog> dialogs = new ArrayList<>();
	private final Pane overlayPane;

	/***************************************************************************
	 *                                                                         *
	 * Constructors                                                            *
	 *                                                                         *
	 **************************************************************************/

	private PseudoModalDialogManager() {
		// Fetched once, so every later show and hide works on this same pane.
		overlayPane = ((JavaFxApplication) JavaApplication.getApp()).getOverlayPane();
	}

	/***************************************************************************
	 *                                                                         *
	 * Package methods                                                         *
	 *                                                                         *
	 **************************************************************************/
	final void show(final PseudoModalDialog dialog) {
		final Pane contentPane = this.getContentPane();
		contentPane.setPadding(new Insets(10));

		// Alignment always follows the newest dialog; hide restores the alignment of whichever
		// dialog becomes the top one.
		alignDialog(dialog, contentPane);

		final Pane dialogContent = dialog.getModalPane();
		contentPane.getChildren().add(dialogContent);
		dialogs.add(dialog);

		// Only the first dialog of a stack sets up the overlay; stacked dialogs keep the style and
		// opacity already in place.
		if (dialogs.size() == 1) {

			// Make sure the overlay pane is in front of all other content so that
			// it properly intercepts all mouse and keyboard events.
			overlayPane.toFront();

			if (dialog.getOverlayCssOverride() != null) {
				overlayPane.setStyle(dialog.getOverlayCssOverride());
			} else {
				overlayPane.setStyle("-fx-background-color: rgba(0, 0, 0, .5);");
			}

			// Fades in to full opacity, while hide drops it straight back to 0 with no animation.
			FxAnimations.animateOpacity(new Node[] {overlayPane}, new double[] {1.0}, null);
		}

		for (PseudoModalDialog other : dialogs) {
			if (other != dialog) {
				// Every dialog beneath the new one gets hideContent(), the reverse of showContent() in hide.
				other.hideContent();
			}
		}

		this.updatePreventClose();
	}

	private void updatePreventClose() {
		// ORs the flag of every open dialog, so one dialog asking to block closing is enough; with
		// no dialogs left the result is false.
		boolean newPreventClose = false;
		for (PseudoModalDialog dialog : dialogs) {
			newPreventClose = newPreventClose || dialog.isPreventCloseApp();
		}
		JavaApplication.getApp().setPreventClose(newPreventClose);
	}

	private Pane getContentPane() {
		// Requires the overlay pane's first child to be a Pane; any other first child fails the
		// cast.
		return (Pane) overlayPane.getChildren().get(0);
	}

	final void hide(final PseudoModalDialog dialog) {

		// If the dialog is not in the list, nothing is removed, yet the remaining top dialog is
		// still re-shown and realigned below.
		dialogs.remove(dialog);

		final Pane contentPane = getContentPane();
		contentPane.getChildren().remove(dialog.getModalPane());

		final boolean lastDialogToHide = dialogs.size() <= 0;

		// An empty stack undoes the show setup: overlay sent back, made transparent and fully
		// hidden.
		if (lastDialogToHide) {
			overlayPane.toBack();
			overlayPane.setStyle("-fx-background-color: transparent;");
			overlayPane.setOpacity(0.0);
		} else {
			// The new top dialog gets showContent() and its own alignment back.
			final PseudoModalDialog previousDialog = dialogs.get(dialogs.size() - 1);
			previousDialog.showContent();

			alignDialog(previousDialog, contentPane);
		}

		this.updatePreventClose();
	}

	/***************************************************************************
	 *                                                                         *
	 * Private methods                                                         *
	 *                                                                         *
	 **************************************************************************/

	private static void alignDialog(final PseudoModalDialog dialog, final Pane contentPane) {
		// Only a VBox content pane is aligned. It is reset to CENTER first, so an override from an
		// earlier dialog does not carry over to one without its own override.
		if (contentPane instanceof VBox) {
			final VBox box = (VBox) contentPane;
			box.setAlignment(DEFAULT_ALIGN);
			final Pos dialogAlign = dialog.getAlignOverride();
			if (dialogAlign != null) {
				box.setAlignment(dialogAlign);
			}
		}
	}

}
