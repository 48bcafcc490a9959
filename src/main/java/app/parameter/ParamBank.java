/*
 * Builds one scale per setting when the bank is constructed: EQ gains, frequencies and Q,
 * compressor, gate, high-pass and limiter values. Each is a ParamScale picked by mode number,
 * except the compressor ratio list, which is a RatioRange. The fields hold single shared
 * instances, while the three methods return a new scale on each call.
 */
package app.parameter;

import app.parameter.range.ValueScale;

public class ParamBank 
{
    public ValueScale eqLowGain = new ParamScale(19);
    public ValueScale eqLowMidGain = new ParamScale(18);
    public ValueScale eqLowMidFreq = new ParamScale(20);
    public ValueScale eqHighMidFreq = new ParamScale(16);
    public ValueScale eqHighPass = new ParamScale(2);
    public ValueScale eqHighQ = new ParamScale(21);
    public ValueScale eqHighMidGain = new ParamScale(15);
    public ValueScale eqHighGain = new ParamScale(22);
    
    public ValueScale compThreshold = new ParamScale(8);
    public ValueScale compRatio = new ParamScale(4);
    public ValueScale compAttack = new ParamScale(6);
    public ValueScale compRelease = new ParamScale(9);
    public ValueScale compMakeup = new ParamScale(11);
    public ValueScale ratioBank = new RatioRange();
    public ValueScale gateRange = new ParamScale(7);
    public ValueScale gateThreshold = new ParamScale(5);

    public ValueScale weight()
    {
        return new ParamScale(0);
    }

    public ValueScale newRangeTen()
    {
        return new ParamScale(10);
    }

    public ValueScale createAnalogBinding(int mode)
    {
        return new ParamScale(mode);
    }
    
    /**
     * Field initializers run in order, so this calls newRangeTen during construction and gets its
     * own mode 10 scale.
     */
    public ValueScale defaultTen = newRangeTen();
    public ValueScale hpfFreq = new ParamScale(14);
    public ValueScale limiterThreshold = new ParamScale(12);

}
