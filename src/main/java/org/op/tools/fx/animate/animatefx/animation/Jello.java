package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.scene.transform.Shear;
import javafx.util.Duration;

/** Wobbles like jelly, skewing back and forth ever less. */
public class Jello extends AnimationFX {
  public Jello() {
    super();
  }

  public Jello(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // The strongest shear (0.22) about the centre moves the edges by 11 % of the other side.
    return new int[] {getTranslateValueY(-11), getTranslateValueX(-11),
        getTranslateValueY(11), getTranslateValueX(11)};
  }

  @Override
  final void setupTimeline() {
    // The pivot is the node's centre, half of each side.
    final Shear shear = new Shear(0, 0, getDispTranslateValueX(50), getDispTranslateValueY(50));
    getNode().getTransforms().add(shear);
    // Still at 0 and 111 ms, then every 111 ms a skew of 12.5 degrees (tan = 0.2217), halved and
    // turned over each time, and still again at 1000 ms.
    final KeyFrame[] frames = new KeyFrame[10];
    // Values by frame: 0, 0, -0.2217, 0.1109, -0.0554, 0.0277, -0.0139, 0.0069, -0.0035, 0. The
    // same value goes to both x and y.
    double skew = -0.2217;
    for (int i = 0; i < frames.length; i++) {
      final double value = i < 2 || i == 9 ? 0 : skew;
      if (i >= 2) {
        skew /= -2;
      }
      // Frames fall at 0, 111, and so on up to 888 ms. The tenth is forced to 1000 ms and is the
      // only one built without kfh.
      frames[i] = new KeyFrame(Duration.millis(i == 9 ? 1000 : i * 111), i < 9 ? kfh : null,
          new KeyValue(shear.xProperty(), value, AnimateFXInterpolator.EASE),
          new KeyValue(shear.yProperty(), value, AnimateFXInterpolator.EASE));
    }
    setTimeline(new Timeline(frames));
  }
}
