/*
 * Wires one callback to value changes in many JavaFX controls or properties, so a caller can react
 * to any edit in a form with a single Runnable. The node overload checks each node's runtime type
 * and attaches a change listener to the property that holds that control's value. The property
 * overload attaches one listener per property, and the filter method registers one shared filter
 * on every control. Listeners are added and never removed, so calling a method twice on the same
 * items makes the callback run twice per change.
 */
package org.op.tools.fx.misc;

import javafx.beans.property.Property;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Control;
import javafx.scene.control.ListView;
import javafx.scene.control.Slider;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;

/**
 * Adds standard event handlers to all types of controls and to list of properties
 *
 */
public class StandardEventsListener {

	/**
	 * Adds event handlers common for all types of controls
	 * @param nodes
	 * @param runnable
	 */
	public static void initStandardEvents( Node[] nodes, final Runnable runnable )
	{
		// Nodes of types not tested below get no listener and are skipped without error; a null
		// runnable is not checked here and only fails with a NullPointerException when a change
		// fires.
		for (Node node : nodes)
		{
			// This test stands apart from the else-if chain below, so a text input is still
			// checked against the other types; every change of the text, whether typed or set in
			// code, runs the callback.
			if (node instanceof TextInputControl)
			{
				((TextInputControl)node).textProperty().addListener(new ChangeListener<Object>()
				{
					@Override
					public final void changed(ObservableValue observable, Object oldValue, Object newValue)
					{
						runnable.run();
					}
				});
			}
			
			// The remaining types form one else-if chain, so at most one of these branches
			// attaches listeners to a given node.
			if (node instanceof CheckBox)
			{
				((CheckBox)node).selectedProperty().addListener(new ChangeListener<Object>()
				{
					@Override
					public final void changed(ObservableValue observable, Object oldValue, Object newValue)
					{
						runnable.run();
					}
				});
			}
			else if (node instanceof ToggleButton)
			{
				((ToggleButton)node).selectedProperty().addListener(new ChangeListener<Object>()
				{
					@Override
					public final void changed(ObservableValue observable, Object oldValue, Object newValue)
					{
						runnable.run();
					}
				});
			}
			else if (node instanceof Slider)
			{
				final Slider slider = (Slider)node;
				slider.valueProperty().addListener(new ChangeListener<Number>()
				{
					@Override
					public final void changed(ObservableValue<? extends Number> observableValue, Number oldValue,
							Number newValue)
					{
						// Runs the callback only when the value differs when compared as doubles,
						// not by Number object identity.
						if (oldValue.doubleValue() != newValue.doubleValue())
						{
							runnable.run();
						}
					}
				});
			}
			else if (node instanceof org.op.tools.fx.controls.controlsfx.RangeSlider3)
			{
				final org.op.tools.fx.controls.controlsfx.RangeSlider3 slider =
					(org.op.tools.fx.controls.controlsfx.RangeSlider3)node;
				
				// Each of the three values of RangeSlider3 gets its own listener with the same
				// check, so a change that moves several of them runs the callback once for each.
				slider.lowValueProperty().addListener(new ChangeListener<Number>()
				{
					@Override
					public final void changed(ObservableValue<? extends Number> observableValue, Number oldValue,
							Number newValue)
					{
						if (oldValue.doubleValue() != newValue.doubleValue())
						{
							runnable.run();
						}
					}
				});
				
				slider.midValueProperty().addListener(new ChangeListener<Number>()
				{
					@Override
					public final void changed(ObservableValue<? extends Number> observableValue, Number oldValue,
							Number newValue)
					{
						if (oldValue.doubleValue() != newValue.doubleValue())
						{
							runnable.run();
						}
					}
				});
				
				slider.highValueProperty().addListener(new ChangeListener<Number>()
				{
					@Override
					public final void changed(ObservableValue<? extends Number> observableValue, Number oldValue,
							Number newValue)
					{
						if (oldValue.doubleValue() != newValue.doubleValue())
						{
							runnable.run();
						}
					}
				});
			}
			else if (node instanceof ChoiceBox)
			{
				ChoiceBox choiceBox = (ChoiceBox)node;
				// Listens to the selection model rather than the item list, so the callback runs
				// when the selected item changes, including to or from null, but not when items
				// are added without changing the selection.
				choiceBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>()
				{
					@Override
					public final void changed(ObservableValue<? extends Object> observable,
							Object oldValue, Object newValue)
					{
						runnable.run();
					}
				});
			}
			else if (node instanceof ListView)
			{
				ListView listView = (ListView)node;
				listView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>()
				{
					@Override
					public final void changed(ObservableValue<? extends Object> observable,
							Object oldValue, Object newValue)
					{
						runnable.run();
					}
				});
			}
			else if (node instanceof ColorPicker)
			{
				final ColorPicker colorPicker = (ColorPicker)node;
				colorPicker.valueProperty().addListener(new ChangeListener<Object>()
				{
					@Override
					public final void changed(
						ObservableValue<? extends Object> observable, Object oldValue,
						Object newValue) {
						
						runnable.run();
					}
				});
			}
		}
	}
	
	/**
	 *  Add standard event handlers to all given properties to detect if a property's value
	 * was changed and react accordingly
	 * @param properties
	 * @param runnable
	 */
	public static void initStandardEvents( Property[] properties, final Runnable runnable )
	{
		// Each property gets its own listener that ignores the old and new values, so the callback
		// cannot tell which property changed.
		for (Property property : properties)
			property.addListener( new ChangeListener<Object>()
			{
				@Override
				public final void changed( ObservableValue<? extends Object> observable, Object oldValue, Object newValue )
				{
					runnable.run();
				}
			});
	}
	
	/**
	 * Sets the EventFilter handler and event type for all controls
	 * 
	 * @param controls controls to register filter for
	 * @param eventType type of event filter should be registered for
	 * @param eventFilter filter instance to handle the event
	 */
	public static <T> void setEventFilter( Control[] controls, EventType eventType, EventHandler eventFilter )
	{
		// The same handler instance is registered on all controls, so any state it keeps is shared
		// between them.
		for (Control control : controls)
			control.addEventFilter(eventType, eventFilter);
	}
}
