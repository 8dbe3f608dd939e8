package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.util.Duration;

/** Turns once around its vertical axis and dips a little as it lands. */
public class Flip extends AnimationFX {
  public Flip() {
    super();
  }

  public Flip(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  /**
   * A negative scaleX mirrors the node. cos(-190) and cos(-170) both give -0.985, so the width
   * holds still from 400 to 500 ms. At 800 ms both axes shrink to 0.95 for the dip, then return to
   * 1.
   */
  @Override
  final void setupTimeline() {
    // Seen without perspective, a turn by a degrees about the vertical axis scales the width by
    // cos(a), here for -360, -190, -170 and 0 degrees.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().scaleXProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(400), kfh,
            new KeyValue(getNode().scaleXProperty(), -0.985, Interpolator.EASE_OUT)),
        new KeyFrame(Duration.millis(500), kfh,
            new KeyValue(getNode().scaleXProperty(), -0.985, Interpolator.EASE_OUT)),
        new KeyFrame(Duration.millis(800), kfh,
            new KeyValue(getNode().scaleXProperty(), 0.95, Interpolator.EASE_IN),
            new KeyValue(getNode().scaleYProperty(), 0.95, Interpolator.EASE_IN)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().scaleXProperty(), 1, Interpolator.EASE_IN),
            new KeyValue(getNode().scaleYProperty(), 1, Interpolator.EASE_IN))
    ));
  }
}
