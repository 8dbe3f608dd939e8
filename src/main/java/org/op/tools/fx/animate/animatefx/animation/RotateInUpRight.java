/*
 * Turns the node in about its bottom-right corner with an appended Rotate transform, from -90
 * degrees to 0, while fading it in over one second. For an ImageView the canvas holds a circle of
 * the diagonal around that corner.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.transform.Rotate;
import javafx.util.Duration;

/** Turns in about its bottom right corner while it fades in. */
public class RotateInUpRight extends AnimationFX {
  public RotateInUpRight() {
    super();
  }

  public RotateInUpRight(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The image turns within the circle of its diagonal around the corner.
    final int d = getDiagonal();
    // For a 300 by 400 image with diagonal 500 this gives {-200, -100, 500, 500}. The circle
    // around (300, 400) reaches 200 left, 100 above, and 500 right and below.
    return new int[] {getWidth() - d, getHeight() - d, d, d};
  }

  @Override
  final void setupTimeline() {
    // Both pivot coordinates use the 100 value, the bottom-right corner. A quarter turn at the
    // start swings the node fully off its resting place.
    final Rotate turn = new Rotate(0, getDispTranslateValueX(100), getDispTranslateValueY(100));
    getNode().getTransforms().add(turn);
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(turn.angleProperty(), -90, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(turn.angleProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE))
    ));
  }
}
