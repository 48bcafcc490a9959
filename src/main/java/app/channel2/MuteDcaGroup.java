/*
 * Groups a mute value, a DCA value and an enabled flag. The layout constructor registers mute and
 * dca under the strip's /grp path with default 0, while enabled gets no path and is not
 * registered.
 */
package app.channel2;

import app.mixer3.ChannelConfig;
import app.network.NetworkBridge;
import app.osc.ParamValue;

public class MuteDcaGroup
{
	public ParamValue mute, dca, enabled;

	public MuteDcaGroup(ParamValue mute, ParamValue dca, ParamValue enabled)
	{
		this.mute = mute;
		this.dca = dca;
		this.enabled = enabled;
	}

	public MuteDcaGroup(ChannelConfig layout, NetworkBridge bridge)
	{
		this.enabled = new ParamValue(null, Boolean.FALSE);

		this.mute = new ParamValue(layout.path + "/grp/mute", 0);
		bridge.adapters.put(this.mute.getName(), this.mute);

		this.dca = new ParamValue(layout.path + "/grp/dca", 0);
		bridge.adapters.put(this.dca.getName(), this.dca);
	}
}
