/*
 * Defines the Precision Limiter slot as its image and eight parameters: six gain, dynamics and
 * timing controls, followed by on/off switches for Stereo Link and Auto Gain.
 */
package app.fx.presets;

import app.config.Parameter;
import app.config.PresetParameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

public class PrecisionLimiterFx extends Slot {
    public PrecisionLimiterFx() {
        super("Precision Limiter");
        selected = ImageResources.fx_38;
        // A length of eight matches indices 0 to 7, which are all filled below.
        children = new Parameter[8];
        children[0] = new Parameter("Input Gain", 0f, 18f, 0.5f, false, false, " dB", 1);
        children[1] = new Parameter("Output Gain", -18f, 0f, 0.5f, false, false, " dB", 1);
        // Squeeze alone uses the PresetParameter form, with a name and an int instead of numeric
        // bounds.
        children[2] = new PresetParameter("Squeeze", 1);
        children[3] = new Parameter("Knee", 0f, 10f, 1f, false, false, " dB", 0);
        children[4] = new Parameter("Attack", 0.05f, 1f, 50f, true, false, " ms", 2);
        children[5] = new Parameter("Release", 20f, 2000f, 50f, true, false, " ms", 0);
        children[6] = new Parameter("Stereo Link", ChoiceLists.onOffLabels);
        children[7] = new Parameter("Auto Gain", ChoiceLists.onOffLabels);
    }
}
