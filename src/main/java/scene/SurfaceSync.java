/*
 * Copies channel settings between the surface's SoloChannel parameters and a ChannelConfig, with
 * one method per parameter group. Each method calls pushTo on a surface parameter, passing its
 * config counterpart and the controller cast to MultiThreadLoader. Optional groups are handled
 * only when both sides have them, so a config from a different strip layout is tolerated for those
 * groups. Both fields are plain Objects cast at each use, so they must be set, as the two-argument
 * constructor does, before any sync method is called. onIntValue only shows a fixed hint toast.
 */
package scene;

import android.widget.Toast;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.channel2.ChannelSettings2;
import app.channel2.GraphicEq;
import app.listener.IntValueListener;
import app.mixer3.ChannelConfig;
import app.mixer3.SoloChannel;
import app.model.osc.ChannelStripBase;
import app.network.MultiThreadLoader;
import app.osc.ParamValue;
import app.mixer.panels.InputChannelStrip;

public class SurfaceSync implements IntValueListener {
    /**
     * Passed to every pushTo call as a MultiThreadLoader.
     */
    public Object controller;
    /**
     * Cast to SoloChannel for parameter access and to BaseSurface for the toast context.
     */
    public Object surface;

    /**
     * Leaves controller and surface null; the caller must assign both before use, since every
     * other method dereferences them.
     */
    public SurfaceSync() {
    }

    /**
     * Ignores v and shows the same short toast on every call, using the surface's context.
     */
    @Override
    public void onIntValue(int v) {
        Toast.makeText(((BaseSurface) this.surface).getContext(), "Hold to toggle +48V", Toast.LENGTH_SHORT).show();
    }

    /**
     * Syncs the fader and on switch unconditionally, then the mix name and index params, each only
     * when both sides have that param.
     */
    public void syncMain(ChannelConfig config) {
        ((SoloChannel) this.surface).faderParam.pushTo(config.faderParam, (MultiThreadLoader) this.controller);
        ((SoloChannel) this.surface).onParam.pushTo(config.onParam, (MultiThreadLoader) this.controller);
        if (((SoloChannel) this.surface).mix != null && config.mix != null) {
            if (((SoloChannel) this.surface).mix.nameParam != null && config.mix.nameParam != null) {
                ((ParamValue) ((SoloChannel) this.surface).mix.nameParam).pushTo((ParamValue) config.mix.nameParam, (MultiThreadLoader) this.controller);
            }
            if (((SoloChannel) this.surface).mix.indexParam != null && config.mix.indexParam != null) {
                ((ParamValue) ((SoloChannel) this.surface).mix.indexParam).pushTo((ParamValue) config.mix.indexParam, (MultiThreadLoader) this.controller);
            }
        }
    }

