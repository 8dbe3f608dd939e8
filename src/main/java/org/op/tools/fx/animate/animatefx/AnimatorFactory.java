package org.op.tools.fx.animate.animatefx;

import javafx.scene.Node;
import javafx.scene.image.ImageView;

import org.op.tools.fx.animate.ImageAnimator;
import org.op.tools.fx.animate.animatefx.animation.AnimationFX;
import org.op.tools.general.InstanceByName;

/** Gets an ImageAnimator instance for the given preset.
 * @param presetName Name of the preset, e.g. "ZoomOut"
 * @param extendCanvas
 * @param ignoreUiScale
 * @param imgView
 *            The ImageView to animate.
 *            The referenced object will be modified. It will be
 *            {@link AnimationFX#reset}.
 * @return animator, or null if it could not be created
 *
 * @see AnimationFX
 *
 */
public class AnimatorFactory {
  public static ImageAnimator getAnimator(final String presetName) {
    // Convenience overload: a fresh ImageView, no canvas extension, and the UI scale ignored.
    return getAnimator(presetName, false, true, new ImageView());
  }

  public static ImageAnimator getAnimator(
      final String presetName,
      final boolean extendCanvas,
      final boolean ignoreUiScale,
      final ImageView imgView
      ) {
    try {
      // Reset first, so an ImageView reused from an earlier animation does not start with leftover
      // transforms, translation, scale, rotation or opacity.
      AnimationFX.reset(imgView);
      final String className = AnimationFX.getClassName(presetName);
      // The argument and type arrays match the (Node, boolean) constructor that each preset
      // declares.
      final AnimationFX instance = (AnimationFX) InstanceByName.getInstance(
          className,
          null,
          false,
          new Object[] {imgView, ignoreUiScale},
          new Class[] {Node.class, boolean.class});
      final ImageAnimator animator = ImageAnimator.getAnimator(instance, extendCanvas);
      return animator;
    } catch (final Exception e) {
      return null;
    }
  }
}
