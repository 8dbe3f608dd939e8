/*
 * Exercises PropertyBinding, which links JavaFX properties with Np properties in both directions,
 * and the Np properties' own listeners. On binding, the Np value is copied to the JavaFX side: fx
 * starts at 1 and reads 5 afterwards. Changes then flow either way until unbindBidirectional is
 * called.
 */
package org.op.tools.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;

import org.junit.jupiter.api.Test;
import org.op.tools.fx.misc.DoubleStringConverter;
import org.op.tools.properties.NpPropertyBoolean;
import org.op.tools.properties.NpPropertyDouble;
import org.op.tools.properties.NpPropertyInteger;

class PropertyBindingTest {

	@Test void syncsBothWaysUntilUnbound() {
		SimpleDoubleProperty fx = new SimpleDoubleProperty(1);
		NpPropertyDouble np = new NpPropertyDouble(5.0);
		PropertyBinding.bindBidirectional(fx, np);
		assertEquals(5.0, fx.get());
		fx.set(7);
		assertEquals(7.0, np.get());
		np.set(9.0);
		assertEquals(9.0, fx.get());

		// After unbinding, each side keeps the value last set on it.
		PropertyBinding.unbindBidirectional(fx, np);
		fx.set(1);
		np.set(2.0);
		assertEquals(2.0, np.get());
		assertEquals(1.0, fx.get());
	}

	@Test void integersTruncateAndTextGoesThroughTheConverter() {
		SimpleDoubleProperty fx = new SimpleDoubleProperty();
		NpPropertyInteger npInt = new NpPropertyInteger(3);
		PropertyBinding.bindBidirectional(fx, npInt);
		// The JavaFX side writes 2.7, which becomes 2 in the integer property. That 2 flows back,
		// so fx also reads 2.0.
		fx.set(2.7);
		assertEquals(2, npInt.get());
		assertEquals(2.0, fx.get());

		SimpleStringProperty text = new SimpleStringProperty();
		NpPropertyDouble np = new NpPropertyDouble(1.0);
		PropertyBinding.bindBidirectional(text, np, new DoubleStringConverter());
		// DoubleStringConverter shows 1.0 with two decimals, and text typed on the string side is
		// parsed back into the double.
		assertEquals("1.00", text.get());
		text.set("2.5");
		assertEquals(2.5, np.get());

		SimpleBooleanProperty flag = new SimpleBooleanProperty(true);
		NpPropertyBoolean npFlag = new NpPropertyBoolean(false);
		PropertyBinding.bindBidirectional(flag, npFlag);
		// The flag starts true but reads false, because the Np value wins when binding.
		assertFalse(flag.get());
		npFlag.set(true);
		assertTrue(flag.get());
	}

	@Test void npListenersHearOnlyChanges() {
		NpPropertyDouble np = new NpPropertyDouble(1.0);
		List<Double> heard = new ArrayList<>();
		np.addListener((source, value) -> heard.add(value));
		// A set only notifies when the value changes. 1.0 equals the start value and the second
		// 2.0 repeats the first, so only 2.0 is heard.
		np.set(1.0);
		np.set(2.0);
		np.set(2.0);
		assertEquals(List.of(2.0), heard);
	}
}
