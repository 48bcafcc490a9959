/*
 * Builds a fixed set of named effect presets. Each preset is an EffectPreset whose inherited
 * selected field gets an ImageResources value and whose inherited children array gets one
 * Parameter entry per control. The presets are split into three groups keyed by an int.
 * EffectPreset(int) handles 1 to 11, the overload taking b_2 handles 21 to 29, and the overload
 * taking a_2 handles 13 to 19. Each constructor passes a name from its matching static lookup to
 * the Slot constructor, then fills the fields in a switch that uses the same case labels. Any
 * index a group does not list falls to that group's default preset.
 */
package app.fx.presets;

import app.model.choices.ChoiceLists;
import app.config.Parameter;
import app.config.PresetParameter;
import app.render.Slot;
import app.resources.ImageResources;

/**
 * Declares no fields of its own. All per-preset state goes into selected and children, which come
 * from Slot or one of its ancestors. Each constructor assigns both exactly once, after the Slot
 * constructor has returned.
 */
public class EffectPreset extends Slot {

    /**
     * Builds one preset of the first group. The index picks both the name and the field values.
     * For example, index 4 gives the name "Delay + Chamber", selected set to fx_21 and 12 entries.
     * Index 13 gives the "3-Tap Delay" default, because 13 is only listed in the third group.
     */
    public EffectPreset(int index) {
        // The call to super must be the first statement. Instance members cannot be used before it
        // returns, but static methods can, so the name is computed by a static lookup. The value
        // passed is fixed before the switch below runs.
        super(nameOf(index));

        // Each case allocates children at its exact size and fills indexes 0 to length-1 in order.
        // Adding an entry without growing the array throws ArrayIndexOutOfBoundsException. Growing
        // it without filling the new index leaves a null element.
        switch (index) {

            // Ten entries. Entries 5, 6 and 7 use the single-int form of PresetParameter, which
            // takes no label argument.
            case 1:
                selected = ImageResources.fx_1;
                // Each case creates a new array, so presets never share one children array. The
                // entries inside it come from the constructor calls that follow.
                children = new Parameter[10];
                // The (String, int) form of PresetParameter is used throughout with small int
                // values such as 0 to 6. Only the shown argument values are known here.
                children[0] = new PresetParameter("Pre Delay", 6);
                // The eight-argument Parameter form takes a label, three floats, two booleans, a
                // string and an int, in that order. Here the string is " s". In other entries the
                // same position holds "" or text like "Chor|Rev".
                children[1] = new Parameter("Decay", 0.2f, 7.3f, 50f, true, true, " s", 2);
                children[2] = new Parameter("Size", 2f, 100f, 2f, false, false, "", 0);
                children[3] = new Parameter("Damping", 1f, 20f, 24f, true, false, " kHz", 2);
                children[4] = new Parameter("Difuse", 1f, 30f, 1f, false, false, "", 0);
                children[5] = new PresetParameter(4);
                children[6] = new PresetParameter(5);
                children[7] = new PresetParameter(3);
                children[8] = new PresetParameter("Modulate", 1);
                children[9] = new PresetParameter("Tail Gain", 1);
                break;

            // Sixteen entries. Entries 0 to 7 use the same constructor forms as case 1, but the
            // floats for Decay, Size and Diffuse differ. The Diffuse entry also carries " %" where
            // case 1's has "".
            case 2:
                selected = ImageResources.fx_4;
                children = new Parameter[16];
                children[0] = new PresetParameter("Pre Delay", 6);
                children[1] = new Parameter("Decay", 0.3f, 29f, 50f, true, true, " s", 2);
                children[2] = new Parameter("Size", 4f, 76f, 1f, false, false, "m", 0);
                children[3] = new Parameter("Damping", 1f, 20f, 24f, true, false, " kHz", 2);
                children[4] = new Parameter("Diffuse", 1f, 100f, 1f, false, false, " %", 0);
                children[5] = new PresetParameter(4);
                children[6] = new PresetParameter(5);
                children[7] = new PresetParameter(3);
                children[8] = new Parameter("Bass Multi", 0.25f, 4f, 50f, true, false, "", 2);
                children[9] = new Parameter("Spread", 0f, 50f, 1f, false, false, "", 0);
                children[10] = new Parameter("Shape", 0f, 250f, 5f, false, false, "", 0);
                // The three-argument PresetParameter form takes a label, a float such as 5.0f or
                // 2.0f, and an int. It appears alongside the two shorter forms within the same
                // preset.
                children[11] = new PresetParameter("Spin", 5.0f, 1);
                children[12] = new Parameter("Refl L", 0f, 1200f, 5f, false, false, " ms", 0);
                children[13] = new Parameter("Refl R", 0f, 1200f, 5f, false, false, " ms", 0);
                children[14] = new PresetParameter("Refl Gain L", 2.0f, 1);
                children[15] = new PresetParameter("Refl Gain R", 2.0f, 1);
                break;

            // Twelve entries, in two runs. Entries 0 to 5 come first, then entries 6 to 11, which
            // repeat the trailing reverb-style block also found in cases 4 and 16 (Pre Delay
            // through Mix).
            case 3:
                selected = ImageResources.fx_22;
                children = new Parameter[12];
                children[0] = new Parameter("Speed", 0.05f, 4f, 50f, true, false, " Hz", 2);
                children[1] = new PresetParameter("Depth", 5.0f, 1);
                children[2] = new Parameter("Delay", 0.5f, 50f, 50f, true, false, " ms", 1);
                children[3] = new Parameter("Phase", 0f, 180f, 5f, false, false, "", 0);
                children[4] = new PresetParameter("Wave", 5.0f, 1);
                // Here the string position of the eight-argument form holds "Chor|Rev", not a unit
                // such as " Hz". Case 4 uses "Delay|Rev" and case 16 uses "Flng|Rev" in the same
                // position.
                children[5] = new Parameter("Balance", -100f, 100f, 5f, false, false, "Chor|Rev", 0);
                children[6] = new PresetParameter("Pre Delay", 6);
                children[7] = new Parameter("Decay", 0.1f, 5f, 50f, true, false, " s", 2);
                children[8] = new Parameter("Size", 2f, 100f, 2f, false, false, "", 2);
                children[9] = new Parameter("Damping", 1f, 20f, 50f, true, false, " kHz", 2);
                children[10] = new PresetParameter(5);
                children[11] = new PresetParameter("Mix", 1);
                break;

            // Twelve entries. Entries 7 to 11 repeat case 3's entries 7 to 11 exactly. Entry 6,
            // Pre Delay, is built with the eight-argument Parameter form (0f to 200f, " ms"), not
            // the PresetParameter form that case 3 uses.
            case 4:
                selected = ImageResources.fx_21;
                children = new Parameter[12];
                children[0] = new Parameter("Time", 1f, 3000f, 50f, false, true, " ms", 0);
                // The two-argument Parameter form takes a label and a String array. Here that
                // array is the static ChoiceLists.noteDivisions field, so every preset using it
                // passes the same array reference.
                children[1] = new Parameter("Pattern", ChoiceLists.noteDivisions);
                children[2] = new Parameter("Feed HC", 1f, 20f, 50f, true, false, " kHz", 2);
                children[3] = new PresetParameter("Feedback", 1);
                children[4] = new PresetParameter("XFeed", 1);
                children[5] = new Parameter("Balance", -100f, 100f, 5f, false, false, "Delay|Rev", 0);
                children[6] = new Parameter("Pre Delay", 0f, 200f, 2f, false, false, " ms", 0);
                children[7] = new Parameter("Decay", 0.1f, 5f, 50f, true, false, " s", 2);
                children[8] = new Parameter("Size", 2f, 100f, 2f, false, false, "", 2);
                children[9] = new Parameter("Damping", 1f, 20f, 50f, true, false, " kHz", 2);
                children[10] = new PresetParameter(5);
                children[11] = new PresetParameter("Mix", 1);
                break;

            // Cases 5 and 6 differ in only three places: the image, entry 8's second float (50f
            // here, 20f in case 6), and entry 10. Here entry 10 is a PresetParameter named Wave;
            // in case 6 it is a Parameter named Feed.
            case 5:
                selected = ImageResources.fx_24;
                children = new Parameter[12];
                children[0] = new Parameter("Time", 1f, 3000f, 50f, false, true, " ms", 0);
                children[1] = new Parameter("Pattn", ChoiceLists.noteDivisions);
                children[2] = new Parameter("FeedHC", 1f, 20f, 50f, true, false, " kHz", 2);
                children[3] = new PresetParameter("Feed", 1);
                children[4] = new PresetParameter("XFeed", 1);
                children[5] = new Parameter("Bal", -100f, 100f, 5f, false, false, "", 0);
                children[6] = new Parameter("Speed", 0.05f, 4f, 50f, true, false, " Hz", 2);
                children[7] = new PresetParameter("Depth", 5.0f, 1);
                children[8] = new Parameter("Delay", 0.5f, 50f, 50f, true, false, " ms", 1);
                children[9] = new Parameter("Phase", 0f, 180f, 5f, false, false, "", 0);
                children[10] = new PresetParameter("Wave", 5.0f, 1);
                children[11] = new PresetParameter("Mix", 1);
                break;

            // Twelve entries with labels that repeat. "Feed" appears at index 3 and again at index
            // 10, so only the array index tells these two entries apart.
            case 6:
                selected = ImageResources.fx_25;
                children = new Parameter[12];
                children[0] = new Parameter("Time", 1f, 3000f, 50f, false, true, " ms", 0);
                children[1] = new Parameter("Pattn", ChoiceLists.noteDivisions);
                children[2] = new Parameter("FeedHC", 1f, 20f, 50f, true, false, " kHz", 2);
                children[3] = new PresetParameter("Feed", 1);
                children[4] = new PresetParameter("XFeed", 1);
                children[5] = new Parameter("Bal", -100f, 100f, 5f, false, false, "", 0);
                children[6] = new Parameter("Speed", 0.05f, 4f, 50f, true, false, " Hz", 2);
                children[7] = new PresetParameter("Depth", 5.0f, 1);
                children[8] = new Parameter("Delay", 0.5f, 20f, 50f, true, false, " ms", 1);
                children[9] = new Parameter("Phase", 0f, 180f, 5f, false, false, "", 0);
                // Uses the eight-argument form with -90f and 90f, while the other "Feed" entry at
                // index 3 uses the PresetParameter form. Anything that finds entries by label
                // would match both.
                children[10] = new Parameter("Feed", -90f, 90f, 5f, false, false, "", 0);
                children[11] = new PresetParameter("Mix", 1);
                break;

            // Seven entries, all built with the two-argument form and ChoiceLists.onOffLabels.
            // Their labels are "Power", "Stereo", "Dry" and the digits "1" to "4".
            case 7:
                selected = ImageResources.fx_16;
                children = new Parameter[7];
                children[0] = new Parameter("Power", ChoiceLists.onOffLabels);
                children[1] = new Parameter("Stereo", ChoiceLists.onOffLabels);
                children[2] = new Parameter("Dry", ChoiceLists.onOffLabels);
                children[3] = new Parameter("1", ChoiceLists.onOffLabels);
                children[4] = new Parameter("2", ChoiceLists.onOffLabels);
                children[5] = new Parameter("3", ChoiceLists.onOffLabels);
                children[6] =  new Parameter("4", ChoiceLists.onOffLabels);
                break;

            // Two mirrored halves. A-entry i pairs with B-entry i+8; for example, index 2 "A: Bass
            // Freq" pairs with index 10 "B: Bass Freq". The paired entries use the same
            // constructor form and arguments, apart from the label prefix. Editing one half
            // without the other breaks this pairing.
            case 8:
                selected = ImageResources.fx_48;
                children = new Parameter[16];
                children[0] = new Parameter("A: Out Gain", -12f, 12f, 0.5f, false, false, " dB", 1);
                children[1] = new PresetParameter("A: Bass Gain", 1);
                children[2] = new Parameter("A: Bass Freq", 1f, 50f, 1f, false, false, "", 0);
                children[3] = new PresetParameter("A: Mid Gain", 1);
                children[4] = new Parameter("A: Mid Q", 1f, 50f, 1f, false, false, "", 0);
                children[5] = new PresetParameter("A: Hi Gain", 1);
                children[6] = new Parameter("A: Hi Freq", 1f, 50f, 1f, false, false, "", 0);
                children[7] = new Parameter("A: Solo", ChoiceLists.onOffLabels);
                children[8] = new Parameter("B: Out Gain", -12f, 12f, 0.5f, false, false, " dB", 1);
                children[9] = new PresetParameter("B: Bass Gain", 1);
                children[10] = new Parameter("B: Bass Freq", 1f, 50f, 1f, false, false, "", 0);
                children[11] = new PresetParameter("B: Mid Gain", 1);
                children[12] = new Parameter("B: Mid Q", 1f, 50f, 1f, false, false, "", 0);
                children[13] = new PresetParameter("B: Hi Gain", 1);
                children[14] = new Parameter("B: Hi Freq", 1f, 50f, 1f, false, false, "", 0);
                children[15] = new Parameter("B: Solo", ChoiceLists.onOffLabels);
                break;

            // Fourteen entries in mirrored halves, offset by 7. Index 0 "A: Tune" pairs with index
            // 7 "B: Tune", down to index 6 "A: Solo" with index 13 "B: Solo".
            case 9:
                selected = ImageResources.fx_50;
                children = new Parameter[14];
                children[0] = new Parameter("A: Tune", 1f, 10f, 50f, true, false, " kHz", 2);
                children[1] = new PresetParameter("A: Peak", 1);
                children[2] = new PresetParameter("A: Zero Fill", 1);
                children[3] = new Parameter("A: Timbre", -50f, 50f, 2f, false, false, "", 0);
                children[4] = new PresetParameter("A: Harmonics", 1);
                children[5] = new PresetParameter("A: Mix", 1);
                children[6] = new Parameter("A: Solo", ChoiceLists.onOffLabels);
                children[7] = new Parameter("B: Tune", 1f, 10f, 50f, true, false, " kHz", 2);
                children[8] = new PresetParameter("B: Peak", 1);
                children[9] = new PresetParameter("B: Zero Fill", 1);
                children[10] = new Parameter("B: Timbre", -50f, 50f, 2f, false, false, "", 0);
                children[11] = new PresetParameter("B: Harmonics", 1);
                children[12] = new PresetParameter("B: Mix", 1);
                children[13] = new Parameter("B: Solo", ChoiceLists.onOffLabels);
                break;

            // Eighteen entries in mirrored halves, offset by 9. In each half, eight
            // PresetParameter entries with int 2 are followed by a Cabinet entry built from
            // onOffLabels, at indexes 8 and 17.
            case 10:
                selected = ImageResources.fx_55;
                children = new Parameter[18];
                children[0] = new PresetParameter("A: Preamp", 2);
                children[1] = new PresetParameter("A: Buzz", 2);
                children[2] = new PresetParameter("A: Punch", 2);
                children[3] = new PresetParameter("A: Crunch", 2);
                children[4] = new PresetParameter("A: Drive", 2);
                children[5] = new PresetParameter("A: Level", 2);
                children[6] = new PresetParameter("A: Low", 2);
                children[7] = new PresetParameter("A: High", 2);
                children[8] = new Parameter("A: Cabinet", ChoiceLists.onOffLabels);
                children[9] = new PresetParameter("B: Preamp", 2);
                children[10] = new PresetParameter("B: Buzz", 2);
                children[11] = new PresetParameter("B: Punch", 2);
                children[12] = new PresetParameter("B: Crunch", 2);
                children[13] = new PresetParameter("B: Drive", 2);
                children[14] = new PresetParameter("B: Level", 2);
                children[15] = new PresetParameter("B: Low", 2);
                children[16] = new PresetParameter("B: High", 2);
                children[17] = new Parameter("B: Cabinet", ChoiceLists.onOffLabels);
                break;

            // Entries 0 to 4 and 6 to 10 are two matching sets (Semi, Cent, Delay, Gain, Pan) with
            // identical arguments, offset by 6. "Mix" sits between them at index 5 and "Hi Cut"
            // follows at index 11, so this preset is not a simple two-halves split.
            case 11:
                selected = ImageResources.fx_59;
                children = new Parameter[12];
                children[0] = new Parameter("Semi 1", -12f, 12f, 1f, false, false, "", 0);
                children[1] = new Parameter("Cent 1", -50f, 50f, 1f, false, false, "", 0);
                children[2] = new Parameter("Delay 1", 1f, 500f, 50f, true, false, " ms", 1);
                children[3] = new PresetParameter("Gain 1", 1);
                children[4] = new Parameter("Pan 1", -100f, 100f, 5f, false, false, " %", 0);
                children[5] = new PresetParameter("Mix", 1);
                children[6] = new Parameter("Semi 2", -12f, 12f, 1f, false, false, "", 0);
                children[7] = new Parameter("Cent 2", -50f, 50f, 1f, false, false, "", 0);
                children[8] = new Parameter("Delay 2", 1f, 500f, 50f, true, false, " ms", 1);
                children[9] = new PresetParameter("Gain 2", 1);
                children[10] = new Parameter("Pan 2", -100f, 100f, 5f, false, false, " %", 0);
                children[11] = new Parameter("Hi Cut", 2f, 20f, 50f, true, false, " kHz", 1);
                break;

            // Reached for any index other than 1 to 11, such as 0, 12, 21 or a negative value. It
            // matches nameOf's default, so the preset gets "3-Tap Delay", fx_11 and 15 entries.
            default:
                selected = ImageResources.fx_11;
                children = new Parameter[15];
                children[0] = new Parameter("Time Base", 1f, 3000f, 12f, false, true, " ms", 0);
                children[1] = new PresetParameter("Gain Base", 1);
                children[2] = new PresetParameter("Pan Base", 1);
                children[3] = new PresetParameter("Feed", 1);
                children[4] = new PresetParameter(5);
                children[5] = new PresetParameter(3);
                children[6] = new Parameter("Factor A", ChoiceLists.delayMultipliers);
                children[7] = new PresetParameter("Gain A", 1);
                children[8] = new PresetParameter("Pan A", 0);
                children[9] = new Parameter("Factor B", ChoiceLists.delayMultipliers);
                children[10] = new PresetParameter("Gain B", 1);
                children[11] = new PresetParameter("Pan B", 0);
                children[12] = new Parameter("X-Feed", ChoiceLists.onOffLabels);
                children[13] = new Parameter("Mono", ChoiceLists.onOffLabels);
                children[14] = new Parameter("Dry", ChoiceLists.onOffLabels);
                break;
        }
    }

