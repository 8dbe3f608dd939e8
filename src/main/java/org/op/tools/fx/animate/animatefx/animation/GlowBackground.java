/*
 * Puts a gold DropShadow on the node and animates its radius and colour up and back down over one
 * second. For an ImageView it also pads the canvas on all sides so the halo is not cut off.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.util.Duration;

/** A golden glow rises behind the node and fades again. */
public class GlowBackground extends AnimationFX {
  public GlowBackground() {
    super();
  }

  public GlowBackground(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The glow reaches 20 display pixels past each side.
    final int glow = getCanvExt4Trans(20);
    // The negative first two entries and positive last two widen the area by the same amount on
    // every side.
    return new int[] {-glow, -glow, glow, glow};
  }

  @Override
  final void setupTimeline() {
    // Starting at radius 0 shows nothing until the timeline runs. setEffect replaces any effect
    // the node already had.
    final DropShadow glow = new DropShadow(0, Color.GOLD);
    // A spread of 0.6 makes the inner 60 % of the radius fully opaque, so the shadow reads as a
    // solid halo.
    glow.setSpread(0.6);
    getNode().setEffect(glow);
    // The colour runs from gold with its alpha multiplied by 0 (the fourth deriveColor factor) to
    // full gold at 500 ms and back again. Meanwhile the radius goes 0, 20, 0, so the glow peaks
    // midway and is transparent at the end.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(glow.radiusProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(glow.colorProperty(), Color.GOLD.deriveColor(0, 1, 1, 0),
                AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(500), kfh,
            new KeyValue(glow.radiusProperty(), 20, AnimateFXInterpolator.EASE),
            new KeyValue(glow.colorProperty(), Color.GOLD, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(glow.radiusProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(glow.colorProperty(), Color.GOLD.deriveColor(0, 1, 1, 0),
                AnimateFXInterpolator.EASE))
    ));
  }
}
