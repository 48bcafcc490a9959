/*
 * Describes one effect slot in two ways. The int constructor builds a local layout: presetName and
 * the constructor's switch key on the same number, with 1 to 12 naming a specific effect and any
 * other value falling through to the exciter, and that number stays in type. The second
 * constructor instead builds a remote-bound slot whose type is 13, registering a type value, an
 * insert flag and 64 float parameters with the NetworkBridge under one address prefix. isContainer
 * and isDisplayable report false for type 13 and otherwise test the runtime class.
 */
package app.fx.presets;

import android.support.v4.app.e_2;
import android.support.v4.app.f_2;
import android.support.v4.app.k_2;
import app.config.ControlledParameter;
import app.config.Parameter;
import app.config.PresetParameter;
import app.control.RemoteFloatParameter;
import app.model.choices.ChoiceLists;
import app.network.NetworkBridge;
import app.osc.ParamValue;
import app.osc.Strings;
import app.render.RenderNode;
import app.render.Slot;
import app.resources.ImageResources;
import qualavex.WaveShapeFormatter;

public class FxPreset extends Slot {
    /**
     * Fixed at construction. The int constructor stores its argument unchanged, so values outside
     * 1 to 12 are kept even though they build the exciter layout; the remote constructor stores
     * 13.
     */
    public final int type;

    /**
     * Returns the name passed to super. Any number other than 1 to 12, including 0, negatives and
     * 13, yields the exciter name, matching the constructor's default branch, so a new effect
     * needs the same case number here and in the constructor.
     */
    private static String presetName(int i) {
        switch(i) {
            case 1: return "Stereo Flanger";
            case 2: return "Stereo Guitar Amp";
            case 3: return "Stereo Imager";
            case 4: return "Stereo Phaser";
            case 5: return "Stereo Pitch";
            case 6: return "Stereo Tube Stage";
            case 7: return "Stereo Xtec EQ1";
            case 8: return "Stereo Xtec EQ5";
            case 9: return "Suboctaver";
            case 10: return "Tremolo / Panner";
            case 11: return "Vintage Reverb";
            case 12: return "Vintage Room";
            default: return "Stereo Exciter";
        }
    }

    @Override
    public boolean isContainer() {
        // Type 13 marks a remote-bound slot and is never a container; every other type answers by
        // runtime class. The cast to Object lets the instanceof compile whatever the relation
        // between FxPreset and MultiChannelEffect.
        switch(type) {
            case 13:
                return false;
            default:
                return (Object) this instanceof MultiChannelEffect;
        }
    }

    @Override
    public boolean isDisplayable() {
        // Same pattern as isContainer, but the check is against DualCombinator instead.
        switch(type) {
            case 13:
                return false;
            default:
                return (Object) this instanceof DualCombinator;
        }
    }

