/*
 * Moves the node on x from 0 to getDispTranslateValueX(-100) over 1000 ms; the timeline leaves
 * translateX at that offset when it ends, and an ImageView reports the room it needs.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Slides out to the right by its size. */
public class SlideOutRight extends AnimationFX {
  public SlideOutRight() {
    super();
  }

  public SlideOutRight(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // Only the first entry is set, matching the -100 end, since y never moves at all.
    return new int[] {getTranslateValueX(-100), 0, 0, 0};
  }

  @Override
  final void setupTimeline() {
    // The ease on the 0 ms frame shapes no stretch; the one on the 1000 ms frame shapes the whole
    // move.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().translateXProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(-100),
                AnimateFXInterpolator.EASE))
    ));
  }
}
