/*
 * Builds a two-second timeline that swings the node about its top-left corner with an appended
 * Rotate transform. In the final 400 ms it drops the node and fades it out. For an ImageView it
 * grows the canvas leftward and downward to hold the swing and the fall.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.transform.Rotate;
import javafx.util.Duration;

/** Swings from its top left corner like a loose sign and falls down. */
public class Hinge extends AnimationFX {
  public Hinge() {
    super();
  }

  public Hinge(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // Turned by 80 degrees the image lies left of the corner; then it falls by 280 %.
    return new int[] {-getDiagonal(), 0, 0, getTranslateValueY(280)};
  }

  @Override
  final void setupTimeline() {
    // Pivot (0, 0) is the node's local origin. Only this transform's angle is animated, so the
    // node's own rotateProperty stays untouched.
    final Rotate turn = new Rotate(0, 0, 0);
    getNode().getTransforms().add(turn);
    // The angle goes 0, 80, 60, 80, 60, 0 in 400 ms steps. translateY and opacity repeat their
    // start values at 1600 ms, so they hold until then. They move only in the last 400 ms, to the
    // 280 offset and to 0.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(turn.angleProperty(), 0, Interpolator.EASE_BOTH),
            new KeyValue(getNode().translateYProperty(), 0, Interpolator.EASE_BOTH),
            new KeyValue(getNode().opacityProperty(), 1, Interpolator.EASE_BOTH)),
        new KeyFrame(Duration.millis(400), kfh,
            new KeyValue(turn.angleProperty(), 80, Interpolator.EASE_BOTH)),
        new KeyFrame(Duration.millis(800), kfh,
            new KeyValue(turn.angleProperty(), 60, Interpolator.EASE_BOTH)),
        new KeyFrame(Duration.millis(1200), kfh,
            new KeyValue(turn.angleProperty(), 80, Interpolator.EASE_BOTH)),
        new KeyFrame(Duration.millis(1600), kfh,
            new KeyValue(turn.angleProperty(), 60, Interpolator.EASE_BOTH),
            new KeyValue(getNode().translateYProperty(), 0, Interpolator.EASE_BOTH),
            new KeyValue(getNode().opacityProperty(), 1, Interpolator.EASE_BOTH)),
        new KeyFrame(Duration.millis(2000),
            new KeyValue(turn.angleProperty(), 0, Interpolator.EASE_BOTH),
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(280),
                Interpolator.EASE_BOTH),
            new KeyValue(getNode().opacityProperty(), 0, Interpolator.EASE_BOTH))
    ));
  }
}
