/*
 * Attaches a Glow effect to the node and raises its level from 0 to 1 over 500 ms, then back to 0
 * by 1000 ms.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.effect.Glow;
import javafx.util.Duration;

/** The node lights up and dims again. */
public class GlowText extends AnimationFX {
  public GlowText() {
    super();
  }

  public GlowText(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  final void setupTimeline() {
    // Level 0 leaves the node looking unchanged until the timeline runs. setEffect replaces any
    // effect the node already had.
    final Glow glow = new Glow(0);
    getNode().setEffect(glow);
    // Only the glow level is animated, never the node's geometry, so the base canvas extension is
    // kept.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(glow.levelProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(500), kfh,
            new KeyValue(glow.levelProperty(), 1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(glow.levelProperty(), 0, AnimateFXInterpolator.EASE))
    ));
  }
}
