package org.op.tools.fx.animate.fxanim2;

import com.sun.scenario.animation.shared.InterpolationInterval;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.beans.value.WritableValue;

/**
 * Interpolator for more than two {@code KeyFrame} objects. Each target has its own list of
 * associated {@code InterpolationInterval} objects, sorted by their ticks.
 */
class ClipInterpolatorMulti extends ClipInterpolator2 {
    /**
     * Frames and their absolute ticks are parallel arrays; absoluteTicks[i] belongs to
     * keyFrames[i] and both are read in ascending tick order.
     */
    private KeyFrame[] keyFrames;
    private long[] absoluteTicks;
    // mapping from target to sorted intervals for that target
    private InterpolationInterval[][] intervals = new InterpolationInterval[0][];
    private int[] recalcIndices = new int[0];
    private boolean needsRebuild = true;

    /**
     * Static, so it is shared by every instance; it is only ever incremented here.
     */
    private static int updateCount = 1;

    /**
     * Walks up the class hierarchy, because getDeclaredField sees only fields declared on that
     * exact class; the first failure is rethrown once Object's superclass (null) is reached.
     */
    private static Field findField(Class<?> klass, String fieldName) throws NoSuchFieldException {
        while (true) {
            try {
                return klass.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                klass = klass.getSuperclass();
                if (null == klass) {
                    throw e;
                }
            }
        }
    }

    ClipInterpolatorMulti(final KeyFrame[] keyFrames, final long[] absoluteTicks) {
        this.keyFrames = keyFrames;
        this.absoluteTicks = absoluteTicks;
    }

    /**
     * Reads the interval's end tick by reflection; any failure, including a missing field, yields
     * 0 rather than an exception.
     */
    private static long getTicks(InterpolationInterval itpl) {
        try {
            Field f = findField(itpl.getClass(), "ticks");
            f.setAccessible(true);
            return (Long) f.get(itpl);
        } catch (Exception e) {
            return 0l;
        }
    }

    /**
     * Interpolate for the given {@code ticks} in the elapsed time of the timeline.
     *
     * @param ticks
     *            the ticks in the elapsed time of the timeline
     */
    @Override
    final void interpolate(long ticks) {
        // Each row holds one target's intervals sorted by end tick; the label lets a finished
        // target skip its tail handling.
        targets:
        for (InterpolationInterval[] itplValue : intervals) {
            long last = 0;
            // The final interval is left out here so it can be clamped below.
            for (int i = 0, imax = itplValue.length - 1; i < imax; ++i) {
                InterpolationInterval itpl = itplValue[i];
                long cur = getTicks(itpl);
                if (ticks > cur) {
                    last = cur;
                } else {
                    // Fraction within the first interval whose end is at or after ticks; with
                    // last=100, cur=300 and ticks=200 this gives 0.5.
                    double fraction = (double)(ticks - last) / (cur - last);
                    itpl.interpolate(fraction);
                    continue targets;
                }
            }

            InterpolationInterval last_itpl = itplValue[itplValue.length - 1];
            // Past the final end tick the fraction is capped at 1.0, so the target holds its last
            // value; a final interval ending at the same tick as the previous one divides by zero.
            double fraction = Math.min(1.0, (double)(ticks - last) / (getTicks(last_itpl) - last));
            last_itpl.interpolate(fraction);
            updateCount++;
        }
    }

    @Override
    final ClipInterpolator2 setKeyFrames(final KeyFrame[] keyFrames, final long[] absoluteTicks) {
        // kind 2 is the two-frame case, which gets its own interpolator
        if (ClipInterpolator2.getRealKeyFrameCount(keyFrames) == 2) {
            return ClipInterpolator2.create(keyFrames, absoluteTicks);
        }
        this.keyFrames = keyFrames;
        this.absoluteTicks = absoluteTicks;
        // The intervals are rebuilt lazily on the next validate(boolean) call.
        this.needsRebuild = true;
        return this;
    }

