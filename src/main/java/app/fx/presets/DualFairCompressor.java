/*
 * Builds a 14-entry slot from two identical seven-entry channel blocks, A at 0–6 and B at 7–13.
 * Each block is an on/off switch followed by input gain, threshold, time, bias, output gain and
 * balance.
 */
package app.fx.presets;

import app.config.Parameter;
import app.config.PresetParameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

public class DualFairCompressor extends Slot {

  public DualFairCompressor() {
    super("Dual Fair Compressor");
    selected = ImageResources.fx_43;
    children = new Parameter[14];
    children[0] = new Parameter("On", ChoiceLists.onOffLabels);
    children[1] = new Parameter("A: Input Gain", -20, 0, 0.5F, false, false, "", 1);
    children[2] = new Parameter("A: Threshold", 0, 10, 0.5F, false, false, "", 1);
    children[3] = new Parameter("A: Time", 1, 6, 1, false, false, "", 0);
    // Bias is a PresetParameter built from two integers, unlike the full-argument Parameters
    // around it.
    children[4] = new PresetParameter("A: Bias", 2, 1);
    children[5] = new Parameter("A: Output Gain", -18, 6, 0.5F, false, false, " dB", 1);
    children[6] = new Parameter("A: Balance", -100, 100, 5, false, false, " %", 0);
    // The B block repeats the A block entry for entry, so index n+7 is the B counterpart of index
    // n; for example, A Bias at 4 pairs with B Bias at 11.
    children[7] = new Parameter("On", ChoiceLists.onOffLabels);
    children[8] = new Parameter("B: Input Gain", -20, 0, 0.5F, false, false, "", 1);
    children[9] = new Parameter("B: Threshold", 0, 10, 0.5F, false, false, "", 1);
    children[10] = new Parameter("B: Time", 1, 6, 1, false, false, "", 0);
    children[11] = new PresetParameter("B: Bias", 2, 1);
    children[12] = new Parameter("B: Output Gain", -18, 6, 0.5F, false, false, " dB", 1);
    children[13] = new Parameter("B: Balance", -100, 100, 5, false, false, " %", 0);
  }

  /**
   * Always returns true for this slot.
   */
  @Override
  public boolean isDisplayable() {
    return true;
  }
}
