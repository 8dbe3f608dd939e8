/*
 * An ImageView that layout panes can size. It reports itself resizable, asks for the image's own
 * size and no cap, and turns each resize into fit width and fit height. Because preserveRatio is
 * on, the picture scales to fit inside the given box.
 */
package org.op.tools.fx.controls;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * An image view that keeps its ratio and fits the space its parent gives it.
 */
public class WrappedImageView extends ImageView {
	public WrappedImageView() {
		setPreserveRatio(true);
		setSmooth(true);
	}

	/**
	 * Without this, parents would not call resize and the view would stay at the image's size.
	 */
	@Override public boolean isResizable() {
		return true;
	}

	@Override public double minWidth(double height) {
		return 40;
	}

	@Override public double minHeight(double width) {
		return 40;
	}

	/**
	 * Without an image, the pref size falls back to the 40 by 40 minimum.
	 */
	@Override public double prefWidth(double height) {
		Image img = getImage();
		return img == null ? minWidth(height) : img.getWidth();
	}

	@Override public double prefHeight(double width) {
		Image img = getImage();
		return img == null ? minHeight(width) : img.getHeight();
	}

	/**
	 * No upper bound, so a parent may grow the view to any space it has.
	 */
	@Override public double maxWidth(double height) {
		return Double.MAX_VALUE;
	}

	@Override public double maxHeight(double width) {
		return Double.MAX_VALUE;
	}

	/**
	 * The box becomes the fit size. With preserveRatio, a 200 by 100 image resized to 100 by 100
	 * is drawn 100 by 50.
	 */
	@Override public void resize(double width, double height) {
		setFitWidth(width);
		setFitHeight(height);
	}
}
