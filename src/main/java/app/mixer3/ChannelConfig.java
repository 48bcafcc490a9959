/*
 * Holds one mixer channel's parameter objects and writes them out as text lines of the form
 * key:value, each ended by byte 10 (a newline). init must run before writeConfig: it creates the
 * meters, builds the fader and on parameters from the channel path plus the ChannelSpec suffixes,
 * registers them with the network bridge and creates the channel settings. writeConfig then reads
 * those objects plus the optional sections (preamp, gate, dynamics, EQ, mix, insert), skipping
 * each section whose object is null. Subclasses can fill the same fields in other ways, such as by
 * copying another channel.
 */
package app.mixer3;

import app.channel2.ChannelSettings;
import app.channel2.DynamicsSettings;
import app.channel2.GraphicEq;
import app.channel2.MuteDcaGroup;
import app.channel2.NoiseGate;
import app.channel2.PreampConfig;
import app.channel2.Show;
import app.channel2.Snapshot;
import app.model.osc.ChannelControls;
import app.model.osc.Headamp;
import app.model.osc.RecordWriter;
import app.network.NetworkBridge;
import app.osc.FloatValue;
import app.osc.ParamValue;
import app.osc.PeakFloatValue;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ChannelConfig {

    public ChannelSettings channel;

    public PreampConfig preamp;

    public NoiseGate gate;

    public DynamicsSettings dynamics;

    public Show eq;

    public Snapshot mix;

    public ChannelControls auxSend;

    public ChannelControls insert;

    public MuteDcaGroup gain;

    public FloatValue selectorParam;

    public ParamValue faderParam;

    public ParamValue onParam;

    public ParamValue soloParam;

    public PeakFloatValue meterA;
    /**
     * meterB and meterD are created only for stereo channels and stay null on mono ones.
     */
    public PeakFloatValue meterB;
    public PeakFloatValue meterC;
    public PeakFloatValue meterD;

    /**
     * Prefix that init joins with the ChannelSpec suffixes to name the fader and on parameters.
     */
    public String path;

    public int channelIndex;

    /**
     * Set by init; writeConfig reads its faderPath and onPath as keys, so writeConfig fails with a
     * NullPointerException if init has not run.
     */
    public ChannelSpec settings;

    /**
     * True only when a preamp exists and has a high-pass switch; a preamp that carries only return
     * trim counts as false.
     */
    public boolean hasPreamp() {
        return preamp != null && preamp.hpOn != null;
    }

    /**
     * Writes the sections in a fixed order: fader, on, name, color, sources, preamp, headamp gain,
     * gate, dynamics, EQ, mix, insert. The headamps array is indexed by the channel's input source
     * or fixed slot.
     */
    public void writeConfig(FileOutputStream fos, Headamp[] headamps) throws IOException {
        // Fader and on keys are the spec suffixes without the channel path, so a fader at 0 gives
        // the line /mix/fader:0.0.
        RecordWriter.writeRecord(settings.faderPath, fos, ':');
        fos.write((faderParam.getValue()).toString().getBytes());
        fos.write(10);
        RecordWriter.writeRecord(settings.onPath, fos, ':');
        fos.write((onParam.getValue()).toString().getBytes());
        fos.write(10);
        ChannelSettings ch = channel;

        //CHANNEL
        fos.write("/config/name".getBytes());
        fos.write(':');
        // The cast throws ClassCastException if the name value is not a String.
        fos.write(((String) ch.nameParam.value).getBytes());
        fos.write(10);
        fos.write("/config/color".getBytes());
        fos.write(':');
        fos.write((ch.colorParam.getValue()).toString().getBytes());
        fos.write(10);

        //Input/Source config
        if (ch.inputSourceParam != null) {
            RecordWriter.writeRecord("/config/insrc", fos, ':');
            fos.write((ch.inputSourceParam.getValue()).toString().getBytes());
            fos.write(10);
        }
        if (ch.returnSourceParam != null) {
            RecordWriter.writeRecord("/config/rtnsrc", fos, ':');
            fos.write((ch.returnSourceParam.getValue()).toString().getBytes());
            fos.write(10);
        }

        PreampConfig preamp = this.preamp;
        if (preamp != null) {
            if (preamp.rtnTrim != null) {
                RecordWriter.writeRecord("/preamp/rtntrim", fos, ':');
                // writeLine finishes the rtntrim value, writes the newline and then the
                // /preamp/rtnsw key with its colon, so the next write supplies the rtnsw value;
                // rtnSw must therefore exist whenever rtnTrim does.
                ConfigLineWriter.writeLine((Float) (preamp.rtnTrim.getValue()), fos, 10, "/preamp/rtnsw", ':');
                fos.write((preamp.rtnSw.getValue()).toString().getBytes());
                fos.write(10);
            }
            // The invert parameter gates the hpon and hpf lines as well, so hpOn and hpFilter must
            // be non-null whenever invert is.
            if (preamp.invert != null) {
                RecordWriter.writeRecord("/preamp/invert", fos, ':');
                fos.write((preamp.invert.getValue()).toString().getBytes());
                fos.write(10);
                fos.write("/preamp/hpon".getBytes());
                fos.write(':');
                fos.write(((preamp.hpOn.getValue())).toString().getBytes());
                fos.write(10);
                fos.write("/preamp/hpf".getBytes());
                fos.write(':');
                fos.write((preamp.hpFilter.getValue()).toString().getBytes());
                fos.write(10);
            }
        }

        // The headamp comes from the input source, otherwise from the fixed slot
        Headamp headamp = null;
        ch = channel;

        // The input source value is cast to int and used as the headamps index, so a value of 5
        // picks headamps[5] and a value past the array end throws ArrayIndexOutOfBoundsException.
        // Without an input source, lastIndex is used unless it is -2.
        if (ch.inputSourceParam != null) {
            final int x = (int) ch.inputSourceParam.getValue();
            headamp = headamps[x];
        } else if (ch.lastIndex != -2) {
            headamp = headamps[ch.lastIndex];
        }
        // With no headamp chosen, neither gain nor phantom lines are written.
        if (headamp != null) {
            RecordWriter.writeRecord("/gain", fos, ':');
            fos.write((headamp.gain.getValue()).toString().getBytes());
            fos.write(10);
            if (headamp.phantom != null) {
                RecordWriter.writeRecord("/phantom", fos, ':');
                fos.write((headamp.phantom.getValue()).toString().getBytes());
                fos.write(10);
            }
        }

        NoiseGate gate = this.gate;
        if (gate != null) {
            RecordWriter.writeRecord("/gate/on", fos, ':');
            fos.write((gate.on.getValue()).toString().getBytes());
            fos.write(10);
            fos.write("/gate/attack".getBytes());
            fos.write(':');
            // Chained writes: the attack key is written by hand, then each writeLine writes one
            // field's value plus the next field's key, and the mode value closes the chain. An
            // attack of 10.0 gives /gate/attack:10.0, a newline, then /gate/hold: awaiting its
            // value.
            ConfigLineWriter.writeLine((Float) (gate.attack.getValue()), fos, 10, "/gate/hold", ':');
            ConfigLineWriter.writeLine((Float) (gate.hold.getValue()), fos, 10, "/gate/release", ':');
            ConfigLineWriter.writeLine((Float) (gate.release.getValue()), fos, 10, "/gate/thr", ':');
            ConfigLineWriter.writeLine((Float) (gate.threshold.getValue()), fos, 10, "/gate/range", ':');
            ConfigLineWriter.writeLine((Float) (gate.range.getValue()), fos, 10, "/gate/mode", ':');
            fos.write((gate.mode.getValue()).toString().getBytes());
            fos.write(10);
            fos.write("/gate/keysrc".getBytes());
            fos.write(':');
            fos.write(gate.keySource.getValue().toString().getBytes());
            fos.write(10);
            // The filter writes its own lines under the /gate prefix.
            gate.filter.writeTo("/gate", fos);
        }
        DynamicsSettings dyn = this.dynamics;
        if (dyn != null) {
            RecordWriter.writeRecord("/dyn/mode", fos, ':');
            fos.write((dyn.mode.getValue()).toString().getBytes());
            fos.write(10);
            fos.write("/dyn/env".getBytes());
            fos.write(':');
            fos.write((dyn.envelope.getValue()).toString().getBytes());
            fos.write(10);
            fos.write("/dyn/det".getBytes());
            fos.write(':');
            fos.write((dyn.detector.getValue()).toString().getBytes());
            fos.write(10);
            fos.write("/dyn/attack".getBytes());
            fos.write(':');
            // Same chaining as the gate; the makeup gain call opens the /dyn/on key, which the
            // enabled value then completes.
            ConfigLineWriter.writeLine((Float) (dyn.attack.getValue()), fos, 10, "/dyn/hold", ':');
            ConfigLineWriter.writeLine((Float) (dyn.hold.getValue()), fos, 10, "/dyn/release", ':');
            ConfigLineWriter.writeLine((Float) (dyn.release.getValue()), fos, 10, "/dyn/mgain", ':');
            ConfigLineWriter.writeLine((Float) dyn.makeupGain.getValue(), fos, 10, "/dyn/on", ':');
            fos.write((dyn.enabled.getValue()).toString().getBytes());
            fos.write(10);
            fos.write("/dyn/thr".getBytes());
            fos.write(':');
            // Threshold opens the ratio key, and further down knee opens the mix key, each closed
            // by a plain value write.
            ConfigLineWriter.writeLine((Float) (dyn.threshold.getValue()), fos, 10, "/dyn/ratio", ':');
            fos.write((dyn.ratio.getValue()).toString().getBytes());
            fos.write(10);
            fos.write("/dyn/knee".getBytes());
            fos.write(':');
            ConfigLineWriter.writeLine((Float) (dyn.knee.getValue()), fos, 10, "/dyn/mix", ':');
            fos.write((dyn.mix.getValue()).toString().getBytes());
            fos.write(10);
            // Key source is optional for dynamics, unlike the gate, where it is always written.
            if (dyn.keySource != null) {
                RecordWriter.writeRecord("/dyn/keysrc", fos, ':');
                fos.write((dyn.keySource.getValue()).toString().getBytes());
                fos.write(10);
            }
            // The nested dynamics object writes its own lines under the /dyn prefix.
            dyn.dynamics.writeTo("/dyn", fos);
        }
        Show eq = this.eq;
        if (eq != null) {
            RecordWriter.writeRecord("/eq/on", fos, ':');
            // The section's fields are reused through casts: sendToggle is the EQ on switch and
            // config holds the band array.
            ParamValue onBooleanParamValue = (ParamValue) eq.sendToggle;
            fos.write((onBooleanParamValue.getValue()).toString().getBytes());
            fos.write(10);
            // One element per band with 1-based keys, so x = 0 writes /eq/1/f, /eq/1/q, /eq/1/g
            // and /eq/1/type.
            for (int x = 0; x < ((app.channel2.ChannelSettings2[])eq.config).length; x++) {
                app.channel2.ChannelSettings2 filt = ((app.channel2.ChannelSettings2[])eq.config)[x];
                fos.write(("/eq/" + (x + 1) + "/f").getBytes());
                fos.write(':');
                fos.write(filt.freq.getValue().toString().getBytes());
                fos.write(10);
                fos.write(("/eq/" + (x + 1) + "/q").getBytes());
                fos.write(':');
                fos.write(filt.q.getValue().toString().getBytes());
                fos.write(10);
                fos.write(("/eq/" + (x + 1) + "/g").getBytes());
                fos.write(':');
                fos.write(filt.gain.getValue().toString().getBytes());
                fos.write(10);
                fos.write(("/eq/" + (x + 1) + "/type").getBytes());
                fos.write(':');
                fos.write(filt.type.getValue().toString().getBytes());
                fos.write(10);
            }
            // When routing is null, neither the mode line nor any graphic EQ line is written.
            final ParamValue cc = (ParamValue) eq.routing;
            if (cc != null) {
                RecordWriter.writeRecord("/eq/mode", fos, ':');
                fos.write((cc.getValue()).toString().getBytes());
                fos.write(10);
                final GraphicEq geq = (GraphicEq) eq.activeChannels;
                // BAND_FREQS is read with the same index as bands, so it needs at least
                // bands.length entries; key, colon and value go out in one string.
                for (int x=0; x < geq.bands.length; x++) {
                    fos.write(("/geq/" + GraphicEq.BAND_FREQS[x] + ":" + geq.bands[x].getValue().toString()).getBytes());
                    fos.write(10);
                }
            }
        }
        app.channel2.Snapshot mix = this.mix;
        if (mix != null) {
            // indexParam is written as the pan and nameParam as the left-right assign, each only
            // when present.
            final ParamValue pan = (ParamValue) mix.indexParam;
            if (pan != null) {
                RecordWriter.writeRecord("/mix/pan", fos, ':');
                fos.write(pan.getValue().toString().getBytes());
                fos.write(10);
            }
            final ParamValue lr = (ParamValue) mix.nameParam;
            if (lr != null) {
                RecordWriter.writeRecord("/mix/lr", fos, ':');
                fos.write(lr.getValue().toString().getBytes());
                fos.write(10);
            }
            // Each send writes freq as level, gain as grpon and type as tap, plus q as pan only
            // when q is non-null; x = 1 writes keys under /mix/2/.
            if (((app.channel2.ChannelSettings2[])mix.snapshots) != null) {
                for (int x = 0; x < ((app.channel2.ChannelSettings2[])mix.snapshots).length; x ++) {
                    final app.channel2.ChannelSettings2 sset = ((app.channel2.ChannelSettings2[])mix.snapshots)[x];
                    fos.write( ("/mix/" + (x + 1) + "/level:").getBytes());
                    fos.write(sset.freq.getValue().toString().getBytes());
                    fos.write(10);
                    fos.write(("/mix/" + (x + 1) + "/grpon:").getBytes());
                    fos.write(sset.gain.getValue().toString().getBytes());
                    fos.write(10);
                    fos.write(("/mix/" + (x + 1) + "/tap:").getBytes());
                    fos.write(sset.type.getValue().toString().getBytes());
                    fos.write(10);
                    if (sset.q != null) {
                        fos.write(("/mix/" + (x + 1) + "/pan:").getBytes());
                        fos.write(sset.q.getValue().toString().getBytes());
                        fos.write(10);
                    }
                }
            }
        }
        // primary is written as the insert switch and secondary as its selection.
        ChannelControls insert = this.insert;
        if (insert != null) {
            RecordWriter.writeRecord("/insert/on", fos, ':');
            fos.write((insert.primary.getValue()).toString().getBytes());
            fos.write(10);
            fos.write("/insert/sel".getBytes());
            fos.write(':');
            fos.write(insert.secondary.getValue().toString().getBytes());
            fos.write(10);
        }
    }

    /**
     * Must precede writeConfig, which relies on settings, channel, faderParam and onParam being
     * set here.
     */
    public void init(final ChannelInfo info, final ChannelSpec settings, final NetworkBridge network) {
        meterA = new PeakFloatValue();
        meterC = new PeakFloatValue();
        if (settings.stereo) {
            meterB = new PeakFloatValue();
            meterD = new PeakFloatValue();
        }
        channelIndex = info.index;
        this.settings = settings;
        path = info.path;
        final List<String> params = new ArrayList<String>();
        // Names are joined by plain concatenation: a path of /ch/01 with the default suffix gives
        // /ch/01/mix/fader. Fader starts at 0 and the on switch at true.
        faderParam = new ParamValue (path + settings.faderPath, Float.valueOf(0));
        onParam = new ParamValue(path + settings.onPath, Boolean.TRUE);
        // Both parameters are registered before ChannelSettings is built.
        network.registerAdapter(faderParam);
        network.registerAdapter(onParam);

        // ChannelSettings receives this object, so it can read the fields already set above.
        channel = new ChannelSettings(this, network, info);

    }

    @Override
    public String toString() {
        // Shows "-" while no channel settings exist.
        return channel != null ? channel.nameParam.getValueOrDefault() : "-";
    }
}
