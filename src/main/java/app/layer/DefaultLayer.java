/*
 * An empty layer strip with a null name and no channels, because its config carries no ids.
 */
package app.layer;

import app.model.osc.ChannelStripBase;

public class DefaultLayer extends LayerStrip
{
	public DefaultLayer(ChannelStripBase strips)
	{
		super(new LayerConfig(null, null), strips);
	}
}
