package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.KeyFrame;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/** Restarts the animation's timeline from the time of the key frame that fired.
 */
final class KeyFrameActionHandler implements EventHandler<ActionEvent> {
  /**
   * The timeline is looked up each time a frame fires, not captured here.
   */
  private AnimationFX animation;

  KeyFrameActionHandler(final AnimationFX animation) {
    this.animation = animation;
  }

  /**
   * Sources other than a KeyFrame are ignored.
   */
  @Override public final void handle(final ActionEvent event) {
    final Object source = event.getSource();
    if (source instanceof KeyFrame) {
      final KeyFrame kfm = (KeyFrame) source;
      // Repositions the timeline to exactly this frame's time and keeps playing.
      animation.getTimeline().playFrom(kfm.getTime());
    }
  }
}
