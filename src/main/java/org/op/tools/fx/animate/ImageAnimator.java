package org.op.tools.fx.animate;

import javafx.animation.AnimationTimer;
import javafx.animation.KeyFrame;
import javafx.geometry.Rectangle2D;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

import org.op.tools.fx.animate.animatefx.animation.AnimationFX;

/**
 * A ImageAnimator renders every frame of a given animation, then transforms it into a Image and gives it to the given eventHandler to transform it,
 * save it, or whatever.
 */
public abstract class ImageAnimator {

	/** imageView that is animated and snapshoted */
	protected ImageView animationIv = null;
	/**
	 * Built lazily on the first pulse and reused afterwards, so the viewport comes from the
	 * ImageView's fit size at that moment; a second animate call on the same animator keeps the
	 * old viewport.
	 */
	private SnapshotParameters snapshotParameters = null;

	/**
	 * Gibt einen ImageAnimator anhand des Typs zurück
	 * @param animationFXOrKeyFrameList AnimationFX oder KeyFrame[]
	 * @param extendCanvas wenn true wird die Canvas entsprechend des Animators vergrößert, wenn falso bleibt sie wie sie ist
	 */
	public static ImageAnimator getAnimator(Object animationFXOrKeyFrameList, boolean extendCanvas) {

		// Any other type, including null or a List of KeyFrames, falls through and returns null.
		if (animationFXOrKeyFrameList instanceof AnimationFX)
			return new ImageAnimatorPreset((AnimationFX) animationFXOrKeyFrameList, extendCanvas);
		if (animationFXOrKeyFrameList instanceof KeyFrame[]) return new ImageAnimatorKeyFrames(
				(KeyFrame[]) animationFXOrKeyFrameList, extendCanvas);
		return null;
	}

	/** sets the default canvas size extension */
	protected final boolean extendCanvas;

	/**
	 * Konstruktor für Unterklassen
	 * @param extendCanvas wenn true wird die Canvas entsprechend des Animators vergrößert, wenn falso bleibt sie wie sie ist
	 */
	protected ImageAnimator(boolean extendCanvas) {
		super();
		this.extendCanvas = extendCanvas;
	}

	/**
	 * starts the animation and snapshots the imageView on every frame
	 * 
	 * @param runOnFinished
	 *        code to run when animation is finished, or null
	 * @param iv
	 *        imageView to nimate the snapshot-results to to run on
	 * @param handler
	 *        eventHandler that is to transform or save the rendered snapshot-result
	 * @param deterministicAnimation
	 *        run with fixed framerates
	 * @param viewportBackground
	 *        Background color of the animated canvas, or transparent if null
	 * @param speed
	 *        Speed of the Animation
	 */
	public void animate(ImageView iv, IFrameHandler handler, Runnable runOnFinished, boolean deterministicAnimation,
			Color viewportBackground, double speed) {
		// -1 means no custom frame rate, and false leaves odd sizes unpadded.
		animate(iv, handler, runOnFinished, deterministicAnimation, viewportBackground, -1, false, speed);
	}

	/**
	 * starts the animation and snapshots the imageView on every frame
	 * @param iv
	 *        imageView to nimate the snapshot-results to to run on
	 * @param handler
	 *        eventHandler that is to transform or save the rendered snapshot-result
	 * @param runOnFinished
	 *        code to run when animation is finished, or null
	 * @param deterministicAnimation
	 *        run with fixed framerates
	 * @param viewportBackground
	 *        Background color of the animated canvas, or transparent if null
	 * @param customFrameRate
	 *        If positive, use this fixed Frame Rate
	 * @param evenSize
	 *        If true, assure the resulting size of the video is even
	 * @param speed
	 *        Speed of the Animation
	 */
	public void animate(ImageView iv, IFrameHandler handler, Runnable runOnFinished, boolean deterministicAnimation,
			Color viewportBackground, double customFrameRate, boolean evenSize, double speed) {
		// Stored for resetImageViewProperties, which stop() calls on this view.
		this.animationIv = iv;

		AnimationTimer timer = getTimer(iv, handler, viewportBackground, evenSize);

		// The finish wrapper is built from the timer before the timer is started, so finishing the
		// animation always stops the snapshots.
		this.startAnimation(iv, getRunOnFinished(timer, handler, runOnFinished), deterministicAnimation, customFrameRate,speed);
		timer.start();
	};

