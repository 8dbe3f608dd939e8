package org.op.tools.fx.animate.fxanim2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javafx.animation.Animation;
import javafx.animation.AnimationTimer;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * Paces a timeline by pulses instead of the clock: once it plays, each JavaFX pulse advances it by
 * exactly 1/fps second (times its rate), however slow the machine. At the end the values stand at
 * the last frame and its onFinished runs once; then the timeline gets its own key frames back.
 */
public class DeterministicPulseTimeline {
	/**
	 * A time becomes ticks as round(seconds * 6000), so 1000 ms is 6000 ticks.
	 */
	private static final long TICKS_PER_SECOND = 6000;

	private Timeline timeline;
	private List<KeyFrame> keyFrames;
	private EventHandler<ActionEvent> onFinished;
	private int cycleCount;
	private ClipInterpolator2 interpolator;
	private double ticksPerPulse;
	private long endTicks;
	private long pulse;

	private final AnimationTimer driver = new AnimationTimer() {
		@Override public void handle(long now) {
			// At 60 fps and rate 1 a pulse is 100 ticks, so a 1000 ms timeline ends on pulse 60.
			// The min makes that last pulse land exactly on the last frame.
			long ticks = Math.min(endTicks, Math.round(pulse++ * ticksPerPulse));
			interpolator.interpolate(ticks);
			if (ticks >= endTicks) {
				stop();
				// after this pulse, so that its frame is still rendered
				Platform.runLater(new Runnable() {
					@Override public void run() {
						finish();
					}
				});
			}
		}
	};

	private final ChangeListener<Animation.Status> statusListener = new ChangeListener<Animation.Status>() {
		@Override public void changed(ObservableValue<? extends Animation.Status> ov, Animation.Status oldStatus, Animation.Status newStatus) {
			if (newStatus == Animation.Status.RUNNING) {
				if (oldStatus == Animation.Status.STOPPED) {
					// Only a start from STOPPED rewinds to tick 0 and takes fresh start values.
					// Leaving PAUSED resumes at the pulse it had reached.
					pulse = 0;
					interpolator.validate(true);
				}
				driver.start();
			} else {
				driver.stop();
				// A stop hands back the original frames and removes this listener, so a later play
				// runs on the clock unless setup is called again.
				if (newStatus == Animation.Status.STOPPED)
					restore();
			}
		}
	};

	/** Takes over the key frames of the timeline, which must not play yet. */
	public void setup(Timeline timeline, double fps) {
		this.timeline = timeline;
		keyFrames = new ArrayList<>(timeline.getKeyFrames());
		KeyFrame[] sorted = keyFrames.toArray(new KeyFrame[0]);
		// The interpolator expects frames in time order. The ticks are computed from this sorted
		// order too.
		Arrays.sort(sorted, Comparator.comparing(KeyFrame::getTime));
		long[] ticks = new long[sorted.length];
		List<KeyFrame> timing = new ArrayList<>();
		for (int i = 0; i < sorted.length; i++) {
			ticks[i] = Math.round(sorted[i].getTime().toSeconds() * TICKS_PER_SECOND);
			timing.add(new KeyFrame(sorted[i].getTime()));
		}
		// With no frames, endTicks is 0, so the first pulse ends it.
		endTicks = ticks.length == 0 ? 0 : ticks[ticks.length - 1];
		interpolator = ClipInterpolator2.create(sorted, ticks);
		// Example: rate 2 at 60 fps gives 6000 * 2 / 60 = 200 ticks per pulse.
		ticksPerPulse = timeline.getRate() * TICKS_PER_SECOND / fps;
		onFinished = timeline.getOnFinished();
		cycleCount = timeline.getCycleCount();
		// the timeline keeps only its timing and never ends by itself: the pulses end it
		timeline.getKeyFrames().setAll(timing);
		timeline.setOnFinished(null);
		timeline.setCycleCount(Animation.INDEFINITE);
		timeline.statusProperty().addListener(statusListener);
	}

	/** Ends the timeline, unless it was stopped from outside meanwhile. */
	private void finish() {
		if (timeline.getStatus() == Animation.Status.STOPPED)
			return;
		// The stop triggers restore through the listener, so onFinished runs with the original
		// frames and handler already back in place.
		timeline.stop();
		if (onFinished != null)
			onFinished.handle(new ActionEvent(timeline, null));
	}

	private void restore() {
		timeline.statusProperty().removeListener(statusListener);
		timeline.getKeyFrames().setAll(keyFrames);
		timeline.setOnFinished(onFinished);
		timeline.setCycleCount(cycleCount);
	}
}
