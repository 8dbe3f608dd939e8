package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.util.Duration;

/** Flips in around its horizontal axis while it fades in. */
public class FlipInX extends AnimationFX {
  public FlipInX() {
    super();
  }

  public FlipInX(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  /**
   * Worked values: cos(-20) = 0.94, cos(10) = 0.985, cos(-5) = 0.996. Only scaleY moves. The
   * height starts at 0 with the node transparent. Opacity is full by 600 ms, while the height
   * keeps settling until 1000 ms.
   */
  @Override
  final void setupTimeline() {
    // Seen without perspective, a turn by a degrees about the horizontal axis scales the height by
    // cos(a), here for 90, -20, 10, -5 and 0 degrees.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().scaleYProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(400), kfh,
            new KeyValue(getNode().scaleYProperty(), 0.94, Interpolator.EASE_IN)),
        new KeyFrame(Duration.millis(600), kfh,
            new KeyValue(getNode().scaleYProperty(), 0.985, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(800), kfh,
            new KeyValue(getNode().scaleYProperty(), 0.996, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().scaleYProperty(), 1, AnimateFXInterpolator.EASE))
    ));
  }
}
