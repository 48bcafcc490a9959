/*
 * Builds a twelve-entry slot from two six-entry channels, A at 0–5 and B at 6–11. Each channel
 * holds an active switch, input and output levels in dB, attack, release and a five-choice ratio
 * list.
 */
package app.fx.presets;

import app.config.Parameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

public class DualUltimoCompressor extends Slot {

  public DualUltimoCompressor() {
    super("Dual Ultimo Compressor");
    selected = ImageResources.fx_47;
    children = new Parameter[12];
    children[0] = new Parameter("A: Active", ChoiceLists.onOffLabels);
    children[1] = new Parameter("A: Input", -48, 0, 1, false, false, " dB", 0);
    children[2] = new Parameter("A: Output", -48, 0, 1, false, false, " dB", 0);
    // Attack and release pass 0.5 and a final 1, while input and output pass 1 and a final 0, the
    // same pairing these slots use throughout.
    children[3] = new Parameter("A: Attack", 1, 7, 0.5F, false, false, "", 1);
    children[4] = new Parameter("A: Release", 1, 7, 0.5F, false, false, "", 1);
    children[5] = new Parameter("A: Ratio", new String[]{"4" , "8" , "12" , "20" , "All"});
    children[6] = new Parameter("B: Active", ChoiceLists.onOffLabels);
    children[7] = new Parameter("B: Input", -48, 0, 1, false, false, " dB", 0);
    children[8] = new Parameter("B: Output", -48, 0, 1, false, false, " dB", 0);
    children[9] = new Parameter("B: Attack", 1, 7, 0.5F, false, false, "", 1);
    children[10] = new Parameter("B: Release", 1, 7, 0.5F, false, false, "", 1);
    children[11] = new Parameter("B: Ratio", new String[]{"4" , "8" , "12" , "20" , "All"});
  }

  /**
   * Always returns true for this slot.
   */
  @Override
  public boolean isDisplayable() {
    return true;
  }
}
