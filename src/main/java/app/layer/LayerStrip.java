/*
 * Builds a layer's ordered channel list from JSON in one of two layouts, or from a LayerConfig,
 * resolving each id to its channel in the given strip set. An EmptyChannel fills the place of an
 * id of -1, and in the newer layout and the config form also of ids of 200 or more. Lookups then
 * scan the list by id, and countBusChannels reports how many entries resolve to ChannelGroup
 * objects.
 */
package app.layer;

import app.mixer3.ChannelConfig;
import app.mixer3.ChannelGroup;
import app.model.osc.ChannelStripBase;
import app.model2.JsonArray;
import app.model2.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LayerStrip
{
	public String name;
	public final List<ChannelRef> channels;
	public boolean muted;
	
	public LayerStrip(JsonObject json, ChannelStripBase strips, boolean versionTwo)
	{
		muted = false;
		channels = new ArrayList<ChannelRef>();
		// The older layout keys items by the strings "0" to "31" and reads the id from the first
		// array value; a key with no array adds nothing, so the list may hold fewer than 32
		// entries.
		if(!versionTwo)
		{
			name = json.getString("name", "Layer A");
			JsonObject items = json.getObject("items");
			for(int i = 0; i < 32; i++)
			{
				JsonArray dict = items.getArray(String.valueOf(i));
				if(dict != null)
				{
					int channelIndex =  Integer.parseInt(dict.values[0]);
					if(channelIndex != EmptyChannel.EMPTY_CHANNEL)
						channels.add(new ChannelRef(channelIndex, strips.strips[channelIndex]));
					else
						channels.add(new EmptyChannel());
				}
				else
				{
					items.getObject(String.valueOf(i));
				}
			}
		}
		else
		{
			name = json.getString("name", "Layer A");
			
			// The newer layout is an array of objects, and entries keep that array order.
			for(Object entry : json.getArray("items").elements)
			{
				JsonObject item = (JsonObject) entry;
				int channelIndex = item.getInt("channelID", 1234);
				// 1234 is the default returned when the object has no channelID
				if(channelIndex != 1234)
				{
					// ids of 200 and above (IDCAs) are read as empty entries, as from a LayerConfig
					if(channelIndex != EmptyChannel.EMPTY_CHANNEL && channelIndex < 200)
						channels.add(new ChannelRef(channelIndex, strips.strips[channelIndex]));
					else
						channels.add(new EmptyChannel());
						
				}
			}
		}
	}
	
	public LayerStrip(LayerConfig data, ChannelStripBase strips)
	{
		muted = false;
		channels = new ArrayList<ChannelRef>();
		
		name = data.name;
		if(data.channelIds != null)
		for(int i = 0; i < data.channelIds.length; i++)
		{
			if(data.channelIds[i] != EmptyChannel.EMPTY_CHANNEL)
			{
				// ids of 200 and above are added as empty entries
				if(data.channelIds[i] < 200)
					channels.add(new ChannelRef(data.channelIds[i], strips.strips[data.channelIds[i]]));
				else
					channels.add(new EmptyChannel());
			}
			else
				channels.add(new EmptyChannel());
		}
	}
	
	/**
	 * Returns the channel of the first entry with this id, or null if none matches; an
	 * EmptyChannel matched by -1 also yields null.
	 */
	public ChannelConfig findChannel(int channelId)
	{
		ChannelRef ref = null;
		
		for(ChannelRef r : channels)
		{
			if(r.channelId == channelId)
			{
				ref = r;
				break;
			}
		}
		if(ref != null)
			return ref.channel;
		return null;
	}
	
	public int countBusChannels()
	{
		int count = 0;
		for(ChannelRef ref : channels)
		{
			if(ref.channel instanceof ChannelGroup)
			{
				count++;
			}
		}
		return count;
	}
}
