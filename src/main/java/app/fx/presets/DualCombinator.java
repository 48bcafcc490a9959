/*
 * Holds two Combinator blocks back to back in 58 entries, the first at 0–28 and the second at
 * 29–57.
 */
package app.fx.presets;

import app.config.Parameter;
import app.render.Slot;
import app.resources.ImageResources;

public class DualCombinator extends Slot {

  public DualCombinator() {
    super("Dual Combinator");
    selected = ImageResources.fx_39;
    children = new Parameter[58];
    Combinator.fillPresets(children, 0);
    Combinator.fillPresets(children, 29);
  }
}
