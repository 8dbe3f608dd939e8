/*
 * Reacts to any change of a stage's position or size by queuing a StageStateSaver on a worker, so
 * that the bounds are stored under the stage's option id.
 */
package org.op.tools.fx.controls;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Stage;

import org.op.tools.fx.FxTools;

final class StageChangeListener implements ChangeListener<Number> {
  private Stage stage;
  private int id;
  private Object lock;

  StageChangeListener(Stage stage, int id) {
    this.stage = stage;
    this.id = id;
    this.lock = new Object();
  }

  @Override
  public void changed(
    ObservableValue<? extends Number> observableValue,
    Number oldValue, Number newValue) {
    // The old and new values are ignored because the saver reads the stage's bounds itself when it
    // runs.
    synchronized (lock) {
      if (stage != null) {
        FxTools.runInWorker(new StageStateSaver(stage, id));
      }
    }
  }
}
