/*
 * Turns a 0..1 control position into a value and display text, using the curve chosen by a mode
 * number: linear dB, ms or percent ranges, a piecewise dB curve, log frequency and time curves, or
 * an index lookup. stepFor supplies the position step for the base class, and the constructor sets
 * a default for some modes. normalize maps a position to a value, clampValue maps a value back to
 * a position, and format renders text from a position. toLinear and fromLinear pass values through
 * unchanged, since positions are already 0..1.
 */
package app.parameter;

import android.support.v4.app.f_2;

import app.parameter.range.ValueScale;

public class ParamScale extends ValueScale 
{
    public final int mode;
    
    // step size for each mode
    private static float stepFor(int mode)
    {
        switch(mode)
        {
        case 1:
            return 0.0069444445f;
        case 2:
            return 0.001f;
        case 3:
            return 0.025f;
        case 4:
            return 0.008333334f;
        case 5:
            return 0.020833334f;
        case 6:
            return 0.00990099f;
        case 7:
            return 0.2f;
        case 8:
            return 0.05f;
        case 9:
            return 0.00990099f;
        case 10:
            return 0.00625f;
        case 11:
            return 0.008333333f;
        case 12:
            return 0.016666668f;
        case 13:
            // Mode 13 gets a step of 0; its normalize reads the position as a whole index instead.
            return 0.0f;
        case 14:
            return 0.015873017f;
        case 15:
            return 0.0069444445f;
        case 16:
            return 0.00990099f;
        case 17:
            return 0.0069444445f;
        case 18:
            return 0.005f;
        case 19:
            return 0.008333334f;
        case 20:
            return 0.013888889f;
        case 21:
            return 0.01f;
        case 22:
            return 0.0069444445f;
        case 23:
            return 0.05263158f;
        case 24:
            return 0.0069444445f;
        // Mode 0, negative modes and any mode above 24 land here.
        default:
            return 0.020833334f;
        }
    }
        
    public ParamScale(int mode)
    {
        // stepFor is static so it can run inside the super call, before mode is assigned.
        super(stepFor(mode));
        this.mode = mode;
        
        switch(mode)
        {
        case 1:
        case 2:
        case 3:
        case 5:
        case 15:
        case 17:
        case 22:
        case 24:
            defaultValue = 0;
            break;
            
        case 8:
        case 11:
            defaultValue = 1;
            break;
            
        // All other modes leave defaultValue as ValueScale set it.
        default:
            break;
        }
    }
    
    /**
     * Maps 0..1 onto 10^-1.69897 to 10^3.30103, that is 0.02 to 2000, clamped at both ends; 0.5
     * gives 10^0.80103, about 6.3 ms.
     */
    public static float toMilliseconds(float linear)
    {
        double v = 5f*linear-1.69897f;
        if(v<=-1.69897f) return 0.02f;
        if(v>=3.30103f) return 2000;
        return (float) Math.pow(10, v);
    }

    /**
     * Maps 0..1 onto 10^0.69897 to 10^3.60206, that is 5 to 4000, clamped at both ends; 0.5 gives
     * 10^2.1505, about 141.
     */
    public static final float toFrequency(float linear)
    {
        double v = 2.90309f*linear+0.69897f;
        if(v<=0.69897f) return 5;
        if(v>=3.60206f) return 4000;
        return (float) Math.pow(10, v);
    }

    
    @Override
    public String getUnit() 
    {
        // Returns a label for the modes listed and empty text for every other mode.
        switch(mode)
        {
        case 1:
        case 22:
            return "Trim";
        case 24:
            return "Source Trim";
        case 15:
        case 17:
            return "Gain";
        case 23:
            return "Decay";
        }
        
        return "";
    }