    /**
     * Syncs the colour, name, preamp, insert and source routing of a strip; state supplies the
     * headamp inputs that the input source selects.
     */
    public void syncConfig(ChannelConfig config, ChannelStripBase state) {
        ((SoloChannel) this.surface).channel.colorParam.pushTo(config.channel.colorParam, (MultiThreadLoader) this.controller);
        ((SoloChannel) this.surface).channel.nameParam.pushTo(config.channel.nameParam, (MultiThreadLoader) this.controller);
        if (((SoloChannel) this.surface).preamp != null && config.preamp != null) {
            // Only the surface's rtnTrim is checked, yet rtnTrim and rtnSw on both sides are used,
            // so config.preamp must carry both whenever the surface does.
            if (((SoloChannel) this.surface).preamp.rtnTrim != null) {
                ((SoloChannel) this.surface).preamp.rtnTrim.pushTo(config.preamp.rtnTrim, (MultiThreadLoader) this.controller);
                ((SoloChannel) this.surface).preamp.rtnSw.pushTo(config.preamp.rtnSw, (MultiThreadLoader) this.controller);
            }
            if (((SoloChannel) this.surface).preamp.invert != null && config.preamp.invert != null) {
                ((SoloChannel) this.surface).preamp.invert.pushTo(config.preamp.invert, (MultiThreadLoader) this.controller);
                ((SoloChannel) this.surface).preamp.hpOn.pushTo(config.preamp.hpOn, (MultiThreadLoader) this.controller);
                ((SoloChannel) this.surface).preamp.hpFilter.pushTo(config.preamp.hpFilter, (MultiThreadLoader) this.controller);
            }
        }
        // Both sides need an insert block; the pushes then run secondary first, then primary.
        if (((SoloChannel) this.surface).insert != null && config.insert != null) {
            ((SoloChannel) this.surface).insert.secondary.pushTo(config.insert.secondary, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).insert.primary.pushTo(config.insert.primary, (MultiThreadLoader) this.controller);
        }
        if (((SoloChannel) this.surface).channel.inputSourceParam != null && config.channel.inputSourceParam != null) {
            ((SoloChannel) this.surface).channel.inputSourceParam.pushTo(config.channel.inputSourceParam, (MultiThreadLoader) this.controller);
            // Both source values are read after the push and must be Integers that index into
            // state.inputs; e.g. surface source 2 and config source 5 push inputs[2].gain with
            // inputs[5].gain.
            int channelIndex = ((Integer) ((SoloChannel) this.surface).channel.inputSourceParam.getValue()).intValue();
            int channelIndex2 = ((Integer) config.channel.inputSourceParam.getValue()).intValue();
            state.inputs[channelIndex].gain.pushTo(state.inputs[channelIndex2].gain, (MultiThreadLoader) this.controller);
            // phantom is optional, so it is pushed only when both inputs have one, as SceneSaver
            // also skips a null phantom.
            if (state.inputs[channelIndex].phantom != null && state.inputs[channelIndex2].phantom != null) {
                state.inputs[channelIndex].phantom.pushTo(state.inputs[channelIndex2].phantom, (MultiThreadLoader) this.controller);
            }
        }
        // The return source is optional on either side, as in SceneSaver.
        if (((SoloChannel) this.surface).channel.returnSourceParam != null && config.channel.returnSourceParam != null) {
            ((SoloChannel) this.surface).channel.returnSourceParam.pushTo(config.channel.returnSourceParam, (MultiThreadLoader) this.controller);
        }
    }

