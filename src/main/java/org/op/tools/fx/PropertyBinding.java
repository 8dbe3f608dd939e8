/*
 * Keeps a JavaFX property and an NpProperty in two-way sync without JavaFX's built-in binding.
 * Each bindBidirectional overload builds one JavaFX change listener that writes into the
 * NpProperty and one NpProperty listener that writes back, converting types where they differ. It
 * first copies the NpProperty value into the JavaFX property, then attaches both listeners and
 * records them in a static map under the property pair. unbindBidirectional looks that pair up and
 * detaches exactly those listeners, so it needs the same two objects passed to the bind call.
 */
package org.op.tools.fx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.util.StringConverter;

import org.op.tools.properties.NpProperty;
import org.op.tools.properties.NpPropertyBoolean;
import org.op.tools.properties.NpPropertyDouble;
import org.op.tools.properties.NpPropertyInteger;
import org.op.tools.properties.NpPropertyListener;
import org.op.tools.properties.NpPropertyString;

public class PropertyBinding {
	
	/**
	 * One entry per property pair; binding the same pair again replaces the stored list, so only
	 * the latest listeners are found by unbindBidirectional; entries hold strong references until
	 * unbound.
	 */
	private static HashMap<BindingKey, List<Object>> bindings = new HashMap<>();
	
	public static void bindBidirectional(BooleanProperty fxProperty, NpPropertyBoolean npProperty) {
		List<Object> listeners = new ArrayList<>();
		ChangeListener<Boolean> fxListener;
		listeners.add(fxListener=new ChangeListener<Boolean>() {
			@Override public final void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
				npProperty.set(newValue);
			}
		});
		NpPropertyListener<Boolean> npListener;
		listeners.add(npListener = new NpPropertyListener<Boolean>() {
			@Override public final void invoke(final NpProperty sourceProperty, final Boolean newVal) {
				fxProperty.set(newVal);
			}
		});
		
		// The initial copy runs before the listeners are attached, so it does not echo back into
		// npProperty.
		fxProperty.set(npProperty.get());
		
