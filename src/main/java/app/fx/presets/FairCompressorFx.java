/*
 * Defines the fixed layout of the Stereo Fair Compressor slot, which is its image plus seven
 * parameters in a set order, from the On switch through Balance.
 */
package app.fx.presets;

import app.config.Parameter;
import app.config.PresetParameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

public class FairCompressorFx extends Slot {
    public FairCompressorFx() {
        super("Stereo Fair Compressor");
        selected = ImageResources.fx_41;
        // The array holds exactly seven entries, indices 0 to 6, so adding a parameter needs a
        // larger length or the assignment throws ArrayIndexOutOfBoundsException.
        children = new Parameter[7];
        children[0] = new Parameter("On", ChoiceLists.onOffLabels);
        children[1] = new Parameter("Input Gain", -20f, 0f, 0.5f, false, false, "", 1);
        children[2] = new Parameter("Threshold", 0f, 10f, 0.5f, false, false, "", 1);
        children[3] = new Parameter("Time", 1f, 6f, 1f, false, false, "", 0);
        children[4] = new PresetParameter("Bias", 2f, 1);
        children[5] = new Parameter("Output Gain", -18f, 6f, 0.5f, false, false, " dB", 1);
        children[6] = new Parameter("Balance", -100f, 100f, 5f, false, false, " %", 0);
    }
}
