/*
 * Lowers the node's opacity from 1 to 0 over one second with AnimateFXInterpolator.EASE; no
 * position or scale changes, so the inherited canvas extension is kept.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.util.Duration;

/** Fades the node out. */
public class FadeOut extends AnimationFX {
  public FadeOut() {
    super();
  }

  public FadeOut(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  final void setupTimeline() {
    // The 0 ms frame sets opacity to 1 first, so the fade always starts from fully opaque.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE))
    ));
  }
}
