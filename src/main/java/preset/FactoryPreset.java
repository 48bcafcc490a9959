/*
 * Lists, loads and saves channel presets. Each preset is a text file whose first line is a name
 * and whose later lines assign values to mixer parameters. listPresets puts the user presets read
 * from the show folder ahead of five factory entries, each of which has a negative index.
 * loadPreset takes its bytes from a numbered .ch file or, for a negative index, from a bundled
 * asset. It then routes each path:value line to the matching parameter in the ChannelConfig,
 * filtered by the groups selector, and hands each changed parameter to a MultiThreadLoader.
 * savePreset and saveEffects write the name line followed by the channel or effects-slot values.
 */
package preset;

import android.util.Log;

import app.channel2.ChannelSettings;
import app.channel2.ChannelSettings2;
import app.channel2.DynamicsSettings;
import app.channel2.GraphicEq;
import app.channel2.NoiseGate;
import app.channel2.PreampConfig;
import app.channel2.Show;
import app.channel2.Snapshot;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelControls;
import app.model.osc.Headamp;
import app.network.MultiThreadLoader;
import app.osc.ParamValue;
import app.render.Slot;
import app.storage.FileUtils;

import com.valtanix.xair.core.data.MixService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Factory presets carry only a name and a negative index; their content sits in assets that
 * loadPreset picks by that index.
 */
public class FactoryPreset extends Preset {

    /**
     * Negative values keep factory presets apart from user presets, whose index is a non-negative
     * file number; loadPreset and savePreset both branch on the sign.
     */
    public static final int PRESET_VOCAL = -258;
    public static final int PRESET_SNARE = -257;
    public static final int PRESET_BASS = -256;
    public static final int PRESET_KICK = -255;

    public static final int PRESET_AC_GIT = -259;

    /**
     * Maps a small id to a name and a negative index: 1, 2, 5 and 6 give Bass, Kick, Snare and
     * Vocal, 3 and 4 set neither field, and any other id, including the 0 used by listPresets,
     * gives Acoustic Git.
     */
    public FactoryPreset(int presetId) {

        switch (presetId) {
            case 1:
                name = "[Factory] Bass";
                index = PRESET_BASS;
                break;

            case 2:
                name = "[Factory] Kick";
                index = PRESET_KICK;
                break;

            case 3:
                break;

            case 4:
                break;

            case 5:
                name = "[Factory] Snare";
                index = PRESET_SNARE;
                break;

            case 6:
                name = "[Factory] Vocal";
                index = PRESET_VOCAL;
                break;

            default:
                name = "[Factory] Acoustic Git";
                index = PRESET_AC_GIT;
                break;
        }
    }


    /**
     * User presets come first, in the order readPresetList returns them, followed by Kick, Snare,
     * Bass, Acoustic Git and Vocal; with three user presets the array has 8 slots and the factory
     * entries fill slots 3 to 7.
     */
    public static Preset[] listPresets(Show showService) {
        // Has to equal the number of factory entries appended below, since the array is sized from
        // it.
        int factoryPresetCount = 5;

        Preset[] userPresets = Preset.readPresetList(showService, ".ch");

        Preset[] allPresets;

        int i = 0;

        // readPresetList returns null both when storage is not ready and when there are no files,
        // so the factory entries can still come back alone; entries it failed to read are null and
        // are copied as they are.
        if (userPresets != null) {
            allPresets = new Preset[factoryPresetCount + userPresets.length];

            // The loop leaves i at userPresets.length, which is where the factory entries start.
            for (i = 0; i < userPresets.length; i++) {
                allPresets[i] = userPresets[i];
            }
        } else {
            allPresets = new Preset[factoryPresetCount];
            i = 0;
        }

        allPresets[i] = new FactoryPreset(2);
        i++;
        allPresets[i] = new FactoryPreset(5);
        i++;
        allPresets[i] = new FactoryPreset(1);
        i++;
        // Id 0 falls through to the constructor's default case and so gives Acoustic Git.
        allPresets[i] = new FactoryPreset(0);
        i++;
        allPresets[i] = new FactoryPreset(6);
        return allPresets;
    }

