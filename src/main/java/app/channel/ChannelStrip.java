/*
 * Builds one mixer strip of a chosen kind. It fills a ChannelInfo (name, path, mute and solo
 * flags) and a ChannelSpec, hands both to init, then attaches the control sections that kind
 * carries. The short constructor makes an FX send strip. The long one branches on type, and its
 * branches differ in which sections exist and in the solo slot they register. When auxMode is
 * true, each branch stops after init and the mix snapshot (FX sends stop after init alone), so
 * only the strip's identity and mix routing exist. Every branch calls init before constructing any
 * section that receives this.
 */
package app.channel;

import android.support.v4.app.f_2;

import app.channel2.DynamicsSettings;
import app.channel2.MixLayout;
import app.channel2.Snapshot;
import app.channel2.MixFlags;
import app.channel2.MuteDcaGroup;
import app.channel2.NoiseGate;
import app.channel2.PreampConfig;
import app.channel2.Show;
import app.mixer.ChannelSurface;
import app.mixer3.ChannelInfo;
import app.mixer3.ChannelSpec;
import app.mixer3.SoloChannel;
import app.model.osc.ChannelStripBase;
import app.model.osc.ChannelControls;
import app.model.osc.RouteConfig;
import app.network.NetworkBridge;
import app.osc.FloatValue;
import app.osc.Strings;

/**
 * Sections such as mix, eq, gain, preamp, gate, dynamics, insert and auxSend are set only by these
 * constructors; a field that a branch does not assign keeps whatever SoloChannel leaves in it.
 */
public class ChannelStrip extends SoloChannel {
    /**
     * Name and path both end in the decimal index, so index 2 yields "FXSnd 2" and "/fxsend/2";
     * the strip is inactive and mono and gets no mix snapshot.
     */
    public ChannelStrip(int index, int value, NetworkBridge session, boolean auxMode) {
        ChannelInfo info = new ChannelInfo();
        info.name = LabelFormatter.labelWithIndex("FXSnd ", index);
        info.muted = false;
        info.soloed = false;
        info.index = index;
        info.path = LabelFormatter.labelWithIndex("/fxsend/", index);
        ChannelSpec settings = new ChannelSpec(value);
        settings.active = false;
        settings.stereo = false;
        init(info, settings, session);
        if (!auxMode) {
            this.gain = new MuteDcaGroup(this, session);
            // FX sends register solo at value + 19, the same offset buses use, so value 0
            // registers slot 19 where a channel with value 0 would register slot 1.
            registerSolo(session, (value + 18) + 1);
        }
    }

