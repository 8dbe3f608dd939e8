/*
 * An AnimationFX preset that moves its node only vertically over one second. The node rests, rises
 * to -12, holds, lands, rises to -6, lands, then rises to -1.6 and settles at 0. Each offset goes
 * through getDispTranslateValueY. For an ImageView, getCanvasExtension reserves space for the
 * highest point.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Jumps up twice and bounces back to its place. */
public class Bounce extends AnimationFX {
  /**
   * Decelerating curve, used on key frames that end a rise or settle at rest.
   */
  private static final Interpolator EASE_OUT =
      Interpolator.SPLINE(0.215, 0.610, 0.355, 1);
  /**
   * Accelerating curve, used on key frames that end a hold or a fall.
   */
  private static final Interpolator EASE_IN =
      Interpolator.SPLINE(0.755, 0.05, 0.855, 0.06);

  public Bounce() {
    super();
  }

  public Bounce(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // Only an ImageView gets this extension: the second entry carries the -12 rise through
    // getTranslateValueY. Other nodes keep the base value.
    return new int[] {0, getTranslateValueY(-12), 0, 0};
  }

  @Override
  final void setupTimeline() {
    // A KeyValue's interpolator shapes the segment that ends at its key frame. Here, 200 to 400 ms
    // rises with EASE_OUT, and 430 to 530 ms falls with EASE_IN.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().translateYProperty(), 0, EASE_OUT)),
        new KeyFrame(Duration.millis(200), kfh,
            new KeyValue(getNode().translateYProperty(), 0, EASE_OUT)),
        new KeyFrame(Duration.millis(400), kfh,
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(-12), EASE_OUT)),
        new KeyFrame(Duration.millis(430), kfh,
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(-12), EASE_IN)),
        new KeyFrame(Duration.millis(530), kfh,
            new KeyValue(getNode().translateYProperty(), 0, EASE_IN)),
        new KeyFrame(Duration.millis(700), kfh,
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(-6), EASE_OUT)),
        new KeyFrame(Duration.millis(800), kfh,
            new KeyValue(getNode().translateYProperty(), 0, EASE_IN)),
        new KeyFrame(Duration.millis(900), kfh,
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(-1.6), EASE_OUT)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().translateYProperty(), 0, EASE_OUT))
    ));
  }
}
