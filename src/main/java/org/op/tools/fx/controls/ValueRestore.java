/*
 * Ties a control's state to a persisted option. Each bind looks up an option id from the key,
 * restores the stored value if one exists, then adds a listener that writes every later change
 * back. The restore happens before the listener is added, so the restore itself is not written
 * back. Stage bounds are saved through StageChangeListener, and custom colour-picker colours are
 * kept as a list in the application options store. A null control or key makes any bind a no-op,
 * and failures are logged, not thrown.
 */
package org.op.tools.fx.controls;

import com.sun.glass.ui.Screen;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Labeled;
import javafx.scene.control.Slider;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import org.op.tools.app.JavaApplication;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.db.options.UiOptionsStore;

public class ValueRestore {
  /**
   * Presence is checked with getOption first, so an unset option leaves the check box as it is
   * instead of applying whatever getOptionBool yields for a missing value.
   */
  public static void bind(CheckBox cb, String key) {
    if (cb == null || key == null) {
      return;
    }

    try {
      int optionId = UiOptionsStore.getId(key, "text");

      String val = UiOptionsStore.getInstance().getOption(optionId);
      if (val != null) {
        cb.setSelected(UiOptionsStore.getInstance().getOptionBool(optionId));
      }

      cb.selectedProperty().addListener(new ChangeListener<>() {
        @Override
        public void changed(
          ObservableValue<? extends Boolean> observableValue,
          Boolean oldValue, Boolean newValue) {
          // Saves on every change of the selection, including changes made from code.
          UiOptionsStore.getInstance().setOption(optionId, newValue.booleanValue());
        }
      });
    } catch (Exception ex) {
      JavaApplication.log(ex);
    }
  }

  public static void bind(Labeled l, String key) {
    if (l == null || key == null) {
      return;
    }

    try {
      int optionId = UiOptionsStore.getId(key, "text");

      String val = UiOptionsStore.getInstance().getOption(optionId);
      if (val != null) {
        l.setText(val);
      }

      l.textProperty().addListener(new ChangeListener<>() {
        @Override
        public void changed(
          ObservableValue<? extends String> observableValue,
          String oldValue, String newValue) {
          UiOptionsStore.getInstance().setOption(optionId, newValue);
        }
      });
    } catch (Exception ex) {
      JavaApplication.log(ex);
    }
  }

  public static void bind(Slider sld, String key) {
    if (sld == null || key == null) {
      return;
    }

    try {
      int optionId = UiOptionsStore.getId(key, "text");
      // This value is passed to getOptionAsDouble as the fallback. The slider is set only when the
      // result differs from it, so a stored value of exactly this number is ignored as well.
      double error = -99.123;
      double val = UiOptionsStore.getInstance().getOptionAsDouble(optionId, error);
      if (val != error) {
        sld.setValue(val);
      }

      sld.valueProperty().addListener(new ChangeListener<>() {
        @Override
        public void changed(
          ObservableValue<? extends Number> observableValue,
          Number oldValue, Number newValue) {
          UiOptionsStore.getInstance().setOption(optionId,
            newValue.doubleValue());
        }
      });
    } catch (Exception ex) {
      JavaApplication.log(ex);
    }
  }

  public static void bind(SplitPane sp, String key, double def) {
    if (sp == null || key == null) {
      return;
    }

    try {
      int optionId = UiOptionsStore.getId(key, "text");
      // A result of 0 is replaced by def, so a divider stored at exactly 0.0 is restored at def,
      // for example 0.3.
      double val = UiOptionsStore.getInstance().getOptionAsDouble(optionId);
      if (val == 0) {
        val = def;
      }
      // Only the first divider is restored and tracked.
      sp.setDividerPositions(val);
      System.out.println("set divpos " + val);

      // get(0) needs at least one divider, which means two or more items. Otherwise the exception
      // is caught and logged and no listener is added.
      sp.getDividers().get(0).positionProperty().addListener(
        new ChangeListener<Number>() {
          @Override
          public void changed(
            ObservableValue<? extends Number> observableValue,
            Number oldValue, Number newValue) {
            UiOptionsStore.getInstance().setOption(
              optionId, newValue.doubleValue());
            System.out.println("divpos " + newValue.doubleValue() + ", before: " + oldValue.doubleValue());
          }
        });
    } catch (Exception ex) {
      JavaApplication.log(ex);
    }
  }

  public static void bind(Stage stage, String key) {
    if (stage == null || key == null) {
      return;
    }

    try {
      int optionId = UiOptionsStore.getId(key, "text");

      // restore bounds
      String val = UiOptionsStore.getInstance().getOption(optionId);
      if (val != null) {
        if (stage != null) {
          try {
            // expect pattern x#y#width#height
            String params = val;

            boolean maximize = false;
            // A max prefix means the bounds were saved while maximized. The numbers are still
            // applied first, and then the stage is maximized over the main screen.
            if (params.startsWith("max")) {
              maximize = true;
              params = params.replace("max", "");
            }

            int thisWidth = Screen.getMainScreen().getWidth();
            int thisHeight = Screen.getMainScreen().getHeight();
            // If fewer than four parts are present or a part is not an integer, the exception goes
            // to the inner catch and the remaining bounds are left as they are.
            String[] parts = params.split("#");
            // Negative coordinates are raised to 0. Width is kept between 600 and the screen
            // width, and height between 400 and the screen height; for example, a stored width of
            // 300 on a 1920-wide screen restores as 600.
            stage.setX(Math.max(0, Integer.parseInt(parts[0])));
            stage.setY(Math.max(0, Integer.parseInt(parts[1])));
            stage.setWidth(Math.min(thisWidth, Math.max(600, Integer.parseInt(parts[2]))));
            stage.setHeight(Math.min(thisHeight, Math.max(400, Integer.parseInt(parts[3]))));

            if (maximize) {
              stage.setMaximized(true);
              Screen screen = Screen.getMainScreen();
              stage.setX(screen.getX());
              stage.setY(screen.getY());
              stage.setWidth(screen.getWidth());
              stage.setHeight(screen.getHeight());
            }
          } catch (Exception ex) {
            // Because this catch is inner, a malformed stored value still lets the listeners below
            // be attached.
            JavaApplication.log(ex);
          }
        }
      }

      // One listener instance serves all four properties, and each change queues a separate save.
      StageChangeListener stageChangeListener = new StageChangeListener(stage, optionId);
      stage.xProperty().addListener(stageChangeListener);
      stage.yProperty().addListener(stageChangeListener);
      stage.widthProperty().addListener(stageChangeListener);
      stage.heightProperty().addListener(stageChangeListener);
    } catch (Exception ex) {
      JavaApplication.log(ex);
    }
  }

