/*
 * Describes a 12-input source set: twelve input labels plus Off, twelve Headamp objects, a
 * RoutingNames table and the type name "12".
 */
package inputsources;

import app.routing.ChannelConfig16;
import app.model.osc.Headamp;
import app.routing2.RoutingNames;
import app.network.NetworkBridge;
import app.routing3.RoutingTable;

public class BasicInputSources extends ChannelConfig16 {
    @Override
    public String[] labelNames() {
        return new String[] {
                "In 01", "In 02", "In 03", "In 04", "In 05", "In 06", "In 07", "In 08",
                "In 09", "In 10", "In 11", "In 12", "Off"
        };
    }

    @Override
    public Headamp[] createInputs(NetworkBridge net) {
        Headamp[] headamps = new Headamp[12];
        // The first four inputs keep their index, the others are offset by 12
        for (int i = 0; i < 12; i++) {
            boolean firstFour;
            if (i < 4) {
                firstFour = true;
            } else {
                firstFour = false;
            }
            int index;
            if (!firstFour) {
                // For example, i=4 maps to index 16 and i=11 to index 23, and firstFour is passed
                // on to each Headamp.
                index = i + 12;
            } else {
                index = i;
            }
            headamps[i] = new Headamp(net, index, firstFour);
        }
        return headamps;
    }

    @Override
    public RoutingTable createEq(NetworkBridge net) {
        // Built from dynamics.counts with a fixed 2 as the last argument.
        return new RoutingNames(net, dynamics.counts, 2);
    }
    @Override
    public String typeName() {
        return "12";
    }
}
