package app.parameter;

import app.parameter.range.SampleSource;

/**
 * Scale of the dynamics gain-reduction meter in dB. As with DbScaleValues, the first entry is the
 * top of the meter and the last the bottom: no reduction fills the bar, 30 dB of reduction or more
 * empties it.
 */
public class DefaultScaleValues extends SampleSource
{
    public static final float[] grScale = { 0, -3, -6, -9, -12, -15, -18, -21, -24, -27, -30 };

    @Override
    public float[] getValues()
    {
        return grScale;
    }
}
