/*
 * Formats a normalized value as the parameter's scaled value rounded to its step, suffixed Tri
 * when negative and Squ otherwise, zero included.
 */
package qualavex;

import app.parameter.LinearRange;

import app.parameter.range.ValueScale;

import app.config.Parameter;

public class WaveShapeFormatter extends LinearRange
{
	public WaveShapeFormatter(Parameter parameter)
	{
		super(parameter);
	}

	@Override
	public String format(float value)
	{
		value=ValueScale.roundToStep(min + span * value, divisor);

		if (value<0) return android.support.v4.app.f_2.g(value, decimals,false)+"Tri";
		else return android.support.v4.app.f_2.g(value, decimals,false)+"Squ";
	}

}
