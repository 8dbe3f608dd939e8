/*
 * Moves the node along X from the offset for 100 to rest at 0, overshooting to -10, then 4, then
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

/** Comes in from the right and bounces into place. */
public class BounceInRight extends AnimationFX {
  /**
   * Spline shared by all key values: its first control point (0.215, 0.610) lies above the
   * diagonal and its last slope is flat, so each segment starts fast and slows to a stop.
   */
  private static final Interpolator EASE_OUT =
      Interpolator.SPLINE(0.215, 0.610, 0.355, 1);

  public BounceInRight() {
    super();
  }

  public BounceInRight(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The first and third slots hold the extreme X arguments, -10 and 100; the intermediate 4 and
    // -2 lie between them, and Y stays 0.
    return new int[] {getTranslateValueX(-10), 0, getTranslateValueX(100), 0};
  }

  @Override
  final void setupTimeline() {
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().opacityProperty(), 0, EASE_OUT),
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(100), EASE_OUT)),
        new KeyFrame(Duration.millis(600), kfh,
            new KeyValue(getNode().opacityProperty(), 1, EASE_OUT),
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(-10), EASE_OUT)),
        new KeyFrame(Duration.millis(750), kfh,
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(4), EASE_OUT)),
        new KeyFrame(Duration.millis(900), kfh,
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(-2), EASE_OUT)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().translateXProperty(), 0, EASE_OUT))
    ));
  }
}
