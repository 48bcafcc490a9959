package app.channels;

import java.util.ArrayList;

import app.channel2.ChannelSettings2;
import app.model.osc.ChannelStripBase;
import app.mixer3.ChannelConfig;
import app.osc.ParamListener;

/**
 * Mirrors a change of one send's type, at position index, onto the same send of every strip in the
 * menu's bank while global mode is enabled.
 */
public class GlobalToggleListener implements ParamListener
{
  public final GlobalChannelMenu channel;
  public final int     index;
  
  public GlobalToggleListener(GlobalChannelMenu channel, int index, android.support.v4.app.f_2 fragment)
  {
    this.channel = channel;
    this.index = index;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onValueChanged(Object value, Object source, Object force)
  {
    // The cast runs before the source checks, so a non-Integer value throws even for a change that
    // would be ignored.
    Integer option = (Integer)value;
    
    // ignore changes without a source and changes made by this listener
    if (source == this || source == null) return;
    // With the toggle off, each strip's send changes alone.
    if (!channel.globalEnabled) return;
    
    // collect the strips that carry send settings
    ChannelStripBase bank = channel.device;
    ArrayList<ChannelConfig> list = new ArrayList<ChannelConfig>();
    for (ChannelConfig s : bank.strips)
    {
      // If strip doesn't have snapshots don't do anything to it.
      if (s.mix == null || s.mix.snapshots == null)
        continue;

      list.add(s);
    }
    ChannelConfig[] strips = list.toArray(new ChannelConfig[list.size()]);

    // apply the same value to this send on every collected strip
    for (ChannelConfig strip : strips)
    {
      ((ChannelSettings2[]) strip.mix.snapshots)[this.index].type.setValue(option, this);
    }
  }
}
