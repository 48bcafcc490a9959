/*
 * Maps an index into a parameter's labels to and from a 0..1 position and shows the matching
 * label.
 */
package app.parameter;

import app.config.Parameter;
import app.parameter.range.ValueScale;

public class LabelRange extends ValueScale
{
    public String[] labels;
    public float scale;
    
    public LabelRange(Parameter p)
    {
        super(0);
        labels = p.labels;
        // With 5 labels scale is 4, giving a step of 0.25 between neighbouring labels.
        scale = labels.length-1f;
        step = 1f/scale;
    }
    
    @Override
    public float toLinear(float value) 
    {
        return value / scale;
    }

    @Override
    public float fromLinear(float value) 
    {
        return Math.round(value * scale);
    }

    @Override
    public float normalize(float lin) 
    {
        return Math.round(lin * scale);
    }

    @Override
    public float clampValue(float value) 
    {
        return 0;
    }

    @Override
    public String format(float v) 
    {
        // Rounds to the nearest index: 0.6 with scale 4 gives 2.4, so labels[2].
        float value = Math.round(v * scale);
        return labels[(int) value];
    }
}