    /**
     * Each case sizes children exactly to the entries it fills. An extra entry without a larger
     * length throws ArrayIndexOutOfBoundsException, and a skipped index stays null; reordering
     * entries changes the index each control sits at.
     */
    public FxPreset(int i) {
        super(presetName(i));
        type = i;
        // Example: FxPreset(9) stores type 9, gets the name "Suboctaver" from presetName and takes
        // case 9 here, giving ten children.
        switch(i) {
            case 1: // Flanger
                selected = ImageResources.fx_14;
                children = new Parameter[12];
                // Both boolean flags are true only for the Speed entries, here and in the Phaser
                // and Tremolo cases.
                children[0] = new Parameter("Speed", 0.05f, 5f, 50f, true, true, " Hz", 2);
                children[1] = new PresetParameter("Depth L", 5f, 1);
                children[2] = new PresetParameter("Depth R", 5f, 1);
                children[3] = new Parameter("Delay L", 0.5f, 20f, 50f, true, false, " ms", 2);
                children[4] = new Parameter("Delay R", 0.5f, 20f, 50f, true, false, " ms", 2);
                children[5] = new PresetParameter("Mix", 1);
                // Unnamed entries use the int-only PresetParameter constructor; they still take up
                // their index in children.
                children[6] = new PresetParameter(5);
                children[7] = new PresetParameter(3);
                children[8] = new Parameter("Phase", 0f, 180f, 5f, false, false, "", 0);
                children[9] = new PresetParameter("Feed LoCut", 5);
                children[10] = new PresetParameter("Feed HiCut", 3);
                children[11] = new Parameter("Feed", -90f, 90f, 5f, false, false, " %", 0);
                break;

            // All eight knobs use PresetParameter with the int 2, and the Cabinet switch comes
            // last at index 8.
            case 2: // Guitar Amp
                selected = ImageResources.fx_56;
                children = new Parameter[9];
                children[0] = new PresetParameter("Preamp", 2);
                children[1] = new PresetParameter("Buzz", 2);
                children[2] = new PresetParameter("Punch", 2);
                children[3] = new PresetParameter("Crunch", 2);
                children[4] = new PresetParameter("Drive", 2);
                children[5] = new PresetParameter("Level", 2);
                children[6] = new PresetParameter("Low", 2);
                children[7] = new PresetParameter("High", 2);
                children[8] = new Parameter("Cabinet", ChoiceLists.onOffLabels);
                break;

            case 3: // Imager
                selected = ImageResources.fx_52;
                children = new Parameter[7];
                children[0] = new Parameter("Balance", -100f, 100f, 2f, false, false, " %", 0);
                children[1] = new Parameter("M Pan", -100f, 100f, 2f, false, false, " %", 0);
                children[2] = new Parameter("St Pan", -100f, 100f, 2f, false, false, " %", 0);
                children[3] = new Parameter("Shv Gain", 0f, 12f, 0.5f, false, false, " dB", 1);
                children[4] = new Parameter("Shv Freq", 100f, 1000f, 50f, true, false, " Hz", 0);
                children[5] = new Parameter("Shv Q", 1f, 10f, 50f, true, false, "", 2);
                children[6] = new PresetParameter("Out Gain", 4);
                break;

            case 4: // Phaser
                selected = ImageResources.fx_15;
                children = new Parameter[12];
                children[0] = new Parameter("Speed", 0.05f, 5f, 50f, true, true, " Hz", 2);
                children[1] = new PresetParameter("Depth", 1);
                children[2] = new PresetParameter("Reso", 1);
                children[3] = new Parameter("Base", 0f, 50f, 2f, false, false, "", 0);
                children[4] = new Parameter("Stages", 2f, 12f, 1f, false, false, "", 0);
                children[5] = new PresetParameter("Mix", 1);
                children[6] = new Parameter("Wave", -50f, 50f, 5f, false, false, "", 0);
                children[7] = new Parameter("Phase", 0f, 180f, 5f, false, false, "", 0);
                children[8] = new Parameter("Env Mod", -100f, 100f, 5f, false, false, " %", 0);
                children[9] = new Parameter("Attack", 10f, 1000f, 50f, true, false, " ms", 0);
                children[10] = new Parameter("Hold", 1f, 2000f, 50f, true, false, " ms", 0);
                children[11] = new Parameter("Release", 10f, 1000f, 50f, true, false, " ms", 0);
                break;

            case 5: // Pitch Shift
                selected = ImageResources.fx_60;
                children = new Parameter[6];
                children[0] = new Parameter("Semi", -12f, 12f, 1f, false, false, "", 0);
                children[1] = new Parameter("Cent", -50f, 50f, 1f, false, false, "", 0);
                children[2] = new Parameter("Delay", 1f, 500f, 50f, true, false, " ms", 1);
                children[3] = new PresetParameter(5);
                children[4] = new Parameter("Hi Cut", 2f, 20f, 50f, true, false, " kHz", 1);
                children[5] = new PresetParameter("Mix", 1);
                break;

            case 6: // Tube Stage
                selected = ImageResources.fx_58;
                children = new Parameter[10];
                children[0] = new PresetParameter("Drive", 5f, 1);
                children[1] = new PresetParameter("Even", 1);
                children[2] = new PresetParameter("Odd", 1);
                children[3] = new PresetParameter("Gain", 4);
                children[4] = new Parameter("Lo Cut", 20f, 200f, 50f, true, false, " Hz", 1);
                children[5] = new Parameter("Hi Cut", 4f, 20f, 50f, true, false, " kHz", 1);
                children[6] = new PresetParameter("Bass Gain", 4);
                children[7] = new Parameter("Bass Freq", 50f, 400f, 50f, true, false, " Hz", 0);
                children[8] = new PresetParameter("Treble Gain", 4);
                children[9] = new Parameter("Treble Freq", 1f, 10f, 50f, true, false, " kHz", 1);
                break;

            // Pairs with presetName's "Stereo Xtec EQ1". Three entries take label arrays instead
            // of numeric arguments: 4 labels for Lo Freq, 7 for Hi Freq and 3 for Att Sel.
            case 7:
                selected = ImageResources.fx_33;
                children = new Parameter[11];
                children[0] = new Parameter("In", ChoiceLists.onOffLabels);
                children[1] = new Parameter("Gain", -12f, 12f, 0.5f, false, false, " dB", 1);
                children[2] = new Parameter("Lo Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[3] = new Parameter("Lo Freq", new String[]{"20", "30", "60", "100"});
                children[4] = new Parameter("Lo Att", 0f, 10f, 0.1f, false, false, "", 1);
                children[5] = new Parameter("Hi Bandwidh", 0f, 10f, 0.1f, false, false, "", 1);
                children[6] = new Parameter("Hi Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[7] = new Parameter("Hi Freq", new String[]{"3k", "4k", "5k", "8k", "10k", "12k", "16k"});
                children[8] = new Parameter("Hi Att", 0f, 10f, 0.1f, false, false, "", 1);
                children[9] = new Parameter("Att Sel", new String[]{"5k", "10k", "20k"});
                children[10] = new Parameter("Transf", ChoiceLists.onOffLabels);
                break;

            // Pairs with "Stereo Xtec EQ5"; Mid Freq lists 11 labels, and Lo Freq and Hi Freq five
            // each.
            case 8:
                selected = ImageResources.fx_35;
                children = new Parameter[9];
                children[0] = new Parameter("In", ChoiceLists.onOffLabels);
                children[1] = new Parameter("Gain", -12f, 12f, 0.5f, false, false, " dB", 1);
                children[2] = new Parameter("Lo Freq", new String[]{"200Hz", "300Hz", "500Hz", "700Hz", "1000Hz"});
                children[3] = new Parameter("Lo Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[4] = new Parameter("Mid Freq", new String[]{"200Hz", "300Hz", "500Hz", "700Hz", "1kHz", "1.5kHz", "2kHz", "3kHz", "4kHz", "5kHz", "7kHz"});
                children[5] = new Parameter("Mid Cut", 0f, 10f, 0.1f, false, false, "", 1);
                children[6] = new Parameter("Hi Freq", new String[]{"1.5kHz", "2kHz", "3kHz", "4kHz", "5kHz"});
                children[7] = new Parameter("Hi Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[8] = new Parameter("Transf", ChoiceLists.onOffLabels);
                break;

            // Indices 0 to 4 and 5 to 9 repeat the same five kinds of entry, once for side A and
            // once for side B.
            case 9: // Suboctaver
                selected = ImageResources.fx_20;
                children = new Parameter[10];
                children[0] = new Parameter("A: Active", ChoiceLists.onOffLabels);
                children[1] = new Parameter("A: Range", ChoiceLists.levelLabels);
                children[2] = new PresetParameter("A: Direct", 2f, 1);
                children[3] = new PresetParameter("A: Oct1", 2f, 1);
                children[4] = new PresetParameter("A: Oct2", 2f, 1);
                children[5] = new Parameter("B: Active", ChoiceLists.onOffLabels);
                children[6] = new Parameter("B: Range", ChoiceLists.levelLabels);
                children[7] = new PresetParameter("B: Direct", 2f, 1);
                children[8] = new PresetParameter("B: Oct1", 2f, 1);
                children[9] = new PresetParameter("B: Oct2", 2f, 1);
                break;

            case 10: // Tremolo / Panner
                selected = ImageResources.fx_19;
                children = new Parameter[9];
                children[0] = new Parameter("Speed", 0.05f, 5f, 50f, true, true, " Hz", 2);
                children[1] = new Parameter("Phase", 0f, 180f, 5f, false, false, "", 0);
                // Wave is built as a ControlledParameter so a control can be attached; the
                // WaveShapeFormatter is constructed with wave itself before wave is stored at
                // index 2.
                ControlledParameter wave = new ControlledParameter("Wave", -50f, 50f, 5f, false, false, "", 0);
                wave.control = new WaveShapeFormatter(wave);
                children[2] = wave;
                children[3] = new PresetParameter("Depth", 5f, 1);
                children[4] = new PresetParameter("Env Speed", 5f, 1);
                children[5] = new PresetParameter("Env Depth", 5f, 1);
                children[6] = new Parameter("Attack", 10f, 1000f, 50f, true, false, " ms", 0);
                children[7] = new Parameter("Hold", 1f, 2000f, 50f, true, false, " ms", 0);
                children[8] = new Parameter("Release", 10f, 1000f, 50f, true, false, " ms", 0);
                break;

            // Front/Rear is a two-label choice at index 4, and indices 5 and 6 are unnamed preset
            // entries.
            case 11: // Vintage Reverb
                selected = ImageResources.fx_6;
                children = new Parameter[10];
                children[0] = new Parameter("Predelay", 0f, 120f, 2f, false, false, " ms", 0);
                children[1] = new Parameter("Decay", 0.4f, 4.5f, 0.1f, false, true, " s", 1);
                children[2] = new PresetParameter("Modulate", 1);
                children[3] = new Parameter("Vintage", ChoiceLists.onOffLabels);
                children[4] = new Parameter("Front/Rear", new String[]{"Front", "Rear"});
                children[5] = new PresetParameter(4);
                children[6] = new PresetParameter(5);
                children[7] = new Parameter("Hi Cut", 10000f, 20000f, 50f, true, false, " Hz", 0);
                children[8] = new Parameter("Lo Multi", 0.5f, 2f, 50f, true, false, "", 2);
                children[9] = new Parameter("Hi Multi", 0.25f, 1f, 50f, true, false, "", 2);
                break;

            // Rev Delay and both ER Delay entries use PresetParameter with the int 6.
            case 12: // Vintage Room
                selected = ImageResources.fx_7;
                children = new Parameter[12];
                children[0] = new PresetParameter("Rev Delay", 6);
                children[1] = new Parameter("Decay", 0.1f, 20f, 50f, true, false, " s", 2);
                children[2] = new Parameter("Room Size", 2f, 100f, 2f, false, false, "", 0);
                children[3] = new Parameter("Density", 1f, 30f, 1f, false, false, "", 0);
                children[4] = new PresetParameter("ER Level", 1);
                children[5] = new PresetParameter(4);
                children[6] = new Parameter("Low", 0.1f, 10f, 50f, true, false, "", 2);
                children[7] = new Parameter("High", 0.1f, 10f, 50f, true, false, "", 2);
                children[8] = new PresetParameter(5);
                children[9] = new PresetParameter(3);
                children[10] = new PresetParameter("ER Delay L", 6);
                children[11] = new PresetParameter("ER Delay R", 6);
                break;

            // Catches 0, 13 and every other unlisted number, so FxPreset(0) builds this
            // seven-entry exciter layout.
            default: // Exciter
                selected = ImageResources.fx_51;
                children = new Parameter[7];
                children[0] = new Parameter("Tune", 1f, 10f, 50f, true, false, " kHz", 2);
                children[1] = new PresetParameter("Peak", 1);
                children[2] = new PresetParameter("Zero Fill", 1);
                children[3] = new Parameter("Timbre", -50f, 50f, 2f, false, false, "", 0);
                children[4] = new PresetParameter("Harmonics", 1);
                children[5] = new PresetParameter("Mix", 1);
                children[6] = new Parameter("Solo", ChoiceLists.onOffLabels);
                break;
        }
    }

    /**
     * Builds a remote-bound slot with no children layout. It sets index, context and parent
     * directly and binds its values to the bridge. The prefix is built from namespace with index+1
     * appended, so slot 0 is numbered 1 in each of its addresses.
     */
    public FxPreset(String namespace, int index, NetworkBridge bridge, k_2 context, RenderNode parent) {
        super();
        // 13 is the value isContainer and isDisplayable check in order to answer false.
        type = 0xd;
        String prefix = e_2.a(namespace).append(index+1).toString();
        this.index = index;
        this.context = context;
        this.parent = parent;

        // The type value starts at 0, and this slot is added as its listener before the bridge
        // registers it.
        cache = new ParamValue(Strings.concat(prefix, "/type"), 0);
        cache.addListener(this, true);
        bridge.registerAdapter(cache);
        // The insert flag starts as Boolean.TRUE and is put straight into the bridge's adapters
        // under its own name instead of going through registerAdapter.
        outputCache = new ParamValue(Strings.concat(prefix, "/insert"), Boolean.TRUE);
        bridge.adapters.put(outputCache.getName(), outputCache);


        // 0x40 gives 64 float parameters, each starting at 0f. Their names use i+1, so the par
        // numbers run from 1 to 64, and each one is registered with the bridge as it is created.
        params = new RemoteFloatParameter[0x40];
        for(int i=0; i<params.length; i++) {
            params[i] = new RemoteFloatParameter(prefix+"/par/"+f_2.h(i+1), 0f);
            bridge.registerAdapter(params[i]);
        }
    }

    /**
     * Overridden with an empty body, so visibility requests on this slot have no effect.
     */
    @Override
    public void setVisible(boolean enabled) {
    }
}
