package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.util.Duration;

/** Flips in around its vertical axis while it fades in. */
public class FlipInY extends AnimationFX {
  public FlipInY() {
    super();
  }

  public FlipInY(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  /**
   * Worked values: cos(-20) = 0.94, cos(10) = 0.985, cos(-5) = 0.996. The height is not touched.
   * The width starts at 0 with the node transparent. Opacity is full by 600 ms, while the width
   * keeps settling until 1000 ms.
   */
  @Override
  final void setupTimeline() {
    // Seen without perspective, a turn by a degrees about the vertical axis scales the width by
    // cos(a), here for 90, -20, 10, -5 and 0 degrees.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().scaleXProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(400), kfh,
            new KeyValue(getNode().scaleXProperty(), 0.94, Interpolator.EASE_IN)),
        new KeyFrame(Duration.millis(600), kfh,
            new KeyValue(getNode().scaleXProperty(), 0.985, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(800), kfh,
            new KeyValue(getNode().scaleXProperty(), 0.996, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().scaleXProperty(), 1, AnimateFXInterpolator.EASE))
    ));
  }
}
