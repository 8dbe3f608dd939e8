/*
 * Slides a node in from one full width to the left, fading it in during the first 600 ms, then
 * bounces it horizontally by +10, -4 and +2 percent of the width before it rests at 0 after one
 * second. getCanvasExtension reports, in image pixels, the left and right room this motion needs.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.scene.image.ImageView;

public class BounceInLeft extends AnimationFX {
  /** Default constructor.
   */
  public BounceInLeft() {
    // Builds no timeline; setNode must be called before play.
    super();
  }

  public BounceInLeft(final Node node, final boolean ignoreUiScale) {
    super(node, ignoreUiScale);
  }

  /** Calculates the canvas extension for the animation
   * (left, top, right, bottom).
   * @see AnimationFX#getCanvasExtension()
   */
  @Override
  public int[] getCanvasExtension() {
    // Only an ImageView has an image to measure; other nodes get the base class's zero extension.
    // For width 200 the result is {-200, 0, 20, 0}.
    if (getNode() instanceof ImageView) {
      // BounceInLeft translates left to right
      final int below = getTranslateValueX(-100);
      final int above = getTranslateValueX(10);
      return new int[] {below, 0, above, 0};
    } else {
      return super.getCanvasExtension();
    }
  }

  @Override
  final void setupTimeline() {
    // Offsets are display pixels fixed when the timeline is built. For width 200 at UI scale 1
    // they are -200, 20, -8, 4 and 0. The -4 percent step negates an already truncated positive
    // value, so for width 30 it is -(int) 1.2 = -1.
    setTimeline(new Timeline(
      new javafx.animation.KeyFrame( javafx.util.Duration.millis(0),
        kfh,
        new javafx.animation.KeyValue(
          getNode().opacityProperty(), 0,
          javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
        new javafx.animation.KeyValue(
          getNode().translateXProperty(), getDispTranslateValueX(-100),
          javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
      ),
      new javafx.animation.KeyFrame( javafx.util.Duration.millis(600), 
          kfh,
          new javafx.animation.KeyValue(
            getNode().opacityProperty(), 1,
            javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
          new javafx.animation.KeyValue(
            getNode().translateXProperty(),
            getDispTranslateValueX(10),
            javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
      ),
      new javafx.animation.KeyFrame( javafx.util.Duration.millis(750),
        kfh,
        new javafx.animation.KeyValue(
          getNode().translateXProperty(),
          -getDispTranslateValueX(4),
          javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
      ),
      new javafx.animation.KeyFrame( javafx.util.Duration.millis(900), 
        kfh,
        new javafx.animation.KeyValue(
          getNode().translateXProperty(),
          getDispTranslateValueX(2),
          javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
      ),
      new javafx.animation.KeyFrame( javafx.util.Duration.millis(1000), 
        new javafx.animation.KeyValue(
          getNode().translateXProperty(), 0,
          javafx.animation.Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
      )
    ));
  }
}
