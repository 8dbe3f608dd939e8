/*
 * Moves the node along x between getDispTranslateValueX(-4) and getDispTranslateValueX(4) every
 * 100 ms, resting at 0 at the start and at 1000 ms; an ImageView reports room on x alone.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Shakes from side to side. */
public class Shake extends AnimationFX {
  public Shake() {
    super();
  }

  public Shake(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    return new int[] {getTranslateValueX(-4), 0, getTranslateValueX(4), 0};
  }

  @Override
  final void setupTimeline() {
    // Left and right by 4 % every 100 ms, back in place at 0 and 1000 ms.
    final KeyFrame[] frames = new KeyFrame[11];
    for (int i = 0; i < frames.length; i++) {
      // Odd i gives -4 and even i gives +4: i 1 is -4 at 100 ms, i 2 is +4 at 200 ms, i 10 is 0.
      final int offset = i == 0 || i == 10 ? 0 : getDispTranslateValueX(i % 2 == 0 ? 4 : -4);
      // Only the 1000 ms frame gets null instead of kfh as its finish handler.
      frames[i] = new KeyFrame(Duration.millis(i * 100), i < 10 ? kfh : null,
          new KeyValue(getNode().translateXProperty(), offset, AnimateFXInterpolator.EASE));
    }
    setTimeline(new Timeline(frames));
  }
}