    // The second parameter only selects this group of presets; its value is not used.
    public EffectPreset(int index, android.support.v4.app.b_2 activity) {
        // The overload is chosen at compile time from the static type of the second argument. A
        // bare null literal would match both two-argument constructors and fail to compile unless
        // it is cast. Index 25, for example, gives "Rotary Speaker" with 8 entries.
        super(secondGroupNameOf(index));

        // The case labels 21 to 29 must match those in secondGroupNameOf. If a label is added to
        // only one of the two switches, that preset gets the default name or the default fields.
        switch (index) {

            // Twelve entries. "Lo Cut" and "Hi Cut" use the eight-argument form with " Hz" and
            // ranges 10f to 500f and 200f to 20000f, where other presets use kHz values.
            case 21:
                selected = ImageResources.fx_5;
                children = new Parameter[12];
                children[0] = new PresetParameter("Pre Delay", 6);
                children[1] = new Parameter("Decay", 0.5f, 10f, 50f, true, true, " s", 2);
                children[2] = new Parameter("Size", 2f, 100f, 2f, false, false, "", 0);
                children[3] = new Parameter("Damp", 1f, 20f, 24f, true, false, " kHz", 2);
                children[4] = new Parameter("Diff", 1f, 30f, 1f, false, false, "", 0);
                children[5] = new PresetParameter(4);
                children[6] = new Parameter("Lo Cut", 10f, 500f, 50f, true, false, " Hz", 0);
                children[7] = new Parameter("Hi Cut", 200f, 20000f, 50f, true, false, " Hz", 0);
                children[8] = new Parameter("Bass Multi", 0.5f, 2f, 50f, true, false, "", 2);
                children[9] = new Parameter("X-Over", 10f, 500f, 50f, true, false, " Hz", 2);
                children[10] = new Parameter("Mod Dep", 1f, 50f, 1f, false, false, "", 0);
                children[11] = new Parameter("Mod Speed", 1f, 100f, 5f, false, false, "", 0);
                break;

            // Nine entries. Decay uses 140f to 1000f with " ms", unlike the seconds-based Decay
            // entries elsewhere. The same arguments are used in the third group's case 17.
            case 22:
                selected = ImageResources.fx_9;
                children = new Parameter[9];
                children[0] = new PresetParameter("Pre Delay", 6);
                children[1] = new Parameter("Decay", 140f, 1000f, 17f, false, false, " ms", 0);
                children[2] = new Parameter("Rise", 0f, 50f, 1f, false, false, "", 0);
                children[3] = new Parameter("Diffuse", 1f, 30f, 1f, false, false, "", 0);
                children[4] = new Parameter("Spread", 0f, 100f, 2f, false, false, "", 0);
                children[5] = new PresetParameter(4);
                children[6] = new PresetParameter(5);
                children[7] = new Parameter("HiSvFr", 200f, 20000f, 50f, true, false, " Hz", 0);
                children[8] = new Parameter("HiSvGn", -30f, 0f, 0.5f, false, false, " dB", 1);
                break;

            // Sixteen entries. This case differs from case 24 only in the image, Size's second
            // float (39f here, 76f there) and entry 10, which is "Attack" with 0f to 100f and 2f
            // instead of "Shape".
            case 23:
                selected = ImageResources.fx_2;
                children = new Parameter[16];
                children[0] = new PresetParameter("Pre Delay", 6);
                children[1] = new Parameter("Decay", 0.3f, 29f, 50f, true, true, " s", 2);
                children[2] = new Parameter("Size", 4f, 39f, 1f, false, false, "", 0);
                children[3] = new Parameter("Damping", 1f, 20f, 24f, true, false, " kHz", 2);
                children[4] = new PresetParameter("Diffuse", 1f, 1);
                children[5] = new PresetParameter(4);
                children[6] = new PresetParameter(5);
                children[7] = new PresetParameter(3);
                children[8] = new Parameter("Bass Multi", 0.25f, 4f, 50f, true, false, "", 2);
                children[9] = new Parameter("Spread", 0f, 50f, 1f, false, false, "", 0);
                children[10] = new Parameter("Attack", 0f, 100f, 2f, false, false, "", 0);
                children[11] = new PresetParameter("Spin", 5.0f, 1);
                children[12] = new Parameter("Echo L", 0f, 1200f, 5f, false, false, " ms", 0);
                children[13] = new Parameter("Echo R", 0f, 1200f, 5f, false, false, " ms", 0);
                children[14] = new Parameter("EchoFeed L", -100f, 100f, 2f, false, false, " %", 0);
                children[15] = new Parameter("EchoFeed R", -100f, 100f, 2f, false, false, " %", 0);
                break;

            // Shares all other entries with case 23, including the four Echo entries at indexes 12
            // to 15.
            case 24:
                selected = ImageResources.fx_3;
                children = new Parameter[16];
                children[0] = new PresetParameter("Pre Delay", 6);
                children[1] = new Parameter("Decay", 0.3f, 29f, 50f, true, true, " s", 2);
                children[2] = new Parameter("Size", 4f, 76f, 1f, false, false, "", 0);
                children[3] = new Parameter("Damping", 1f, 20f, 24f, true, false, " kHz", 2);
                children[4] = new PresetParameter("Diffuse", 1f, 1);
                children[5] = new PresetParameter(4);
                children[6] = new PresetParameter(5);
                children[7] = new PresetParameter(3);
                children[8] = new Parameter("Bass Multi", 0.25f, 4f, 50f, true, false, "", 2);
                children[9] = new Parameter("Spread", 0f, 50f, 1f, false, false, "", 0);
                children[10] = new Parameter("Shape", 0f, 250f, 5f, false, false, "", 0);
                children[11] = new PresetParameter("Spin", 5.0f, 1);
                children[12] = new Parameter("Echo L", 0f, 1200f, 5f, false, false, " ms", 0);
                children[13] = new Parameter("Echo R", 0f, 1200f, 5f, false, false, " ms", 0);
                children[14] = new Parameter("EchoFeed L", -100f, 100f, 2f, false, false, " %", 0);
                children[15] = new Parameter("EchoFeed R", -100f, 100f, 2f, false, false, " %", 0);
                break;

            // "Rot/S" gets an inline String array. Because this is an array creation expression,
            // each new instance builds a fresh two-element array, unlike the static ChoiceLists
            // fields.
            case 25:
                selected = ImageResources.fx_18;
                children = new Parameter[8];
                children[0] = new Parameter("Lo Speed", 0.1f, 4f, 50f, true, true, " Hz", 2);
                children[1] = new Parameter("Hi Speed", 2f, 10f, 50f, true, true, " Hz", 2);
                children[2] = new PresetParameter("Accel", 1);
                children[3] = new PresetParameter("Distance", 1);
                children[4] = new Parameter("Balance", -100f, 100f, 5f, false, false, " %", 0);
                children[5] = new PresetParameter("Mix", 1);
                children[6] = new Parameter("Stop", ChoiceLists.onOffLabels);
                children[7] = new Parameter("Rot/S", new String[]{"Slow", "Fast"});
                break;

            // Fifteen entries. Indexes 6 to 11 hold three Factor/Gain pairs (A, B, C), each pair a
            // delayMultipliers choice followed by a PresetParameter with 2.0f and 1. The first
            // constructor's default holds two such pairs.
            case 26:
                selected = ImageResources.fx_12;
                children = new Parameter[15];
                children[0] = new Parameter("Time Base", 1f, 3000f, 1f, false, true, " ms", 0);
                children[1] = new PresetParameter("Gain Base", 2.0f, 1);
                children[2] = new PresetParameter("Feed", 2.0f, 1);
                children[3] = new PresetParameter(5);
                children[4] = new PresetParameter(3);
                children[5] =  new Parameter("Spread", 0f, 6f, 1f, false, false, "", 0);
                children[6] = new Parameter("Factor A", ChoiceLists.delayMultipliers);
                children[7] =  new PresetParameter("Gain A", 2.0f, 1);
                children[8] = new Parameter("Factor B", ChoiceLists.delayMultipliers);
                children[9] =  new PresetParameter("Gain B", 2.0f, 1);
                children[10] = new Parameter("Factor C", ChoiceLists.delayMultipliers);
                children[11] =  new PresetParameter("Gain C", 2.0f, 1);
                children[12] = new Parameter("X-Feed", ChoiceLists.onOffLabels);
                children[13] = new Parameter("Mono", ChoiceLists.onOffLabels);
                children[14] = new Parameter("Dry", ChoiceLists.onOffLabels);
                break;

            // Eleven entries. Left and right values sit side by side: Width L and R at indexes 1
            // and 2, Delay L and R at 3 and 4, with the same arguments in each pair.
            case 27:
                selected = ImageResources.fx_13;
                children = new Parameter[11];
                children[0] = new Parameter("Speed", 0.05f, 5f, 50f, true, true, " Hz", 2);
                children[1] = new PresetParameter("Width L", 5.0f, 1);
                children[2] = new PresetParameter("Width R", 5.0f, 1);
                children[3] = new Parameter("Delay L", 0.5f, 50f, 50f, true, false, " ms", 1);
                children[4] = new Parameter("Delay R", 0.5f, 50f, 50f, true, false, " ms", 1);
                children[5] = new PresetParameter("Mix", 1);
                children[6] = new PresetParameter(5);
                children[7] = new PresetParameter(3);
                children[8] = new Parameter("Phase", 0f, 180f, 5f, false, false, "", 0);
                children[9] = new PresetParameter("Wave", 5.0f, 1);
                children[10] = new PresetParameter("Spread", 5.0f, 1);
                break;

            // "Mix" is at index 0 here, whereas in the other presets that have it, it sits later
            // in the array.
            case 28:
                selected = ImageResources.fx_10;
                children = new Parameter[12];
                children[0] = new PresetParameter("Mix", 1);
                children[1] = new Parameter("Time", 1f, 3000f, 1f, false, true, " ms", 0);
                // The trailing comma after "Mono" is allowed in a Java array initializer and adds
                // no element, so the array holds three strings.
                children[2] = new Parameter("Mode", new String[]{"Stereo", "Cross", "Mono", });
                children[3] = new Parameter("Factor L", ChoiceLists.delayMultipliers);
                children[4] = new Parameter("Factor R", ChoiceLists.delayMultipliers);
                children[5] = new PresetParameter("Offset L/R", 0);
                children[6] = new PresetParameter(5);
                children[7] = new PresetParameter(3);
                children[8] = new PresetParameter("Feed LoCut", 5);
                children[9] = new PresetParameter("Feed L", 1);
                children[10] = new PresetParameter("Feed R", 1);
                children[11] = new PresetParameter("Feed HiCut", 3);
                break;

            // Nine entries. Apart from "Spread" inserted at index 1, they match the A half of case
            // 8 (Out Gain through Solo), with the same arguments and no label prefix.
            case 29:
                selected = ImageResources.fx_49;
                children = new Parameter[9];
                children[0] = new Parameter("Out Gain", -12f, 12f, 0.5f, false, false, " dB", 1);
                children[1] = new PresetParameter("Spread", 1);
                children[2] = new PresetParameter("Bass Gain", 1);
                children[3] = new Parameter("Bass Freq", 1f, 50f, 1f, false, false, "", 0);
                children[4] = new PresetParameter("Mid Gain", 1);
                children[5] = new Parameter("Mid Q", 1f, 50f, 1f, false, false, "", 0);
                children[6] = new PresetParameter("Hi Gain", 1);
                children[7] = new Parameter("Hi Freq", 1f, 50f, 1f, false, false, "", 0);
                children[8] = new Parameter("Solo", ChoiceLists.onOffLabels);
                break;

            // Reached for any index outside 21 to 29, including values from the other groups such
            // as 1. It matches secondGroupNameOf's default, so the preset gets "Mood Filter",
            // fx_17 and 14 entries.
            default:
                selected = ImageResources.fx_17;
                children = new Parameter[14];
                children[0] = new Parameter("Speed", 0.05f, 20f, 50f, true, true, " Hz", 2);
                children[1] = new PresetParameter("Depth", 1);
                children[2] = new PresetParameter("Reso", 5.0f, 1);
                children[3] = new Parameter("Base", 20f, 15000f, 50f, true, false, " Hz", 0);
                // The label "Wave" is given the choice list {"LP", "HP", "BP", "NO"}. The
                // seven-string list follows at index 6 under the label "Mode".
                children[4] = new Parameter("Wave", new String[]{"LP", "HP", "BP", "NO"});
                children[5] = new PresetParameter("Mix", 1);
                children[6] = new Parameter("Mode", new String[]{"TRI", "SIN", "SAW", "SAW-", "RMP", "SQU", "RND"});
                children[7] = new Parameter("Phase", 0f, 180f, 5f, false, false, "", 0);
                children[8] = new Parameter("Env Mod", -100f, 100f, 5f, false, false, " %", 0);
                children[9] = new Parameter("Attack", 10f, 250f, 50f, true, false, " ms", 0);
                children[10] = new Parameter("Release", 10f, 500f, 50f, true, false, " ms", 0);
                children[11] = new PresetParameter("Drive", 1);
                children[12] = new Parameter("Poles", new String[]{"2", "4"});
                children[13] = new Parameter("Side Chain", ChoiceLists.onOffLabels);
                break;
        }
    }

