/*
 * Popover content for typing a hex color and picking saved custom colors. setParent binds it to a
 * picker, fills the hex field, builds a swatch button for each valid saved color and then attaches
 * the listener that pushes each parsable edit to the picker. getPickedColor normalizes and parses
 * the field, and saveCustomColor appends a color to the stored list.
 */
package org.op.tools.fx.controls;

import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import org.controlsfx.control.PopOver;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.fx.FxTools;
import org.op.tools.fx.controls.popover.IPopOverCloseable;
import org.op.tools.misc.StringTools;

public class ColorPickerWithCustomPopover extends AnchorPane implements IPopOverCloseable {
   public static final String FXML="/org/op/tools/fx/controls/ColorPickerWithCustomPopover.fxml";
   @FXML public Button fxBtnCancel;
   @FXML public Button fxBtnOk;
   @FXML public TextField fxTxtHex;
   @FXML public HBox fxHbSaved;
   private Color originalColor=null;
   ColorPicker colorPicker = null;
   
   @Override @FXML public PopOver.ArrowLocation getArrowLocation() {
      return PopOver.ArrowLocation.LEFT_CENTER;
   }
   @Override public boolean isNoArrow() {
      return false;
   }
   @Override public void closePopOver() {
   }
   @Override public Button getCloseButton() {
      return fxBtnOk;
   }
   @Override public Button getCancelButton() {
      return fxBtnCancel;
   }
   /**
    * Strips surrounding spaces and every '#' and '0x' before parsing, so ' #FF8800' becomes
    * 'FF8800'. If stripping changed the text, the field is rewritten later on the FX thread, which
    * fires the listener again with text that no longer changes. Any exception yields null.
    */
   final Color getPickedColor() {
	   try {
		   String oldHex=fxTxtHex.getText();
		   final String newHex=oldHex.trim().replace("#","").replace("0x","");
		   if (!newHex.equals(fxTxtHex.getText()))
			   Platform.runLater(new Runnable(){
				@Override
				public void run() {
					fxTxtHex.setText(newHex);
				}
			});
		   return parseHex(newHex);
	   } catch (Exception e) {
		   return null;
	   }
   }
   /**
    * Accepts exactly six characters: 'FF8800' parses, but the eight-character 'FF8800AA' and the
    * three-character 'F80' give null, as does anything Color.valueOf rejects.
    */
   private static Color parseHex(String hex) {
	   try {
		   if (hex.length()!=6)
			   return null;
		   return Color.valueOf("#"+hex);
	   } catch (Exception e) {
		   return null;
	   }
   }
   static void saveCustomColor(Color color) {
      if (color!=null) {
         List<String> colors = AppOptionsStore.getInstance().getOptionAsList(77);
         java.awt.Color awtColor = FxTools.getAwtColorFromFx(color);
         String code=StringTools.getColorHexCode(awtColor).toUpperCase();
         // Codes are upper-cased, so the duplicate check does not depend on case. If the list then
         // has more than ten entries, its first entry is dropped.
         if (!colors.contains(code)) {
         	colors.add(code);
         } 
         if (colors.size()>10)
         	colors.remove(0);
         AppOptionsStore.getInstance().setOption(77, colors);
      }
   }
	public void setParent(ColorPicker colorPicker) {
		this.colorPicker=colorPicker;
		originalColor=colorPicker.getValue();
		java.awt.Color awtColor = FxTools.getAwtColorFromFx(originalColor);
		String code=StringTools.getColorHexCode(awtColor).replace("#", "");
		fxTxtHex.setText(code);
		// saved custom colors
		try {
			List<String> colors = AppOptionsStore.getInstance().getOptionAsList(77);
			for (String savedColor:colors) {
			   String colorHex = savedColor.replace("#","");
				if (parseHex(colorHex)!=null) {
					Button button = new Button();
					Tooltip.install(button, new Tooltip("#"+colorHex));
					button.getStyleClass().add("iconbutton");
					button.setPrefHeight(12);
					button.setPrefWidth(12);
					button.setMinHeight(12);
					button.setMinWidth(12);
					button.setMaxHeight(12);
					button.setMaxWidth(12);
					button.setText(" ");
					button.setStyle("-fx-background-color: #"+colorHex+";");
					button.setOnAction(new PickSavedHandler(this, colorHex));
					// Each swatch is inserted at index 0, so the swatches appear in the reverse of
					// the stored order.
					fxHbSaved.getChildren().add(0, button);
				}
			}
		} catch (Exception e) {
		}
		// The listener is added last so that the setText above does not push a color back into the
		// picker.
		fxTxtHex.textProperty().addListener(new HexFieldListener(this));
	}
}