    /**
     * Parses a channel preset and writes its values into the parameters and headamps of config;
     * the returned Preset records only the name and index. Returns null when the file or asset is
     * missing or unreadable. groups picks the sections to apply: 6 applies all of them, 5 fader,
     * on, gain, phantom, insert, mix pan, preamp and config, 7 fader, on, mix pan and lr, 4 mix
     * pan, lr and sends, 3 dynamics, 2 eq, 1 gate.
     */
    public static Preset loadPreset(MixService mixService, ChannelConfig config, Headamp[] headamps, int index, int groups) {

        Preset preset = new Preset();

        byte[] bytes = null;

        // A non-negative index names a user file such as 7.ch in the show folder; a negative one
        // is a factory constant mapped to an asset below.
        if (index >= 0) {

            Show connection = mixService.connection;
            File presetFile = Preset.presetFile(connection, index, ".ch");

            // A missing file and a read failure are both logged and reported as null rather than
            // as an empty preset.
            if (!presetFile.exists()) {
                Log.e("Preset", "File not found:" + index + ".ch");
                return null;
            }

            try {

                bytes = FileUtils.readBytes(presetFile);

            } catch (IOException e) {
                Log.e("Preset", e.getMessage());
                return null;
            }

        } else {

            // A negative index that matches none of the constants leaves bytes null, as does a
            // failed asset read, so the check below returns null.
            switch (index) {

                case PRESET_BASS:
                    bytes = Preset.readAssetBytes(mixService, "bass.ch");
                    break;

                case PRESET_KICK:
                    bytes = Preset.readAssetBytes(mixService, "kick.ch");
                    break;

                case PRESET_SNARE:
                    bytes = Preset.readAssetBytes(mixService, "snare.ch");
                    break;

                case PRESET_VOCAL:
                    bytes = Preset.readAssetBytes(mixService, "vocal.ch");
                    break;

                case PRESET_AC_GIT:
                    bytes = Preset.readAssetBytes(mixService, "ac_git.ch");
                    break;
            }

            if (bytes == null)
                return null;
        }

        // load params

        preset.index = index;

        // Each applied parameter goes to loader.loadOne. The finally block stops the loader even
        // when parsing throws, since Float.valueOf and Integer.valueOf throw NumberFormatException
        // on malformed text.
        MultiThreadLoader loader = new MultiThreadLoader(mixService.session);
        try {

        int i = 0;
        int p = 0;

        String name = null;

        // The name is the bytes before the first newline, decoded with the default charset; a
        // trailing carriage return is kept. Without any newline, name stays null and p reaches the
        // end, so no entry lines are read.
        while (p < bytes.length) {

            if (bytes[p] == '\n') {
                name = new String(bytes, i, p - i);
                p++;
                break;
            }

            p++;
        }

        preset.name = name;

        String path = null;

        // From here i marks the start of the current text span and each line is read as
        // path:value.
        i = p;

        // Walks one byte at a time; a newline either drops a line that had no colon or dispatches
        // the collected path and value. Text after the last newline is never dispatched, so every
        // entry needs a terminating newline.
        while (p < bytes.length) {

            char c = (char) bytes[p];

            // A line without a colon leaves path null; its text is discarded and the next span
            // starts after the newline.
            if (c == '\n' && path == null) {
                i = p + 1;
            } else if (c == '\n') {

                // value runs from just after the last colon on the line up to the newline; for a
                // line /mix/pan:0.5 with a CRLF ending it is 0.5 once the carriage return is cut
                // below.
                String value = new String(bytes, i, p - i);
                int len = value.length();

                // Removing the carriage return lets files with CRLF line endings still parse as
                // numbers and booleans.
                if (len > 0) {
                    if (value.charAt(len - 1) == '\r')
                        value = value.substring(0, value.length() - 1);
                }

                // The fader, on, gain and phantom tests form a single else-if chain, so a line
                // matches at most one of them; every section after the chain is tested separately
                // against the same line.
                if (path.startsWith(config.settings.faderPath) && (groups == 6
                        || groups == 5
                        || groups == 7)) {

                    ParamValue faderParam = config.faderParam;
                    faderParam.setValue(Float.valueOf(value), config);
                    loader.loadOne(faderParam);

                } else if (path.startsWith(config.settings.onPath) && (groups == 6
                        || groups == 5
                        || groups == 7)) {

                    ParamValue paramValue = config.onParam;
                    paramValue.setValue(Boolean.valueOf(value), config);
                    loader.loadOne(paramValue);

                } else if (path.startsWith("/gain") && (groups == 6 || groups == 5)) {

                    ChannelSettings channelSettings = config.channel;
                    ParamValue sourceParamValue = channelSettings.inputSourceParam;
                    // The headamp index comes from the input source parameter when the channel has
                    // one, otherwise from lastIndex, where -2 counts as no source. With no source
                    // (-1) the line is skipped; otherwise the index is used directly into
                    // headamps.
                    int inputSource = sourceParamValue != null ? (Integer) sourceParamValue.getValue() : channelSettings.lastIndex == -2 ? -1 : channelSettings.lastIndex;

                    if (inputSource != -1) {
                        Headamp headamp2 = headamps[inputSource];
                        headamp2.gain.setValue(Float.valueOf(value), config);
                    }

                } else if (path.startsWith("/phantom") && (groups == 6 || groups == 5)) {

                    ChannelSettings channelSettings = config.channel;
                    ParamValue sourceParamValue = channelSettings.inputSourceParam;
                    // Uses the same source lookup as the gain branch; if the chosen headamp has no
                    // phantom parameter, the line is ignored.
                    int inputSource = sourceParamValue != null ? (Integer) sourceParamValue.getValue() : channelSettings.lastIndex == -2 ? -1 : channelSettings.lastIndex;

                    if (inputSource != -1) {

                        Headamp headamp5 = headamps[inputSource];
                        ParamValue phantomParamValue = headamp5.phantom;

                        if (phantomParamValue != null) {
                            headamp5.phantom.setValue(Boolean.valueOf(value), config);
                        }
                    }
                }

                ChannelControls insert = config.insert;

                // Insert lines are skipped for channels that have no insert controls, whatever
                // groups is.
                if ((groups == 6 || groups == 5) && insert != null) {
                    if (path.startsWith("/insert/on")) {
                        insert.primary.setValue(Boolean.valueOf(value), insert);
                        loader.loadOne(insert.primary);
                    } else if (path.startsWith("/insert/sel")) {
                        insert.secondary.setValue(Integer.valueOf(value), insert);
                        loader.loadOne(insert.secondary);
                    }
                }

                // Pan, main-bus and send values live on config.mix; channels without a mix section
                // skip all of them.
                Snapshot mixChannel = config.mix;

                if (mixChannel != null) {

                    // Pan is tested first so that /mix/pan never reaches the send checks; group 5
                    // stops after pan, and only groups 6 and 4 reach the per-send lines.
                    if ((groups == 6 || groups == 4 || groups == 5 || groups == 7)) {
                        if (path.startsWith("/mix/pan") && mixChannel.indexParam != null) {

                            ParamValue paramValue = (ParamValue) mixChannel.indexParam;
                            paramValue.setValue(Float.valueOf(value), mixChannel);
                            loader.loadOne((ParamValue) mixChannel.indexParam);

                        } else if (groups != 5) {
                            // Boolean.valueOf yields true only for the text true in any case, so
                            // any other value switches the LR assignment off.
                            if (path.startsWith("/mix/lr") && mixChannel.nameParam != null) {
                                ParamValue paramValue = (ParamValue) mixChannel.nameParam;
                                paramValue.setValue(Boolean.valueOf(value), mixChannel);
                                loader.loadOne((ParamValue) mixChannel.nameParam);
                            } else if ((groups == 6 || groups == 4)) {
                                // Send lines are told apart by their suffix. parseSnapIndex gives
                                // a one-based send number, so subtracting 1 gives the index into
                                // snapshots, and a number past the array length skips the line.
                                if ((ChannelSettings2[]) mixChannel.snapshots != null) {
                                    if (path.endsWith("/level")) {
                                        int pos = mixChannel.parseSnapIndex(path) - 1;
                                        if (pos < ((ChannelSettings2[]) mixChannel.snapshots).length) {

                                            ((ChannelSettings2[]) mixChannel.snapshots)[pos].freq.setValue(Float.valueOf(value), mixChannel);
                                            loader.loadOne(((ChannelSettings2[]) mixChannel.snapshots)[pos].freq);

                                        }
                                    } else if (path.endsWith("/grpon")) {
                                        int pos = mixChannel.parseSnapIndex(path) - 1;
                                        if (pos < ((ChannelSettings2[]) mixChannel.snapshots).length) {

                                            ((ChannelSettings2[]) mixChannel.snapshots)[pos].gain.setValue(Boolean.valueOf(value), mixChannel);
                                            loader.loadOne(((ChannelSettings2[]) mixChannel.snapshots)[pos].gain);

                                        }
                                    } else if (path.endsWith("/tap")) {
                                        int pos = mixChannel.parseSnapIndex(path) - 1;
                                        if (pos < ((ChannelSettings2[]) mixChannel.snapshots).length) {

                                            ((ChannelSettings2[]) mixChannel.snapshots)[pos].type.setValue(Integer.valueOf(value), mixChannel);
                                            loader.loadOne(((ChannelSettings2[]) mixChannel.snapshots)[pos].type);

                                        }
                                    } else if (path.endsWith("/pan"))  {
                                        int pos = mixChannel.parseSnapIndex(path) - 1;
                                        if (pos < ((ChannelSettings2[]) mixChannel.snapshots).length) {

                                            // This suffix catches a send's own pan path, never
                                            // /mix/pan itself, which was handled above; sends
                                            // without a q parameter ignore the line.
                                            if (((ChannelSettings2[]) mixChannel.snapshots)[pos].q != null) {
                                                ((ChannelSettings2[]) mixChannel.snapshots)[pos].q.setValue(Float.valueOf(value), mixChannel);
                                                loader.loadOne(((ChannelSettings2[]) mixChannel.snapshots)[pos].q);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                Show eq = config.eq;

                // EQ lines need an eq section and groups 6 or 2; /eq/on is tested before the
                // suffix tests so it cannot be taken for a band value.
                if (eq != null && (groups == 6 || groups == 2) && (path.startsWith("/eq/") || path.startsWith("/geq/"))) {

                    if (path.startsWith("/eq/on")) {
                        ((ParamValue) eq.sendToggle).setValue(Boolean.valueOf(value), eq);
                        loader.loadOne((ParamValue) eq.sendToggle);
                    }

                    else if (path.endsWith("/f")) {
                        // The band digit sits right after the four-character /eq/ prefix: for
                        // /eq/3/g, charAt(4) is '3' and pos is 2, so this form handles bands 1 to
                        // 9.
                        int pos = path.charAt(4) - '1';
                        if (pos < ((ChannelSettings2[]) eq.config).length) {

                            ((ChannelSettings2[]) eq.config)[pos].freq.setValue(Float.valueOf(value), eq);
                            loader.loadOne(((ChannelSettings2[]) eq.config)[pos].freq);

                        }
                    } else if (path.endsWith("/q")) {
                        int pos = path.charAt(4) - '1';
                        if (pos < ((ChannelSettings2[]) eq.config).length) {

                            ((ChannelSettings2[]) eq.config)[pos].q.setValue(Float.valueOf(value), eq);
                            loader.loadOne(((ChannelSettings2[]) eq.config)[pos].q);

                        }
                    } else if (path.endsWith("/g")) {
                        int pos = path.charAt(4) - '1';
                        if (pos < ((ChannelSettings2[]) eq.config).length) {

                            ((ChannelSettings2[]) eq.config)[pos].gain.setValue(Float.valueOf(value), eq);
                            loader.loadOne(((ChannelSettings2[]) eq.config)[pos].gain);

                        }
                    } else if (path.endsWith("/type")) {
                        int pos = path.charAt(4) - '1';
                        if (pos < ((ChannelSettings2[]) eq.config).length) {

                            ((ChannelSettings2[]) eq.config)[pos].type.setValue(Integer.valueOf(value), eq);
                            loader.loadOne(((ChannelSettings2[]) eq.config)[pos].type);

                        }
                    } else if (path.startsWith("/eq/mode")) {
                        // /eq/mode is reached only when none of the suffix tests matched, and it
                        // is ignored when eq.routing is null.
                        ParamValue paramValue = (ParamValue) eq.routing;

                        if (paramValue != null) {
                            paramValue.setValue(Integer.valueOf(value), eq);
                            loader.loadOne((ParamValue) eq.routing);
                        }
                    } else if (path.startsWith("/geq/") && (ParamValue) eq.routing != null) {

                        // The graphic EQ band is found by an exact match of the path against /geq/
                        // plus each BAND_FREQS entry, and the bands array of activeChannels is
                        // indexed by that same position; when nothing matches, i2 stays -1 and the
                        // line is skipped.
                        int i2 = -1;
                        for (int geqIndex = 0; geqIndex < GraphicEq.BAND_FREQS.length; geqIndex++) {
                            if (path.equals("/geq/" + GraphicEq.BAND_FREQS[geqIndex])) {
                                i2 = geqIndex;
                                break;
                            }
                        }

                        if (i2 != -1 && i2 < ((GraphicEq) eq.activeChannels).bands.length) {
                            ((GraphicEq) eq.activeChannels).bands[i2].setValue(Float.valueOf(value), eq);
                            loader.loadOne(((GraphicEq) eq.activeChannels).bands[i2]);
                        }
                    }
                }

                DynamicsSettings dynamicsSettings = config.dynamics;

                if (dynamicsSettings != null && (groups == 6 || groups == 3)) {

                    // Each recognised /dyn/ path sets one parameter. Any other /dyn/ path goes to
                    // dynamics.parseLine, as does /dyn/keysrc when there is no key source parameter.
                    if (path.startsWith("/dyn/on")) {
                        dynamicsSettings.enabled.setValue(Boolean.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.enabled);
                    }

                    else if (path.startsWith("/dyn/mode")) {
                        // mode, env and det are read as booleans, so any text other than true (in
                        // any case) stores false.
                        dynamicsSettings.mode.setValue(Boolean.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.mode);
                    }

                    else if (path.startsWith("/dyn/env")) {
                        dynamicsSettings.envelope.setValue(Boolean.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.envelope);
                    }

                    else if (path.startsWith("/dyn/det")) {
                        dynamicsSettings.detector.setValue(Boolean.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.detector);
                    }

                    else if (path.startsWith("/dyn/attack")) {
                        dynamicsSettings.attack.setValue(Float.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.attack);
                    }

                    else if (path.startsWith("/dyn/hold")) {
                        dynamicsSettings.hold.setValue(Float.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.hold);
                    }

                    else if (path.startsWith("/dyn/release")) {
                        dynamicsSettings.release.setValue(Float.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.release);
                    }

                    else if (path.startsWith("/dyn/mgain")) {
                        dynamicsSettings.makeupGain.setValue(Float.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.makeupGain);
                    }

                    else if (path.startsWith("/dyn/mgain")) {
                        dynamicsSettings.enabled.setValue(Boolean.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.enabled);
                    }

                    else if (path.startsWith("/dyn/thr")) {
                        dynamicsSettings.threshold.setValue(Float.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.threshold);
                    }

                    else if (path.startsWith("/dyn/ratio")) {
                        // The ratio is parsed as an integer, unlike the float timing and level
                        // values around it.
                        dynamicsSettings.ratio.setValue(Integer.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.ratio);
                    }

                    else if (path.startsWith("/dyn/knee")) {
                        dynamicsSettings.knee.setValue(Float.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.knee);
                    }
                    else if (path.startsWith("/dyn/mix")) {
                        dynamicsSettings.mix.setValue(Float.valueOf(value), dynamicsSettings);
                        loader.loadOne(dynamicsSettings.mix);
                    }
                    else if (path.startsWith("/dyn/keysrc"))  {

                        ParamValue paramValue = dynamicsSettings.keySource;
                        if (paramValue != null) {
                            dynamicsSettings.keySource.setValue(Integer.valueOf(value), dynamicsSettings);
                            loader.loadOne(dynamicsSettings.keySource);
                        } else {
                            dynamicsSettings.dynamics.parseLine(path, value, loader);
                        }
                    }
                     else if (path.startsWith("/dyn/"))
                        dynamicsSettings.dynamics.parseLine(path, value, loader);
                }

                NoiseGate gate = config.gate;

                if (gate != null && (groups == 6 || groups == 1)) {

                    // Other /gate/ paths are handed to gate.filter.parseLine.
                    if (path.startsWith("/gate/on")) {
                        gate.on.setValue(Boolean.valueOf(value), gate);
                        loader.loadOne(gate.on);
                    }

                    else if (path.startsWith("/gate/attack")) {
                        gate.attack.setValue(Float.valueOf(value), gate);
                        loader.loadOne(gate.attack);
                    }

                    else if (path.startsWith("/gate/hold")) {
                        gate.hold.setValue(Float.valueOf(value), gate);
                        loader.loadOne(gate.hold);
                    }

                    else if (path.startsWith("/gate/release")) {
                        gate.release.setValue(Float.valueOf(value), gate);
                        loader.loadOne(gate.release);
                    }

                    else if (path.startsWith("/gate/thr")) {
                        gate.threshold.setValue(Float.valueOf(value), gate);
                        loader.loadOne(gate.threshold);
                    }

                    else if (path.startsWith("/gate/range")) {
                        gate.range.setValue(Float.valueOf(value), gate);
                        loader.loadOne(gate.range);
                    }

                    else if (path.startsWith("/gate/mode")) {
                        // The gate mode and key source are integers; the other gate values are
                        // floats, except on.
                        gate.mode.setValue(Integer.valueOf(value), gate);
                        loader.loadOne(gate.mode);
                    }

                    else if (path.startsWith("/gate/keysrc")) {
                        gate.keySource.setValue(Integer.valueOf(value), gate);
                        loader.loadOne(gate.keySource);
                    } else if (path.startsWith("/gate/"))
                        gate.filter.parseLine(path, value, loader);
                }

                PreampConfig preampConfig = config.preamp;

                if (preampConfig != null && (groups == 6 || groups == 5)) {

                    // A preamp without an invert parameter skips all three preamp lines; the three
                    // tests are separate ifs rather than an else-if chain.
                    if (preampConfig.invert != null) {

                        if (path.startsWith("/preamp/invert")) {
                            preampConfig.invert.setValue(Boolean.valueOf(value), preampConfig);
                            loader.loadOne(preampConfig.invert);
                        }

                        if (path.startsWith("/preamp/hpon")) {
                            preampConfig.hpOn.setValue(Boolean.valueOf(value), preampConfig);
                            loader.loadOne(preampConfig.hpOn);
                        }

                        if (path.startsWith("/preamp/hpf")) {
                            preampConfig.hpFilter.setValue(Float.valueOf(value), preampConfig);
                            loader.loadOne(preampConfig.hpFilter);
                        }
                    }
                }

                // Name and color belong to the channel itself and apply only for groups 5 and 6.
                // The name is stored as the raw value text, so a name containing a colon keeps
                // only the part after its last colon.
                if (groups == 6 || groups == 5) {
                    ChannelSettings channelSettings = config.channel;

                    if (path.startsWith("/config/name")) {
                        channelSettings.nameParam.setValue(value, channelSettings);
                        loader.loadOne(channelSettings.nameParam);
                    }

                    else if (path.startsWith("/config/color")) {
                        channelSettings.colorParam.setValue(Integer.valueOf(value), channelSettings);
                        loader.loadOne(channelSettings.colorParam);
                    }
                }

                // Resets for the next line: the next span starts after this newline, and the next
                // colon starts a new path.
                i = p + 1;
                path = null;
            }

            // the path ends at the first ':', the value starts after the last one
            if (c == ':') {
                // Every colon moves i, but only the first one sets path, so /config/name:A:B
                // yields the path /config/name and the value B.
                if (path == null)
                    path = new String(bytes, i, p - i);
                i = p + 1;
            }

            p++;
        }

        } finally {
            loader.stop();
        }

        // Returned only after every line has been handed to the loader; the parameter values live
        // in config, not in preset.
        return preset;
    }


    /**
     * Writes a user preset in the format loadPreset reads: the name line, then whatever
     * channelConfig.writeConfig emits for the channel and headamps, with text encoded in the
     * platform default charset. A factory preset (negative index) is refused with false.
     */
    public static boolean savePreset(Preset preset, Show showService, ChannelConfig channelConfig, Headamp[] headampArray) {
        if (preset.index < 0)
            return false;

        File presetFile = Preset.presetFile(showService, preset.index, ".ch");
        FileOutputStream outputStream = null;

        try {
            // The file is created when absent; FileOutputStream then truncates any existing
            // content, so a save replaces the whole preset.
            if (!presetFile.exists())
                presetFile.createNewFile();

            outputStream = new FileOutputStream(presetFile);

            String lineBreak = "\n";
            outputStream.write((preset.name + lineBreak).getBytes());
            channelConfig.writeConfig(outputStream, headampArray);

            outputStream.close();
            return true;

        } catch (IOException e) {
            // On an I/O error the message is logged, the stream is closed if it was opened, and
            // false is returned; whatever was already written stays in the file.
            Log.e("Save", e.getMessage());
            if (outputStream != null) {
                try { outputStream.close(); } catch (IOException ignored) { }
            }
        }
        return false;
    }


    /**
     * Writes an effects preset to the file for preset.index with the .fx extension. It holds the
     * name, the slot's cached value, the slot index and one line per slot parameter value, each
     * ending in a newline.
     */
    public static boolean saveEffects(Preset preset, Show showService, Slot slot) {
        File presetFile = Preset.presetFile(showService, preset.index, ".fx");
        FileOutputStream outputStream = null;

        try {
            if (!presetFile.exists())
                presetFile.createNewFile();

            outputStream = new FileOutputStream(presetFile);

            String lineBreak = "\n";

            outputStream.write((preset.name + lineBreak).getBytes());
            outputStream.write((slot.cache.getValue() + lineBreak).getBytes());
            outputStream.write((slot.index + lineBreak).getBytes());

            // Parameter values are written in array order, so a reader has to consume them in the
            // same order and count.
            for (int i = 0; i < slot.params.length; i++) {
                outputStream.write((slot.params[i].value + lineBreak).getBytes());
            }

            outputStream.close();
            return true;

        } catch (IOException e) {
            Log.e("PresetFX", e.getMessage());
            if (outputStream != null) {
                try { outputStream.close(); } catch (IOException ignored) { }
            }
        }
        return false;
    }
}