    // The second parameter only selects this group of presets; its value is not used.
    public EffectPreset(int index, android.support.v4.app.a_2 activity) {
        // Handles the third group, 13 to 19. Its case labels must stay the same as
        // thirdGroupNameOf's. Index 17, for example, gives "Gated Reverb" with 10 entries.
        super(thirdGroupNameOf(index));

        // Cases 13 and 14 cover the first two labels of thirdGroupNameOf, and the cases below them
        // run in the same order as that lookup.
        switch (index) {

            // Twenty-two entries in halves, offset by 11. A-entry i pairs with B-entry i+11 using
            // the same constructor form and numbers. Choice entries get fresh inline arrays such
            // as the seven Hi Freq strings.
            case 13:
                selected = ImageResources.fx_34;
                children = new Parameter[22];
                children[0] = new Parameter("A: In", ChoiceLists.onOffLabels);
                children[1] = new Parameter("A: Gain", -12f, 12f, 0.5f, false, false, " dB", 1);
                children[2] = new Parameter("A: Lo Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[3] = new Parameter("A: Lo Freq", new String[]{"20", "30", "60", "100"});
                children[4] = new Parameter("A: Lo Att", 0f, 10f, 0.1f, false, false, "", 1);
                children[5] = new Parameter("A: Bandwidth", 0f, 10f, 0.1f, false, false, "", 1);
                children[6] = new Parameter("A: Hi Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[7] = new Parameter("A: Hi Freq", new String[]{"3k", "4k", "5k", "8k", "10k", "12k", "16k"});
                children[8] = new Parameter("A: Hi Att", 0f, 10f, 0.1f, false, false, "", 1);
                children[9] = new Parameter("A: Att Sel", new String[]{"5k", "10k", "20k"});
                children[10] = new Parameter("A: Transf", ChoiceLists.onOffLabels);
                children[11] = new Parameter("B: In", ChoiceLists.onOffLabels);
                children[12] = new Parameter("B: Gain", -12f, 12f, 0.5f, false, false, " dB", 1);
                children[13] = new Parameter("B: Lo Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[14] = new Parameter("B: Lo Freq", new String[]{"20", "30", "60", "100"});
                children[15] = new Parameter("B: Lo Att", 0f, 10f, 0.1f, false, false, "", 1);
                children[16] = new Parameter("B: Hi Width", 0f, 10f, 0.1f, false, false, "", 1);
                children[17] = new Parameter("B: Hi Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[18] = new Parameter("B: Hi Freq", new String[]{"3k", "4k", "5k", "8k", "10k", "12k", "16k"});
                children[19] = new Parameter("B: Hi Att", 0f, 10f, 0.1f, false, false, "", 1);
                children[20] = new Parameter("B: Att Sel", new String[]{"5k", "10k", "20k"});
                children[21] =new Parameter("B: Transf", ChoiceLists.onOffLabels);
                break;

            // Eighteen entries in halves, offset by 9. The choice arrays for Lo, Mid and Hi Freq
            // are created inline, so each half and each instance gets its own arrays.
            case 14:
                selected = ImageResources.fx_36;
                children = new Parameter[18];
                children[0] = new Parameter("A: In", ChoiceLists.onOffLabels);
                children[1] = new Parameter("A: Gain", -12f, 12f, 0.5f, false, false, " dB", 1);
                children[2] = new Parameter("A: Lo Freq", new String[]{"200Hz", "300Hz", "500Hz", "700Hz", "1000Hz"});
                children[3] = new Parameter("A: Lo Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[4] = new Parameter("A: Mid Freq", new String[]{"200Hz", "300Hz", "500Hz", "700Hz", "1kHz",
                        "1.5kHz", "2kHz", "3kHz", "4kHz", "5kHz", "7kHz"});
                children[5] = new Parameter("A: Mid Cut", 0f, 10f, 0.1f, false, false, "", 1);
                children[6] = new Parameter("A: Hi Freq", new String[] { "1.5", "2", "3", "4", "5" });
                children[7] = new Parameter("A: Hi Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[8] = new Parameter("A: Transf", ChoiceLists.onOffLabels);
                children[9] = new Parameter("B: In", ChoiceLists.onOffLabels);
                children[10] = new Parameter("B: Gain", -12f, 12f, 0.5f, false, false, " dB", 1);
                children[11] = new Parameter("B: Lo Freq", new String[]{"200Hz", "300Hz", "500Hz", "700Hz", "1000Hz"});
                children[12] = new Parameter("B: Lo Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[13] = new Parameter("B: Mid Freq", new String[]{"200Hz", "300Hz", "500Hz", "700Hz", "1kHz",
                        "1.5kHz", "2kHz", "3kHz", "4kHz", "5kHz", "7kHz"});
                children[14] = new Parameter("B: Mid Cut", 0f, 10f, 0.1f, false, false, "", 1);
                children[15] = new Parameter("B: Hi Freq", new String[] { "1.5kHz", "2kHz", "3kHz", "4kHz", "5kHz" });
                children[16] = new Parameter("B: Hi Boost", 0f, 10f, 0.1f, false, false, "", 1);
                children[17] = new Parameter("B: Transf", ChoiceLists.onOffLabels);
                break;

            // Eight entries, all built with Parameter. There are three onOffLabels choices, then
            // four eight-argument entries over -50f to 50f, then Output Gain with -12f to 12f and
            // " dB".
            case 15:
                selected = ImageResources.fx_53;
                children = new Parameter[8];
                children[0] = new Parameter("On", ChoiceLists.onOffLabels);
                children[1] = new Parameter("M/S Input", ChoiceLists.onOffLabels);
                children[2] = new Parameter("M/S Output", ChoiceLists.onOffLabels);
                children[3] = new Parameter("St Spread", -50f, 50f, 2f, false, false, "", 0);
                children[4] = new Parameter("LMF Spread", -50f, 50f, 2f, false, false, "", 0);
                children[5] = new Parameter("Balance", -50f, 50f, 2f, false, false, "", 0);
                children[6] = new Parameter("Center Dist", -50f, 50f, 2f, false, false, "", 0);
                children[7] = new Parameter("Output Gain", -12f, 12f, 0.5f, false, false, " dB", 1);
                break;

            // Twelve entries. Entries 6 to 11 repeat case 3's trailing block. Entry 2's second
            // float is 20f instead of 50f, entry 4 is a Parameter "Feed", and the balance text is
            // "Flng|Rev".
            case 16:
                selected = ImageResources.fx_23;
                children = new Parameter[12];
                children[0] = new Parameter("Speed", 0.05f, 4f, 50f, true, false, " Hz", 2);
                children[1] = new PresetParameter("Depth", 5.0f, 1);
                children[2] = new Parameter("Delay", 0.5f, 20f, 50f, true, false, " ms", 1);
                children[3] = new Parameter("Phase", 0f, 180f, 5f, false, false, "", 0);
                children[4] = new Parameter("Feed", -90f, 90f, 5f, false, false, " %", 0);
                children[5] = new Parameter("Balance", -100f, 100f, 5f, false, false, "Flng|Rev", 0);
                children[6] = new PresetParameter("Pre Delay", 6);
                children[7] = new Parameter("Decay", 0.1f, 5f, 50f, true, false, " s", 2);
                children[8] = new Parameter("Size", 2f, 100f, 2f, false, false, "", 2);
                children[9] = new Parameter("Damping", 1f, 20f, 50f, true, false, " kHz", 2);
                children[10] = new PresetParameter(5);
                children[11] = new PresetParameter("Mix", 1);
                break;

            // Ten entries. The first nine follow the layout of the second group's case 22, with
            // Attack and Density at indexes 2 and 3. Diffuse is appended last at index 9.
            case 17:
                selected = ImageResources.fx_8;
                children = new Parameter[10];
                children[0] = new PresetParameter("Pre Delay", 6);
                children[1] = new Parameter("Decay", 140f, 1000f, 17f, false, false, " ms", 0);
                children[2] = new Parameter("Attack", 0f, 30f, 1f, false, false, "", 0);
                children[3] = new Parameter("Density", 1f, 50f, 1f, false, false, "", 0);
                children[4] = new Parameter("Spread", 0f, 100f, 2f, false, false, "", 0);
                children[5] = new PresetParameter(4);
                children[6] = new PresetParameter(5);
                children[7] = new Parameter("HiSvFr", 200f, 20000f, 50f, true, false, " Hz", 0);
                children[8] = new Parameter("HiSvGn", -30f, 0f, 0.5f, false, false, " dB", 1);
                children[9] = new Parameter("Diffuse", 1f, 30f, 1f, false, false, "", 0);
                break;

            // Twelve entries. Pre Del at index 0 is a Parameter with 0f to 200f, not the
            // PresetParameter("Pre Delay", 6) used by most reverb cases.
            case 18:
                selected = ImageResources.fx_0;
                children = new Parameter[12];
                children[0] = new Parameter("Pre Del", 0f, 200f, 2f, false, false, " ms", 0);
                children[1] = new Parameter("Decay", 0.2f, 5f, 50f, true, true, " s", 2);
                children[2] = new Parameter("Size", 2f, 100f, 2f, false, false, "", 0);
                children[3] = new Parameter("Damping", 1f, 20f, 24f, true, false, " kHz", 2);
                children[4] = new Parameter("Diff", 1f, 30f, 1f, false, false, "", 0);
                children[5] = new PresetParameter(4);
                children[6] = new PresetParameter(5);
                children[7] = new PresetParameter(3);
                children[8] = new Parameter("Bass Multi", 0.5f, 2f, 50f, true, false, "", 2);
                children[9] = new Parameter("Spread", 0f, 50f, 1f, false, false, "", 0);
                children[10] = new Parameter("Shape", 0f, 250f, 5f, false, false, "", 0);
                children[11] = new Parameter("Mod Speed", 0f, 100f, 5f, false, false, "", 0);
                break;

            // Thirteen entries, three of them labelled "Mode". Index 1 has four choices, index 7
            // has two and index 8 has three. Only their array positions distinguish them.
            case 19:
                selected = ImageResources.fx_26;
                children = new Parameter[13];
                children[0] = new Parameter("Time", 1f, 3000f, 1f, false, true, " ms",0);
                children[1] = new Parameter("Mode", new String[]{"Dly", "1/2", "2/3", "3/2"} );
                children[2] = new PresetParameter("Feed", 2.0f, 1);
                children[3] = new PresetParameter(5);
                children[4] = new PresetParameter(3);
                children[5] =  new PresetParameter("Depth", 5.0f, 1);
                children[6] = new Parameter("Rate", 0.05f, 10f, 50f, true, false, " Hz", 2);
                children[7] = new Parameter("Mode", new String[]{"Parallel", "Serial"});
                children[8] = new Parameter("Mode", new String[]{"Ambience", "Club", "Hall"});
                children[9] = new Parameter("Decay", 1f, 10f, 0.5f, false, false, "", 1);
                children[10] = new Parameter("Hi Damp", 1f, 20f, 50f, true, false, " kHz",  2);
                children[11] = new PresetParameter("Balance", 5.0f, 0);
                children[12] = new PresetParameter("Mix", 2.0f, 1);
                break;

            // Reached for any index outside 13 to 19. It matches thirdGroupNameOf's default, so
            // the preset gets "Dual Tube Stage", fx_57 and 20 entries. These form two halves
            // offset by 10 with identical arguments apart from the label prefix.
            default:
                selected = ImageResources.fx_57;
                children = new Parameter[20];
                children[0] = new PresetParameter("A: Drive", 5.0f, 1);
                children[1] = new PresetParameter("A: Even", 1);
                children[2] = new PresetParameter("A: Odd", 1);
                children[3] = new PresetParameter("A: Gain", 4);
                children[4] =  new Parameter("A: Lo Cut", 20f, 200f, 50f, true, false, " Hz", 1);
                children[5] = new Parameter("A: Hi Cut", 4f, 20f, 50f, true, false, " kHz", 1);
                children[6] = new PresetParameter("A: Bass Gain", 4);
                children[7] = new Parameter("A: Bass Freq", 50f, 400f, 50f, true, false, " Hz", 0);
                children[8] = new PresetParameter("A: Treble Gain", 4);
                children[9] = new Parameter("A: Treble Freq", 1f, 10f, 50f, true, false, " kHz", 1);
                children[10] = new PresetParameter("B: Drive", 5.0f, 1);
                children[11] = new PresetParameter("B: Even", 1);
                children[12] = new PresetParameter("B: Odd", 1);
                children[13] = new PresetParameter("B: Gain", 4);
                children[14] =  new Parameter("B: Lo Cut", 20f, 200f, 50f, true, false, " Hz", 1);
                children[15] = new Parameter("B: Hi Cut", 4f, 20f, 50f, true, false, " kHz", 1);
                children[16] = new PresetParameter("B: Bass Gain", 4);
                children[17] = new Parameter("B: Bass Freq", 50f, 400f, 50f, true,false, " Hz", 0);
                children[18] = new PresetParameter("B: Treble Gain", 4);
                children[19] = new Parameter("B: Treble Freq", 1f, 10f, 50f, true, false, " kHz", 1);
                break;
        }
    }

    // Preset name passed to the base constructor by EffectPreset(int).
    private static String nameOf(int index) {
        // Returns a constant string for the name. For example, nameOf(10) gives "Dual Guitar Amp",
        // and the constructor's case 10 then builds 18 entries with fx_55.
        switch (index) {
            case 1: return "Ambience";
            case 2: return "Chamber Reverb";
            case 3: return "Chorus + Chamber";
            case 4: return "Delay + Chamber";
            case 5: return "Delay + Chorus";
            case 6: return "Delay + Flanger";
            case 7: return "Dimension-C";
            case 8: return "Dual Enhancer";
            case 9: return "Dual Exciter";
            case 10: return "Dual Guitar Amp";
            case 11: return "Dual Pitch Shifter";
            // Catches index 0, 12 and every other unlisted value. This matches the constructor's
            // default branch, so name and fields stay consistent for any int.
            default: return "3-Tap Delay";
        }
    }

    // Preset name passed to the base constructor by the second group's constructor.
    private static String secondGroupNameOf(int index) {
        // Case labels 21 to 29 mirror the second constructor's switch. For example, 26 gives
        // "Rhythm Delay", whose case builds 15 entries.
        switch (index) {
            case 21: return "Plate Reverb";
            case 22: return "Reverse Reverb";
            case 23: return "Rich Plate Reverb";
            case 24: return "Room Reverb";
            case 25: return "Rotary Speaker";
            case 26: return "Rhythm Delay";
            case 27: return "Stereo Chorus";
            case 28: return "Stereo Delay";
            case 29: return "Stereo Enhancer";
            // Catches every index outside 21 to 29, matching the second constructor's default
            // branch.
            default: return "Mood Filter";
        }
    }

    // Preset name passed to the base constructor by the third group's constructor.
    private static String thirdGroupNameOf(int index) {
        // Case labels 13 to 19 mirror the third constructor's switch. For example, 15 gives
        // "Edison EX1", whose case builds 8 entries.
        switch (index) {
            case 13: return "Dual Xtec EQ1";
            case 14: return "Dual Xtec EQ5";
            case 15: return "Edison EX1";
            case 16: return "Flanger + Chamber";
            case 17: return "Gated Reverb";
            case 18: return "Hall Reverb";
            case 19: return "Modulation Delay";
            // Catches every index outside 13 to 19, matching the third constructor's default
            // branch.
            default: return "Dual Tube Stage";
        }
    }
}
