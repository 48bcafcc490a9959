/*
 * Meter surface that reads one element of a float-array parameter and scales it according to its
 * mode. The constructor picks the value range for the mode, bind attaches the parameter and
 * element index, and currentValue reads the live element each time it is called. In mode 0,
 * binding null hides the meter.
 */
package app.ui.faders;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.meter.RangeMeterSurface;
import app.osc.ParamValue;
import app.parameter.ScaledRange;

public class ChannelFader extends RangeMeterSurface {

    public ParamValue binding;
    public int index = 0;

    public final int mode;

    public ChannelFader(BaseSurface parent, int MODE) {
        // Mode 1 uses ScaledRange, modes 2 and 3 use ParamRange kinds 1 and 2, and every other
        // mode uses kind 0.
        super(parent, MODE == 1 ? new ScaledRange() : MODE == 2 ? new ParamRange(1) : MODE == 3 ? new ParamRange(2) : new ParamRange(0));
        mode = MODE;
        if ((MODE == 2) || (MODE == 3)) {
            index = 0;
        }
    }

    @Override
    public void update() {
        switch (mode) {
            default:
                super.update();
                break;
            case 1:
                // Modes 1 to 3 only drop the binding here and skip the base class update.
                if (binding != null) {
                    binding = null;
                }
                break;
            case 2:
                if (binding != null) {
                    binding = null;
                }
                break;
            case 3:
                if (binding != null) {
                    binding = null;
                }
                break;
        }
    }

    @Override
    public float currentValue() {
        switch (mode) {
            case 0:
                return ((float[]) binding.getValue())[index];
            case 1:
                // Example: a stored 666 reads as 2.0.
                return ((float[]) binding.getValue())[index] / 333.f;
            case 2:
                // Counts down from 1290 and never goes below zero, so 1000 reads as 290 and 1500
                // reads as 0.
                return Math.max(0.f, 1290.f - ((float[]) binding.getValue())[index]);
            default:
                return ((float[]) binding.getValue())[index];
        }
    }

    public void bind(ParamValue binding, int index) {
        switch (mode) {
            case 1:
                this.index = index;
                this.binding = binding;
                break;
            case 2:
                this.index = index;
                this.binding = binding;
                break;
            default:
                this.index = index;
                this.binding = binding;
                break;
            case 0:
                // A null binding only hides the meter, and the previous binding and index stay in
                // place.
                if (binding != null) {
                    visible = true;
                    this.index = index;
                    this.binding = binding;
                } else {
                    visible = false;
                }
                break;
        }
    }
}
