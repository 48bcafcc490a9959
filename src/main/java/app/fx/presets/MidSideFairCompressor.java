/*
 * Builds a 13-entry slot with one active switch at 0, followed by two six-entry sections: M at 1–6
 * and S at 7–12. Each section holds input gain, threshold, time, bias, output gain and balance.
 */
package app.fx.presets;

import app.config.Parameter;
import app.config.PresetParameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

public class MidSideFairCompressor extends Slot {

  public MidSideFairCompressor() {
    super("M/S Fair Comppressor");
    selected = ImageResources.fx_42;
    children = new Parameter[13];
    children[0] = new Parameter("Active", ChoiceLists.onOffLabels);
    children[1] = new Parameter("M: Input Gain", -20, 0, 0.5F, false, false, "", 1);
    children[2] = new Parameter("M: Threshold", 0, 10, 0.5F, false, false, "", 1);
    children[3] = new Parameter("M: Time", 1, 6, 1, false, false, "", 0);
    // Bias is a PresetParameter built from two integers, unlike the surrounding full-argument
    // Parameters.
    children[4] = new PresetParameter("M: Bias", 2, 1);
    children[5] = new Parameter("M: Output Gain", -18, 6, 0.5F, false, false, " dB", 1);
    children[6] = new Parameter("M: Balance", -100, 100, 5, false, false, " %", 0);
    // S has no switch of its own, so each S entry sits six places after its M counterpart; for
    // example, M input gain is at 1 and S input gain at 7.
    children[7] = new Parameter("S: Input Gain", -20, 0, 0.5F, false, false, "", 1);
    children[8] = new Parameter("S: Threshold", 0, 10, 0.5F, false, false, "", 1);
    children[9] = new Parameter("S: Time", 1, 6, 1, false, false, "", 0);
    children[10] = new PresetParameter("S: Bias", 2, 1);
    children[11] = new Parameter("S: Output Gain", -18, 6, 0.5F, false, false, " dB", 1);
    children[12] = new Parameter("S: Balance", -100, 100, 5, false, false, " %", 0);
  }
}