    @Override
    public float normalize(float linear)
    {
        // Each case maps position 0..1 to its mode's value; for example mode 0 spans -12 to 12 and
        // mode 10 spans -80 to 0.
        switch(mode)
        {
        case 0:
            return linear*24 + -12;
            
        case 1:
            return linear*32 - 12;
        
        case 2:
            // piecewise linear dB curve
            if(linear<1f/16) 
            {
                // Segments meet at 1/16 -> -60, 0.25 -> -30 and 0.5 -> -10, and reach 10 at 1;
                // 0.375 gives -30 + 0.125*80 = -20.
                return -90 + (linear)*480;
            }
            else 
            {
                if(linear<0.25f)
                {
                    return -60 + (linear - 1f/16)*160;
                }
                else if(linear<0.5f)
                {
                    return -30 + (linear - 0.25f) * 80;
                }
                else
                {
                    return -10 + (linear - 0.5f) * 40;
                }
            }
            
        case 3:
            return linear*40 - 40;
            
        case 4:
            return linear*120;
            
        case 5:
            return linear*24;
            
        case 6:
            return toMilliseconds(linear);
            
        case 7:
            return linear*5;
            
        case 8:
            return linear*100;
            
        case 9:
            return toFrequency(linear);
            
        case 10:
            return linear*80 - 80;
            
        case 11:
            return linear*60 - 60;
            
        case 12:
            return linear*30 - 15;
            
        case 13:
            // index to value, -1 for unknown indices
            switch((int) linear)
            {
            // The cast truncates, so 2.7 reads as index 2 and returns 4.
            case 0: return 2;
            case 1: return 3;
            case 2: return 4;
            case 3: return 0;
            case 4: return 1;
            }
            
            return -1;
            
        case 14:
            return linear*57 + 3;
            
        case 15:
            return linear*72 - 12;
            
        case 16:
        {
            // Spans 10^1.30103 to 10^2.60206, so 20 to 400, clamped at both ends.
            float v = linear*1.30103f + 1.30103f;
            if(v<=1.30103f) return 20;
            if(v>=2.60206f) return 400;
            return (float) Math.pow(10, v);
        }
            
        case 17:
            return linear*32 - 12;
            
        case 18:
        {
            // Spans 20 to 20000 over three decades; 0.5 gives 10^2.80103, about 632.
            float v = linear*3f + 1.30103f;
            if(v<=1.30103f) return 20;
            if(v>=4.30103f) return 20000;
            return (float) Math.pow(10, v);
        }
            
        case 19:
            return linear*30 - 15;
            
        case 20:
        {
            // Falls as the position rises: 0 gives 10, 1 gives 10^-0.5228788, clamped to 0.3; 0.5
            // gives about 1.73.
            float v = linear*-1.5228788f + 1f;
            return v<=-0.52287877f ? 0.3f : (float) Math.pow(10, v);
        }
            
        case 21:
            return linear*200 - 100;
            
        case 22:
            return linear*36 - 18;
            
        case 23:
            return linear * 15.75f - 0.25f;
            
        default:
            return linear*30 - 18;
        }
    }

    @Override
    public float toLinear(float value) 
    {
        return value;
    }

    @Override
    public float clampValue(float v) 
    {
        // Inverse of normalize for the listed modes: takes a value and returns its 0..1 position.
        // Only mode 16 limits the result to 0..1; the others pass out-of-range values on as
        // out-of-range positions.
        switch(mode)
        {
        case 0:
            return (v-(-12))/(24f);
        
        case 2:
            // Uses the same breakpoints as normalize case 2: -20 gives 0.25 + 10/80 = 0.375.
            if(v<-60) return (v+90) / 480f;
            else if(v < -30) return 1/16f + (v+60) / 160f;
            else if(v < -10) return 0.25f + (v+30) / 80f;
            return 0.5f + (v + 10) / 40f;
            
        case 4:
            return v / 120f;
            
        case 5:
            return v / 24f;
            
        case 6:
            // Undoes toMilliseconds: 6.3 ms gives (0.799 + 1.699)/5, about 0.5.
            return (float) (Math.log10(v) + 1.69897f) / 5f;
            
        case 7:
            return v / 5f;
            
        case 8:
            return v / 100f;
            
        case 9:
            double lo = 0.69897f; // 5
            double hi = 2.90309f;
            // 141 Hz gives (2.149 - 0.699)/2.903, about 0.5.
            double lin = (Math.log10(v) - lo) / hi;
            return (float) lin;
            
        case 10:
            return (v+80)/80f;
            
        case 11:
            return (v+60)/60f;
            
        case 12:
            return (v+15)/30f;
            
        case 13:
            return v;
            
        case 14:
            return (v-3)/57f;
            
        case 16:
        {
            float f = ((float) Math.log10(v) - 1.30103f) / 1.30103f;
            // Values below 20 or above 400 pin to the ends.
            if(f < 0) f = 0;
            else if(f > 1) f = 1;
            return f;
        }
            
        case 18:
            return (float) (Math.log10(v) - 1.30103f) / 3f;
            
        case 19:
            return v / 30f + 0.5f;
            
        case 20:
            // Dividing by the negative slope undoes normalize's falling curve: 10 gives 0, and
            // about 0.3 gives 1.
            return (float) (Math.log10(v) - 1) / -1.5228788f;
            
        case 21:
            return (v+100)/200f;

        // Modes with no case here, such as 1, 3, 15, 17, 22, 23 and 24, return position 0.
        default:
            return 0;
            
        }
        
        
    }

