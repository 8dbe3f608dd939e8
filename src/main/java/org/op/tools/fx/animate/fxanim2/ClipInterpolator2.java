package org.op.tools.fx.animate.fxanim2;

import javafx.animation.KeyFrame;
import javafx.util.Duration;

/**
 * Sets the values of key frames, sorted by time, for a point in time given in ticks.
 */
abstract class ClipInterpolator2 {

	/** The count of real key frames: one not at zero counts a frame at zero too. */
	static int getRealKeyFrameCount(KeyFrame[] keyFrames) {
		// No frames count 0, so they go to the multi-frame interpolator.
		if (keyFrames.length == 0)
			return 0;
		// Frames at 500 and 1000 ms count 3, because the implied frame at zero holds the start
		// values.
		return keyFrames[0].getTime().greaterThan(Duration.ZERO) ? keyFrames.length + 1 : keyFrames.length;
	}

	/** The interpolator for the frames: one for two real key frames, one for any other count. */
	static ClipInterpolator2 create(KeyFrame[] keyFrames, long[] absoluteTicks) {
		// A single frame at 1000 ms counts 2. A single frame at zero counts 1 and goes to the
		// multi-frame interpolator.
		if (getRealKeyFrameCount(keyFrames) != 2)
			return new ClipInterpolatorMulti(keyFrames, absoluteTicks);
		if (keyFrames.length == 1)
			return new ClipInterpolatorTwoFrames(keyFrames[0], absoluteTicks[0]);
		// Two real frames from two given ones means the first one is at zero, so the end is the
		// second.
		return new ClipInterpolatorTwoFrames(keyFrames[0], keyFrames[1], absoluteTicks[1]);
	}

	/** Sets the values for that point in time. */
	abstract void interpolate(long ticks);

	/** Builds the intervals where needed, else takes the current start values where recalculate is set. */
	abstract void validate(boolean recalculate);

	/** Sets other key frames; returns the interpolator that fits them, this one or a new one. */
	abstract ClipInterpolator2 setKeyFrames(KeyFrame[] keyFrames, long[] absoluteTicks);
}
