package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Shudders fast, as to a screech, and calms down. */
public class Screech extends AnimationFX {
  public Screech() {
    super();
  }

  public Screech(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The 3 % offset plus a margin for the 4 degree tilt.
    return new int[] {getTranslateValueX(-6), getTranslateValueY(-6),
        getTranslateValueX(6), getTranslateValueY(6)};
  }

  @Override
  final void setupTimeline() {
    // Every 50 ms it jumps to the other side and tilts the other way, 3 % and 4 degrees at first,
    // ever less until it rests at 1000 ms.
    final KeyFrame[] frames = new KeyFrame[21];
    for (int i = 0; i < frames.length; i++) {
      // The strength falls from 19/20 at frame 1 to 0 at frame 20 and flips sign each frame. Frame
      // 0 is forced to 0. Frame 5 gives -0.75: -2.25 % across, 0.75 % down and -3 degrees.
      final double strength = i == 0 ? 0 : (20 - i) / 20.0 * (i % 2 == 0 ? 1 : -1);
      // These values name no interpolator, so each step is linear. kfh goes on every frame except
      // the last one at 1000 ms.
      frames[i] = new KeyFrame(Duration.millis(i * 50), i < 20 ? kfh : null,
          new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(3 * strength)),
          new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(-strength)),
          new KeyValue(getNode().rotateProperty(), 4 * strength));
    }
    setTimeline(new Timeline(frames));
  }
}