	/**
	 * returns the canvas extension used to compute the snapshot viewport
	 * 
	 * @return four values: viewport x, viewport y, and the additions to width and height
	 */
	public abstract int[] getCanvasExtension();

	/**
	 * @return Returns the duration of the animation in seconds
	 */
	public abstract double getDurationSec();

	/**
	 * Wrapper for the frameHandler-finish and userHandler and timer-stop
	 */
	protected Runnable getRunOnFinished(final AnimationTimer timer, final IFrameHandler frameHandler,
			final Runnable userRunOnFinished) {

		return new Runnable() {

			@Override
			public void run() {
				// The timer stops first so no further frame reaches the handler after finish() has
				// been called.
				timer.stop();
				if (null != frameHandler) frameHandler.finish();
				if (null != userRunOnFinished) userRunOnFinished.run();

			}
		};
	};

	/**
	 * get the timer that is used for scene-snapshots
	 */
	protected AnimationTimer getTimer(final ImageView iv, final IFrameHandler handler, final Color viewportBackground,
			final boolean evenSize) {

		return new AnimationTimer() {

			@Override
			public void handle(long now) {
				if (null != handler) {
					// The fill defaults to transparent and is replaced only when a background
					// color is given.
					if (snapshotParameters == null) {
						snapshotParameters = new SnapshotParameters();
						snapshotParameters.setFill(Color.TRANSPARENT);
						if (null != viewportBackground) {
							snapshotParameters.setFill(viewportBackground);
						}
						int[] canvasExtension = getCanvasExtension();
						// The width is the fit width plus the added width, minus the viewport x;
						// e.g. a fit width of 100, x of -10 and an addition of 20 gives 130.
						int width = (int) (iv.getFitWidth() + canvasExtension[2] - canvasExtension[0]);
						// Odd sizes get rounded up by one pixel, e.g. 131 becomes 132, because
						// evenSize asks for even video dimensions.
						if (evenSize && width % 2 != 0) {
							width++;
						}
						int height = (int) (iv.getFitHeight() + canvasExtension[3] - canvasExtension[1]);
						if (evenSize && height % 2 != 0) {
							height++;
						}

						Rectangle2D viewport = new Rectangle2D(canvasExtension[0], canvasExtension[1], width, height);
						snapshotParameters.setViewport(viewport);

					}
					// A null target image makes JavaFX allocate a new WritableImage on every
					// pulse, so the handler receives separate images.
					WritableImage image = iv.snapshot(snapshotParameters, null);

					handler.handle(image);
				}

			}
		};

	};

	/**
	 * reset all imageview properties to default
	 */
	protected void resetImageViewProperties() {
		// Puts back the transforms and opacity that an animation may leave on the view; this needs
		// animate() to have run first, since animationIv starts null.
		this.animationIv.setScaleX(1.0);
		this.animationIv.setScaleY(1.0);
		this.animationIv.setScaleZ(1.0);
		this.animationIv.translateXProperty().set(0);
		this.animationIv.translateYProperty().set(0);
		this.animationIv.translateZProperty().set(0);
		this.animationIv.opacityProperty().set(1);
		this.animationIv.rotateProperty().set(0);
	}

	/**
	 * animation-specific start
	 * @param iv
	 *        imageView to nimate the snapshot-results to to run on
	 * @param runOnFinished
	 *        code to run when animation is finished, or null
	 * @param deterministicAnimation
	 *        if true the animation runs with fixed framerates
	 * @param customFrameRate
	 *        If positive, use this fixed Frame Rate
	 * @param speed
	 *        Speed of the Animation
	 */
	protected abstract void startAnimation(ImageView iv, Runnable runOnFinished, boolean deterministicAnimation,
			double customFrameRate, double speed);

	/**
	 * animation-specific stop
	 */
	public abstract void stop();

}
