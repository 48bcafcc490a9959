/*
 * Mixer profile that builds the data for one layout: channel counts with a colour palette, sixteen
 * headamps, the full strip array, and the objects returned by createMeter, createEq and
 * createGate, each wired to the given NetworkBridge. createStrips reads every segment's start and
 * length from dynamics.counts, so those counts must be in place before it runs. It also supplies
 * the type name "16", fifteen option labels, and no detail names.
 */
package app.routing;

import app.channel.ChannelStrip;
import app.mixer.profile.MixerProfile;
import app.mixer.strip.DcaStrip;
import app.mixer.strip.LrStrip;
import app.model.osc.ChannelCounts;
import app.model.osc.Headamp;
import app.model.osc.RouteConfig;
import app.model.osc.SystemState;
import app.mixer3.ChannelConfig;
import app.network.NetworkBridge;
import app.page.BasePage;
import app.routing.colors.ColorPalette;
import app.routing2.RoutingNames;
import app.routing3.RoutingTable;
import app.sync.StateUpdater;

public class ChannelConfig16 extends MixerProfile {
    @Override
    public ChannelConfig[] createStrips(NetworkBridge bridge, boolean flag) {
        // Segments are filled in turn, numbered from 1 within each; any index no segment covers
        // stays null.
        ChannelConfig[] strips = new ChannelConfig[dynamics.counts.totalCount()];
        int inputEnd = dynamics.counts.inputs;
        int index = 0;
        int number = 1;
        while (index < inputEnd) {
            // The last argument is 1 for inputs, 0 for the usbStart segment, 3 for the
            // fxReturnStart segment and 2 for buses; the fx segment uses a constructor without the
            // profile.
            strips[index] = new ChannelStrip(this, number, index, bridge, flag, 1);
            index++;
            number++;
        }

        ChannelCounts counts = dynamics.counts;
        int usbIndex = counts.usbStart;
        // Example: a start of 20 with a count of 2 fills indices 20 and 21 as numbers 1 and 2.
        int usbEnd = counts.stereoPairs + usbIndex;
        int usbNumber = 1;
        while (usbIndex < usbEnd) {
            strips[usbIndex] = new ChannelStrip(this, usbNumber, usbIndex, bridge, flag, 0);
            usbIndex++;
            usbNumber++;
        }

        counts = dynamics.counts;
        int auxIndex = counts.fxReturnStart;
        int auxEnd = counts.aux + auxIndex;
        int auxNumber = 1;
        while (auxIndex < auxEnd) {
            strips[auxIndex] = new ChannelStrip(this, auxNumber, auxIndex, bridge, flag, 3);
            auxIndex++;
            auxNumber++;
        }

        counts = dynamics.counts;
        int busIndex = counts.busStart;
        int busEnd = counts.buses + busIndex;
        int busNumber = 1;
        while (busIndex < busEnd) {
            strips[busIndex] = new ChannelStrip(this, busNumber, busIndex, bridge, flag, 2);
            busIndex++;
            busNumber++;
        }

        counts = dynamics.counts;
        int fxIndex = counts.fxStart;
        int fxEnd = counts.fx + fxIndex;
        int fxNumber = 1;
        while (fxIndex < fxEnd) {
            strips[fxIndex] = new ChannelStrip(fxNumber, fxIndex, bridge, flag);
            fxIndex++;
            fxNumber++;
        }

        int lrIndex = dynamics.counts.lrStart;
        // Only one LR strip is created, at lrStart, numbered 1.
        strips[lrIndex] = new LrStrip(this, 1, lrIndex, bridge, flag);

        counts = dynamics.counts;
        int dcaIndex = counts.dcaStart;
        int dcaEnd = counts.dcaCount + dcaIndex;
        int dcaNumber = 1;
        while (dcaIndex < dcaEnd) {
            strips[dcaIndex] = new DcaStrip(dcaNumber, dcaIndex, bridge, flag);
            dcaIndex++;
            dcaNumber++;
        }

        return strips;
    }

    @Override
    public Headamp[] createInputs(NetworkBridge bridge) {
        Headamp[] inputs = new Headamp[16];

        for(int i = 0; i < 16; ++i) {
            boolean firstBank;
            if (i < 8) {
                firstBank = true;
            } else {
                firstBank = false;
            }

            // The second bank of eight is addressed with an offset of eight
            int address;
            if (firstBank) {
                address = i;
            } else {
                address = i + 8;
            }

            // Example: i = 3 uses address 3 in the first bank, i = 8 uses 16 and i = 15 uses 23,
            // so addresses run 0–7 and 16–23.
            inputs[i] = new Headamp(bridge, address, firstBank);
        }

        return inputs;
    }

    @Override
    public RouteConfig createRoute(NetworkBridge bridge) {
        // Counts are built from a fixed argument list and paired with a fresh ColorPalette.
        ChannelCounts counts = new ChannelCounts(16, 1, 4, 4, 6, 1, 0, 4, 16, 17, 21, 27, 31, 32, 0, 2);
        return new RouteConfig(counts, new ColorPalette(), false);
    }

    @Override
    public BasePage createMeter(NetworkBridge bridge) {
        return new StateUpdater(this, bridge, 0);
    }

    @Override
    public RoutingTable createEq(NetworkBridge bridge) {
        return new RoutingNames(bridge, dynamics.counts, 4);
    }

    @Override
    public SystemState createGate(NetworkBridge bridge) {
        return new SystemState(bridge);
    }

    @Override
    public String typeName() {
        return "16";
    }

    @Override
    public String[] optionNames() {
        // Fifteen labels in a fixed order.
        return new String[]{"Off", "LR", "LR PFL", "LR AFL", "Aux", "USB", "Bus 1", "Bus 2", "Bus 3", "Bus 4", "Bus 5", "Bus 6", "Bus 1/2", "Bus 3/4", "Bus 5/6"};
    }

    @Override
    public String[] detailNames(ChannelConfig strip) {
        // Returns null for every strip, so callers get no detail list.
        return null;
    }
}
