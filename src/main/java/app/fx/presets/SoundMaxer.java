/*
 * Builds an eight-entry slot from two four-entry channels, A at 0–3 and B at 4–7. Each channel has
 * an on/off switch, low contour, process and a gain shown in dB.
 */
package app.fx.presets;

import app.config.Parameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

public class SoundMaxer extends Slot {

  public SoundMaxer() {
    super("Sound Maxer");
    selected = ImageResources.fx_54;
    children = new Parameter[8];
    children[0] = new Parameter("A: In", ChoiceLists.onOffLabels);
    // param keeps a handle on each contour and process parameter just built, so that its
    // initialValue can be set to 0 after construction. Only these four entries get that
    // assignment; the switches and gains keep what their constructors give them.
    Parameter param;
    children[1] = param = new Parameter("A: Lo Contour", 0, 10, 0.1F, false, false, "", 1);
    param.initialValue = 0;
    children[2] = param = new Parameter("A: Process", 0, 10, 0.1F, false, false, "", 1);
    param.initialValue = 0;
    children[3] = new Parameter("A: Gain", -12, 12, 0.5F, false, false, " dB", 1);
    children[4] = new Parameter("B: In", ChoiceLists.onOffLabels);
    children[5] = param = new Parameter("B: Lo Contour", 0, 10, 0.1F, false, false, "", 1);
    param.initialValue = 0;
    children[6] = param = new Parameter("B: Process", 0, 10, 0.1F, false, false, "", 1);
    param.initialValue = 0;
    children[7] = new Parameter("B: Gain", -12, 12, 0.5F, false, false, " dB", 1);
  }
}
