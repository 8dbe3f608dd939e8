/*
 * Fades a node in while its scale swings through 0.3, 1.1, 0.9, 1.03 and 0.97 before settling at 1
 * after one second. The timeline is built by setupTimeline, which runs from setNode and so from
 * the AnimationFX node constructor. getCanvasExtension gives the margin the 1.1 peak needs so an
 * image canvas does not clip the growth.
 */
package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.scene.Node;
import javafx.util.Duration;

public class BounceIn extends AnimationFX {
  /** Default constructor.
   */
  public BounceIn() {
    // Leaves the node and timeline unset; setNode must run before play or any timeline setter,
    // since setNode is what builds the timeline.
    super();
  }

  public BounceIn(final Node node, final boolean ignoreUiScale) {
    // The super constructor calls setNode, which calls setupTimeline, so the key frames are built
    // here from this node's properties; kfh is already set because base class field initializers
    // run first.
    super(node, ignoreUiScale);
  }

  /** Calculates the canvas extension for the animation
   * (left, top, right, bottom).
   * @see AnimationFX#getCanvasExtension()
   */
  @Override
  public int[] getCanvasExtension() {
    // The x and y growth at the 1.1 peak scale. For a 100x80 image the result is {-5, -4, 5, 4}.
    // The node needs an image, as this override has no instanceof check.
    final int x = getCanvExt4ScaleX(1.1);
    final int y = getCanvExt4ScaleY(1.1);
    return new int[] {-x, -y, x, y};
  }

  /**
   * Every KeyValue uses the same spline easing. The first five frames carry kfh, whose handler
   * replays the timeline from the time of the frame that fired; the last frame has none. Opacity
   * rises from 0 to 1 over the first 600 ms and is then held at 1.
   */
  @Override
  final void setupTimeline() {
    setTimeline(new Timeline(
        new KeyFrame(
            Duration.millis(0),
            kfh,
            new KeyValue(getNode().opacityProperty(), 0,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
            new KeyValue(getNode().scaleXProperty(), 0.3,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
            new KeyValue(getNode().scaleYProperty(), 0.3,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
        ),
        new KeyFrame(
            Duration.millis(200),
            kfh,
            new KeyValue(getNode().scaleXProperty(), 1.1,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
            new KeyValue(getNode().scaleYProperty(), 1.1,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
        ),
        new KeyFrame(
            Duration.millis(400),
            kfh,
            new KeyValue(getNode().scaleXProperty(), 0.9,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
            new KeyValue(getNode().scaleYProperty(), 0.9,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
        ),
        new KeyFrame(
            Duration.millis(600),
            kfh,
            new KeyValue(getNode().opacityProperty(), 1,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
            new KeyValue(getNode().scaleXProperty(), 1.03,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
            new KeyValue(getNode().scaleYProperty(), 1.03,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
        ),
        new KeyFrame(
            Duration.millis(800),
            kfh,
            new KeyValue(getNode().scaleXProperty(), 0.97,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
            new KeyValue(getNode().scaleYProperty(), 0.97,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
        ),
        new KeyFrame(
            Duration.millis(1000),
            new KeyValue(getNode().opacityProperty(), 1,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
            new KeyValue(getNode().scaleXProperty(), 1,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1)),
            new KeyValue(getNode().scaleYProperty(), 1,
                Interpolator.SPLINE(0.215, 0.610, 0.355, 1))
        )
    ));
  }
}
