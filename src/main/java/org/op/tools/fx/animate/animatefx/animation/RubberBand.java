/*
 * Scales the node's width and height in opposite directions, one stretched while the other is
 * squeezed, through swings that shrink toward rest over 1000 ms; for an ImageView it also reports
 * the drawing room the widest stretch needs.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Stretches and squeezes like a rubber band. */
public class RubberBand extends AnimationFX {
  public RubberBand() {
    super();
  }

  public RubberBand(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // Both axes peak at 1.25, x at 300 ms and y at 400 ms, so one factor serves both; JavaFX
    // scales about the node's centre, so the growth splits evenly, giving the mirrored {-x, -y, x,
    // y}.
    final int x = getCanvExt4ScaleX(1.25);
    final int y = getCanvExt4ScaleY(1.25);
    return new int[] {-x, -y, x, y};
  }

  @Override
  final void setupTimeline() {
    // The x, y pairs run 300 ms (1.25, 0.75), 400 ms (0.75, 1.25), 500 ms (1.15, 0.85), 650 ms
    // (0.95, 1.05), 750 ms (1.05, 0.95), then (1, 1) at 1000 ms; all frames but the last pass kfh
    // as finish handler.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().scaleXProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(300), kfh,
            new KeyValue(getNode().scaleXProperty(), 1.25, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 0.75, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(400), kfh,
            new KeyValue(getNode().scaleXProperty(), 0.75, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 1.25, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(500), kfh,
            new KeyValue(getNode().scaleXProperty(), 1.15, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 0.85, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(650), kfh,
            new KeyValue(getNode().scaleXProperty(), 0.95, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 1.05, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(750), kfh,
            new KeyValue(getNode().scaleXProperty(), 1.05, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 0.95, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().scaleXProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 1, AnimateFXInterpolator.EASE))
    ));
  }
}
