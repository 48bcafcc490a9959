/*
 * Builds a six-entry slot for two channels, A and B. Each channel has low and high band reduction
 * plus an on/off choice, and all four reduction controls share the same numeric arguments.
 */
package app.fx.presets;

import app.config.Parameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

public class DualDeEsser extends Slot {

  public DualDeEsser() {
    super("Dual DeEsser");
    selected = ImageResources.fx_31;
    children = new Parameter[6];
    children[0] = new Parameter("A: Lo-Band Reduction", 0, 50, 0.5F, false, false, "", 1);
    children[1] = new Parameter("A: Hi-Band Reduction", 0, 50, 0.5F, false, false, "", 1);
    children[2] = new Parameter("B: Lo-Band Reduction", 0, 50, 0.5F, false, false, "", 1);
    children[3] = new Parameter("B: Hi-Band Reduction", 0, 50, 0.5F, false, false, "", 1);
    children[4] = new Parameter("A: Male", ChoiceLists.onOffLabels);
    children[5] = new Parameter("B: Male", ChoiceLists.onOffLabels);
  }

  /**
   * Always returns true, while StereoDeEsser leaves the inherited isDisplayable in place.
   */
  @Override
  public boolean isDisplayable() {
    return true;
  }
}
