/*
 * Plain holder for a layer's name and its channel id array; the no-argument form names it "Layer"
 * and leaves ids null.
 */
package app.layer;

import java.util.ArrayList;

public class LayerConfig
{
	public String name;
	public int[] channelIds;
	
	public LayerConfig()
	{
		new ArrayList<Integer>();
		name = "Layer";
	}
	
	public LayerConfig(String layerName, int[] channelIndices)
	{
		new ArrayList<Integer>();
		name = layerName;
		channelIds = channelIndices;
	}
}
