/*
 * Builds a ten-entry slot from two five-entry channels, A at 0–4 and B at 5–9. Each channel has an
 * on/off switch, gain, peak, a two-choice Comp/Limit mode and an output gain shown in dB.
 */
package app.fx.presets;

import app.config.Parameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

public class DualLeisureCompressor extends Slot {

  public DualLeisureCompressor() {
    super("Dual Leisure Compressor");
    selected = ImageResources.fx_45;
    children = new Parameter[10];
    children[0] = new Parameter("A: On", ChoiceLists.onOffLabels);
    // Gain and peak share identical arguments in both channels, and B repeats A at an offset of
    // five.
    children[1] = new Parameter("A: Gain", 0, 100, 2, false, false, "", 0);
    children[2] = new Parameter("A: Peak", 0, 100, 2, false, false, "", 0);
    children[3] = new Parameter("A: Mode", new String[]{"Comp" , "Limit"});
    children[4] = new Parameter("A: Output Gain", -18, 6, 0.5F, false, false, " dB", 1);
    children[5] = new Parameter("B: On", ChoiceLists.onOffLabels);
    children[6] = new Parameter("B: Gain", 0, 100, 2, false, false, "", 0);
    children[7] = new Parameter("B: Peak", 0, 100, 2, false, false, "", 0);
    children[8] = new Parameter("B: Mode", new String[]{"Comp" , "Limit"});
    children[9] = new Parameter("B: Output Gain", -18, 6, 0.5F, false, false, " dB", 1);
  }

  /**
   * Always returns true for this slot.
   */
  @Override
  public boolean isDisplayable() {
    return true;
  }
}
