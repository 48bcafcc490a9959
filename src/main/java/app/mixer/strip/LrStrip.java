/*
 * Builds the main LR stereo strip. The base is initialised with a fixed name and path, then given
 * a pan-capable mix snapshot without an LR send. Unless the strip is lightweight, it also gets
 * dynamics, a six-band EQ and insert controls that share the strip base's gains.
 */
package app.mixer.strip;

import app.model.osc.ChannelControls;
import app.model.osc.ChannelStripBase;

import app.mixer3.ChannelInfo;
import app.mixer3.ChannelSpec;
import app.mixer3.SoloChannel;

import app.channel2.DynamicsSettings;
import app.channel2.MixFlags;
import app.channel2.Show;
import app.channel2.Snapshot;

import app.network.NetworkBridge;

public class LrStrip extends SoloChannel {
    public LrStrip(ChannelStripBase channelStripBase,int soloBase,int soloMask,NetworkBridge networkBridge,boolean lightweight){
        ChannelInfo channelInfo=new ChannelInfo();
        channelInfo.name="LR";
        channelInfo.muted = false;
        channelInfo.soloed = false;
        // The channel index is the solo base, while the spec and the solo registration use
        // soloMask.
        channelInfo.index = soloBase;
        channelInfo.path = "/lr";
        ChannelSpec channelSettings = new ChannelSpec(soloMask);
        channelSettings.active = false;
        channelSettings.stereo = true;

        // Initialize mixer data model
        super.init(channelInfo, channelSettings, networkBridge);

        MixFlags flags = new MixFlags();
        flags.hasLr = false;
        flags.hasPan = true;
        super.mix = new Snapshot(this, networkBridge, flags, null);

        if (!lightweight) {
            super.dynamics = new DynamicsSettings(this, networkBridge, false, channelStripBase.gains);
            super.eq = new Show(this, networkBridge, 6, true, channelStripBase.gains);
            super.insert = new ChannelControls(this, networkBridge, 2);
            // Solo is registered 19 above soloMask, so a mask of 0 gives 19.
            super.registerSolo(networkBridge, soloMask + 19);
        }
    }
}
