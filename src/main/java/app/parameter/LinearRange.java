/*
 * Maps a 0..1 position linearly onto the parameter's min..max range and back. Text is the value
 * rounded to the parameter's step, with its decimals and unit.
 */
package app.parameter;

import android.support.v4.app.f_2;

import app.config.Parameter;
import app.parameter.range.ValueScale;

public class LinearRange extends ValueScale
{
    public float min;
    public float span;
    public float divisor;
    public int decimals;
    public String unit;
    
    public LinearRange(Parameter p)
    {
        super(0);
        this.min = p.min;
        span = p.max - p.min;
        divisor = p.step;
        // norm counts steps across the range: min 0, max 10 and step 0.5 give 20 steps and a
        // position step of 0.05.
        float norm = span / divisor;
        step = 1f/norm;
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
        return min + value * span;
    }

    @Override
    public float clampValue(float value) 
    {
        // Inverse of normalize: with min 0 and span 10, value 2.5 gives position 0.25.
        return (value - min) / span;
    }

    @Override
    public String format(float v) 
    {
        float v1 = normalize(v);
        v1 = roundToStep(v1, divisor);
        return f_2.g(v1, decimals, false) + unit;
    }
}
