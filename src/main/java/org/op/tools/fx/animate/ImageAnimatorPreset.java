/*
 * Plays a preset AnimationFX through its own timeline at the given speed, while the base class's
 * timer snapshots each frame. The preset's canvas extension is used only when extendCanvas is set;
 * otherwise all four values are zero. The finish callback is attached to that timeline, so the
 * timer stops and the handler is finished when the preset ends.
 */
package org.op.tools.fx.animate;

import javafx.animation.Timeline;
import javafx.scene.image.ImageView;

import org.op.tools.fx.animate.animatefx.animation.AnimationFX;
import org.op.tools.fx.animate.fxanim2.DeterministicPulseTimeline;

/**
 * Renders an Preset into an series of images
 */
public class ImageAnimatorPreset extends ImageAnimator {

	private final AnimationFX animation;

	protected ImageAnimatorPreset(AnimationFX animation, boolean extend) {
		super(extend);
		this.animation = animation;

	}

	@Override
	public int[] getCanvasExtension() {
		if (extendCanvas) return animation.getCanvasExtension();
		return new int[] { 0, 0, 0, 0 };
	}

	@Override
	public double getDurationSec() {
		// The cycle duration ignores the rate, so a 1500 ms cycle reports 1.5 seconds at any
		// speed.
		return animation.getTimeline().getCycleDuration().toMillis() / 1000;
	}

	@Override
	protected void startAnimation(ImageView iv, Runnable runOnFinished, boolean deterministicAnimation,
			double customFrameRate, double speed) {

		animation.setResetOnFinished(true);
		Timeline timeline = animation.getTimeline();
		timeline.setRate(speed);
		
		FxAnimations.setOnFinished(timeline, runOnFinished);
		if (deterministicAnimation) {
			double fps = timeline.getTargetFramerate();
			// A positive custom frame rate overrides the timeline's own target rate.
			if (customFrameRate > 0) fps = customFrameRate;
			new DeterministicPulseTimeline().setup(timeline, fps);
		}
		animation.play();

	}

	@Override
	public void stop() {
		animation.stop();
		resetImageViewProperties();
	}

}
