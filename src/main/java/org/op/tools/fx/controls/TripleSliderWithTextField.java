/*
 * A horizontal control made of a three-thumb slider and three text fields, with each field bound
 * both ways to one thumb's value. create loads the FXML and takes its controller, then copies the
 * range, values and tick settings onto the slider. initialize runs during FXML loading and builds
 * the slider and its bindings. Typed values are clamped between the neighbouring thumbs, so low,
 * mid and high stay in order.
 */
package org.op.tools.fx.controls;

import javafx.beans.property.DoubleProperty;
import javafx.fxml.FXML;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.util.StringConverter;

import org.op.tools.fx.FxRootControl;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.controls.controlsfx.RangeSlider3;
import org.op.tools.misc.StringTools;
import org.op.tools.numbers.MathTools;

public class TripleSliderWithTextField extends HBox {
  public static final String FXML = "/org/op/tools/fx/controls/TripleSliderWithTextField.fxml";

  public static TripleSliderWithTextField create(
    double blockIncrement,
    double majorTickUnit, double min, double max,
    double lVal, double mVal, double hVal,
    int minorTickCount, boolean snapToTicks, boolean showTickMarks,
    int decimals) {
    FxRootControl control = FxTools.load(FXML);
    TripleSliderWithTextField controller = (TripleSliderWithTextField) control.controller;

    controller.fxSlider.setBlockIncrement(blockIncrement);
    controller.fxSlider.setMajorTickUnit(majorTickUnit);
    controller.fxSlider.setMin(min);
    controller.fxSlider.setMax(max);
    controller.fxSlider.setLowValue(lVal);
    controller.fxSlider.setMidValue(mVal);
    controller.fxSlider.setHighValue(hVal);
    controller.fxSlider.setMinorTickCount(minorTickCount);
    controller.fxSlider.setSnapToTicks(snapToTicks);
    controller.fxSlider.setShowTickMarks(showTickMarks);
    // The converters read decimals each time they format, so setting it after initialize has bound
    // the fields still takes effect.
    controller.decimals = decimals;

    return controller;
  }

  @FXML
  public HBox fxRoot;

  @FXML
  public HBox fxHbSlider;
  /**
   * This field is not injected by FXML; initialize creates it and adds it to fxHbSlider.
   */
  public RangeSlider3 fxSlider;
  @FXML
  public TextField fxTextField1;

  @FXML
  public TextField fxTextField2;

  @FXML
  public TextField fxTextField3;

  /**
   * The number of decimals shown in the text fields; it stays 2 unless create sets it.
   */
  private int decimals = 2;

  /**
   * Parsed text is clamped to the current bounds. For example, with bounds 0.2 and 0.8, an entry
   * of 0.95 becomes 0.8 and the field then shows the clamped value.
   */
  private void bindTextField(TextField textField, DoubleProperty valueProperty, DoubleProperty lowerBound, DoubleProperty upperBound) {
    textField.textProperty().bindBidirectional(valueProperty, new StringConverter<Number>() {
      private Number parse(String s) {
        try {
          double value = StringTools.parseDoubleAnySep(s);
          // The bounds are read at each parse, so they follow the neighbouring thumbs as those
          // move.
          value = MathTools.clamp(value, lowerBound.get(), upperBound.get());
          return value;
        } catch (Exception ex) {
          // invalid input: restore the text field from the current value
          textField.setText(StringTools.toString(valueProperty.getValue(), decimals));
        }
        // Reached only after a parse failure; the bound property keeps its current value.
        return valueProperty.getValue();
      }

      @Override
      public Number fromString(String s) {
        return parse(s);
      }

      @Override
      public String toString(Number o) {
        // Uses the decimals value current at call time.
        return StringTools.toString(o.doubleValue(), decimals);
      }
    });
  }

  @FXML
  public void initialize() {
    fxSlider = new RangeSlider3(0.0, 1.0, 0.0, 1.0, 0.5);
    fxHbSlider.getChildren().add(fxSlider);
    HBox.setHgrow(fxSlider, Priority.ALWAYS);

    // Each field's bounds are its neighbours: low lies between min and mid, mid between low and
    // high, and high between mid and max.
    bindTextField(fxTextField1, fxSlider.lowValueProperty(), fxSlider.minProperty(), fxSlider.midValueProperty());
    bindTextField(fxTextField2, fxSlider.midValueProperty(), fxSlider.lowValueProperty(), fxSlider.highValueProperty());
    bindTextField(fxTextField3, fxSlider.highValueProperty(), fxSlider.midValueProperty(), fxSlider.maxProperty());

    // replace the default text field styling with the slider text style
    fxTextField1.getStyleClass().remove("text-field");
    fxTextField1.getStyleClass().add("slidertext");
    fxTextField2.getStyleClass().remove("text-field");
    fxTextField2.getStyleClass().add("slidertext");
    fxTextField3.getStyleClass().remove("text-field");
    fxTextField3.getStyleClass().add("slidertext");
  }
}
