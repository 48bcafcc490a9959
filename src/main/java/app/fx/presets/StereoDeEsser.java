/*
 * Builds a six-entry slot with low and high band reduction for A and B. It has an on/off choice
 * for A only, plus a two-choice Stereo or M/S mode.
 */
package app.fx.presets;

import app.config.Parameter;
import app.model.choices.ChoiceLists;
import app.render.Slot;
import app.resources.ImageResources;

/**
 * isDisplayable is not overridden here, so the inherited behaviour applies, unlike the dual
 * variant.
 */
public class StereoDeEsser extends Slot {

  public StereoDeEsser() {
    super("Stereo DeEsser");
    selected = ImageResources.fx_32;
    children = new Parameter[6];
    children[0] = new Parameter("A: Lo-Band Reduction", 0, 50, 0.5F, false, false, "", 1);
    children[1] = new Parameter("A: Hi-Band Reduction", 0, 50, 0.5F, false, false, "", 1);
    children[2] = new Parameter("B: Lo-Band Reduction", 0, 50, 0.5F, false, false, "", 1);
    children[3] = new Parameter("B: Hi-Band Reduction", 0, 50, 0.5F, false, false, "", 1);
    children[4] = new Parameter("A: Male", ChoiceLists.onOffLabels);
    children[5] = new Parameter("Mode", new String[]{"Stereo" , "M/S"});
  }
}
