package org.op.tools.fx.animate.animatefx.animation;

import java.util.ArrayList;
import java.util.List;

import javafx.animation.Animation;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

import org.op.tools.fx.FxTools;
import org.op.tools.misc.ListTools;

/** Base class of all AnimationFX animations.
 */
public abstract class AnimationFX {
  /**
   * Same value as Animation.INDEFINITE, so it can be passed to setCycleCount.
   */
  public static final int INDEFINITE = -1;

  /** Get all animation names.
   * @return Sorted list of animation names (with package).
   */
  public static List<String> getAll() {
    // Hand-kept list; each entry must name a class in this package, or getClassName and reflective
    // creation fail for it.
    final String pkg = AnimationFX.class.getPackage().getName();
    final List<String> list = new ArrayList<String>();
    list.add(pkg + ".Bounce");
    list.add(pkg + ".BounceIn");
    list.add(pkg + ".BounceInDown");
    list.add(pkg + ".BounceInLeft");
    list.add(pkg + ".BounceInRight");
    list.add(pkg + ".BounceInUp");
    list.add(pkg + ".BounceOut");
    list.add(pkg + ".BounceOutDown");
    list.add(pkg + ".BounceOutLeft");
    list.add(pkg + ".BounceOutRight");
    list.add(pkg + ".BounceOutUp");
    list.add(pkg + ".FadeIn");
    list.add(pkg + ".FadeInDown");
    list.add(pkg + ".FadeInDownBig");
    list.add(pkg + ".FadeInLeft");
    list.add(pkg + ".FadeInLeftBig");
    list.add(pkg + ".FadeInRight");
    list.add(pkg + ".FadeInRightBig");
    list.add(pkg + ".FadeInUp");
    list.add(pkg + ".FadeInUpBig");
    list.add(pkg + ".FadeOut");
    list.add(pkg + ".FadeOutDown");
    list.add(pkg + ".FadeOutDownBig");
    list.add(pkg + ".FadeOutLeft");
    list.add(pkg + ".FadeOutLeftBig");
    list.add(pkg + ".FadeOutRight");
    list.add(pkg + ".FadeOutRightBig");
    list.add(pkg + ".FadeOutUp");
    list.add(pkg + ".FadeOutUpBig");
    list.add(pkg + ".Flash");
    list.add(pkg + ".Flip");
    list.add(pkg + ".FlipInX");
    list.add(pkg + ".FlipInY");
    list.add(pkg + ".FlipOutX");
    list.add(pkg + ".FlipOutY");
    list.add(pkg + ".GlowBackground");
    list.add(pkg + ".GlowText");
    list.add(pkg + ".Hinge");
    list.add(pkg + ".Screech");
    list.add(pkg + ".Jello");
    list.add(pkg + ".RollIn");
    list.add(pkg + ".RollOut");
    list.add(pkg + ".RotateIn");
    list.add(pkg + ".RotateInDownLeft");
    list.add(pkg + ".RotateInDownRight");
    list.add(pkg + ".RotateInUpLeft");
    list.add(pkg + ".RotateInUpRight");
    list.add(pkg + ".RotateOut");
    list.add(pkg + ".RotateOutDownLeft");
    list.add(pkg + ".RotateOutDownRight");
    list.add(pkg + ".RotateOutUpLeft");
    list.add(pkg + ".RotateOutUpRight");
    list.add(pkg + ".RubberBand");
    list.add(pkg + ".Shake");
    list.add(pkg + ".SlideInDown");
    list.add(pkg + ".SlideInLeft");
    list.add(pkg + ".SlideInRight");
    list.add(pkg + ".SlideInUp");
    list.add(pkg + ".SlideOutDown");
    list.add(pkg + ".SlideOutLeft");
    list.add(pkg + ".SlideOutRight");
    list.add(pkg + ".SlideOutUp");
    list.add(pkg + ".Swing");
    list.add(pkg + ".Tada");
    list.add(pkg + ".Wobble");
    list.add(pkg + ".ZoomIn");
    list.add(pkg + ".ZoomInDown");
    list.add(pkg + ".ZoomInLeft");
    list.add(pkg + ".ZoomInRight");
    list.add(pkg + ".ZoomInUp");
    list.add(pkg + ".ZoomOut");
    list.add(pkg + ".ZoomOutDown");
    list.add(pkg + ".ZoomOutLeft");
    list.add(pkg + ".ZoomOutRight");
    list.add(pkg + ".ZoomOutUp");
    ListTools.sort(list);
    return list;
  }

