/*
 * Rocks the node about a pivot at getDispTranslateValueX(50) and local y 0, reaching 15, -10, 5
 * and -5 degrees at 200 ms steps and 0 at 1000 ms; for an ImageView it also reports the room the
 * rocking needs.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.transform.Rotate;
import javafx.util.Duration;

/** Swings from its top centre like a hanging sign. */
public class Swing extends AnimationFX {
  public Swing() {
    super();
  }

  public Swing(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // Turned by 15 degrees, the bottom moves by 26 % of the height, the top by 13 % of the width.
    return new int[] {getTranslateValueY(-26), getTranslateValueX(-13),
        getTranslateValueY(26), getTranslateValueX(13)};
  }

  @Override
  final void setupTimeline() {
    // The Rotate joins the node's transforms before the timeline is built, as the key values drive
    // its angle property; each call adds one more Rotate.
    final Rotate turn = new Rotate(0, getDispTranslateValueX(50), 0);
    getNode().getTransforms().add(turn);
    // The swing widest at 15 degrees comes first, so the canvas room is set by that angle; every
    // frame but the 1000 ms one passes kfh as its finish handler.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(turn.angleProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(200), kfh,
            new KeyValue(turn.angleProperty(), 15, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(400), kfh,
            new KeyValue(turn.angleProperty(), -10, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(600), kfh,
            new KeyValue(turn.angleProperty(), 5, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(800), kfh,
            new KeyValue(turn.angleProperty(), -5, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(turn.angleProperty(), 0, AnimateFXInterpolator.EASE))
    ));
  }
}
