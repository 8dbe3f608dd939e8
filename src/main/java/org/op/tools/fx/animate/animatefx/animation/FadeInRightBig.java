/*
 * Fades the node in over one second while moving it along X from the offset for 200 to 0.
 * setupTimeline builds the Timeline, and getCanvasExtension gives an ImageView room for the start
 * offset.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Fades in while it moves in from the right, twice its size away. */
public class FadeInRightBig extends AnimationFX {
  public FadeInRightBig() {
    super();
  }

  public FadeInRightBig(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The third slot holds 200, the same argument the start frame passes to
    // getDispTranslateValueX.
    return new int[] {0, 0, getTranslateValueX(200), 0};
  }

  @Override
  final void setupTimeline() {
    // The start offset is stored in the KeyValue when this runs, so a Timeline already built keeps
    // that number.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(200),
                AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().opacityProperty(), 1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateXProperty(), 0, AnimateFXInterpolator.EASE))
    ));
  }
}
