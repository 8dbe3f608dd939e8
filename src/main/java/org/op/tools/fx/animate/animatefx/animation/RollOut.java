/*
 * Builds a one-second timeline that carries the node to the right while turning it from 0 to 120
 * degrees and fading it from opacity 1 to 0. For an ImageView it sizes the canvas for both the
 * turn and the travel.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Rolls out to the right while it fades out. */
public class RollOut extends AnimationFX {
  public RollOut() {
    super();
  }

  public RollOut(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The image turns within the circle of its diagonal.
    final int x = (getDiagonal() - getWidth()) / 2;
    final int y = (getDiagonal() - getHeight()) / 2;
    // These are the same turn margins as for rolling in, but the travel goes into the third entry
    // because the node ends to the right. For a 300 by 400 image with diagonal 500, x = 100 and
    // the right entry is getTranslateValueX(100) + 100.
    return new int[] {-x, -y, getTranslateValueX(100) + x, y};
  }

  @Override
  final void setupTimeline() {
    // The node finishes invisible, offset and turned by 120 degrees.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateXProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().rotateProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(100),
                AnimateFXInterpolator.EASE),
            new KeyValue(getNode().rotateProperty(), 120, AnimateFXInterpolator.EASE))
    ));
  }
}