  /** Get the class name for the given preset. Removes the blanks and
   * prepends the package.
   * @param name Preset Name.
   * @return Class name, i.e. the package and the name without the blanks.
   */
  public static String getClassName(String name) {
    // Only spaces are removed, e.g. "Zoom Out Up" becomes "ZoomOutUp", the inverse of
    // getDisplayName. A null name throws.
    name = name.replace(" ", "");
    final String pkg = AnimationFX.class.getPackage().getName();
    return pkg + "." + name;
  }

  /** Get the display name for the given class (the short simple name). The
   * classname can be with or without package.
   *
   * @param classname Name of the class.
   * @return Display name, i.e. the local class name separated by blanks
   *   instead of the camel hump.
   */
  public static String getDisplayName(final String classname) {
    // lastIndexOf gives -1 when there is no dot, so +1 keeps the whole string.
    final String noPackage =
        classname.substring(classname.lastIndexOf('.') + 1);
    // Inserts a blank before each capital that follows a character, e.g. "ZoomOutUp" becomes "Zoom
    // Out Up".
    final String spaced = noPackage.replaceAll("(.)([A-Z])", "$1 $2");
    return spaced;
  }

  /** Get those animations recommended for icon usage.
   * @return List with animation suitable for icon usage.
   * @see #getAll()
   */
  public static List<String> getForIconAnimator() {
    // Not a strict subset of getAll(): Rotate360Cw and Rotate360Ccw appear only here.
    final String pkg = AnimationFX.class.getPackage().getName();
    final List<String> list = new ArrayList<String>();
    list.add(pkg + ".Bounce");
    list.add(pkg + ".BounceIn");
    list.add(pkg + ".BounceInDown");
    list.add(pkg + ".BounceInLeft");
    list.add(pkg + ".BounceInRight");
    list.add(pkg + ".BounceInUp");
    list.add(pkg + ".BounceOut");
    list.add(pkg + ".BounceOutDown");
    list.add(pkg + ".BounceOutLeft");
    list.add(pkg + ".BounceOutRight");
    list.add(pkg + ".BounceOutUp");
    list.add(pkg + ".FadeIn");
    list.add(pkg + ".FadeInDown");
    list.add(pkg + ".FadeInLeft");
    list.add(pkg + ".FadeInRight");
    list.add(pkg + ".FadeInUp");
    list.add(pkg + ".FadeOut");
    list.add(pkg + ".FadeOutDown");
    list.add(pkg + ".FadeOutLeft");
    list.add(pkg + ".FadeOutRight");
    list.add(pkg + ".FadeOutUp");
    list.add(pkg + ".Flash");
    list.add(pkg + ".Screech");
    list.add(pkg + ".Rotate360Cw");
    list.add(pkg + ".Rotate360Ccw");
    list.add(pkg + ".RotateIn");
    list.add(pkg + ".RotateOut");
    list.add(pkg + ".RubberBand");
    list.add(pkg + ".Shake");
    list.add(pkg + ".Swing");
    list.add(pkg + ".Tada");
    list.add(pkg + ".Wobble");
    list.add(pkg + ".ZoomIn");
    list.add(pkg + ".ZoomInDown");
    list.add(pkg + ".ZoomInLeft");
    list.add(pkg + ".ZoomInRight");
    list.add(pkg + ".ZoomInUp");
    list.add(pkg + ".ZoomOut");
    list.add(pkg + ".ZoomOutDown");
    list.add(pkg + ".ZoomOutLeft");
    list.add(pkg + ".ZoomOutRight");
    list.add(pkg + ".ZoomOutUp");
    ListTools.sort(list);
    return list;
  }

  /** Set the node to its pure, original unscaled, untranslated,
   * unrotated, and unfaded state.
   * @param node Can be any node, however if a canvas for a icon animation
   *          is suspected, better use an ImageView.
   */
  public static void reset(final Node node) {
    if (node == null) { return; }
    // Clears attached Transform objects as well as the built-in translate, scale and rotate
    // properties.
    node.getTransforms().clear();
    node.setTranslateX(0);
    node.setTranslateY(0);
    node.setTranslateZ(0);
    node.setScaleX(1);
    node.setScaleY(1);
    node.setScaleZ(1);
    node.setRotate(0);
    node.setOpacity(1);
  }

