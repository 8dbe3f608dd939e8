/*
 * Tests the animation helpers on the FX thread of the shared TestApp. play() and render() start a
 * timeline or ImageAnimator, then poll from the test thread until finish, returning the values or
 * frames seen at each pulse. DeterministicPulseTimeline paces timelines to a fixed fps, so the
 * sampled values can be predicted exactly. The cases cover linear and tangent key frames, frame
 * counts of preset animators, every preset changing pixels, FxAnimations.animateOpacity, and
 * chained AnimationFX presets.
 */
package org.op.tools.fx.animate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.animation.AnimationTimer;
import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.op.tools.fx.animate.animatefx.AnimatorFactory;
import org.op.tools.fx.animate.animatefx.animation.AnimationFX;
import org.op.tools.fx.animate.animatefx.animation.FadeOut;
import org.op.tools.fx.animate.animatefx.animation.Shake;
import org.op.tools.fx.animate.fxanim2.DeterministicPulseTimeline;
import org.op.tools.fx.TestApp;

class AnimationTest {

	@BeforeAll static void fx() {
		TestApp.get();
	}

	/** Plays the timeline paced at fps and hands back the value seen at each pulse until onFinished. */
	private static List<Double> play(Timeline timeline, double fps, SimpleDoubleProperty value, AtomicInteger finished) {
		List<Double> seen = new CopyOnWriteArrayList<>();
		TestApp.run(() -> {
			// Samples the property once per pulse. It is stopped in onFinished, so no samples
			// follow the end.
			AnimationTimer recorder = new AnimationTimer() {
				@Override public void handle(long now) {
					seen.add(value.get());
				}
			};
			timeline.setOnFinished(e -> {
				recorder.stop();
				finished.incrementAndGet();
			});
			// Setup comes before play, so the fixed pacing holds from the first pulse.
			new DeterministicPulseTimeline().setup(timeline, fps);
			timeline.play();
			recorder.start();
		});
		// The list is filled on the FX thread and read here, hence a copy-on-write list.
		TestApp.waitFor(() -> finished.get() > 0);
		return seen;
	}

	@Test void twoFramesAdvanceOneStepPerPulseTimesTheRate() {
		SimpleDoubleProperty x = new SimpleDoubleProperty(-1);
		Timeline t = new Timeline(new KeyFrame(Duration.ZERO, new KeyValue(x, 0, Interpolator.LINEAR)),
				new KeyFrame(Duration.seconds(1), new KeyValue(x, 100, Interpolator.LINEAR)));
		t.setRate(2);
		AtomicInteger finished = new AtomicInteger();
		List<Double> seen = play(t, 10, x, finished);
		// Rate 2 makes the 1 s timeline last 0.5 s. At 10 fps each pulse advances 0.2 s of
		// timeline time, which is 20 units: 0, 20, …, 100 gives six samples. The start value of -1
		// is never seen.
		assertEquals(List.of(0.0, 20.0, 40.0, 60.0, 80.0, 100.0), seen.stream().map(v -> (double) Math.round(v)).toList());
		assertEquals(100.0, x.get());
		// This flushes queued events, so a second onFinished would be counted before the check.
		TestApp.run(() -> { });
		assertEquals(1, finished.get());
		// The pacing setup must leave the key frames and cycle count as given.
		assertEquals(2, t.getKeyFrames().size());
		assertEquals(1, t.getCycleCount());
	}

	@Test void manyFramesInterpolateBetweenTheirNeighbours() {
		SimpleDoubleProperty x = new SimpleDoubleProperty(40);
		// The frames are listed out of order. At 8 fps the steps are 125 ms apart: 0→0, 125→50,
		// 250→100, 375→50, 500→0. The start value of 40 never shows.
		Timeline t = new Timeline(new KeyFrame(Duration.millis(250), new KeyValue(x, 100, Interpolator.LINEAR)),
				new KeyFrame(Duration.millis(500), new KeyValue(x, 0, Interpolator.LINEAR)),
				new KeyFrame(Duration.ZERO, new KeyValue(x, 0, Interpolator.LINEAR)));
		List<Double> seen = play(t, 8, x, new AtomicInteger());
		assertEquals(List.of(0.0, 50.0, 100.0, 50.0, 0.0), seen.stream().map(v -> (double) Math.round(v)).toList());
	}

	private static Timeline tangents(SimpleDoubleProperty x) {
		Interpolator tangent = Interpolator.TANGENT(Duration.millis(100), 50);
		return new Timeline(new KeyFrame(Duration.ZERO, new KeyValue(x, 0, tangent)),
				new KeyFrame(Duration.millis(300), new KeyValue(x, 100, tangent)),
				new KeyFrame(Duration.millis(600), new KeyValue(x, 0, tangent)),
				new KeyFrame(Duration.millis(900), new KeyValue(x, 100, tangent)));
	}

	@Test void tangentFramesFollowTheCurveOfJavaFxsOwnTimeline() {
		SimpleDoubleProperty x = new SimpleDoubleProperty();
		SimpleDoubleProperty y = new SimpleDoubleProperty();
		// At 10 fps over 900 ms, the samples fall at 0, 100, …, 900 ms: ten values.
		List<Double> seen = play(tangents(x), 10, x, new AtomicInteger());
		Timeline reference = tangents(y);
		assertEquals(10, seen.size());
		for (int i = 0; i < seen.size(); i++) {
			Duration at = Duration.millis(100 * i);
			// Play, jumpTo and pause evaluate JavaFX's own timeline at the same instant, for
			// comparison within 1e-6.
			assertEquals(TestApp.call(() -> {
				reference.play();
				reference.jumpTo(at);
				reference.pause();
				return y.get();
			}), seen.get(i), 1e-6, at.toString());
		}
	}

