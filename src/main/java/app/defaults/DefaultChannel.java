/*
 * A ChannelSettings with unbound name and color parameters whose defaults replace those the
 * superclass constructor sets first.
 */
package app.defaults;

import app.channel2.ChannelSettings;

import app.osc.ParamValue;

import app.osc.StringParam;

public class DefaultChannel extends ChannelSettings {
  public DefaultChannel() {
    nameParam = new StringParam(null, "IDCA", "IDCA");
    colorParam = new ParamValue(null, 8);
  }
}
