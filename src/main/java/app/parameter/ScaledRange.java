package app.parameter;

import app.parameter.range.SampleSource;

/**
 * Span of ChannelFader mode 1, which divides its raw value by 333: the span of mode 0 (raw 20 to
 * 1000, ParamRange kind 0) divided the same way, so both modes fill the bar alike.
 */
public class ScaledRange extends SampleSource
{
    @Override
    public float[] getValues()
    {
        return new float[] { 20 / 333.f, 1000 / 333.f };
    }
}
