/*
 * Draws a RangeSlider3 as a track with three thumbs, low, mid and high, and a NumberAxis below for
 * tick marks. A drag moves its thumb to the pointer's value, and a click on the track moves the
 * nearest thumb by up to blockIncrement. Both go through moveTo, which snaps and then clamps
 * between the neighbouring thumbs, or min and max at the ends. Changes to the bounds, values or
 * showTickMarks request a layout. layoutChildren maps each value onto the track by its share of
 * max - min.
 */
package org.op.tools.fx.controls.controlsfx;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.DoubleProperty;
import javafx.event.EventHandler;
import javafx.scene.chart.NumberAxis;
import javafx.scene.input.MouseEvent;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.StackPane;

import org.op.tools.numbers.MathTools;

/**
 * Skin of {@link RangeSlider3}: one track, three thumbs, and the tick marks below.
 */
class RangeSlider3Skin extends SkinBase<RangeSlider3> {
	private final StackPane track = new StackPane();
	private final StackPane[] thumbs = { new StackPane(), new StackPane(), new StackPane() };
	/**
	 * Used only to draw ticks. The axis labels are hidden and its range follows min and max.
	 */
	private final NumberAxis axis = new NumberAxis();

	RangeSlider3Skin(final RangeSlider3 slider) {
		super(slider);
		track.getStyleClass().add("track");
		// Auto-ranging is turned off so the bound lower and upper bounds stay in force.
		axis.setAutoRanging(false);
		axis.setTickLabelsVisible(false);
		axis.lowerBoundProperty().bind(slider.minProperty());
		axis.upperBoundProperty().bind(slider.maxProperty());
		axis.tickUnitProperty().bind(slider.majorTickUnitProperty());
		// A NumberAxis draws one minor mark fewer than its minorTickCount. Adding 1 shows the
		// slider's own count, for example 3 marks for 4 divisions.
		axis.minorTickCountProperty().bind(slider.minorTickCountProperty().add(1));
		axis.visibleProperty().bind(slider.showTickMarksProperty());
		getChildren().addAll(axis, track);
		for (int i = 0; i < thumbs.length; i++) {
			// A copy per loop pass, so each handler keeps its own thumb index.
			final int index = i;
			thumbs[i].getStyleClass().add("thumb");
			thumbs[i].setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override public final void handle(MouseEvent e) {
					// Drag values outside min..max are allowed here, because moveTo clamps them.
					moveTo(index, valueAt(e.getSceneX()));
				}
			});
			getChildren().add(thumbs[i]);
		}
		track.setOnMousePressed(new EventHandler<MouseEvent>() {
			@Override public final void handle(MouseEvent e) {
				// The thumb with the closest value wins. With strict less-than, a tie goes to the
				// lower index: with mid 50 and high 80, a click at 65 picks mid.
				double target = valueAt(e.getSceneX());
				int nearest = 0;
				for (int i = 1; i < thumbs.length; i++) {
					if (Math.abs(value(i).get() - target) < Math.abs(value(nearest).get() - target))
						nearest = i;
				}
				// The move never overshoots the click. With values 20, 50 and 80 and an increment
				// of 10, a click at 75 picks high (distance 5) and moves it to 75, while a click
				// at 62 picks mid and moves it to 60.
				double step = Math.min(slider.getBlockIncrement(), Math.abs(target - value(nearest).get()));
				moveTo(nearest, value(nearest).get() + Math.signum(target - value(nearest).get()) * step);
			}
		});
		// The values are not bound to thumb positions, so any change must rerun layoutChildren.
		InvalidationListener relayout = new InvalidationListener() {
			@Override public final void invalidated(Observable o) {
				slider.requestLayout();
			}
		};
		// majorTickUnit and minorTickCount are not listed, as they reach the axis through
		// bindings. showTickMarks is listed because it changes the pref height.
		for (Observable o : new Observable[] { slider.minProperty(), slider.maxProperty(), slider.lowValueProperty(),
				slider.midValueProperty(), slider.highValueProperty(), slider.showTickMarksProperty() })
			o.addListener(relayout);
	}

	/** value 0 is low, 1 mid, 2 high */
	private DoubleProperty value(int index) {
		// Any index other than 0 or 1 maps to the high value.
		RangeSlider3 s = getSkinnable();
		return index == 0 ? s.lowValueProperty() : index == 1 ? s.midValueProperty() : s.highValueProperty();
	}

	/** The slider value at that x of the scene. */
	private double valueAt(double sceneX) {
		RangeSlider3 s = getSkinnable();
		// Track-local x, so the thumb inset is already removed. A pointer left of the track gives
		// a negative x and a value below min.
		double x = track.sceneToLocal(sceneX, 0).getX();
		// With a width of 0 before the first layout, the divisor 1 avoids division by zero. For
		// min 0, max 100 and width 200, x 50 gives 25.
		return s.getMin() + x / Math.max(1, track.getWidth()) * (s.getMax() - s.getMin());
	}

	/** Moves the thumb to the value, snapped where set, between its neighbours. */
	private void moveTo(int index, double v) {
		RangeSlider3 s = getSkinnable();
		if (s.isSnapToTicks()) {
			// Snapping counts from min. With min 0, unit 25 and 3 minor ticks, the tick is 6.25,
			// so v 14 becomes round(2.24) × 6.25 = 12.5.
			double tick = s.getMajorTickUnit() / (s.getMinorTickCount() + 1);
			v = s.getMin() + Math.round((v - s.getMin()) / tick) * tick;
		}
		// The bounds are the neighbouring thumbs' current values. A thumb can therefore meet its
		// neighbour but not pass it, even if that leaves it off a tick.
		double lower = index == 0 ? s.getMin() : value(index - 1).get();
		double upper = index == 2 ? s.getMax() : value(index + 1).get();
		value(index).set(MathTools.clamp(v, lower, upper));
	}

	@Override protected void layoutChildren(double x, double y, double w, double h) {
		RangeSlider3 s = getSkinnable();
		// All thumbs are assumed to share the first thumb's pref size.
		double thumbW = thumbs[0].prefWidth(-1);
		double thumbH = thumbs[0].prefHeight(-1);
		double trackH = track.prefHeight(-1);
		// Half a thumb is kept free at each end, so a thumb's centre reaches both track ends. With
		// w 140 and a thumb width of 10, trackLen is 130.
		double trackLen = Math.max(0, w - thumbW);
		double centerY = y + thumbH / 2;
		// The track is centred on the thumbs' vertical middle.
		track.resizeRelocate(x + thumbW / 2, centerY - trackH / 2, trackLen, trackH);
		double range = s.getMax() - s.getMin();
		for (int i = 0; i < thumbs.length; i++) {
			// pos is the share of the range. A range of 0 or below puts all three thumbs at the
			// start.
			double pos = range <= 0 ? 0 : (value(i).get() - s.getMin()) / range;
			// The left edge at x + pos × trackLen puts the thumb's centre over the track point for
			// its value. With value 50 of 0..100 and trackLen 130, the left edge is x + 65 and the
			// centre x + 70.
			thumbs[i].resizeRelocate(x + pos * trackLen, y, thumbW, thumbH);
		}
		// The axis sits below the thumbs, with the same x and width as the track, so ticks line up
		// with the thumb centres.
		axis.resizeRelocate(x + thumbW / 2, y + thumbH, trackLen, axis.prefHeight(-1));
	}

	@Override protected double computePrefWidth(double height, double top, double right, double bottom, double left) {
		// A fixed 140 pixels plus insets, whatever the range.
		return left + 140 + right;
	}

	@Override protected double computePrefHeight(double width, double top, double right, double bottom, double left) {
		// The axis height counts only while ticks are shown, so a hidden axis takes no room.
		double axisH = getSkinnable().isShowTickMarks() ? axis.prefHeight(-1) : 0;
		return top + thumbs[0].prefHeight(-1) + axisH + bottom;
	}

	/**
	 * The max height equals the pref height, so a parent never stretches the slider vertically.
	 */
	@Override protected double computeMaxHeight(double width, double top, double right, double bottom, double left) {
		return computePrefHeight(width, top, right, bottom, left);
	}
}
