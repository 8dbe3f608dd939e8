package org.op.tools.fx.misc;

import javafx.util.converter.NumberStringConverter;

import org.op.tools.misc.StringTools;
import org.op.tools.numbers.MathTools;

/**
 * Parses numbers with either decimal separator and clamps them to an optional range; the range
 * applies only when both bounds are set.
 */
public class DoubleStringConverter extends NumberStringConverter
{
	private Double min = null;
	private Double max = null;
	
	public DoubleStringConverter()
	{
		super();
	}
	
	public DoubleStringConverter( Double min, Double max )
	{
		super();
		
		this.min = min;
		this.max = max;
	}

	@Override
	public Number fromString(String text)
	{
		double value;
		
		// Falls back to the locale-aware parent parser when the separator-agnostic parse throws;
		// empty or blank text gives null, as in the parent; if that also fails, its exception
		// propagates.
		try
		{
			value = StringTools.parseDoubleAnySep(text);
		}
		catch (Exception e)
		{
			Number parsed = super.fromString(text);
			if (parsed == null)
				return null;
			value = parsed.doubleValue();
		}
		
		return min != null && max != null ? MathTools.clamp( value, min.doubleValue(), max.doubleValue() ) : value;
	}

	@Override
	public String toString(Number value)
	{
		// Always renders two decimals, e.g. 3.14159 becomes the text of 3.14 per StringTools.
		return StringTools.toString(value.doubleValue(), 2);
	}
}
