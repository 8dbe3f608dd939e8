/*
 * Moves the node on x from getDispTranslateValueX(100) to 0 over 1000 ms, so it ends at its own
 * place; for an ImageView it reports the room the starting offset needs.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Slides in from the right, its size away. */
public class SlideInRight extends AnimationFX {
  public SlideInRight() {
    super();
  }

  public SlideInRight(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // Only the third entry is set, matching the +100 start, since y never moves.
    return new int[] {0, 0, getTranslateValueX(100), 0};
  }

  @Override
  final void setupTimeline() {
    // The ease on the 0 ms frame shapes no stretch; the one on the 1000 ms frame shapes the whole
    // move.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(100),
                AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().translateXProperty(), 0, AnimateFXInterpolator.EASE))
    ));
  }
}
