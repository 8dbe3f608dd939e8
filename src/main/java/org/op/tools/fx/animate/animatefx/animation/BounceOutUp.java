/*
 * Nudges the node along Y to the offset for -4, then to 8, holds there, and finally moves it to
 * the offset for -100 while it fades out, all within one second. setupTimeline builds the
 * Timeline, and getCanvasExtension reports the reach of that path for an ImageView only.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Bounces down, then flies out upwards while it fades out. */
public class BounceOutUp extends AnimationFX {
  public BounceOutUp() {
    super();
  }

  public BounceOutUp(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The extremes -100 and 8 bound the path; the -4 step lies between them.
    return new int[] {0, getTranslateValueY(-100), 0, getTranslateValueY(8)};
  }

  @Override
  final void setupTimeline() {
    // Opacity keyed at 1 through 450 ms limits the fade to the last 550 ms, and the repeated 8 at
    // 400 and 450 ms holds the node still for 50 ms. Offsets are computed once here and stored in
    // the key values.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateYProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(200), kfh,
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(-4),
                AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(400), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(8),
                AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(450), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(8),
                AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(-100),
                AnimateFXInterpolator.EASE))
    ));
  }
}
