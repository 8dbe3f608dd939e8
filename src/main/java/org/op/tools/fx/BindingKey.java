/*
 * Pairs a JavaFX property with an NpProperty as a map key; equality compares both by identity, so
 * a stored entry is found only with the very same two property objects.
 */
package org.op.tools.fx;

import javafx.beans.property.Property;

import org.op.tools.properties.NpProperty;

final class BindingKey {

	private Property fxProperty;
	private NpProperty npProperty;

	public BindingKey(final Property aFxProperty, final NpProperty aNpProperty) {
		fxProperty = aFxProperty;
		npProperty = aNpProperty;
	}

	@Override public final boolean equals(final Object obj) {
		BindingKey bk = (BindingKey)obj;
		return fxProperty == bk.fxProperty && npProperty == bk.npProperty;
	}

	@Override public final int hashCode() {
		return fxProperty.hashCode() + npProperty.hashCode();
	}
}
