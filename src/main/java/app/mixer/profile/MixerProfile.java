/*
 * Supplies one mixer model's layout and name tables to the shared channel-strip base. createRoute
 * builds a ChannelCounts with fixed values. createStrips, paramAt and createEq all read
 * this.dynamics.counts, so where each group of strips sits in the strip array follows whatever
 * counts are stored there. The remaining overrides return fixed name tables, or names built from
 * the FX slots and from the strips, for the rest of the app to show.
 */
package app.mixer.profile;

import java.util.ArrayList;

import app.channel.ChannelStrip;
import app.routing3.RoutingTable;
import app.mixer.strip.DcaStrip;
import app.mixer.strip.LrStrip;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelCounts;
import app.model.osc.ChannelStripBase;
import app.model.osc.Headamp;
import app.model.osc.RouteConfig;
import app.model.osc.SystemState;
import app.network.NetworkBridge;
import app.osc.ParamValue;
import app.page.BasePage;
import app.render.Slot;
import app.routing.colors.ColorPalette;
import app.sync.StateUpdater;

public class MixerProfile extends ChannelStripBase {
    /**
     * Eleven names filled by the static block. Entries come in plain and +M pairs, except the
     * last, Post, which has no +M form.
     */
    public static final String[] modeNames;

    @Override
    public ParamValue paramAt(int index) {
        ChannelCounts counts = this.dynamics.counts;
        // Indices past the FX return start skip the FX returns and aux; each send spans two indices.
        if (index > counts.fxReturnStart) {
            // Only those indices shift. With createRoute's counts, index 20 becomes 20 -
            // 4 - 1 = 15, rounds down to 14 and reads send 7.
            index = (index - counts.fxReturns) - counts.stereoPairs;
        }
        // Odd indices fall back to the even index before them, so indices 2k and 2k+1 both resolve
        // to send k; for example 7 becomes 6 and reads sends[3].
        if (index % 2 != 0) {
            index--;
        }
        int sendIndex = index / 2;
        ParamValue[] sends = this.sends;
        // Indices past the end of the sends array yield null rather than throwing.
        if (sendIndex < sends.length) {
            return sends[sendIndex];
        }
        return null;
    }

    @Override
    public ChannelConfig[] createStrips(NetworkBridge bus, boolean enabled) {
        // The array is sized by the counts' total. Each block below fills only its own range, so
        // any slot outside every range stays null.
        ChannelConfig[] result = new ChannelConfig[this.dynamics.counts.total()];
        int channelCount = this.dynamics.counts.channelCount;
        int channelNumber = 1;
        // Channel strips take indices 0 up to channelCount, numbered from 1. Each later block also
        // restarts its number at 1, while its index starts at that block's start offset in the
        // counts.
        for (int channelIndex = 0; channelIndex < channelCount; channelIndex++) {
            result[channelIndex] = new ChannelStrip(this, channelNumber, channelIndex, bus, enabled, 6);
            channelNumber++;
        }
        ChannelCounts auxCounts = this.dynamics.counts;
        int auxIndex = auxCounts.stereoStart;
        int auxEnd = auxCounts.stereoPairs + auxIndex;
        int auxNumber = 1;
        while (auxIndex < auxEnd) {
            result[auxIndex] = new ChannelStrip(this, auxNumber, auxIndex, bus, enabled, 5);
            auxIndex++;
            auxNumber++;
        }
        ChannelCounts busCounts = this.dynamics.counts;
        int busIndex = busCounts.fxReturnStart;
        int busEnd = busCounts.fxReturns + busIndex;
        int busNumber = 1;
        while (busIndex < busEnd) {
            result[busIndex] = new ChannelStrip(this, busNumber, busIndex, bus, enabled, 3);
            busIndex++;
            busNumber++;
        }
        ChannelCounts sendCounts = this.dynamics.counts;
        int sendIndex = sendCounts.sendStart;
        int sendEnd = sendCounts.sendCount + sendIndex;
        int sendNumber = 1;
        while (sendIndex < sendEnd) {
            result[sendIndex] = new ChannelStrip(this, sendNumber, sendIndex, bus, enabled, 2);
            sendIndex++;
            sendNumber++;
        }
        ChannelCounts meterCounts = this.dynamics.counts;
        int meterIndex = meterCounts.meterStart;
        int meterEnd = meterCounts.meterCount + meterIndex;
        int meterNumber = 1;
        while (meterIndex < meterEnd) {
            // Strips in the meter range use a constructor that takes neither the profile nor a
            // trailing type code.
            result[meterIndex] = new ChannelStrip(meterNumber, meterIndex, bus, enabled);
            meterIndex++;
            meterNumber++;
        }
        int monitorIndex = this.dynamics.counts.monitorIndex;
        // A single LrStrip sits at monitorIndex, numbered 1. DcaStrip objects then fill dcaCount
        // slots from dcaStart.
        result[monitorIndex] = new LrStrip(this, 1, monitorIndex, bus, enabled);
        ChannelCounts fxCounts = this.dynamics.counts;
        int fxIndex = fxCounts.dcaStart;
        int fxEnd = fxCounts.dcaCount + fxIndex;
        int fxNumber = 1;
        while (fxIndex < fxEnd) {
            result[fxIndex] = new DcaStrip(fxNumber, fxIndex, bus, enabled);
            fxIndex++;
            fxNumber++;
        }
        return result;
    }

