/*
 * Holds a pair of parameters, primary and secondary, whose paths and default values depend on
 * which constructor builds them. Most constructors create both values and register them on a
 * NetworkBridge, though they use different bridge calls; the copy constructor registers nothing.
 * Values can also arrive as positional tokens through onToken.
 */
package app.model.osc;

import app.mixer3.ChannelConfig;
import app.network.NetworkBridge;
import app.osc.NodeNameParam;
import app.osc.ParamValue;
import app.osc.Strings;
import app.osc.TokenListener;

/**
 * A pair of related parameters (primary and secondary).
 */
public class ChannelControls  implements TokenListener
{
	public ParamValue primary;
	public ParamValue secondary;

	public ChannelControls(NetworkBridge send)
	{
		Boolean zero = false;
		// The secondary value is created and registered before the primary one, and both start at
		// false.
		secondary = new ParamValue("/config/amixenable/Y", zero);
		primary = new ParamValue("/config/amixenable/X", zero);
		send.registerAdapter(secondary);
		send.registerAdapter(primary);
	}
	
	public ChannelControls(ChannelControls k)
	{
		// Copies both values from the other instance without registering them with any bridge.
		primary = k.primary.copy();
		secondary = k.secondary.copy();
	}
	
    /**
     * selectedChannel 2 binds the insert on/select pair; any other value binds dranera group and
     * weight, with weight starting at 0.5.
     */
    public ChannelControls(ChannelConfig channel, NetworkBridge bridge, int selectedChannel)
    {
        Integer zero = 0;

        // Only selectedChannel 2 selects the insert paths; every other value falls through to the
        // else branch.
        if(selectedChannel == 2)
        {
            primary = new ParamValue((new StringBuilder()).append(channel.path).append("/insert/on").toString(), Boolean.valueOf(false));
            bridge.adapters.put(primary.getName(), primary);
            secondary = new ParamValue((new StringBuilder()).append(channel.path).append("/insert/sel").toString(), zero);
            bridge.adapters.put(secondary.getName(), secondary);
        } else
        {
            primary = new ParamValue((new StringBuilder()).append(channel.path).append("/dranera/group").toString(), zero);
            bridge.adapters.put(primary.getName(), primary);
            secondary = new ParamValue((new StringBuilder()).append(channel.path).append("/dranera/weight").toString(), Float.valueOf(0.5F));
            bridge.adapters.put(secondary.getName(), secondary);
        }
    }

    public ChannelControls(String controlString, NetworkBridge bridge, boolean flag)
    {
        Integer zero = 0;

        primary = new ParamValue(Strings.concat(controlString, "/src"), zero);
        bridge.registerAdapter(primary);
        // When flag is false, no /pos parameter is created and secondary stays null.
        if(flag)
        {
            secondary = new ParamValue(Strings.concat(controlString, "/pos"), zero);
            bridge.registerAdapter(secondary);
        }
    }

	@Override
	public void onToken(int pos, String data) 
	{
		// Token 1 goes to primary and token 2 goes to secondary; all other positions are ignored.
		// The raw string is passed on with a null source.
		switch(pos) 
		{
			case 1:
				primary.setValue(data, null);
				break;
			case 2:
				secondary.setValue(data, null);
				break;
		}
	}

	public ChannelControls(NetworkBridge bridge, String controlString, int channelIdx) 
	{
		StringBuilder sb = new StringBuilder(controlString);
		// The node name is controlString followed by the helper's result for the one-based channel
		// number.
		sb.append(android.support.v4.app.f_2.h(channelIdx + 1));
		String name = sb.toString();
		
		primary = new ParamValue(Strings.concat(name, "/name"), "");
		bridge.addAdapter(primary ,true);
		
		secondary = new ParamValue(Strings.concat(name, "/scope"), "+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		bridge.addAdapter(secondary, true);

		// This object is passed to the NodeNameParam as its TokenListener, and the NodeNameParam
		// is stored in the adapters map under its nodePath.
		NodeNameParam params = new NodeNameParam(name, this);
		bridge.adapters.put(params.nodePath, params);
	}
}
