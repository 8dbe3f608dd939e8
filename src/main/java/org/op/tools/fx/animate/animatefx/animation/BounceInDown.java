/*
 * Drops a node in from one full height above its place, fading it in during the first 600 ms, then
 * bounces it around its rest position until it settles at 0 after one second. Offsets are
 * percentages of the image height converted to display pixels. getCanvasExtension reports the
 * vertical room the fall and the overshoot need.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;

public class BounceInDown extends AnimationFX {
  /** Default constructor.
   */
  public BounceInDown() {
    // Builds no timeline; setNode must be called before play.
    super();
  }

  public BounceInDown(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  /** Calculates the canvas extension for the animation
   * (left, top, right, bottom).
   * @see AnimationFX#getCanvasExtension()
   */
  @Override
  public int[] getCanvasExtension() {
    // Other node types get the base class's all-zero extension. The values here are image pixels,
    // while the timeline uses display pixels, so the two differ when the UI scale is not 1.
    if (getNode() instanceof ImageView) {
      // BounceInDown translates vertically only
      final int above = getTranslateValueY(-100);
      // Covers the -100 % start and the +10 % overshoot, e.g. height 200 gives {0, -200, 0, 20}.
      final int below = getTranslateValueY(10);
      return new int[] {0, above, 0, below};
    } else {
      return super.getCanvasExtension();
    }
  }

  /**
   * Offsets are computed once, when the timeline is built, from the image present then; with no
   * image a height of 100 is assumed. At UI scale 2 and height 200 the start offset is -200 / 2 =
   * -100 display pixels. The last frame carries no kfh handler.
   */
  @Override
  final void setupTimeline() {
    // Y offsets in display pixels are -100 %, +10 %, -4 %, +2 % and 0 at 0, 600, 750, 900 and 1000
    // ms. For height 200 at UI scale 1 that is -200, 20, -8, 4, 0. Opacity reaches 1 at 600 ms.
    setTimeline(new Timeline(
      new javafx.animation.KeyFrame(
        javafx.util.Duration.millis(0),
        kfh,
          new javafx.animation.KeyValue(
              getNode().opacityProperty(), 0, 
              javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
          new javafx.animation.KeyValue(
              getNode().translateYProperty(), getDispTranslateValueY(-100),
              javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
      ),
      new javafx.animation.KeyFrame(
        javafx.util.Duration.millis(600),
          kfh,
          new javafx.animation.KeyValue(
              getNode().opacityProperty(), 1,
              javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
          new javafx.animation.KeyValue(
              getNode().translateYProperty(),
              getDispTranslateValueY(10),
              javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
      ),
      new javafx.animation.KeyFrame(
          javafx.util.Duration.millis(750),
          kfh,
          new javafx.animation.KeyValue(
            getNode().translateYProperty(),
            getDispTranslateValueY(-4),
            javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
      ),
      new javafx.animation.KeyFrame(
          javafx.util.Duration.millis(900),
          kfh,
          new javafx.animation.KeyValue(
              getNode().translateYProperty(), 
              getDispTranslateValueY(2),
              javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
      ),
      new javafx.animation.KeyFrame(
          javafx.util.Duration.millis(1000),
          new javafx.animation.KeyValue(
              getNode().translateYProperty(), 0,
              javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
      )
    ));
  }
}
