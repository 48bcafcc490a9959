/*
 * Decibel meter that reads one gain element of a float-array parameter and converts it with 20
 * times log10.
 */
package app.ui.faders;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.meter.DbMeterSurface;
import app.osc.ParamValue;

public class LevelMeter extends DbMeterSurface {

    public LevelMeter(BaseSurface parent) {
        super(parent, false);
        minDb = 10.f;
        dbRange = 54.f;
    }

    public ParamValue binding;
    public int index=0;

    @Override
    public void update() {
        if (binding != null) {
            binding = null;
        }
    }

    @Override
    public float currentValue() {
        float gain = ((float[]) binding.getValue())[index];
        // A gain of 1 gives 0 dB and 0.1 gives -20 dB, while a gain of 0 gives negative infinity.
        return (float) (20.0 * Math.log10(gain));
    }
}