  /**
   * Field initializers run before the constructor body, so kfh already exists when setNode calls
   * setupTimeline from the constructor.
   */
  protected EventHandler<ActionEvent> kfh = new KeyFrameActionHandler(this);
  private Timeline timeline;
  boolean resetOnFinished;
  private Node node;
  AnimationFX nextAnimation;
  private boolean hasNextAnimation;
  private final boolean ignoreUiScale;

  /** Default constructor.
   */
  public AnimationFX() {
    // Node and timeline stay null here; play, stop and the other timeline setters throw until
    // setNode is called.
    super();
    ignoreUiScale = false;
    hasNextAnimation = false;
    resetOnFinished = false;
  }

  /**
   * Instantiates the AnimationFX using a provided node.
   *
   * @param node
   *          Node to animate. If you want to use a CanvasAnimator, use the
   *          reference to an ImageView.
   * @param isIgnoreUiScale
   *          If true, the UI scale is not applied to the computed
   *          translation values.
   */
  public AnimationFX(final Node node, final boolean isIgnoreUiScale) {
    super();
    this.ignoreUiScale = isIgnoreUiScale;
    // Calls the abstract setupTimeline during construction, before any subclass field initializers
    // have run.
    setNode(node);
  }

  /** Value for canvas modification (so the result will not be cut off).
   * @return Offset values, {@code left, top, right, bottom}.
   */
  public int[] getCanvasExtension() {
    // No extension by default; subclasses override this.
    return new int[] {0, 0, 0, 0};
  }

  /**
   * Growth per side, e.g. width 100 at scale 1.1 gives (110 - 100) / 2 = 5. Needs an ImageView
   * with an image.
   */
  protected int getCanvExt4ScaleX(final double scale) {
    final double width = ((ImageView) node).getImage().getWidth();
    final double scaledWidth = width * scale;
    return (int) ((scaledWidth - width) / 2);
  }

  protected int getCanvExt4ScaleY(final double scale) {
    final double height = ((ImageView) node).getImage().getHeight();
    final double scaledHeight = height * scale;
    return (int) ((scaledHeight - height) / 2);
  }

  /**
   * Image pixels for a display distance, e.g. 20 at UI scale 1.5 gives 30.
   */
  protected int getCanvExt4Trans(final double trans) {
    return (int) (trans * getScale());
  }

  protected int getDiagonal() {
    final Image img = ((ImageView) node).getImage();
    // Diagonal of 100x100, matching the 100 px fallback in getTranslateValueX/Y.
    double d = 141.42; // 100x100 if no image.
    if (img != null) {
      final double height = img.getHeight();
      final double width = img.getWidth();
      final double height2 = height * height;
      final double width2 = width * width;
      d = Math.sqrt(height2 + width2);
    }
    return (int) d;
  }

  protected int getDispDiagonal() {
    // Divides by the UI scale to convert image pixels to display pixels.
    return (int) (getDiagonal() / getScale());
  }

  /** Calculates the translation value/distance in pixel for the display
   *  (not the image!) for the given percentage. The display might be scaled.
   * @param percentOfWidth
   *          float percentage
   * @return x translation
   */
  protected int getDispTranslateValueX(final double percentOfWidth) {
    // e.g. width 200, 50 % gives 100 image pixels, and at UI scale 2 that is 50 display pixels.
    // Both casts truncate toward zero.
    return (int) (getTranslateValueX(percentOfWidth) / getScale());
  }

  /** Calculates the translation value/distance in pixel for the display
   *  (not the image!) for the given percentage. The display might be scaled.
   * @param percentOfHeight
   *          float percentage
   * @return y translation
   */
  protected int getDispTranslateValueY(final double percentOfHeight) {
    return (int) (getTranslateValueY(percentOfHeight) / getScale());
  }

  /**
   * Full image height, or 100 when there is no image.
   */
  protected int getHeight() {
    return getTranslateValueY(100);
  }

  /** Get the next animation (set with playOnFinished(), for internal usage).
   * Might be null.
   * @return Animation or null.
   */
  public AnimationFX getNextAnimation() {
    return nextAnimation;
  }

  /** The animated node (i.e. usually an image view).
   * @return The node.
   */
  public Node getNode() {
    return node;
  }

  private double getScale() {
    // With ignoreUiScale the factor is 1, so display and image values coincide.
    if (!ignoreUiScale) { return FxTools.getUiScale(); }
    return 1;
  }

