/*
 * Supplies the names a RoutingTable shows for sources and stereo outputs, with source names sized
 * from ChannelCounts; the constructor only forwards its arguments to RoutingTable.
 */
package app.routing2;

import java.util.ArrayList;

import app.model.osc.ChannelCounts;
import app.network.NetworkBridge;
import app.routing3.RoutingTable;

public class RoutingNames extends RoutingTable {

    public RoutingNames(NetworkBridge m, ChannelCounts r, int tab2){
        super(m, r, tab2);
    }

    @Override
    public String[] getSourceNames(ChannelCounts r){
        // Order is inputs, the USB pair, an L/R pair per FX return, buses, FX sends, then the main
        // pair: inputs 2, fxReturns 1, busCount 1, fxSendCount 0 gives Ch 1, Ch 2, USB L, USB R,
        // Fx 1L, Fx 1R, Bus 1, Main L, Main R.
        ArrayList<String> s = new ArrayList<>();
        for (int i = 1; i <= r.inputs; ++i) s.add("Ch "+i);
        s.add("USB L");
        s.add("USB R");
        for (int i = 1; i <= r.fxReturns; ++i) {
            s.add("Fx "+i+"L");
            s.add("Fx "+i+"R");
        }
        for (int i = 1; i <= r.busCount; ++i) s.add("Bus "+i);
        for (int i = 1; i <= r.fxSendCount; ++i) s.add("FxSend "+i);
        s.add("Main L");
        s.add("Main R");
        return s.toArray(new String[0]);
    }

    @Override
    public String[] getStereoOutputNames(ChannelCounts r){
        // Fixed pair; the counts in r are not read.
        return new String[] {"Main LR", "Monitor"};
    }

}
