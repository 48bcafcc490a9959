/*
 * Defines the Stereo Leisure Compressor slot as an image and five parameters: an on/off switch,
 * two numeric controls, a two-label Mode choice and an output gain.
 */
package app.fx.presets;

import app.config.Parameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

public class LeisureCompressorFx extends Slot {
    public LeisureCompressorFx() {

        super("Stereo Leisure Compressor");
        selected = ImageResources.fx_44;
        children = new Parameter[5];
        children[0] = new Parameter("On", ChoiceLists.onOffLabels);
        children[1] = new Parameter("Gain", 0f, 100f, 2f, false, false, "", 0);
        children[2] = new Parameter("Peak", 0f, 100f, 2f, false, false, "", 0);
        // Mode takes labels instead of a numeric range, with Comp first and Limit second.
        children[3] = new Parameter("Mode", new String[] { "Comp", "Limit" });
        children[4] = new Parameter("Output Gain", -18f, 6f, 0.5f, false, false, " dB", 1);
    }
}
