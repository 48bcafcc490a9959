/*
 * Holds a channel's preamp parameters as ParamValue objects whose addresses are the channel's path
 * plus a /preamp/ suffix. The main constructor creates only the groups its flags ask for and
 * registers each one with the NetworkBridge, so replies for those addresses reach it. Fields of
 * groups that were not requested stay null.
 */
package app.channel2;

import app.mixer3.ChannelConfig;
import app.network.NetworkBridge;
import app.osc.ParamValue;

public class PreampConfig {

	public ParamValue rtnTrim;
	public ParamValue rtnSw;
	public ParamValue hpOn;
	public ParamValue hpFilter;
	public ParamValue invert;
	
	public PreampConfig(PreampConfig other) {
		if (other.invert != null) {		
			invert = other.invert.copy();
			// hpOn and hpFilter are read without null checks, because the main constructor always
			// creates them together with invert.
			hpOn = other.hpOn.copy();
			hpFilter = other.hpFilter.copy();
		}
	}
	
	
	public PreampConfig(ChannelConfig config, NetworkBridge network, boolean hasInvert,
			boolean hasReturn) {
		if (hasReturn) {			
			network.registerAdapter(rtnTrim = new ParamValue(config.path+"/preamp/rtntrim", 0f));
			network.registerAdapter(rtnSw = new ParamValue(config.path+"/preamp/rtnsw", false));

		}
		if (hasInvert) {
			network.registerAdapter(invert = new ParamValue(config.path+"/preamp/invert", false));
			network.registerAdapter(hpOn = new ParamValue(config.path+"/preamp/hpon", false));
			network.registerAdapter(hpFilter = new ParamValue(config.path+"/preamp/hpf", 0f));
		}
	}
	
	
}
