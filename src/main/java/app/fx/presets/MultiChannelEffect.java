/*
 * Builds a slot with channelCount blocks of 32 identical dB parameters, so two channels give 64
 * entries. When visibility changes, it resets one block.
 */
package app.fx.presets;

import app.config.Parameter;
import app.render.Slot;

public class MultiChannelEffect extends Slot {

  /**
   * Fixed at construction; it sizes the array and decides displayability.
   */
  public final int channelCount;

  public MultiChannelEffect(int channelCount, String name, int iconCode) {
    super(name);
    this.channelCount = channelCount;
    selected = iconCode;
    children = new Parameter[channelCount * 32];
    for (int i = 0; i < children.length; i++) {
      children[i] = new Parameter("", -15, 15, 0.5F, false, false, " dB", 1);
    }
  }

  @Override
  public boolean isDisplayable() {
    // Only two-channel instances are displayable, and this also decides whether setVisible(true)
    // targets the second block.
    return channelCount == 2;
  }

  @Override
  public void setVisible(boolean visible) {
    // resets the 32 bands of the first or, when visible on a two-channel effect, the second channel
    int start = isDisplayable() && visible ? 32 : 0;
    // A 5 ms sleep follows each of the 32 writes, so the call blocks for about 160 ms. An
    // interrupt ends the loop early and leaves the later bands unchanged.
    try {
      for (int i = start; i < start + 32; i++) {
        super.params[i].setValue(0.5F, this);
        Thread.sleep(5);
      }
    } catch (InterruptedException ignored) {
    }
  }
}
