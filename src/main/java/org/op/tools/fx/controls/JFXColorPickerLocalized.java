/*
 * A JFoenix color picker whose popup, once shown, gets a localized custom-color button text and
 * section label. A skin subclass exposes the popup so that its scene can be searched.
 */
package org.op.tools.fx.controls;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXColorPicker;
import com.jfoenix.skins.JFXColorPickerSkin;

import java.util.List;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.PopupControl;
import javafx.scene.control.Skin;

import org.op.tools.app.JavaApplication;
import org.op.tools.fx.FxTools;

// JFoenix color picker whose popup texts are replaced by localized labels
public class JFXColorPickerLocalized extends JFXColorPicker {
   public class JFXColorPickerSkin2 extends JFXColorPickerSkin {
      public JFXColorPickerSkin2(ColorPicker colorPicker) { super(colorPicker); }
      /**
       * popup is a protected field of the JFoenix skin, and this accessor makes it reachable from
       * enableLocalization.
       */
      public PopupControl getPopup() { return popup; }
   }
   @Override protected Skin<?> createDefaultSkin() {
      return new JFXColorPickerSkin2(this);
   }
   public void enableLocalization() {
      // This replaces any earlier onShown handler. Only the first JFXButton and the first Label
      // found are relabeled. If the skin is not a JFXColorPickerSkin2 or nothing is found, the
      // exception is logged and the texts stay unchanged.
      this.setOnShown(new EventHandler<Event>() { @Override public void handle(Event e) {
         try {
            JFXColorPickerSkin2 skin = (JFXColorPickerSkin2 ) getSkin();
            List<JFXButton> buttons = FxTools.getChildrenOfType(skin.getPopup().getScene().getRoot(), JFXButton.class);
            buttons.get(0).setText(JavaApplication.getLabel("customcolor"));
            List<Label> labels = FxTools.getChildrenOfType(skin.getPopup().getScene().getRoot(), Label.class);
            labels.get(0).setText(JavaApplication.getLabel("customcolors"));
         } catch (Exception ex) {
            JavaApplication.log(ex);
         }
      }});   
   }
}
