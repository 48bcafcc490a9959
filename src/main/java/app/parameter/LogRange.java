/*
 * Maps a 0..1 position exponentially between the parameter's min and max, so equal moves cover
 * equal ratios, and formats the result with its decimals and unit.
 */
package app.parameter;

import android.support.v4.app.f_2;

import app.config.Parameter;
import app.parameter.range.ValueScale;

public class LogRange extends ValueScale
{
    public float logMin;
    public float logSpan;
    public int decimals;
    public String unit;
    
    public LogRange(Parameter p)
    {
        super(0);
        logMin = (float) Math.log10(p.min);
        double logMax = Math.log10(p.max);
        logSpan = (float) (logMax - logMin);
        // p.step is used as a divisor here, so 100 gives a position step of 0.01.
        step = 1f / p.step;
        decimals = p.decimals;
        unit = p.unit;
    }
    
    @Override
    public float toLinear(float value) 
    {
        return value;
    }

    @Override
    public float fromLinear(float value) 
    {
        return value;
    }

    @Override
    public float normalize(float value) 
    {
        // With min 20 and max 20000, logMin is about 1.301 and logSpan 3, so position 0.5 gives
        // 10^2.801, about 632.
        return (float) Math.pow(10, logMin + value * logSpan);
    }

    @Override
    public float clampValue(float value) 
    {
        return (float) ((Math.log10(value) - logMin) / logSpan);
    }

    @Override
    public String format(float v) 
    {
        return f_2.g(normalize(v), decimals, false) + unit;
    }
}
