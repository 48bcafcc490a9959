/*
 * A holder whose three fields are set once: channel counts, a color palette and an enabled flag.
 * ChannelStripBase reads counts from it to find bus offsets.
 */
package app.model.osc;

import app.routing.colors.ColorPalette;

public class RouteConfig
{
    public final ChannelCounts counts;
    public final ColorPalette options;
    public final boolean enabled;

    public RouteConfig(ChannelCounts channelcounts, ColorPalette channelactions, boolean flag)
    {
        counts = channelcounts;
        options = channelactions;
        enabled = flag;
    }
}
