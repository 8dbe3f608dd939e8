/*
 * Fades the node out over one second while moving it along X from 0 to the offset for -200.
 * setupTimeline stores the Timeline, and getCanvasExtension gives an ImageView room for that end.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Fades out while it moves to the right by twice its size. */
public class FadeOutRightBig extends AnimationFX {
  public FadeOutRightBig() {
    super();
  }

  public FadeOutRightBig(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The first slot holds -200, twice the argument FadeOutRight uses.
    return new int[] {getTranslateValueX(-200), 0, 0, 0};
  }

  @Override
  final void setupTimeline() {
    // Both properties share the 0 and 1000 ms frames, so the fade and the slide end together; the
    // end offset is stored once when this runs.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateXProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(-200),
                AnimateFXInterpolator.EASE))
    ));
  }
}
