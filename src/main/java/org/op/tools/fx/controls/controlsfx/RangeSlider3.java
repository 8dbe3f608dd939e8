/*
 * A control with three values on one min to max range, drawn by RangeSlider3Skin as three thumbs
 * on one track with optional tick marks. It only holds state as JavaFX properties. The skin binds
 * the axis to min, max, majorTickUnit, minorTickCount and showTickMarks, and relays out when the
 * values change. The setters store values as given. The skin's moveTo is what keeps each thumb
 * between its neighbours when the user moves it.
 */
package org.op.tools.fx.controls.controlsfx;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;

/**
 * A slider with three thumbs on one track: low, mid and high value, low &lt;= mid &lt;= high.
 * Dragging a thumb keeps it between its neighbours.
 */
public class RangeSlider3 extends Control {
	/**
	 * min and max default to 0 until set. With a range of 0, the skin places every thumb at the
	 * track's start.
	 */
	private final DoubleProperty min = new SimpleDoubleProperty(this, "min");
	private final DoubleProperty max = new SimpleDoubleProperty(this, "max");
	private final DoubleProperty lowValue = new SimpleDoubleProperty(this, "lowValue");
	private final DoubleProperty midValue = new SimpleDoubleProperty(this, "midValue");
	private final DoubleProperty highValue = new SimpleDoubleProperty(this, "highValue");
	/**
	 * Click step. With the default of 10, a click 30 above the nearest thumb moves it by 10, and a
	 * click 4 away moves it by 4.
	 */
	private final DoubleProperty blockIncrement = new SimpleDoubleProperty(this, "blockIncrement", 10);
	/**
	 * Spacing of major ticks. Snapping uses majorTickUnit / (minorTickCount + 1), which is 25 / 4
	 * = 6.25 with the defaults.
	 */
	private final DoubleProperty majorTickUnit = new SimpleDoubleProperty(this, "majorTickUnit", 25);
	/**
	 * The count of minor marks between major ticks. The skin adds 1 when it passes this to the
	 * axis, which counts divisions instead.
	 */
	private final IntegerProperty minorTickCount = new SimpleIntegerProperty(this, "minorTickCount", 3);
	/**
	 * When set, moveTo rounds a dragged or clicked value to the nearest minor tick counted from
	 * min, before it clamps.
	 */
	private final BooleanProperty snapToTicks = new SimpleBooleanProperty(this, "snapToTicks");
	/**
	 * Also decides whether the axis height counts in the skin's pref height.
	 */
	private final BooleanProperty showTickMarks = new SimpleBooleanProperty(this, "showTickMarks");

	/**
	 * The fourth argument is the high value and the fifth the mid value, unlike the order of the
	 * setter calls below.
	 */
	public RangeSlider3(double min, double max, double lowValue, double highValue, double midValue) {
		// "slider" takes the look of the standard slider's track and thumbs
		getStyleClass().setAll("slider");
		// min and max are set before the values. The setters store the values unchecked, so
		// arguments outside min..max stay as given.
		setMin(min);
		setMax(max);
		setLowValue(lowValue);
		setMidValue(midValue);
		setHighValue(highValue);
	}

	/**
	 * The skin holds all the drawing and the mouse handling.
	 */
	@Override protected Skin<?> createDefaultSkin() {
		return new RangeSlider3Skin(this);
	}

	public double getMin() { return min.get(); }
	public void setMin(double value) { min.set(value); }
	public DoubleProperty minProperty() { return min; }

	public double getMax() { return max.get(); }
	public void setMax(double value) { max.set(value); }
	public DoubleProperty maxProperty() { return max; }

	public double getLowValue() { return lowValue.get(); }
	public void setLowValue(double value) { lowValue.set(value); }
	public DoubleProperty lowValueProperty() { return lowValue; }

	public double getMidValue() { return midValue.get(); }
	public void setMidValue(double value) { midValue.set(value); }
	public DoubleProperty midValueProperty() { return midValue; }

	public double getHighValue() { return highValue.get(); }
	public void setHighValue(double value) { highValue.set(value); }
	public DoubleProperty highValueProperty() { return highValue; }

	/** how far a click on the track moves the nearest thumb */
	public double getBlockIncrement() { return blockIncrement.get(); }
	/**
	 * No property accessor exists for blockIncrement. The skin reads it at each click.
	 */
	public void setBlockIncrement(double value) { blockIncrement.set(value); }

	public double getMajorTickUnit() { return majorTickUnit.get(); }
	public void setMajorTickUnit(double value) { majorTickUnit.set(value); }
	public DoubleProperty majorTickUnitProperty() { return majorTickUnit; }

	public int getMinorTickCount() { return minorTickCount.get(); }
	/**
	 * Read by the skin both through the bound axis and in snapping, so a change applies to both at
	 * once.
	 */
	public void setMinorTickCount(int value) { minorTickCount.set(value); }
	public IntegerProperty minorTickCountProperty() { return minorTickCount; }

	public boolean isSnapToTicks() { return snapToTicks.get(); }
	/**
	 * Read at each move, with no property to bind.
	 */
	public void setSnapToTicks(boolean value) { snapToTicks.set(value); }

	public boolean isShowTickMarks() { return showTickMarks.get(); }
	public void setShowTickMarks(boolean value) { showTickMarks.set(value); }
	/**
	 * The skin binds the axis visibility to this and relays out on change.
	 */
	public BooleanProperty showTickMarksProperty() { return showTickMarks; }
}
