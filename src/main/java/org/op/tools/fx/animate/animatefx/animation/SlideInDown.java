/*
 * Moves the node on y from getDispTranslateValueY(-100) to 0 over 1000 ms, so it ends at its own
 * place; for an ImageView it reports the room the starting offset needs.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Slides in from above, its size away. */
public class SlideInDown extends AnimationFX {
  public SlideInDown() {
    super();
  }

  public SlideInDown(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // Only the second entry is set, matching the -100 start, since x never moves.
    return new int[] {0, getTranslateValueY(-100), 0, 0};
  }

  @Override
  final void setupTimeline() {
    // The ease on the 0 ms frame shapes no stretch; the one on the 1000 ms frame shapes the whole
    // move.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(-100),
                AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().translateYProperty(), 0, AnimateFXInterpolator.EASE))
    ));
  }
}
