/*
 * Stores a stage's current bounds in the UI options store as x#y#width#height. When a Windows
 * stage is maximized, or the OS is neither Windows nor Mac, it instead prefixes the stored value
 * with max.
 */
package org.op.tools.fx.controls;

import javafx.stage.Stage;

import org.op.tools.app.JavaApplication;
import org.op.tools.db.options.UiOptionsStore;
import org.op.tools.os.OsTools;

final class StageStateSaver implements Runnable {
  private Stage stage;
  private int id;

  StageStateSaver(Stage stage, int id) {
    this.stage = stage;
    this.id = id;
  }

  @Override
  public void run() {
    try {
      // The casts truncate, so an x of 120.7 is stored as 120.
      if ((OsTools.isOsWindows() && !stage.isMaximized()) || OsTools.isOsMac()) {
        String val = "" + (int) stage.getX() + "#";
        val += (int) stage.getY() + "#";
        val += (int) stage.getWidth() + "#";
        val += (int) stage.getHeight();

        UiOptionsStore.getInstance().setOption(id, val);
      } else {
        // mark the stored bounds as maximized
        String val = UiOptionsStore.getInstance().getOption(id);
        if (val != null) {
          // Stripping any existing max before prepending keeps a single prefix, so a repeated save
          // of max10#20#800#600 stays unchanged instead of growing.
          val = val.replace("max", "");
          val = "max" + val;
          UiOptionsStore.getInstance().setOption(id, val);
        }
      }
    } catch (Exception ex) {
      JavaApplication.log(ex);
    }
  }
}
