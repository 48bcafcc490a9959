package app.model.osc;

import app.network.NetworkBridge;
import app.osc.ParamValue;

/**
 * Represents a preamp on the console.
 */
public class Headamp 
{
	public ParamValue gain;
	public ParamValue phantom;

	/**
	 * Create a new headamp parameter
	 * @param send - the object to which we attach our params
	 * @param headampIndex - the index within the headamp bank
	 */
	public Headamp(NetworkBridge send, int headampIndex, boolean hasphantom) {
    	StringBuilder sb = new StringBuilder();
    	sb.append("/headamp/");
    	// headampIndex is zero-based; one is added before it goes into the path.
    	sb.append(android.support.v4.app.f_2.h(headampIndex + 1));
    	String path = sb.toString();
    	
    	gain = new ParamValue(path + "/gain", Float.valueOf(0));
    	send.registerAdapter(gain);
    	// phantom stays null here; ChannelBinding checks that null to pick a different gain scale.
    	if(hasphantom)
    	{
        	phantom = new ParamValue(path + "/phantom", Boolean.valueOf(false));
        	send.registerAdapter(phantom);
    	}
	}
	
	/**
	 * Wraps an existing gain param, which may be null; phantom is always null here.
	 */
	public Headamp(ParamValue gain2, ParamValue phantom2) 
	{
		gain = gain2;
		phantom = null;
	}
}
