/*
 * Holds four ParamValue slots whose meaning depends on the constructor: access point preferences,
 * one EQ band, or one mix send, each registered with the NetworkBridge under its own path. The
 * field names stay the same in every form, so in the access point form freq holds the security
 * mode, gain the SSID, q the key and type the channel. Two copy constructors duplicate the slots.
 * Only the one-argument copy checks q for null, which a send built without extended needs because
 * its q is null.
 */
package app.channel2;

import app.network.NetworkBridge;
import app.osc.ParamValue;

public class ChannelSettings2
{
	public ParamValue freq;

	public ParamValue gain;

	public ParamValue q;

	public ParamValue type;

	/**
	 * Copies all four slots including q, so it suits sources built by the EQ band form, where
	 * every slot is set.
	 */
	public ChannelSettings2(ChannelSettings2 c, android.support.v4.app.a_2 _nullParam)
	{
		this.freq = ((ParamValue) c.freq).copy();
		this.gain = ((ParamValue) c.gain).copy();
		this.q = ((ParamValue) c.q).copy();
		this.type = ((ParamValue) c.type).copy();
	}


	// -----------------------------------------------------------------------
	// Copy constructor; q is copied only where it exists.
	// -----------------------------------------------------------------------
	public ChannelSettings2(ChannelSettings2 c)
	{
		this.freq = ((ParamValue) c.freq).copy();
		this.gain = ((ParamValue) c.gain).copy();

		this.type = ((ParamValue) c.type).copy();

		if(c.q != null)
			this.q = ((ParamValue) c.q).copy();
	}


	// -----------------------------------------------------------------------
	// Builds the access point preferences under /-prefs/ap.
	// -----------------------------------------------------------------------
	public ChannelSettings2(NetworkBridge bridge)
	{
		this.freq = new ParamValue("/-prefs/ap/security", 0);
		bridge.registerAdapter((ParamValue) this.freq);

		this.gain = new ParamValue("/-prefs/ap/ssid", "mixer");
		bridge.registerAdapter((ParamValue) this.gain);

		this.q = new ParamValue("/-prefs/ap/key", "");
		bridge.registerAdapter((ParamValue) this.q);

		this.type = new ParamValue("/-prefs/ap/channel", 1);
		bridge.registerAdapter((ParamValue) this.type);
	}


	// -----------------------------------------------------------------------
	// Builds the four parameters of one EQ band under the given prefix.
	// -----------------------------------------------------------------------
	public ChannelSettings2(String stripStr, NetworkBridge bridge, int qIndex)
	{
		// For qIndex 0 the band paths are the prefix followed by "1/f", "1/g", "1/q" and "1/type",
		// because the band number is qIndex plus one.
		String path = stripStr + (qIndex + 1) + "/f";

		// The default frequency grows with the band: 0.15 for the first band and 0.45 for the
		// third.
		this.freq = new ParamValue(path, 0.15f * (qIndex + 1));
		bridge.adapters.put(this.freq.getName(), this.freq);

		path = stripStr + (qIndex + 1) + "/g";
		this.gain = new ParamValue(path, 0.5f);
		bridge.adapters.put(this.gain.getName(), this.gain);

		path = stripStr + (qIndex + 1) + "/q";
		this.q = new ParamValue(path, 0.3f);
		bridge.adapters.put(this.q.getName(), this.q);

		path = stripStr + (qIndex + 1) + "/type";
		this.type = new ParamValue(path, 3);
		bridge.adapters.put(this.type.getName(), this.type);
	}


	// -----------------------------------------------------------------------
	// Builds one send under the given prefix: /level, /grpon, /tap, plus
	// /pan if extended is set.
	// -----------------------------------------------------------------------
	public ChannelSettings2(String stripStr, NetworkBridge bridge, int idx, boolean extended)
	{
		String path = stripStr + android.support.v4.app.f_2.h(idx + 1);

		this.freq = new ParamValue(path + "/level", 0.0f);
		bridge.registerAdapter((ParamValue) this.freq);

		this.gain = new ParamValue(path + "/grpon", Boolean.FALSE);
		bridge.registerAdapter((ParamValue) this.gain);

		this.type = new ParamValue(path + "/tap", 0);
		bridge.registerAdapter((ParamValue) this.type);

		// Without extended, q stays null, so the send has no pan of its own; Snapshot fills it
		// from the previous send for odd indexes.
		if(extended)
		{
			this.q = new ParamValue(path + "/pan", 0.5f);
			bridge.registerAdapter((ParamValue) this.q);
		}
	}


	public String[] getSecurityModes()
	{
		return new String[] { "Open", "WEP" };
	}
}
