/*
 * Pairs a channel id with its channel configuration, and compareTo orders pairs by ascending id,
 * so id 3 sorts before id 7.
 */
package app.layer;

import app.mixer3.ChannelConfig;

/**
 * Maps a channel id to its channel object.
 */

public class ChannelRef implements Comparable
{
	public int channelId;
	public ChannelConfig channel;
	
	public ChannelRef(int index, ChannelConfig channelStrip)
	{
		channelId = index;
		channel = channelStrip;
	}

	@Override
	public int compareTo(Object another)
	{
		int other = ((ChannelRef)another).channelId;
		return (other > channelId) ? -1 : (other < channelId) ? 1 : 0;
	}
};
