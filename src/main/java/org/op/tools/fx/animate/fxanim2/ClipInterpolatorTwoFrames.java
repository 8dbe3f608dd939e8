package org.op.tools.fx.animate.fxanim2;

import com.sun.scenario.animation.shared.InterpolationInterval;

import java.util.HashMap;
import java.util.Map;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.beans.value.WritableValue;
import javafx.util.Duration;

/**
 * Interpolator for the special case of two {@code KeyFrame} objects, where the starting
 * {@code KeyValue} objects are taken from the first frame.
 */
final class ClipInterpolatorTwoFrames extends ClipInterpolator2 {
    private KeyFrame startFrame;
    private KeyFrame endFrame;
    /**
     * Tick length of the whole interval; it becomes span at rebuild time.
     */
    private long duration;
    private InterpolationInterval[] intervals;
    /**
     * Intervals lacking a start value sit at the end of the intervals array; this is how many
     * there are.
     */
    private int remainingCount;
    private long span;
    private boolean needsRebuild = true;

    // Represents the zero frame of the general case: in the case of a single
    // frame, we'll artificially create one at zero, and target the end values
    // from the original frame.
    private static final KeyFrame ZERO_FRAME = new KeyFrame(Duration.ZERO, new KeyValue[0]);

    ClipInterpolatorTwoFrames(KeyFrame kf0, KeyFrame kf1, final long totalTicks) {
        startFrame = kf0;
        endFrame = kf1;
        duration = totalTicks;
    }

    ClipInterpolatorTwoFrames(KeyFrame kf, final long totalTicks) {
        startFrame = ZERO_FRAME;
        endFrame = kf;
        duration = totalTicks;
    }

    /**
     * Interpolate for the given {@code ticks} in the elapsed time of the timeline.
     *
     * @param ticks
     *            the ticks in the elapsed time of the timeline
     */
    @Override
    final void interpolate(long ticks) {
        // ticks are not clamped here, so the fraction can exceed 1 if ticks pass span; a span of 0
        // divides by zero.
        final double fraction = (double)ticks/span;
        int ncount = intervals.length;
        for (int i = 0; i < ncount; ++i) {
            intervals[i].interpolate(fraction);
        }
    }

    @Override
    final ClipInterpolator2 setKeyFrames(KeyFrame[] keyFrames, long[] absoluteTicks) {
        // only kind 2, the two-frame case, is handled here
        if (ClipInterpolator2.getRealKeyFrameCount(keyFrames) != 2) {
            return ClipInterpolator2.create(keyFrames, absoluteTicks);
        }
        // A single frame is interpolated from the empty ZERO_FRAME, so every target recalculates
        // its start value.
        if (keyFrames.length == 1) {
            this.startFrame = ZERO_FRAME;
            this.endFrame = keyFrames[0];
            this.duration = absoluteTicks[0];
        } else {
            this.startFrame = keyFrames[0];
            this.endFrame = keyFrames[1];
            this.duration = absoluteTicks[1];
        }
        this.needsRebuild = true;
        return this;
    }

    @Override
    final void validate(boolean recalculate) {
        if (needsRebuild) {
            span = duration;
            // If the end frame has several values for one target, the last of them wins.
            Map<WritableValue<?>, KeyValue> kvMapEnd = new HashMap<WritableValue<?>, KeyValue>();
            for (KeyValue endKV : endFrame.getValues()) {
                WritableValue<?> target = endKV.getTarget();
                kvMapEnd.put(target, endKV);
            }
            // Sized by the distinct end targets; start values whose target has no end value add no
            // entries, so current never overruns.
            intervals = new InterpolationInterval[kvMapEnd.size()];
            int current = 0;
            for (KeyValue startKV : startFrame.getValues()) {
                WritableValue<?> target = startKV.getTarget();
                KeyValue endKV = kvMapEnd.get(target);
                if (endKV != null) {
                    // We have both the starting and ending KeyValue for the Target
                    InterpolationInterval interval =
                        InterpolationInterval.create(endKV, span, startKV, span);
                    intervals[current++] = interval;
                    // We have consumed the entry; mark it as processed.
                    kvMapEnd.remove(target);
                }
            }
            // Captured before the loop below appends these intervals after the paired ones.
            remainingCount = kvMapEnd.values().size();
            // The remaining entries have no start value; it is recalculated at the start of a cycle.
            for (KeyValue endKV : kvMapEnd.values()) {
                intervals[current++] = InterpolationInterval.create(endKV, span);
            }
            needsRebuild = false;
        } else {
            if (recalculate) {
                // Only the trailing intervals that lack a start value are refreshed.
                for (int i = intervals.length - remainingCount, imax = intervals.length;
                     i < imax; ++i) {
                    intervals[i].recalculateStartValue();
                }
            }
        }
    }
}