    @Override
    final void validate(boolean recalculate) {
        if (needsRebuild) {
            Map<WritableValue<?>, List<InterpolationInterval>> itplForTargets =
                new HashMap<WritableValue<?>, List<InterpolationInterval>>();
            Map<WritableValue<?>, KeyValue> initialKVs =
                new HashMap<WritableValue<?>, KeyValue>();
            Set<WritableValue<?>> needsStartVal = new HashSet<WritableValue<?>>();

            int fIndex = 0;
            // Frames at tick 0 come first, so the first loop stops at the first non-zero tick and
            // the second loop continues from there.
            int fMax = keyFrames.length;
            // Collect the initial values of the targets from the keyFrames at tick zero.
            // They are used to create the first interval of the respective targets.
            for (; fIndex < fMax; ++fIndex) {
                KeyFrame kf = keyFrames[fIndex];
                if (absoluteTicks[fIndex] != 0) {
                    break;
                }
                for (KeyValue kv : kf.getValues()) {
                    WritableValue<?> kvTarget = kv.getTarget();
                    // If there are multiple keyvalues for the same target, only the last
                    // of them is retained.
                    initialKVs.put(kvTarget, kv);
                }
            }

            // Starting from the keyFrame after the initial one, build up a list of intervals
            // per target.
            for (; fIndex < fMax; ++fIndex) {
                KeyFrame kf = keyFrames[fIndex];
                long fTicks = absoluteTicks[fIndex];
                for (KeyValue kv : kf.getValues()) {
                    WritableValue<?> target = kv.getTarget();
                    List<InterpolationInterval> itplList = itplForTargets.get(target);
                    KeyValue initialKV = initialKVs.get(target);

                    // Is this the first keyFrame for target, which is not the initial one?
                    if (itplList == null) {
                        // Create a new list for interpolation intervals associated with target
                        itplList = new ArrayList<InterpolationInterval>();
                        itplForTargets.put(target, itplList);

                        if (initialKV == null) {
                            // No initial value is available, so it has to be
                            // recalculated at the beginning of a cycle.
                            itplList.add(InterpolationInterval.create(kv, fTicks));
                            // This target's first interval has no start value yet; its index is
                            // recorded in recalcIndices so each cycle can refresh it.
                            needsStartVal.add(target);
                        } else {
                            // initialKV is available; use it in building the interpolation
                            // interval
                            itplList.add(InterpolationInterval.create(kv, fTicks, initialKV, fTicks));
                        }
                    } else {
                        // Not first keyFrame for target
                        assert initialKV != null;
                        // The interval spans the ticks since the target's previous frame.
                        itplList.add(InterpolationInterval.create(kv, fTicks, initialKV,
                            fTicks - getTicks(itplList.get(itplList.size() - 1))));
                    }
                    // Each key value becomes the start value of the target's next interval.
                    initialKVs.put(target, kv);
                }
            }

            // Convert the per-target lists of interpolation intervals to arrays and
            // remember the targets whose start value has to be recalculated.
            int itplSize = itplForTargets.size();
            // The arrays are reused when their sizes match, so stale rows are always overwritten
            // below.
            if (intervals.length != itplSize) {
                intervals = new InterpolationInterval[itplSize][];
            }
            int needsStartValSize = needsStartVal.size();
            if (recalcIndices.length != needsStartValSize) {
                recalcIndices = new int[needsStartValSize];
            }
            int idx = 0;
            Iterator<Map.Entry<WritableValue<?>, List<InterpolationInterval>>> it =
                itplForTargets.entrySet().iterator();
            for (int i = 0; i < itplSize; ++i) {
                Map.Entry<WritableValue<?>, List<InterpolationInterval>> e = it.next();
                intervals[i] = new InterpolationInterval[e.getValue().size()];
                e.getValue().toArray(intervals[i]);

                if (needsStartVal.contains(e.getKey())) {
                    recalcIndices[idx++] = i;
                }
            }

            needsRebuild = false;
        } else if (recalculate) {
            // Only first intervals without a start value are refreshed; the rebuild pass itself
            // does no refresh.
            for (int i = 0, imax = recalcIndices.length; i < imax; ++i) {
                intervals[recalcIndices[i]][0].recalculateStartValue();
            }
        }
    }
}
