package app.model.osc;

import app.channel2.MuteDcaGroup;
import app.channel2.PreampConfig;
import app.channel2.ChannelSettings2;
import app.channel2.Snapshot;
import app.mixer3.ChannelConfig;
import app.mixer3.ChannelGroup;
import app.mixer4.MixerSettings;
import app.network.MultiThreadLoader;
import app.network.NetworkBridge;
import app.osc.FloatValue;
import app.osc.ParamValue;
import app.page.BasePage;
import app.parameter.ParamBank;
import app.routing3.RoutingTable;
import app.render.RenderNode;
import app.settings2.RtaSettings;

/**
 * Base class for misc channel data for each of the supported console models.
 */
public abstract class ChannelStripBase
{
	public boolean enabled;
	public Headamp inputs[];
	public RoutingTable eqBank;
	public RenderNode fader;
	public ChannelControls controls;
	public ParamBank gains;
	public MixerSettings meter;
	public SystemState listener;
	public FloatValue faders[];
	public FloatValue pans[];
	public FloatValue mutes[];
	public ParamValue params[];
	public ParamValue sends[];
	public ChannelConfig strips[];
	public RtaSettings labelsBank;
	public RouteConfig dynamics;
	public Snapshot aux;
	public Snapshot routing;
	
	public ChannelStripBase()
	{
		enabled = true;
	}
	
	
	/**
	 * Matches by identity, not equals; returns -1 when the strip is not in the array.
	 */
	public int indexOf(ChannelConfig channelconfig)
	{
		for(int i = 0; i < strips.length; i++)
		{
			if(channelconfig == strips[i])
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Create the channel strips of this console model.
	 * @param send - the object to which we should attach nodes
	 * @return - the allocated strips
	 */
	public abstract ChannelConfig[] createStrips(NetworkBridge send, boolean indexed);
	
	/**
	 * Return the names offered for picking a channel: "Self", the first 16 strips
	 * and the 6 strips starting at the first bus.
	 */
	public String[] labels() 
	{
		// 1 + 16 + 6 = 23 names; needs at least 16 strips and six strips from firstBus onward.
		String names[] = new String[23];
		int idx = 0;
		names[idx++] = "Self";
		for(int i = 0; i < 16; i++)
		{
			names[idx++] = strips[i].toString();
		}
		for(int i = 0; i < 6; i++)
		{
			names[idx++] = strips[i + dynamics.counts.firstBus].toString();
		}
		
		return names;
	}


	public abstract String[] labelNames();

	public abstract RoutingTable createEq(NetworkBridge send);
	
	public abstract SystemState createGate(NetworkBridge send);
	
	public abstract RouteConfig createRoute(NetworkBridge send);
	
	public abstract Headamp[] createInputs(NetworkBridge send);
	
	
	/**
	 * Returns the fader, on and send-mute params for strip s; selfidx -1 means no channel picked.
	 * Entries are null where they don't apply.
	 */
	public MuteDcaGroup routing(ChannelConfig s, int selfidx) 
	{
		// group channel: only used if we are this group or no channel was picked
		if(s instanceof ChannelGroup)
		{
			ChannelGroup m = (ChannelGroup)s;
			if(selfidx == -1 || m.sharedValue() == selfidx) {
				return new MuteDcaGroup(m.faderParam, m.onParam, null);
			}else {
				return new MuteDcaGroup(null, null, null);
			}
		}
		else if(selfidx == -1)
		{
			// channel self, just return vals directly
			Snapshot mix = s.mix;
			return new MuteDcaGroup(s.faderParam, s.onParam, mix != null ? (ParamValue)mix.indexParam : null);
		}

		Snapshot ch = s.mix;
		if(ch != null && ch.snapshots != null)
		{
			// make sure to fail gracefully if the requested snapshot values are not initialized yet
			ChannelSettings2[] sends = (ChannelSettings2[]) ch.snapshots;
			// A selfidx past the send array falls through to an all-null group.
			if(selfidx < sends.length)
			{
				ChannelSettings2 a = sends[selfidx];

				// only add the send mute parameter if the field has a send to that channel
				ChannelCounts d = dynamics.counts;
				// E.g. firstBus 16 and selfidx 2 read param 18. The busCount check runs first, so
				// getParam is only reached for selfidx < busCount.
				int sendidx = d.firstBus + selfidx;
				boolean onval = selfidx < d.busCount && (Boolean)(paramAt(sendidx).getValue());
				return new MuteDcaGroup(a.freq, null, onval ? a.q : null);
			}
		}

		return new MuteDcaGroup(null, null, null);
	}

	
	public abstract BasePage createMeter(NetworkBridge send);
	
	public abstract String[] controlNames();
	
	
	public abstract String typeName();
	
	public abstract String[] optionNames();
	
	
	public abstract String[] stripNames(ChannelConfig chr);
	
	public abstract ParamValue paramAt(int i);
	
    public abstract String[] paramNames();
    
    public abstract String[] detailNames(ChannelConfig s);
    

	/**
	 * Sets the return switch of every strip that has one and sends the new values.
	 */
	public void writeAll(boolean val, NetworkBridge send)
	{
        MultiThreadLoader loader = new MultiThreadLoader(send);
        for(ChannelConfig channel : strips)
        {
        	PreampConfig preamp = channel.preamp;
        	// Strips without a preamp or return switch are skipped.
        	if(preamp != null && preamp.rtnSw != null)
            {
        		preamp.rtnSw.setValue(val, this);
        		loader.loadOne(preamp.rtnSw);
            }
        }
        loader.stop();
	}
}
