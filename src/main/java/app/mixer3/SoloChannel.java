/*
 * Holds a channel setup that is either empty or copied from another ChannelConfig, with an
 * optional solo switch registered on the network bridge.
 */
package app.mixer3;

import app.channel2.ChannelSettings;
import app.channel2.DynamicsSettings;
import app.channel2.NoiseGate;
import app.channel2.PreampConfig;
import app.channel2.Show;
import app.channel2.Snapshot;
import app.model.osc.ChannelControls;
import app.network.NetworkBridge;
import app.osc.ParamValue;

/**
 * A channel configuration that can be copied from another one.
 */
public class SoloChannel extends ChannelConfig {

	public SoloChannel() {
	}

	public void registerSolo(final NetworkBridge b, final int id) {
		// The name is the solo status prefix plus the string f_2.h returns for id. The parameter
		// is put straight into the adapters map under its name, so a later one with the same name
		// replaces it.
		soloParam = new ParamValue("/-stat/solosw/" + android.support.v4.app.f_2.h(id), Boolean.FALSE);
		b.adapters.put(soloParam.getName(), soloParam);
	}

	/**
	 * Each optional section is copied only when the source has it, so absent sections stay null
	 * and writeConfig skips them. Channel, fader and on are copied without checks, so the source
	 * must have them set.
	 */
	public SoloChannel(final ChannelConfig sco) {
		channel = new ChannelSettings(sco.channel);
		if (sco.preamp != null) {
			preamp = new PreampConfig(sco.preamp);
		}
		if (sco.gate != null) {
			gate = new NoiseGate(sco.gate);
		}
		if (sco.dynamics != null) {
			dynamics = new DynamicsSettings(sco.dynamics);
		}
		if (sco.eq != null) {
			eq = new Show(sco.eq);
		}
		if (sco.mix != null) {
			mix = new Snapshot(sco.mix);
		}
		if (sco.insert != null) {
			insert = new ChannelControls(sco.insert);
		}
		faderParam = sco.faderParam.copy();
		onParam = sco.onParam.copy();
	}

}
