package org.op.tools.properties;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value that tells its listeners when it changes.
 */
public abstract class NpProperty<T> {
	private T value;
	/**
	 * Copy-on-write lets a listener add or remove listeners during set; one added then is not told
	 * that change.
	 */
	private final List<NpPropertyListener<T>> listeners = new CopyOnWriteArrayList<>();

	protected NpProperty(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}

	/** Listeners are told only when the value changes. */
	public void set(T newValue) {
		// Equality is by equals, and null is a valid value.
		if (Objects.equals(value, newValue))
			return;
		value = newValue;
		for (NpPropertyListener<T> l : listeners)
			l.invoke(this, newValue);
	}

	public void addListener(NpPropertyListener<T> listener) {
		listeners.add(listener);
	}

	public void removeListener(NpPropertyListener<T> listener) {
		listeners.remove(listener);
	}
}