    // type: 1 channel, 2 bus, 3 return, 5 line in, 6 channel variant, otherwise USB
    public ChannelStrip(ChannelStripBase device, int index, int value, NetworkBridge session, boolean auxMode, int type) {
        // Each listed type's code sits after the closing brace of its own test, so the type 1 code
        // is last; any type not listed, such as 0 or 4, falls through every test into the USB
        // branch.
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 5) {
                        if (type != 6) {
                            ChannelInfo info = new ChannelInfo();
                            info.name = "USB";
                            info.muted = false;
                            info.soloed = false;
                            info.index = index;
                            info.path = "/rtn/aux";
                            ChannelSpec settings = new ChannelSpec(value);
                            settings.active = false;
                            // USB is stereo and inactive and shares the path "/rtn/aux" with Line
                            // In, which differs by starting soloed and by setting gainSlot.
                            settings.stereo = true;
                            init(info, settings, session);
                            RouteConfig dynamicsSection = device.dynamics;
                            // The MixLayout takes bus and FX counts from device.dynamics.counts;
                            // only the bus branch passes null here instead.
                            this.mix = new Snapshot(this, session, new MixFlags(), new MixLayout(dynamicsSection.counts.busCount, dynamicsSection.counts.fxCount));
                            if (!auxMode) {
                                // USB gets eq and gain sections but no preamp, gate or dynamics.
                                this.eq = new Show(this, session, 4, false, device.gains);
                                this.gain = new MuteDcaGroup(this, session);
                                registerSolo(session, value + 1);
                                return;
                            }
                            return;
                        }
                        ChannelInfo info = new ChannelInfo();
                        // One suffix string feeds both the name and the path, so the two always
                        // end alike.
                        String suffix = f_2.h(index);
                        info.name = Strings.concat("CH ", suffix);
                        // Unlike type 1, this variant starts with soloed true as well as muted
                        // true.
                        info.muted = true;
                        info.soloed = true;
                        info.index = index;
                        info.path = Strings.concat("/ch/", suffix);
                        ChannelSpec settings = new ChannelSpec(value);
                        settings.active = true;
                        settings.stereo = false;
                        // Only this branch creates selectorParam, and it does so before init runs.
                        this.selectorParam = new FloatValue();
                        init(info, settings, session);
                        RouteConfig dynamicsSection = device.dynamics;
                        this.mix = new Snapshot(this, session, new MixFlags(), new MixLayout(dynamicsSection.counts.busCount, dynamicsSection.counts.fxCount));
                        if (!auxMode) {
                            // Uses PreampConfig with two true flags where type 1 uses
                            // ChannelSurface; the other sections match type 1.
                            this.preamp = new PreampConfig(this, session, true, true);
                            this.gate = new NoiseGate(this, session, device.gains);
                            this.dynamics = new DynamicsSettings(this, session, true, device.gains);
                            this.eq = new Show(this, session, 4, false, device.gains);
                            this.insert = new ChannelControls(this, session, 2);
                            this.gain = new MuteDcaGroup(this, session);
                            this.auxSend = new ChannelControls(this, session, 1);
                            registerSolo(session, value + 1);
                            return;
                        }
                        return;
                    }
                    ChannelInfo info = new ChannelInfo();
                    info.name = "Line In";
                    info.muted = false;
                    info.soloed = true;
                    info.index = index;
                    info.path = "/rtn/aux";
                    // gainSlot is assigned in this branch only.
                    info.gainSlot = 16;
                    ChannelSpec settings = new ChannelSpec(value);
                    settings.active = false;
                    settings.stereo = true;
                    init(info, settings, session);
                    RouteConfig dynamicsSection = device.dynamics;
                    this.mix = new Snapshot(this, session, new MixFlags(), new MixLayout(dynamicsSection.counts.busCount, dynamicsSection.counts.fxCount));
                    if (!auxMode) {
                        this.preamp = new PreampConfig(this, session, false, true);
                        this.eq = new Show(this, session, 4, false, device.gains);
                        this.gain = new MuteDcaGroup(this, session);
                        registerSolo(session, value + 1);
                        return;
                    }
                    return;
                }
                ChannelInfo info = new ChannelInfo();
                info.name = LabelFormatter.labelWithIndex("Rtn ", index);
                info.muted = false;
                // The soloed flag copies device.dynamics.enabled, and below it also decides
                // whether a preamp is built, so on a device with that flag off, returns get only
                // eq and gain.
                info.soloed = device.dynamics.enabled;
                info.index = index;
                info.path = LabelFormatter.labelWithIndex("/rtn/", index);
                ChannelSpec settings = new ChannelSpec(value);
                settings.active = false;
                settings.stereo = true;
                init(info, settings, session);
                RouteConfig dynamicsSection = device.dynamics;
                this.mix = new Snapshot(this, session, new MixFlags(), new MixLayout(dynamicsSection.counts.busCount, dynamicsSection.counts.fxCount));
                if (!auxMode) {
                    if (info.soloed) {
                        this.preamp = new PreampConfig(this, session, false, true);
                    }
                    this.eq = new Show(this, session, 4, false, device.gains);
                    this.gain = new MuteDcaGroup(this, session);
                    registerSolo(session, value + 1);
                    return;
                }
                return;
            }
            ChannelInfo info = new ChannelInfo();
            info.name = LabelFormatter.labelWithIndex("Bus ", index);
            info.muted = false;
            info.soloed = false;
            info.index = index;
            info.path = LabelFormatter.labelWithIndex("/bus/", index);
            ChannelSpec settings = new ChannelSpec(value);
            settings.active = true;
            settings.stereo = false;
            init(info, settings, session);
            // Buses get a mix snapshot with a null MixLayout, unlike every other branch.
            this.mix = new Snapshot(this, session, new MixFlags(), null);
            if (!auxMode) {
                this.dynamics = new DynamicsSettings(this, session, true, device.gains);
                // Passes 6 and true to Show where the other branches pass 4 and false; buses get
                // dynamics and insert but no preamp, gate or auxSend.
                this.eq = new Show(this, session, 6, true, device.gains);
                this.insert = new ChannelControls(this, session, 2);
                this.gain = new MuteDcaGroup(this, session);
                // With value 3 a bus registers solo slot 3 + 18 + 1 = 22, whereas a channel with
                // value 3 registers slot 4.
                registerSolo(session, (value + 18) + 1);
                return;
            }
            return;
        }
        ChannelInfo info = new ChannelInfo();
        String suffix2 = f_2.h(index);
        info.name = Strings.concat("CH ", suffix2);
        info.muted = true;
        info.soloed = false;
        info.index = index;
        info.path = Strings.concat("/ch/", suffix2);
        ChannelSpec settings = new ChannelSpec(value);
        settings.active = true;
        settings.stereo = false;
        init(info, settings, session);
        RouteConfig dynamicsSection = device.dynamics;
        this.mix = new Snapshot(this, session, new MixFlags(), new MixLayout(dynamicsSection.counts.busCount, dynamicsSection.counts.fxCount));
        if (!auxMode) {
            // Type 1 is the only branch that uses ChannelSurface as its preamp.
            this.preamp = new ChannelSurface(this, session, true);
            this.gate = new NoiseGate(this, session, device.gains);
            this.dynamics = new DynamicsSettings(this, session, true, device.gains);
            this.eq = new Show(this, session, 4, false, device.gains);
            this.insert = new ChannelControls(this, session, 2);
            this.gain = new MuteDcaGroup(this, session);
            this.auxSend = new ChannelControls(this, session, 1);
            registerSolo(session, value + 1);
        }
    }
}
