/*
 * Builds the system status parameters for the play-next preference, the tape transport and the USB
 * stick, and registers each one on the bridge with a default value. The four meter FloatValues are
 * created here but are never registered.
 */
package app.model.osc;

import app.network.NetworkBridge;
import app.osc.FloatValue;
import app.osc.NodeParams;
import app.osc.ParamValue;

/**
 * Track parameters that represent the general system state, including
 * the tape recorder status and USB stick data.
 */
public class SystemState
{
	public ParamValue playNext;
	public ParamValue tapeElapsed;
	public ParamValue tapeRemaining;
	public ParamValue tapeState;
	public ParamValue tapeFile;
	public ParamValue usbPath;
	public ParamValue usbCount;
	public NodeParams usbPorts[];
	public FloatValue meterLeft;
	public FloatValue meterRight;
	public FloatValue meterMaster;
	public FloatValue meterAux;


	public SystemState(NetworkBridge bridge)
	{
		// The array has a fixed 200 entries, and every slot is filled below whatever usbCount
		// later reports.
		usbPorts = new NodeParams[200];
		meterLeft = new FloatValue();
		meterRight = new FloatValue();
		meterMaster = new FloatValue();
		meterAux = new FloatValue();
		playNext = new ParamValue("/-prefs/playnext", false);
		bridge.registerAdapter(playNext);
		// Each assignment inside the call stores the field and registers the same object on the
		// bridge.
		bridge.registerAdapter(tapeElapsed = new ParamValue("/-stat/tape/etime", 0));
		bridge.registerAdapter(tapeRemaining = new ParamValue("/-stat/tape/rtime", 0));
		bridge.registerAdapter(tapeState = new ParamValue("/-stat/tape/state", 0));
		bridge.registerAdapter(tapeFile = new ParamValue("/-stat/tape/file", "/[No File]"));
		bridge.registerAdapter(usbPath = new ParamValue("/-stat/usb/path", ""));
		bridge.registerAdapter(usbCount = new ParamValue("/-stat/usb/count", 0));
		for(int i = 0; i < usbPorts.length; i++)
		{
			// Each port gets a NodeParams under /-stat/usb, keyed by its zero-based index i.
			usbPorts[i] = new NodeParams(bridge, "/-stat/usb", i);
		}
	}		
	
	
	
	
}