	/** Renders the animator deterministically and hands back the frames the handler got. */
	private static List<Image> render(ImageAnimator animator, ImageView iv, double fps) {
		List<Image> frames = new CopyOnWriteArrayList<>();
		AtomicInteger finished = new AtomicInteger();
		// The handler collects each frame and counts finish calls. The test expects exactly one
		// finish call.
		TestApp.run(() -> animator.animate(iv, new IFrameHandler() {
			@Override public void handle(Image image) {
				frames.add(image);
			}

			@Override public void finish() {
				finished.incrementAndGet();
			}
		}, null, true, null, fps, false, 1));
		TestApp.waitFor(() -> finished.get() > 0);
		TestApp.run(() -> { });
		assertEquals(1, finished.get());
		return frames;
	}

	@Test void presetRendersDurationTimesFpsPlusOneImages() {
		ImageView iv = new ImageView(new WritableImage(40, 40));
		iv.setFitWidth(40);
		iv.setFitHeight(40);
		ImageAnimator animator = AnimatorFactory.getAnimator("BounceIn", false, true, iv);
		assertNotNull(animator);
		assertEquals(1.0, animator.getDurationSec());
		// BounceIn lasts 1 s; at 30 fps that is 30 steps plus the starting frame, 31.
		assertEquals(31, render(animator, iv, 30).size());
		// The test expects the view left at its normal scale after rendering.
		assertEquals(1.0, iv.getScaleX());
	}

	@Test void keyFramesEndOnTheLastFrame() {
		ImageView iv = new ImageView(new WritableImage(20, 20));
		iv.setFitWidth(20);
		iv.setFitHeight(20);
		ImageAnimator animator = ImageAnimator.getAnimator(new KeyFrame[] {
				new KeyFrame(Duration.ZERO, new KeyValue(iv.opacityProperty(), 0)),
				new KeyFrame(Duration.millis(500), new KeyValue(iv.opacityProperty(), 0.8)) }, false);
		// 0.5 s at 20 fps gives 10 steps plus the first frame, 11. The opacity ends on the last
		// key frame's 0.8.
		assertEquals(11, render(animator, iv, 20).size());
		assertEquals(0.8, iv.getOpacity(), 1e-9);
	}

	@Test void everyPresetNameRendersMovingFrames() {
		// The TreeSet merges both name lists, dropping duplicates and sorting. The animator is
		// then looked up by display name.
		Set<String> names = new TreeSet<>(AnimationFX.getAll());
		names.addAll(AnimationFX.getForIconAnimator());
		// left half red, right half blue, so that moves, turns, scales and fades all show
		WritableImage image = new WritableImage(40, 40);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 40; y++)
				image.getPixelWriter().setColor(x, y, x < 20 ? Color.RED : Color.BLUE);
		for (String name : names) {
			ImageView iv = new ImageView(image);
			iv.setFitWidth(40);
			iv.setFitHeight(40);
			ImageAnimator animator = AnimatorFactory.getAnimator(AnimationFX.getDisplayName(name), true, true, iv);
			assertNotNull(animator, name);
			List<Image> frames = render(animator, iv, 10);
			// A preset passes if its frames hold at least two different pixel lists.
			assertTrue(frames.stream().map(AnimationTest::pixels).distinct().count() > 1, name);
		}
	}

	/**
	 * Reads the image as ARGB ints row by row, with a stride of w, so frames compare by list
	 * equality.
	 */
	private static List<Integer> pixels(Image image) {
		int w = (int) image.getWidth(), h = (int) image.getHeight();
		int[] argb = new int[w * h];
		image.getPixelReader().getPixels(0, 0, w, h, PixelFormat.getIntArgbInstance(), argb, 0, w);
		return Arrays.stream(argb).boxed().toList();
	}

	@Test void fxAnimationsBringEachNodeToItsOpacityAndFinishOnce() {
		Rectangle a = new Rectangle(), b = new Rectangle();
		AtomicInteger finished = new AtomicInteger();
		// A single opacity is given for two nodes and a null. Both nodes are expected at 0.2, and
		// the callback must run once.
		TestApp.run(() -> FxAnimations.animateOpacity(new Node[] { a, null, b }, new double[] { 0.2 }, finished::incrementAndGet));
		TestApp.waitFor(() -> finished.get() > 0);
		assertEquals(0.2, a.getOpacity(), 1e-9);
		assertEquals(0.2, b.getOpacity(), 1e-9);
		TestApp.run(() -> { });
		assertEquals(1, finished.get());
	}

	@Test void presetOnANodeResetsItThenStartsTheNextOne() {
		ImageView iv = new ImageView(new WritableImage(20, 20));
		AtomicInteger finished = new AtomicInteger();
		List<Double> opacityAtNextStart = new CopyOnWriteArrayList<>();
		TestApp.run(() -> {
			AnimationFX next = new Shake(iv, true).setSpeed(4);
			// Status changes of the second animation are recorded. The first entry is the opacity
			// when Shake starts, expected 1.0 because FadeOut resets its node on finishing.
			next.getTimeline().statusProperty().addListener((o, was, is) -> opacityAtNextStart.add(iv.getOpacity()));
			next.setOnFinished(e -> finished.incrementAndGet());
			new FadeOut(iv, true).setResetOnFinished(true).setSpeed(4).playOnFinished(next).play();
		});
		TestApp.waitFor(() -> finished.get() > 0);
		assertEquals(1.0, opacityAtNextStart.get(0));
		// Shake is expected to leave the node unshifted.
		assertEquals(0.0, iv.getTranslateX());
		TestApp.run(() -> { });
		assertEquals(1, finished.get());
	}
}