    @Override
    public String format(float v) 
    {
        // Each case formats the mode's value with its own decimals and suffix; cases 6 and 18 pick
        // decimals or units by the size of the value.
        switch(mode)
        {
        case 0:
            return f_2.g(normalize(v), 1, true) + " dB";
            
        case 1:
            return f_2.g(normalize(v), 1, false) + " dB";
            
        case 2:
            // Position 0 is shown as -∞ rather than normalize's -90.
            return v == 0 ? "-∞" : f_2.g(normalize(v), 1, true);
            
        case 3:
            return f_2.g(normalize(v), 0, false) + " dB";
            
        case 4:
            return f_2.g(normalize(v), 0, false) + " ms";
            
        case 5:
            return f_2.g(normalize(v), 1, false) + " dB";
            
        case 6:
        {
            float ms = toMilliseconds(v);
            // Uses fewer decimals as the time grows: 6.32 uses 2, 63.2 uses 1 and 632 uses 0.
            if(ms < 10) return f_2.g(ms, 2, false) + " ms";
            if(ms < 100) return f_2.g(ms, 1, false) + " ms";
            return f_2.g(ms, 0, false) + " ms";
        }
            
        case 7:
            return f_2.g(normalize(v), 0, false);
            
        case 8:
            return f_2.g(ValueScale.roundToStep(normalize(v), 5), 1, false) + " %";
            
        case 9:
            return f_2.g(toFrequency(v), 0, false) + " ms";
            
        case 10:
            return f_2.g(normalize(v), 1, true) + " dB";
            
        case 11:
            return f_2.g(normalize(v), 1, false) + " dB";
            
        case 12:
            // Rounds up to the next half: 3.2 gives ceil(6.4)/2 = 3.5, and -3.2 gives ceil(-6.4)/2
            // = -3.0.
            return f_2.g((float) (Math.ceil(normalize(v)*2)/2d), 1, true);
            
        case 13:
            // Mode 13 has no text form, so null is returned.
            return null;
            
        case 14:
            return f_2.g(normalize(v), 0, false) + " dB";
            
        case 15:
            return f_2.g((float) (Math.ceil(normalize(v)*2)/2d), 1, true) + " dB";
            
        case 16:
            return f_2.g(normalize(v), 0, false) + " Hz";
            
        case 17:
            return f_2.g(normalize(v), 1, false) + " dB";
            
        case 18:
            float freq = normalize(v);
            
            // Below 1000 the value is shown in Hz with 1 decimal; from 1000 it is divided by 1000
            // and shown in kHz with 2, so 2500 passes 2.5.
            if(freq < 1000)
            {
                return f_2.g(normalize(v), 1, false) + " Hz";
            }
            else
            {
                return f_2.g(normalize(v) / 1000f, 2, false) + " kHz";
            }
            
        case 19:
            return f_2.g(normalize(v), 2, true) + " dB";
            
        case 20:
            return f_2.g(normalize(v), 1, false);
            
        case 21:
            return f_2.g(ValueScale.roundToStep(normalize(v), 2), 0, false);
            
        case 22:
            return f_2.g(normalize(v), 1, false) + " dB";
            
        case 23:
            return f_2.g(normalize(v), 1, false) + " s";

        default:
            return f_2.g(normalize(v), 1, false) + " dB";
        }
    }

    @Override
    public float fromLinear(float v) 
    {
        return v;
    }
}