    /**
     * Pushes the dynamics group, every dynamics parameter plus its nested dynamics filter freq,
     * type and on, when both sides have a dynamics block; keySource is the only field checked on
     * its own.
     */
    public void syncEq(ChannelConfig config) {
        if (((SoloChannel) this.surface).dynamics != null && config.dynamics != null) {
            ((SoloChannel) this.surface).dynamics.attack.pushTo(config.dynamics.attack, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.hold.pushTo(config.dynamics.hold, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.release.pushTo(config.dynamics.release, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.makeupGain.pushTo(config.dynamics.makeupGain, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.enabled.pushTo(config.dynamics.enabled, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.threshold.pushTo(config.dynamics.threshold, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.ratio.pushTo(config.dynamics.ratio, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.knee.pushTo(config.dynamics.knee, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.envelope.pushTo(config.dynamics.envelope, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.detector.pushTo(config.dynamics.detector, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.mode.pushTo(config.dynamics.mode, (MultiThreadLoader) this.controller);
            if (((SoloChannel) this.surface).dynamics.keySource != null && config.dynamics.keySource != null) {
                ((SoloChannel) this.surface).dynamics.keySource.pushTo(config.dynamics.keySource, (MultiThreadLoader) this.controller);
            }
            ((SoloChannel) this.surface).dynamics.dynamics.freq.pushTo(config.dynamics.dynamics.freq, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.dynamics.type.pushTo(config.dynamics.dynamics.type, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.dynamics.on.pushTo(config.dynamics.dynamics.on, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).dynamics.mix.pushTo(config.dynamics.mix, (MultiThreadLoader) this.controller);
        }
    }

    /**
     * Pushes the EQ group: the send toggle, the parametric bands, and then the routing and graphic
     * bands when both sides have routing.
     */
    public void syncDynamics(ChannelConfig config) {
        int j;
        if (((SoloChannel) this.surface).eq != null && config.eq != null) {
            ((ParamValue) ((SoloChannel) this.surface).eq.sendToggle).pushTo((ParamValue) config.eq.sendToggle, (MultiThreadLoader) this.controller);
            // Only the common prefix of bands is pushed, e.g. 4 surface bands and 6 config bands
            // push bands 0 to 3; extra bands on either side are left as they are.
            int len = Math.min(((ChannelSettings2[]) ((SoloChannel) this.surface).eq.config).length, ((ChannelSettings2[]) config.eq.config).length);
            for (j = 0; j < len; j++) {
                ((ChannelSettings2[]) ((SoloChannel) this.surface).eq.config)[j].freq.pushTo(((ChannelSettings2[]) config.eq.config)[j].freq, (MultiThreadLoader) this.controller);
                ((ChannelSettings2[]) ((SoloChannel) this.surface).eq.config)[j].q.pushTo(((ChannelSettings2[]) config.eq.config)[j].q, (MultiThreadLoader) this.controller);
                ((ChannelSettings2[]) ((SoloChannel) this.surface).eq.config)[j].gain.pushTo(((ChannelSettings2[]) config.eq.config)[j].gain, (MultiThreadLoader) this.controller);
                ((ChannelSettings2[]) ((SoloChannel) this.surface).eq.config)[j].type.pushTo(((ChannelSettings2[]) config.eq.config)[j].type, (MultiThreadLoader) this.controller);
            }
            if (((ParamValue) ((SoloChannel) this.surface).eq.routing) != null && ((ParamValue) config.eq.routing) != null) {
                ((ParamValue) ((SoloChannel) this.surface).eq.routing).pushTo((ParamValue) config.eq.routing, (MultiThreadLoader) this.controller);
                // This loop is bounded by the surface's band count alone, so the config graphic EQ
                // must have at least as many bands.
                for (j = 0; j < ((GraphicEq) ((SoloChannel) this.surface).eq.activeChannels).bands.length; j++) {
                    ((GraphicEq) ((SoloChannel) this.surface).eq.activeChannels).bands[j].pushTo(((GraphicEq) config.eq.activeChannels).bands[j], (MultiThreadLoader) this.controller);
                }
            }
        }
    }

    public void syncGate(ChannelConfig config) {
        // Once both gate blocks exist, every gate field and its filter are pushed with no further
        // null checks.
        if (((SoloChannel) this.surface).gate != null && config.gate != null) {
            ((SoloChannel) this.surface).gate.attack.pushTo(config.gate.attack, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).gate.on.pushTo(config.gate.on, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).gate.hold.pushTo(config.gate.hold, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).gate.release.pushTo(config.gate.release, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).gate.threshold.pushTo(config.gate.threshold, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).gate.range.pushTo(config.gate.range, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).gate.mode.pushTo(config.gate.mode, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).gate.keySource.pushTo(config.gate.keySource, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).gate.filter.freq.pushTo(config.gate.filter.freq, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).gate.filter.on.pushTo(config.gate.filter.on, (MultiThreadLoader) this.controller);
            ((SoloChannel) this.surface).gate.filter.type.pushTo(config.gate.filter.type, (MultiThreadLoader) this.controller);
        }
    }

    public void syncSends(ChannelConfig config) {
        // Needs the mix block and its snapshots array on both sides; if any of them is missing the
        // whole method does nothing.
        if (((SoloChannel) this.surface).mix != null && config.mix != null && ((ChannelSettings2[]) ((SoloChannel) this.surface).mix.snapshots) != null && ((ChannelSettings2[]) config.mix.snapshots) != null) {
            // As with EQ bands, only the shared prefix is pushed, e.g. 8 local and 6 remote
            // snapshots push indices 0 to 5.
            int len = Math.min(((ChannelSettings2[]) ((SoloChannel) this.surface).mix.snapshots).length, ((ChannelSettings2[]) config.mix.snapshots).length);
            for (int i = 0; i < len; i++) {
                ChannelSettings2 local = ((ChannelSettings2[]) ((SoloChannel) this.surface).mix.snapshots)[i];
                ChannelSettings2 remote = ((ChannelSettings2[]) config.mix.snapshots)[i];
                local.freq.pushTo(remote.freq, (MultiThreadLoader) this.controller);
                local.gain.pushTo(remote.gain, (MultiThreadLoader) this.controller);
                local.type.pushTo(remote.type, (MultiThreadLoader) this.controller);
                // q is optional per snapshot, matching SceneSaver's handling.
                if (local.q != null && remote.q != null) {
                    local.q.pushTo(remote.q, (MultiThreadLoader) this.controller);
                }
            }
        }
    }

    /**
     * The controller is stored as Object and later cast to MultiThreadLoader, so the strip passed
     * here must also be one.
     */
    public SurfaceSync(InputChannelStrip controller, BaseSurface surface) {
        this.controller = controller;
        this.surface = surface;
    }
}
