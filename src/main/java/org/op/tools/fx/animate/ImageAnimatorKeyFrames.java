/*
 * Plays a fixed list of key frames in a new Timeline, which the base class's snapshot timer
 * captures frame by frame. The canvas is never extended and the reported duration is zero. For
 * deterministic runs, the timeline's target frame rate, or a positive custom rate, is passed to
 * DeterministicPulseTimeline before playback starts.
 */
package org.op.tools.fx.animate;

import java.util.Arrays;
import java.util.List;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.image.ImageView;

import org.op.tools.fx.animate.fxanim2.DeterministicPulseTimeline;

/**
 * Renders a list of key frames into an series of images
 */
public class ImageAnimatorKeyFrames extends ImageAnimator {

	private final List<KeyFrame> keyFrames;
	private Timeline timeline;

	protected ImageAnimatorKeyFrames(KeyFrame[] keyFrames, boolean extend) {
		super(extend);
		this.keyFrames = Arrays.asList(keyFrames);

	}

	@Override
	public int[] getCanvasExtension() {
		return new int[] { 0, 0, 0, 0 };
	}

	@Override
	public double getDurationSec() {
		return 0;
	}

	@Override
	protected void startAnimation(ImageView iv, Runnable runOnFinished, boolean deterministicAnimation, double customFrameRate, double speed) {
		timeline = new Timeline();
		timeline.getKeyFrames().addAll(keyFrames);
	
		timeline.setRate(speed);
		FxAnimations.setOnFinished(timeline, runOnFinished);
		if (deterministicAnimation) {
			double fps = timeline.getTargetFramerate();
			// A custom rate of 25 replaces the timeline's own rate, but the -1 passed by the
			// shorter animate overload keeps it.
			if (customFrameRate > 0) fps = customFrameRate;
			new DeterministicPulseTimeline().setup(timeline, fps);
		}

		timeline.play();
	}

	@Override
	public void stop() {
		// Relies on startAnimation having already created the timeline.
		timeline.stop();
		resetImageViewProperties();
	}

}
