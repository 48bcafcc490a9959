/*
 * Builds the model for one DCA strip. It is a mono, inactive channel whose display name and path
 * both come from the DCA index, with fader and on subpaths, and it is handed to the SoloChannel
 * base.
 */
package app.mixer.strip;

import app.channel.LabelFormatter;

import app.mixer3.ChannelInfo;
import app.mixer3.ChannelSpec;
import app.mixer3.SoloChannel;

import app.network.NetworkBridge;

public class DcaStrip extends SoloChannel {
    public DcaStrip(int dcaIndex,int soloBase,NetworkBridge networkBridge,boolean lightweight){
        ChannelInfo channelInfo=new ChannelInfo();
        channelInfo.name= LabelFormatter.labelWithIndex("DCA ",dcaIndex);
        channelInfo.muted = false;
        channelInfo.soloed = false;
        channelInfo.index = dcaIndex;
        channelInfo.path = LabelFormatter.labelWithIndex("/dca/",dcaIndex);
        ChannelSpec channelSettings = new ChannelSpec(soloBase);
        channelSettings.active = false;
        channelSettings.stereo = false;
        channelSettings.faderPath = "/fader";
        channelSettings.onPath = "/on";

        // Initialize mixer data model
        super.init(channelInfo, channelSettings, networkBridge);
        // Lightweight strips skip solo registration. Otherwise solo sits one above soloBase, so
        // soloBase 40 registers 41.
        if (!lightweight) {
            super.registerSolo(networkBridge, soloBase + 1);
        }
    }
}
