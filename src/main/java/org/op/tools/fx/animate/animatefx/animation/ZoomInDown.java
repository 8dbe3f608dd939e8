/*
 * Brings the node in on y from getDispTranslateValueY(-100) while it fades in and grows from 0.1
 * scale; by 600 ms it is opaque, at 0.475 scale and past its place at getDispTranslateValueY(24),
 * then it settles to scale 1 and offset 0 at 1000 ms.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/** Grows while it comes in from above and fades in. */
public class ZoomInDown extends AnimationFX {
  /**
   * Spline for the stretch from 0 to 600 ms, since a key value's interpolator shapes the stretch
   * that ends at its own frame.
   */
  private static final Interpolator EASE_IN =
      Interpolator.SPLINE(0.55, 0.055, 0.675, 0.19);
  /**
   * Spline for the stretch from 600 to 1000 ms, where scale and offset settle.
   */
  private static final Interpolator EASE_OUT =
      Interpolator.SPLINE(0.175, 0.885, 0.32, 1);

  public ZoomInDown() {
    super();
  }

  public ZoomInDown(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  @Override
  public int[] getCanvasExtension() {
    if (!(getNode() instanceof ImageView)) {
      return super.getCanvasExtension();
    }
    // Room reaches up by the -100 start and down by the 24 overshoot, only on y.
    return new int[] {0, getTranslateValueY(-100), 0, getTranslateValueY(24)};
  }

  @Override
  final void setupTimeline() {
    // Opacity is last named at 600 ms, so it holds at 1 through the final stretch; the EASE on the
    // 0 ms frame shapes nothing, as no frame comes before it.
    setTimeline(new Timeline(
        new KeyFrame(Duration.millis(0), kfh,
            new KeyValue(getNode().opacityProperty(), 0, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleXProperty(), 0.1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().scaleYProperty(), 0.1, AnimateFXInterpolator.EASE),
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(-100),
                AnimateFXInterpolator.EASE)),
        new KeyFrame(Duration.millis(600), kfh,
            new KeyValue(getNode().opacityProperty(), 1, EASE_IN),
            new KeyValue(getNode().scaleXProperty(), 0.475, EASE_IN),
            new KeyValue(getNode().scaleYProperty(), 0.475, EASE_IN),
            new KeyValue(getNode().translateYProperty(), getDispTranslateValueY(24), EASE_IN)),
        new KeyFrame(Duration.millis(1000),
            new KeyValue(getNode().scaleXProperty(), 1, EASE_OUT),
            new KeyValue(getNode().scaleYProperty(), 1, EASE_OUT),
            new KeyValue(getNode().translateYProperty(), 0, EASE_OUT))
    ));
  }
}