    @Override
    public Headamp[] createInputs(NetworkBridge bus) {
        // Seventeen head amps: indices 0 to 15 get true as their third argument, and index 16 gets
        // false.
        Headamp[] inputs = new Headamp[17];
        for (int i = 0; i < 16; i++) {
            inputs[i] = new Headamp(bus, i, true);
        }
        inputs[16] = new Headamp(bus, 16, false);
        return inputs;
    }

    @Override
    public RouteConfig createRoute(NetworkBridge bus) {
        ChannelCounts channelCounts = new ChannelCounts(16, 1, 4, 4, 6, 1, 16, 4, 16, 17, 21, 27, 31, 32, 18, 18);
        return new RouteConfig(channelCounts, new ColorPalette(), true);
    }

    @Override
    public SystemState createGate(NetworkBridge bus) {
        return null;
    }

    @Override
    public String[] stripNames(ChannelConfig channelConfig) {
        // Entry 0 is always OFF, and the FX entries follow this.fader.slots. An LrStrip gets one
        // entry per slot; any other strip gets two, A then B. With four slots, an LrStrip gets 5
        // names and other strips get 9.
        ArrayList arrayList = new ArrayList();
        arrayList.add("OFF");
        boolean isLrStrip = channelConfig instanceof LrStrip;
        if (isLrStrip) {
            int i = 1;
            while (true) {
                Slot[] slots = this.fader.slots;
                if (i > slots.length) {
                    break;
                }
                arrayList.add("FX" + i + " " + slots[i - 1].label);
                i++;
            }
        } else {
            int i = 1;
            while (true) {
                Slot[] slots = this.fader.slots;
                if (i > slots.length) {
                    break;
                }
                String label = slots[i - 1].label;
                arrayList.add("FX" + i + " A " + label);
                arrayList.add("FX" + i + " B " + label);
                i++;
            }
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    @Override
    public String typeName() {
        return "18";
    }

    @Override
    public String[] controlNames() {
        ArrayList arrayList = new ArrayList();
        // One name per entry of this.strips, in array order, taken from each channel's nameParam
        // through getValueOrDefault. A final Monitor entry follows them.
        for (ChannelConfig channelConfig : this.strips) {
            arrayList.add(channelConfig.channel.nameParam.getValueOrDefault());
        }
        arrayList.add("Monitor");
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    @Override
    public BasePage createMeter(NetworkBridge bus) {
        return new StateUpdater(this, bus, 1);
    }

    @Override
    public String[] detailNames(ChannelConfig channelConfig) {
        // Stereo configs list nine USB pairs and mono configs eighteen single USB names, so the
        // list length depends on settings.stereo.
        return channelConfig.settings.stereo ? new String[]{"USB 1-2", "USB 3-4", "USB 5-6", "USB 7-8", "USB 9-10", "USB 11-12", "USB 13-14", "USB 15-16", "USB 17-18"} : new String[]{"USB 1", "USB 2", "USB 3", "USB 4", "USB 5", "USB 6", "USB 7", "USB 8", "USB 9", "USB 10", "USB 11", "USB 12", "USB 13", "USB 14", "USB 15", "USB 16", "USB 17", "USB 18"};
    }

    @Override
    public RoutingTable createEq(NetworkBridge bus) {
        // The routing table is built over the same dynamics counts that place the strips.
        return new RoutingTable(bus, this.dynamics.counts, 6);
    }

    public MixerProfile() {
    }

    @Override
    public String[] paramNames() {
        return new String[]{"1.0", "1.03", "1.11", "1.12", "1.13"};
    }

    @Override
    public String[] labelNames() {
        // Sixteen input labels plus Off. ExtendedMixerProfile overrides this list to add Aux L and
        // Aux R before Off.
        return new String[]{"In 01", "In 02", "In 03", "In 04", "In 05", "In 06", "In 07", "In 08", "In 09", "In 10", "In 11", "In 12", "In 13", "In 14", "In 15", "In 16", "Off"};
    }

    @Override
    public String[] optionNames() {
        return new String[]{"Off", "LR", "LR PFL", "LR AFL", "Aux", "USB 17/18", "Bus 1", "Bus 2", "Bus 3", "Bus 4", "Bus 5", "Bus 6", "Bus 1/2", "Bus 3/4", "Bus 5/6"};
    }

    static {
        String[] names = new String[11];
        names[0] = "A IN";
        names[1] = "A IN+M";
        names[2] = "IN";
        names[3] = "IN+M";
        names[4] = "Pre EQ";
        names[5] = "Pre EQ+M";
        names[6] = "Post EQ";
        names[7] = "Post EQ+M";
        names[8] = "Pre";
        names[9] = "Pre+M";
        names[10] = "Post";
        modeNames = names;
    }
}
