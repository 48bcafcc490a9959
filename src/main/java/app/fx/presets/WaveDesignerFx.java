/*
 * Defines the Wave Designer slot as an image and six numeric parameters, arranged as two matching
 * groups of Attack, Sustain and Gain.
 */
package app.fx.presets;

import app.config.Parameter;
import app.render.Slot;
import app.resources.ImageResources;

public class WaveDesignerFx extends Slot {
    public WaveDesignerFx() {
        super("Wave Designer");
        selected = ImageResources.fx_37;
        children = new Parameter[6];
        // Indices 0 to 2 form group A and 3 to 5 form group B; the two groups repeat the same
        // arguments apart from their names.
        children[0] = new Parameter("Attack A", -100f, 100f, 2f, false, false, " %", 0);
        children[1] = new Parameter("Sustain A", -100f, 100f, 2f, false, false, " %", 0);
        children[2] = new Parameter("Gain A", -24f, 24f, 0.5f, false, false, " dB", 1);
        children[3] = new Parameter("Attack B", -100f, 100f, 2f, false, false, " %", 0);
        children[4] = new Parameter("Sustain B", -100f, 100f, 2f, false, false, " %", 0);
        children[5] = new Parameter("Gain B", -24f, 24f, 0.5f, false, false, " dB", 1);
    }
}
