/*
 * Moves the node along X to the offset for -8 in the first 200 ms, then to the offset for 100
 * while it fades out by 1000 ms. setupTimeline builds this Timeline, and getCanvasExtension gives
 * an ImageView the X reach from -8 to 100.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Backs off to the left, then leaves to the right while it fades out. */
public class BounceOutRight extends AnimationFX {
  public BounceOutRight() {
    super();
  }

  public BounceOutRight(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    return new int[] {getTranslateValueX(-8), 0, getTranslateValueX(100), 0};
  }

  @Override
  final void setupTimeline() {
    // Each frame except the last passes kfh as its on-finished handler; opacity held at 1 through
    // 200 ms limits the fade to the final 800 ms.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateXProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(200), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(-8),
                AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(100),
                AnimateFXInterpolator.EASE))
    ));
  }
}
