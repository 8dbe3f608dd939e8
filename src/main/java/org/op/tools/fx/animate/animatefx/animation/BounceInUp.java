/*
 * Moves the node along Y from the offset for 100 to rest at 0, overshooting to -10, then 4, then
 * -2, and fades it in during the first 600 ms. setupTimeline stores this one-second Timeline, and
 * getCanvasExtension gives the room that motion needs, for an ImageView only.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Comes in from below and bounces into place. */
public class BounceInUp extends AnimationFX {
  /**
   * Starts each segment steeply (slope about 0.61/0.215) and ends flat, so every bounce step
   * decelerates into its target.
   */
  private static final Interpolator EASE_OUT =
      Interpolator.SPLINE(0.215, 0.610, 0.355, 1);

  public BounceInUp() {
    super();
  }

  public BounceInUp(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The second and fourth slots take the Y extremes, -10 and 100; X never moves.
    return new int[] {0, getTranslateValueY(-10), 0, getTranslateValueY(100)};
  }

  @Override
  final void setupTimeline() {
    // Opacity is keyed only at 0 and 600 ms, so it stays at 1 through the later bounce frames.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().opacityProperty(), 0, EASE_OUT),
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(100), EASE_OUT)),
        new KeyFrame(Duration.millis(600), kfh,
            new KeyValue(getNode().opacityProperty(), 1, EASE_OUT),
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(-10), EASE_OUT)),
        new KeyFrame(Duration.millis(750), kfh,
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(4), EASE_OUT)),
        new KeyFrame(Duration.millis(900), kfh,
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(-2), EASE_OUT)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().translateYProperty(), 0, EASE_OUT))
    ));
  }
}
