package org.op.tools.fx.dialogs;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.controls.WrappedImageView;

public class TutorialCarouselDialog extends PseudoModalDialog2 {

	public static final String FXML = "/org/op/tools/fx/dialogs/TutorialCarousel.fxml";

	/**
	 * Static helper to show the tutorial carousel
	 *
	 * @param stage
	 * @param images
	 * @param tutorialHeader
	 */
	public static void show(Stage stage, List<Image> images, String tutorialHeader) {

		// The FXML must name TutorialCarouselDialog as its controller or the cast below throws.
		FxRootControl fxrc = (FxTools.load(FXML));
		TutorialCarouselDialog tcd = (TutorialCarouselDialog) fxrc.controller;
		// Images are added before show, because doWhenDialogOpen builds one navigation button per
		// image.
		tcd.images.addAll(images);
		tcd.show(fxrc, tutorialHeader, true);
	}

	/**
	 * Carousel display image
	 */
	private WrappedImageView carouselImage;

	/**
	 * Header label of the carousel
	 */
	@FXML
	public Label fxLblHeader;

	/**
	 * The box of buttons
	 */
	@FXML
	public HBox fxHbButtons;

	/**
	 * The HBox for the image
	 */
	@FXML
	public HBox fxHbImg;

	/**
	 * The button to go next. Closes the dialog when showing the last image
	 */
	@FXML
	public Button fxBtnNext;

	/**
	 * The button to go previous. Disabled when showing first image
	 */
	@FXML
	public Button fxBtnPrev;

	/**
	 * Carousel Images
	 */
	private final List<Image> images = new ArrayList<>();

	/**
	 * Index of the current image
	 */
	int index = 0;


	@Override
	protected void doWhenDialogOpen() {

		// At this point, we can reference the images
		carouselImage = new WrappedImageView();
		// Created here rather than in FXML, so it exists only once the dialog opens.
		fxHbImg.getChildren().add(carouselImage);

		// One small button per image; its position in fxHbButtons matches the image index used in
		// updateCarousel.
		for (int i = 0; i < images.size(); i++) {

			// Copied into a final local because the handler captures it.
			final int buttonIndex = i;
			final Button button = new Button();
			button.setText("");
			FxTools.setAllWidthsHeights(button, 14, 14);

			fxHbButtons.getChildren().add(button);

			button.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					TutorialCarouselDialog.this.index = buttonIndex;
					updateCarousel();
				}
			});
		}

		FxTools.setAllWidthsHeights(fxBtnNext, 24, 24);
		FxTools.setAllWidthsHeights(fxBtnPrev, 24, 24);

		updateCarousel();

		// The header is the "tutheader" label followed by the application name.
		fxLblHeader.setText(JavaApplication.getLabel("tutheader") + " " + JavaApplication.getApp().getAppDesc().appName);
	}

	@FXML
	public void fxHandleBtnNext() {

		// On the last image Next closes the dialog instead of advancing.
		boolean finishing = index >= images.size() - 1;
		if (finishing) {
			close();
			return;
		}
		index += 1;

		// Error checking
		if (index >= images.size()) {
			index = images.size() - 1;
		}
		updateCarousel();
	}

	@FXML
	public void fxHandleBtnPrev() {
		index -= 1;
		if (index < 0) {
			index = 0;
		}
		updateCarousel();

	}

	/**
	 * Shows the current image and updates the next/previous buttons and the navigation button panel under the carousel image
	 */
	final void updateCarousel() {

		// Fails with an empty image list, since index 0 does not exist.
		carouselImage.setImage(images.get(index));

		boolean finishing = index >= images.size() - 1;

		// Both classes are removed first so only one is ever present, whichever state came before.
		fxBtnNext.getStyleClass().remove("tutbtnnext");
		fxBtnNext.getStyleClass().remove("tutbtnexit");

		if (finishing) {
			fxBtnNext.getStyleClass().add("tutbtnexit");
		} else {
			fxBtnNext.getStyleClass().add("tutbtnnext");
		}

		fxBtnPrev.setDisable(index <= 0);

		for (int i = 0; i < fxHbButtons.getChildren().size(); i++) {
			Node node = fxHbButtons.getChildren().get(i);

			// Clearing drops all style classes, including the default button class, leaving only
			// the nav class.
			node.getStyleClass().clear();

			if (i == index) {
				node.getStyleClass().add("tutbtnnavon");

			} else {
				node.getStyleClass().add("tutbtnnavoff");
			}

		}
	}


}
