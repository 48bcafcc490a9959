/*
 * PreampConfig taking the model, session and draggable flag, always passing false as the fourth
 * argument.
 */
package app.mixer;

import app.channel2.PreampConfig;
import app.mixer3.ChannelConfig;
import app.network.NetworkBridge;

public class ChannelSurface extends PreampConfig {

	public ChannelSurface(ChannelConfig model, NetworkBridge session,
			boolean draggable) {
		super(model, session, draggable, false);
	}
}
