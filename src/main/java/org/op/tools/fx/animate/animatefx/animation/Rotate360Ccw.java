/*
 * Spins the node one full turn counter-clockwise in one second and gives an ImageView a canvas
 * margin for its corners during the spin.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Turns once counter-clockwise. */
public class Rotate360Ccw extends AnimationFX {
  public Rotate360Ccw() {
    super();
  }

  public Rotate360Ccw(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The image turns within the circle of its diagonal.
    final int x = (getDiagonal() - getWidth()) / 2;
    final int y = (getDiagonal() - getHeight()) / 2;
    // Example: a 200 by 100 image whose diagonal is 223 gets x = 11 and y = 61. The margins on
    // opposite sides match because the centre does not move.
    return new int[] {-x, -y, x, y};
  }

  @Override
  final void setupTimeline() {
    // A negative angle turns counter-clockwise in JavaFX. The rotate property is left at -360,
    // which looks the same as 0.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().rotateProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().rotateProperty(), -360, AnimateFXInterpolator.EASE))
    ));
  }
}