		// JavaFX change listeners fire only when the value actually changes, so when npListener
		// writes a value fxProperty already holds, no echo is sent back.
		fxProperty.addListener(fxListener);
		npProperty.addListener(npListener);
		bindings.put(new BindingKey(fxProperty, npProperty), listeners);
	}
	
	public static void bindBidirectional(DoubleProperty fxProperty, NpPropertyDouble npProperty) {
		List<Object> listeners = new ArrayList<>();
		ChangeListener<Number> fxListener;
		listeners.add(fxListener=new ChangeListener<Number>() {
			@Override public final void changed(final ObservableValue<? extends Number> observable, final Number oldValue, final Number newValue) {
				// The JavaFX value arrives as a Number and is unboxed with doubleValue.
				npProperty.set(newValue.doubleValue());
			}
		});
		NpPropertyListener<Double> npListener;
		listeners.add(npListener = new NpPropertyListener<Double>() {
			@Override public final void invoke(final NpProperty sourceProperty, final Double newVal) {
				fxProperty.set(newVal);
			}
		});
		
		fxProperty.set(npProperty.get());
		
		fxProperty.addListener(fxListener);
		npProperty.addListener(npListener);

		bindings.put(new BindingKey(fxProperty, npProperty), listeners);
	}
	
	public static void bindBidirectional(DoubleProperty fxProperty, NpPropertyInteger npProperty) {
		List<Object> listeners = new ArrayList<>();
		ChangeListener<Number> fxListener;
		listeners.add(fxListener = new ChangeListener<Number>() {
			@Override public final void changed(final ObservableValue<? extends Number> observable, final Number oldValue, final Number newValue) {
				// intValue truncates toward zero, e.g. 3.7 becomes 3 and -3.7 becomes -3.
				npProperty.set(newValue.intValue());
			}
		});
		NpPropertyListener<Integer> npListener;
		listeners.add(npListener = new NpPropertyListener<Integer>() {
			@Override public final void invoke(final NpProperty sourceProperty, final Integer newVal) {
				// The Integer is unboxed and widened to double for the DoubleProperty.
				fxProperty.set(newVal);
			}
		});
		
		fxProperty.set(npProperty.get());
		
		fxProperty.addListener(fxListener);
		npProperty.addListener(npListener);
		
		bindings.put(new BindingKey(fxProperty, npProperty), listeners);
	}
	
	public static void bindBidirectional(ObjectProperty fxProperty, NpPropertyString npProperty) {
		List<Object> listeners = new ArrayList<>();
		ChangeListener<Object> fxListener;
		listeners.add(fxListener=new ChangeListener<Object>() {
			@Override public final void changed(final ObservableValue<? extends Object> observable, final Object oldValue, final Object newValue) {
				// String.valueOf stores non-strings as their toString text and null as the string
				// "null".
				npProperty.set(String.valueOf(newValue));
			}
		});
		NpPropertyListener<String> npListener;
		listeners.add(npListener = new NpPropertyListener<String>() {
			@Override public final void invoke(final NpProperty sourceProperty, final String newVal) {
				// The raw ObjectProperty accepts the String as is, so the object side holds a
				// String after any NpProperty change.
				fxProperty.set(newVal);
			}
		});
		
		fxProperty.set(npProperty.get());
		
		fxProperty.addListener(fxListener);
		npProperty.addListener(npListener);
		
		bindings.put(new BindingKey(fxProperty, npProperty), listeners);
	}
	
	public static void bindBidirectional(StringProperty fxProperty, NpPropertyDouble npProperty, StringConverter<Number> converter) {
		List<Object> listeners = new ArrayList<>();
		ChangeListener<String> fxListener;
		listeners.add(fxListener = new ChangeListener<String>() {
			@Override public final void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
				// If the converter returns null for text it cannot parse, doubleValue throws
				// inside the listener and npProperty is not updated.
				npProperty.set(converter.fromString(newValue).doubleValue());
			}
		});
		NpPropertyListener<Double> npListener;
		listeners.add(npListener = new NpPropertyListener<Double>() {
			@Override public final void invoke(final NpProperty sourceProperty, final Double newVal) {
				fxProperty.set(converter.toString(newVal));
			}
		});
		
		// The field starts out showing the converter's text for the current NpProperty value.
		fxProperty.set(converter.toString(npProperty.get()));
		
		fxProperty.addListener(fxListener);
		npProperty.addListener(npListener);
		
		bindings.put(new BindingKey(fxProperty, npProperty), listeners);
	}
	
	public static void bindBidirectional(StringProperty fxProperty, NpPropertyInteger npProperty, StringConverter<Number> converter) {
		List<Object> listeners = new ArrayList<>();
		ChangeListener<String> fxListener;
		listeners.add(fxListener = new ChangeListener<String>() {
			@Override public final void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
				// Parsed numbers are truncated by intValue, e.g. text "12.9" that the converter
				// reads as 12.9 stores 12.
				npProperty.set(converter.fromString(newValue).intValue());
			}
		});
		NpPropertyListener<Integer> npListener;
		listeners.add(npListener = new NpPropertyListener<Integer>() {
			@Override public final void invoke(final NpProperty sourceProperty, final Integer newVal) {
				fxProperty.set(converter.toString(newVal));
			}
		});
		
		fxProperty.set(converter.toString(npProperty.get()));
		
		fxProperty.addListener(fxListener);
		npProperty.addListener(npListener);
		
		bindings.put(new BindingKey(fxProperty, npProperty), listeners);
	}
	
	public static void bindBidirectional(StringProperty fxProperty, NpPropertyString npProperty) {
		List<Object> listeners = new ArrayList<>();
		ChangeListener<String> fxListener;
		listeners.add(fxListener=new ChangeListener<String>() {
			@Override public final void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
				// Strings pass through unchanged in both directions.
				npProperty.set(newValue);
			}
		});
		NpPropertyListener<String> npListener;
		listeners.add(npListener = new NpPropertyListener<String>() {
			@Override public final void invoke(final NpProperty sourceProperty, final String newVal) {
				fxProperty.set(newVal);
			}
		});
		
		fxProperty.set(npProperty.get());
		
		fxProperty.addListener(fxListener);
		npProperty.addListener(npListener);
		
		bindings.put(new BindingKey(fxProperty, npProperty), listeners);
	}
	
	public static void unbindBidirectional(Property fxProperty, NpProperty npProperty) {
		// The key matches by identity, so an unknown pair finds nothing and the call returns
		// without touching either property.
		List<Object> listeners = bindings.remove(new BindingKey(fxProperty, npProperty));
		if(listeners == null) { return; }
		
		for(Object listener:listeners) {
			// Listeners are told apart by type: ChangeListener entries belong to fxProperty,
			// NpPropertyListener entries to npProperty.
			if(listener instanceof ChangeListener) {
				fxProperty.removeListener((ChangeListener)listener);
			} else if(listener instanceof NpPropertyListener) {
				npProperty.removeListener((NpPropertyListener)listener);
			}
		}
	}
	
}