  public static void bind(TabPane tp, String key) {
    if (tp == null || key == null) {
      return;
    }

    try {
      int optionId = UiOptionsStore.getId(key, "text");

      String val = UiOptionsStore.getInstance().getOption(optionId);
      if (val != null) {
        int tab = UiOptionsStore.getInstance().getOptionAsInt(optionId);
        tp.getSelectionModel().select(tab);
      }

      // Only the selected index is stored, not the tab itself, so reordering the tabs changes
      // which tab is restored.
      tp.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<>() {
        @Override
        public void changed(
          ObservableValue<? extends Number> observableValue,
          Number oldValue, Number newValue) {
          UiOptionsStore.getInstance().setOption(optionId, newValue.intValue());
        }
      });
    } catch (Exception ex) {
      JavaApplication.log(ex);
    }
  }

  public static void bind(TextField tf, String key) {
    if (tf == null || key == null) {
      return;
    }

    try {
      int optionId = UiOptionsStore.getId(key, "text");

      String val = UiOptionsStore.getInstance().getOption(optionId);
      if (val != null) {
        tf.setText(val);
      }

      tf.textProperty().addListener(new ChangeListener<>() {
        @Override
        public void changed(
          ObservableValue<? extends String> observableValue,
          String oldValue, String newValue) {
          UiOptionsStore.getInstance().setOption(optionId, newValue);
        }
      });
    } catch (Exception ex) {
      JavaApplication.log(ex);
    }
  }

  public static void bind(TitledPane tp, String key) {
    if (tp == null || key == null) {
      return;
    }

    try {
      // The second argument to getId is "selected" here, where the other binds pass "text".
      int optionId = UiOptionsStore.getId(key, "selected");

      String val = UiOptionsStore.getInstance().getOption(optionId);
      if (val != null) {
        tp.setExpanded(UiOptionsStore.getInstance().getOptionBool(optionId));
      }

      tp.expandedProperty().addListener(new ChangeListener<>() {
        @Override
        public void changed(
          ObservableValue<? extends Boolean> observableValue,
          Boolean oldValue, Boolean newValue) {
          UiOptionsStore.getInstance().setOption(optionId, newValue.booleanValue());
        }
      });
    } catch (Exception ex) {
      JavaApplication.log(ex);
    }
  }

  public static void bind(ToggleButton tb, String key) {
    if (tb == null || key == null) {
      return;
    }

    try {
      int optionId = UiOptionsStore.getId(key, "text");

      String val = UiOptionsStore.getInstance().getOption(optionId);
      if (val != null) {
        tb.setSelected(UiOptionsStore.getInstance().getOptionBool(optionId));
      }

      tb.selectedProperty().addListener(new ChangeListener<>() {
        @Override
        public void changed(
          ObservableValue<? extends Boolean> observableValue,
          Boolean oldValue, Boolean newValue) {
          UiOptionsStore.getInstance().setOption(optionId, newValue.booleanValue());
        }
      });
    } catch (Exception ex) {
      JavaApplication.log(ex);
    }
  }

  /**
   * Rebuilds the picker's custom colours from the stored list and persists every later change to
   * that list.
   */
  public static void bindCustomColors(ColorPicker cp, boolean trans) {
    // Clearing first discards whatever colours the picker already held.
    cp.getCustomColors().clear();

    if (trans) {
      cp.getCustomColors().add(Color.TRANSPARENT);
    }

    // option 77 holds the stored custom colors
    List<String> colors = AppOptionsStore.getInstance().getOptionAsList(77);
    for (String color : colors) {
      try {
        Color c = Color.web(color);
        // With trans set, TRANSPARENT is added first and stored colours with zero opacity are
        // skipped, so it appears only once. Without trans, every parsable stored colour is added.
        if ((trans && c.getOpacity() > 0) || !trans) {
          cp.getCustomColors().add(c);
        }
      } catch (Exception exc) {
        // skip invalid color strings
      }
    }

    // Any change rebuilds the whole stored list. Null and fully transparent entries are dropped,
    // and duplicates by their toString form are removed while keeping first-seen order, so the
    // TRANSPARENT entry added above is never saved.
    cp.getCustomColors().addListener((InvalidationListener) observable -> {
      List<String> newColors = new ArrayList<>();
      for (Color c : cp.getCustomColors()) {
        if (c != null && c.getOpacity() > 0) {
          String s = c.toString();
          if (!newColors.contains(s)) {
            newColors.add(s);
          }
        }
      }

      // This is the same id read above, so the next bindCustomColors call restores this list.
      AppOptionsStore.getInstance().setOption(77, newColors);
    });
  }
}
