/*
 * Defines a 29-entry parameter layout for one effect slot. A static filler builds the layout, so
 * the same block can be written into any Parameter array at any offset. The constructor sizes
 * children to exactly 29 and fills it from 0. Other slots call fillPresets directly to place
 * several copies side by side.
 */
package app.fx.presets;

import app.config.Parameter;
import app.config.PresetParameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

public class Combinator extends Slot {

  public Combinator() {
    super("Combinator");
    selected = ImageResources.fx_39;
    children = new Parameter[29];
    fillPresets(children, 0);
  }

  /**
   * Writes indices index through index+28. The array needs at least index+29 entries; otherwise an
   * ArrayIndexOutOfBoundsException is thrown partway through, with the earlier entries already
   * written.
   */
  public static void fillPresets(Parameter[] children, int index) {
    children[index + 0] = new Parameter("Active", ChoiceLists.onOffLabels);
    children[index + 1] = new Parameter("Band Solo", 0, 5, 1, false, false, "", 0);
    children[index + 2] = new PresetParameter("Mix", 1);
    children[index + 3] = new Parameter("Attack", 0, 19, 1, false, false, "", 0);
    children[index + 4] = new Parameter("Release", 20, 3000, 50, true, false, " ms", 0);
    children[index + 5] = new Parameter("Auto Rel.", ChoiceLists.onOffLabels);
    children[index + 6] = new Parameter("SBC", 1, 10, 1, false, false, "", 0);
    children[index + 7] = new Parameter("SBC", ChoiceLists.onOffLabels);
    children[index + 8] = new Parameter("X-Over", -50, 50, 1, false, false, "", 0);
    children[index + 9] = new Parameter("Filter", 0, 1, 1, false, false, "", 0);
    children[index + 10] = new Parameter("Ratio", new String[]{"1.1" , "1.2" , "1.3" , "1.5" , "1.7" , "2" , "2.5" , "3" , "3.5" , "4" , "5" , "7" , "10" , "Lim"});
    children[index + 11] = new Parameter("Thr", -40, 0, 0.5F, false, false, " dB", 1);
    children[index + 12] = new Parameter("Gain", -10, 10, 0.5F, false, false, " dB", 1);
    // five band sections of threshold, gain and bypass
    for (int i = 0; i < 15; i += 3) {
      // i takes the values 0, 3, 6, 9 and 12, so the five triples fill 13–15 through 25–27 and
      // leave 28 for the peak meter.
      children[index + 13+i] = new Parameter("Thr ", -10, 10, 0.5F, false, false, " dB", 1);
      children[index + 14+i] = new Parameter("Gain", -10, 10, 0.5F, false, false, " dB", 1);
      children[index + 15+i] = new Parameter("Bypass", ChoiceLists.onOffLabels);
    }
    children[index + 28] = new Parameter("Peak Meter", ChoiceLists.onOffLabels);
  }
}
