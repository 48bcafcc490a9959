/*
 * Lets a 0..1 position pick one of twelve fixed ratios: the position times 11 is rounded to an
 * index, so 0.5 gives round(5.5) = 6 and ratio 4.0.
 */
package app.parameter;

import android.support.v4.app.f_2;

import app.parameter.range.ValueScale;

public class RatioRange extends ValueScale 
{
    public static float[] ratioSteps = { 1.1f, 1.3f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f, 5.0f, 7.0f, 10f, 20f, 100f };
    
    public RatioRange() 
    {
        super(0.083333336f);
    }

    @Override
    public String format(float value) 
    {
        return f_2.g(normalize(value), 1, false);
    }

    @Override
    public float clampValue(float value) 
    {
        return 0;
    }

    @Override
    public float normalize(float value) 
    {
        return ratioSteps[Math.round(value * (ratioSteps.length-1))];
    }

    @Override
    public float toLinear(float value) 
    {
        // Turns an index into a position by dividing by 11; fromLinear rounds a position back to
        // an index.
        return value / (ratioSteps.length-1f);
    }

    @Override
    public float fromLinear(float value) 
    {
        return Math.round(value * (ratioSteps.length-1f));
    }
}
