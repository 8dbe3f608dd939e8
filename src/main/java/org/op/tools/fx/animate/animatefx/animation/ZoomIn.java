/*
 * Fades the node in over the first 500 ms while it grows from 0.3 scale to full size over 1000 ms;
 * with no canvas override every node uses the base extension.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.util.Duration;

/** Grows from a third of its size while it fades in. */
public class ZoomIn extends AnimationFX {
  public ZoomIn() {
    super();
  }

  public ZoomIn(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  final void setupTimeline() {
    // Opacity has no value at 1000 ms and scale none at 500 ms, so each runs between only its own
    // frames: opacity stays 1 from 500 ms on, and scale goes straight from 0.3 to 1.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleXProperty(), 0.3, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 0.3, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(500), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().scaleXProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 1, AnimateFXInterpolator.EASE))
    ));
  }
}
