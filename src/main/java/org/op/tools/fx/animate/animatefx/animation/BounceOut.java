/*
 * Scales the node down to 0.9, up to 1.1, holds there, then shrinks it to 0.3 while fading it out,
 * all within one second. setupTimeline builds the Timeline on opacity, scaleX and scaleY, and
 * getCanvasExtension gives an ImageView the room its largest scale needs.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Shrinks a little, swells and shrinks away while it fades out. */
public class BounceOut extends AnimationFX {
  public BounceOut() {
    super();
  }

  public BounceOut(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // 1.1 is the largest scale the timeline reaches; 0.9 and 0.3 stay inside the node's bounds and
    // need no extra room.
    final int x = getCanvExt4ScaleX(1.1);
    final int y = getCanvExt4ScaleY(1.1);
    // JavaFX scales a node about its centre, so the same margin is added on both sides of each
    // axis.
    return new int[] {-x, -y, x, y};
  }

  @Override
  final void setupTimeline() {
    // Opacity is keyed at 1 up to 550 ms, so it only fades over the last 450 ms; the matching 1.1
    // values at 500 and 550 ms hold the swollen size for 50 ms.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleXProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(200), kfh,
            new KeyValue(getNode().scaleXProperty(), 0.9, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 0.9, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(500), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleXProperty(), 1.1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 1.1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(550), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleXProperty(), 1.1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 1.1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleXProperty(), 0.3, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 0.3, AnimateFXInterpolator.EASE))
    ));
  }
}