  /** General getter for timeline of the animation.
   * @return Timeline of this animation.
   */
  public Timeline getTimeline() {
    return timeline;
  }

  /** Calculates the translation value in pixel for the absolute/actual
   *  image data (not the display!).
   * @param percentOfWidth
   *          float percentage
   * @return x translation
   */
  protected int getTranslateValueX(final double percentOfWidth) {
    // Without an image a 100 px size is assumed, so the percentage equals pixels.
    double size = 100;
    if (null != ((ImageView) node).getImage()) {
      size = ((ImageView) node).getImage().getWidth();
    }
    // e.g. width 240 and -10 % gives -24.
    return (int) (size * percentOfWidth / 100);
  }

  protected int getTranslateValueY(final double percentOfHeight) {
    double size = 100;
    if (null != ((ImageView) node).getImage()) {
      size = ((ImageView) node).getImage().getHeight();
    }
    return (int) (size * percentOfHeight / 100);
  }

  protected int getWidth() {
    return getTranslateValueX(100);
  }

  public boolean hasNextAnimation() {
    return hasNextAnimation;
  }

  /**
   * Must call setTimeline, because setNode dereferences the timeline right afterwards. Subclasses
   * must live in this package to implement it.
   */
  abstract void setupTimeline();

  /**
   * @return Value of flag ignoreUiScale.
   */
  public boolean isIgnoreUiScale() {
    return ignoreUiScale;
  }

  public boolean isResetOnFinished() {
    return resetOnFinished;
  }

  /** Starts the animation.
   */
  public void play() {
    timeline.play();
  }

  /**
   * The next animation is started by the status listener whenever this timeline reaches STOPPED.
   */
  public AnimationFX playOnFinished(final AnimationFX animation) {
    setNextAnimation(animation);
    return this;
  }

  final void resetNode() {
    reset(getNode());
  }

  public AnimationFX setCycleCount(final int value) {
    timeline.setCycleCount(value);
    return this;
  }

  public AnimationFX setDelay(final Duration delay) {
    timeline.setDelay(delay);
    return this;
  }

  /** Sets whether a next animation follows this one.
   * @param hasNextAnimation New value.
   */
  protected void setHasNextAnimation(final boolean hasNextAnimation) {
    this.hasNextAnimation = hasNextAnimation;
  }

  protected void setNextAnimation(final AnimationFX nextAnimation) {
    // The flag becomes true even for a null argument; the listener checks nextAnimation itself, so
    // nothing plays in that case.
    hasNextAnimation = true;
    this.nextAnimation = nextAnimation;
  }

  /** Sets the node and builds the timeline; also called from the
   * constructor.
   * @param node
   */
  public void setNode(final Node node) {
    this.node = node;
    setupTimeline();

    // Only the timeline present at this call gets the listener; a timeline given later via
    // setTimeline triggers no reset or chaining.
    timeline.statusProperty().addListener(new ChangeListener<Animation.Status>() {
      @Override
      public void changed(
          final ObservableValue<? extends Animation.Status> value,
          final Animation.Status oldStatus,
          final Animation.Status newStatus
          ) {
        // Fires both on normal completion and on stop(), but not on PAUSED. The reset happens
        // before the next animation starts.
        if (newStatus.equals(Animation.Status.STOPPED)) {
          if (resetOnFinished) {
            resetNode();
          }
          if (nextAnimation != null) {
            nextAnimation.play();
          }
        }
      }
    });
  }

  /**
   * Replaces any previous handler; chaining is unaffected because it uses the status listener.
   */
  public final void setOnFinished(final EventHandler<ActionEvent> value) {
    timeline.setOnFinished(value);
  }

  /**
   * Non-chaining twin of setResetOnFinished.
   */
  protected void setReset(final boolean reset) {
    resetOnFinished = reset;
  }

  public AnimationFX setResetOnFinished(final boolean resetOnFinished) {
    this.resetOnFinished = resetOnFinished;
    return this;
  }

  /**
   * This is the timeline rate; a negative value plays backwards.
   */
  public AnimationFX setSpeed(final double value) {
    timeline.setRate(value);
    return this;
  }

  public void setTimeline(final Timeline timeline) {
    this.timeline = timeline;
  }

  /**
   * Resets the node whatever resetOnFinished says. The transition to STOPPED can also start the
   * chained animation.
   */
  public AnimationFX stop() {
    timeline.stop();
    resetNode();
    return this;
  }

}
