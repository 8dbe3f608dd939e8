package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Shrinks, then grows and shakes its head, as in "ta-da!". */
public class Tada extends AnimationFX {
  public Tada() {
    super();
  }

  public Tada(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The 1.1 scale plus a margin for the 3 degree tilt.
    final int x = getCanvExt4ScaleX(1.15);
    final int y = getCanvExt4ScaleY(1.15);
    return new int[] {-x, -y, x, y};
  }

  @Override
  final void setupTimeline() {
    // Scale 0.9 and -3 degrees at 100 and 200 ms, then scale 1.1 turning +3 / -3 degrees each
    // 100 ms up to 900 ms, at rest at 0 and 1000 ms.
    final KeyFrame[] frames = new KeyFrame[11];
    for (int i = 0; i < frames.length; i++) {
      final boolean rest = i == 0 || i == 10;
      // Frames 1 and 2 shrink to 0.9, frames 3 to 9 grow to 1.1, and frames 0 and 10 rest at 1.
      final double scale = rest ? 1 : i < 3 ? 0.9 : 1.1;
      // Frames 1 and 2 and the even frames from 4 get -3. The odd frames from 3 get +3. So frame 3
      // is +3, frame 4 is -3 and frame 9 is +3.
      final double angle = rest ? 0 : i < 3 || i % 2 == 0 ? -3 : 3;
      // kfh goes on every frame except the last. The exact 1 and 0 at 1000 ms leave the node as it
      // was.
      frames[i] = new KeyFrame(Duration.millis(i * 100), i < 10 ? kfh : null,
          new KeyValue(getNode().scaleXProperty(), scale, AnimateFXInterpolator.EASE),
          new KeyValue(getNode().scaleYProperty(), scale, AnimateFXInterpolator.EASE),
          new KeyValue(getNode().rotateProperty(), angle, AnimateFXInterpolator.EASE));
    }
    setTimeline(new Timeline(frames));
  }
}
