/*
 * Defines the Stereo Ultimo Compressor slot as an image and six parameters: an on/off Active
 * switch, numeric Input, Output, Attack and Release, and a Ratio choice.
 */
package app.fx.presets;

import app.config.Parameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

public class UltimoCompressorFx extends Slot {
    public UltimoCompressorFx() {
        super("Stereo Ultimo Compressor");
        selected = ImageResources.fx_46;
        children = new Parameter[6];
        children[0] = new Parameter("Active", ChoiceLists.onOffLabels);
        children[1] = new Parameter("Input", -48f, 0f, 1f, false, false, " dB", 0);
        children[2] = new Parameter("Output", -48f, 0f, 1f, false, false, " dB", 0);
        children[3] = new Parameter("Attack", 1f, 7f, 0.5f, false, false, "", 1);
        children[4] = new Parameter("Release", 1f, 7f, 0.5f, false, false, "", 1);
        // Ratio is a list of five labels ending with "All", not a numeric range.
        children[5] = new Parameter("Ratio", new String[] { "4", "8", "12", "20", "All" });
    }
}
