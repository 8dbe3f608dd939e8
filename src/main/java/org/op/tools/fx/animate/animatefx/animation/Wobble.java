/*
 * Slides the node sideways on x while tilting it, through five swings every 150 ms that shrink
 * from getDispTranslateValueX(-25) and -5 degrees down to getDispTranslateValueX(-5) and -1
 * degree, then settles to 0 at 1000 ms.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Wobbles from side to side and settles. */
public class Wobble extends AnimationFX {
  public Wobble() {
    super();
  }

  public Wobble(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  /**
   * For an ImageView the left reach of 30 is the widest move of 25 plus 5, and the right reach of
   * 25 is the move of 20 plus 5; y gets 5 either side for the tilt alone.
   */
  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The offsets plus a margin for the 5 degree tilt.
    return new int[] {getTranslateValueX(-30), getTranslateValueY(-5),
        getTranslateValueX(25), getTranslateValueY(5)};
  }

  @Override
  final void setupTimeline() {
    // The x, angle pairs run 150 ms (-25, -5), 300 ms (20, 3), 450 ms (-15, -3), 600 ms (10, 2),
    // 750 ms (-5, -1), then (0, 0) after a longer 250 ms gap; rotateProperty turns about the
    // node's centre, and every frame but the last passes kfh.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().translateXProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().rotateProperty(), 0, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(150), kfh,
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(-25),
                AnimateFXInterpolator.EASE),
            new KeyValue(getNode().rotateProperty(), -5, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(300), kfh,
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(20),
                AnimateFXInterpolator.EASE),
            new KeyValue(getNode().rotateProperty(), 3, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(450), kfh,
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(-15),
                AnimateFXInterpolator.EASE),
            new KeyValue(getNode().rotateProperty(), -3, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(600), kfh,
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(10),
                AnimateFXInterpolator.EASE),
            new KeyValue(getNode().rotateProperty(), 2, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(750), kfh,
            new KeyValue(getNode().translateXProperty(), getDispTranslateValueX(-5),
                AnimateFXInterpolator.EASE),
            new KeyValue(getNode().rotateProperty(), -1, AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().translateXProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().rotateProperty(), 0, AnimateFXInterpolator.EASE))
    ));
  }
}
