/*
 * Writes one scene to disk as a text name line followed by a stream of encoded parameter packets
 * taken from a ChannelStripBase. saveScene opens the file named by getFileName inside the show's
 * folder. It then walks the strips, the headamp inputs and the fader slots in that fixed order,
 * writing each parameter's encodePacket bytes back to back. Optional parameter groups that are
 * null are skipped, so the stream length varies with the strip layout. It returns true once the
 * stream is closed and false after any IOException.
 */
package scene;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.channel2.ChannelSettings2;
import app.channel2.GraphicEq;
import app.channel2.Show;
import osc.OscCodec;
import app.control.RemoteFloatParameter;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.model.osc.Headamp;
import app.osc.ParamValue;
import app.osc.StringParam;
import app.render.Slot;

public class SceneSaver {
    /**
     * Picks the file name: getFileName turns it into "<index>.scene".
     */
    public int sceneIndex;
    /**
     * Written as the first line of the scene file, ahead of all binary data.
     */
    public String sceneName;

    /**
     * Holds the whole write path; the caller gets only a success flag, with the cause of a failure
     * sent to the log.
     */
    public static boolean saveScene(SceneSaver inscene, Show in, ChannelStripBase out) {
        int i;
        // The path is plain string concatenation, so getFolder() must already end with a
        // separator; e.g. folder "/shows/a/" and index 3 give "/shows/a/3.scene".
        File file = new File(in.getFolder() + inscene.getFileName());
        FileOutputStream outputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening in non-append mode truncates an existing file, so a save replaces the
            // previous scene of the same index rather than adding to it.
            outputStream = new FileOutputStream(file);
            // getBytes() uses the platform default charset; the newline ends the name so the
            // binary packets start right after it.
            outputStream.write((inscene.sceneName + "\n").getBytes());
            for (i = 0; i < out.strips.length; i++) {
                ChannelConfig ch = out.strips[i];
                // Each strip starts with a two-byte marker, 0xFF then the strip index as a byte,
                // e.g. strip 3 writes FF 03; the cast keeps only the low 8 bits, so index 259
                // would also write 03.
                outputStream.write(new byte[]{(byte) -1, (byte) i});
                outputStream.write(ch.channel.colorParam.encodePacket());
                StringParam param = ch.channel.nameParam;
                // The name is packed from the param's name and getValueOrDefault() through
                // OscCodec.packStringMessage instead of through encodePacket.
                outputStream.write(OscCodec.packStringMessage(param.name, param.getValueOrDefault()));
                outputStream.write(ch.faderParam.encodePacket());
                outputStream.write(ch.onParam.encodePacket());
                if (ch.channel.inputSourceParam != null) {
                    outputStream.write(ch.channel.inputSourceParam.encodePacket());
                }
                if (ch.channel.returnSourceParam != null) {
                    outputStream.write(ch.channel.returnSourceParam.encodePacket());
                }
                if (ch.preamp != null) {
                    // The rtnSw check gates both return packets, so rtnTrim must be present
                    // whenever rtnSw is; likewise invert below gates hpOn and hpFilter.
                    if (ch.preamp.rtnSw != null) {
                        outputStream.write(ch.preamp.rtnTrim.encodePacket());
                        outputStream.write(ch.preamp.rtnSw.encodePacket());
                    }
                    if (ch.preamp.invert != null) {
                        outputStream.write(ch.preamp.invert.encodePacket());
                        outputStream.write(ch.preamp.hpOn.encodePacket());
                        outputStream.write(ch.preamp.hpFilter.encodePacket());
                    }
                }
                // The gate block has no inner checks: once gate is present, every field and its
                // nested filter must be non-null.
                if (ch.gate != null) {
                    outputStream.write(ch.gate.on.encodePacket());
                    outputStream.write(ch.gate.attack.encodePacket());
                    outputStream.write(ch.gate.hold.encodePacket());
                    outputStream.write(ch.gate.release.encodePacket());
                    outputStream.write(ch.gate.threshold.encodePacket());
                    outputStream.write(ch.gate.range.encodePacket());
                    outputStream.write(ch.gate.mode.encodePacket());
                    outputStream.write(ch.gate.keySource.encodePacket());
                    outputStream.write(ch.gate.filter.on.encodePacket());
                    outputStream.write(ch.gate.filter.type.encodePacket());
                    outputStream.write(ch.gate.filter.freq.encodePacket());
                }
                if (ch.dynamics != null) {
                    outputStream.write(ch.dynamics.mode.encodePacket());
                    outputStream.write(ch.dynamics.envelope.encodePacket());
                    outputStream.write(ch.dynamics.detector.encodePacket());
                    outputStream.write(ch.dynamics.attack.encodePacket());
                    outputStream.write(ch.dynamics.hold.encodePacket());
                    outputStream.write(ch.dynamics.release.encodePacket());
                    outputStream.write(ch.dynamics.makeupGain.encodePacket());
                    outputStream.write(ch.dynamics.enabled.encodePacket());
                    outputStream.write(ch.dynamics.threshold.encodePacket());
                    outputStream.write(ch.dynamics.ratio.encodePacket());
                    outputStream.write(ch.dynamics.knee.encodePacket());
                    outputStream.write(ch.dynamics.mix.encodePacket());
                    // keySource is the only optional field within dynamics; the nested dynamics
                    // filter fields follow it.
                    if (ch.dynamics.keySource != null) {
                        outputStream.write(ch.dynamics.keySource.encodePacket());
                    }
                    outputStream.write(ch.dynamics.dynamics.on.encodePacket());
                    outputStream.write(ch.dynamics.dynamics.type.encodePacket());
                    outputStream.write(ch.dynamics.dynamics.freq.encodePacket());
                }
                if (ch.eq != null) {
                    // After the send toggle, each EQ band writes four packets in the order freq,
                    // gain, q, type.
                    outputStream.write(((ParamValue) ch.eq.sendToggle).encodePacket());
                    int j = 0;
                    while (j < ((ChannelSettings2[]) ch.eq.config).length) {
                        ChannelSettings2 eqBand = ((ChannelSettings2[]) ch.eq.config)[j];
                        outputStream.write(eqBand.freq.encodePacket());
                        outputStream.write(eqBand.gain.encodePacket());
                        outputStream.write(eqBand.q.encodePacket());
                        outputStream.write(eqBand.type.encodePacket());
                        j++;
                    }
                    // The routing packet gates the graphic-EQ bands: they are written only when
                    // routing exists, one packet per band.
                    if (((ParamValue) ch.eq.routing) != null) {
                        outputStream.write(((ParamValue) ch.eq.routing).encodePacket());
                        j = 0;
                        while (j < ((GraphicEq) ch.eq.activeChannels).bands.length) {
                            outputStream.write(((GraphicEq) ch.eq.activeChannels).bands[j].encodePacket());
                            j++;
                        }
                    }
                }
                if (ch.mix != null) {
                    if (ch.mix.nameParam != null) {
                        outputStream.write(((ParamValue) ch.mix.nameParam).encodePacket());
                    }
                    if (ch.mix.indexParam != null) {
                        outputStream.write(((ParamValue) ch.mix.indexParam).encodePacket());
                    }
                    // Snapshot bands use a different order from the EQ bands, freq, gain, type and
                    // then q, and q may be absent per band.
                    if (ch.mix.snapshots != null) {
                        for (int k = 0; k < ((ChannelSettings2[]) ch.mix.snapshots).length; k++) {
                            ChannelSettings2 band = ((ChannelSettings2[]) ch.mix.snapshots)[k];
                            outputStream.write(band.freq.encodePacket());
                            outputStream.write(band.gain.encodePacket());
                            outputStream.write(band.type.encodePacket());
                            if (band.q != null) {
                                outputStream.write(band.q.encodePacket());
                            }
                        }
                    }
                }
                if (ch.insert != null) {
                    outputStream.write(ch.insert.primary.encodePacket());
                    outputStream.write(ch.insert.secondary.encodePacket());
                }
            }
            // After all strips, the headamp inputs follow with no marker: gain always, and phantom
            // only when present.
            i = 0;
            while (i < out.inputs.length) {
                Headamp headamp = out.inputs[i];
                outputStream.write(headamp.gain.encodePacket());
                if (headamp.phantom != null) {
                    outputStream.write(headamp.phantom.encodePacket());
                }
                i++;
            }
            // Each fader slot writes its cache packet followed by every parameter in slot.params.
            for (Slot slot : out.fader.slots) {
                outputStream.write(slot.cache.encodePacket());
                RemoteFloatParameter[] params = slot.params;
                for (RemoteFloatParameter rc : params) {
                    outputStream.write(rc.encodePacket());
                }
            }
            // Closed explicitly on success; the catch path closes through closeQuietly instead.
            outputStream.close();
            return true;
        } catch (IOException e) {
            Log.e("Scene", "Error while saving: " + e.getMessage());
            closeQuietly(outputStream);
            return false;
        }
    }

    /**
     * Closes the stream and ignores a second IOException; stream is null when the failure came
     * before the FileOutputStream was created, e.g. in createNewFile.
     */
    private static void closeQuietly(FileOutputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Derives the file name from sceneIndex alone, e.g. index 12 gives "12.scene", so two scenes
     * with the same index share one file.
     */
    public String getFileName() {
        return this.sceneIndex + ".scene";
    }
}
