package org.op.tools.fx.animate.animatefx.animation;

import javafx.animation.Interpolator;

/** AnimateFX Interpolators.
 * - EASE: The ease timing function specifies a transition effect with a slow
 *         start, then fast, before ending slowly.
 */
public final class AnimateFXInterpolator {
  /**
   * Cubic Bézier control points (0.25, 0.1) and (0.25, 1), the same curve as CSS "ease".
   */
  public static final Interpolator EASE =
    Interpolator.SPLINE(0.25, 0.1, 0.25, 1);

  /**
   * Holder for constants only; throwing also blocks reflective instantiation.
   */
  private AnimateFXInterpolator() {
    throw new IllegalStateException("AnimateFX Interpolator");
  }
}
