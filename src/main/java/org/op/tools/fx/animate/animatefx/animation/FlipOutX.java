package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.util.Duration;

/** Flips out around its horizontal axis while it fades out. */
public class FlipOutX extends AnimationFX {
  public FlipOutX() {
    super();
  }

  public FlipOutX(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  /**
   * cos(-20) gives the 0.94 at 300 ms. Opacity is pinned at 1 there too, so the fade runs only
   * over the last 700 ms instead of the whole second. The node ends flat and transparent.
   */
  @Override
  final void setupTimeline() {
    // Seen without perspective, a turn by a degrees about the horizontal axis scales the height by
    // cos(a), here for 0, -20 and 90 degrees.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().scaleYProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(300), kfh,
            new KeyValue(getNode().scaleYProperty(), 0.94, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().scaleYProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE))
    ));
  }
}
