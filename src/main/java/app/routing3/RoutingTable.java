/*
 * Builds the routing parameter controls for the main, aux, P16 and USB outputs and supplies fixed
 * label lists for sources, stereo outputs and meter points. The constructor fills routes in one
 * pass, advancing an offset past each group.
 */
package app.routing3;

import android.support.v4.app.f_2;

import java.util.ArrayList;

import app.model.osc.ChannelControls;

import app.model.osc.ChannelCounts;

import app.network.NetworkBridge;

public class RoutingTable {
  public ChannelControls[] routes;
  public int auxCount;

  public RoutingTable(NetworkBridge bridge, ChannelCounts counts, int auxInputs) {
    auxCount = auxInputs;
    // Sized exactly for the groups filled below: auxInputs 2, p16Count 1 and usbOutputs 2 give
    // seven slots, main at 0 and 1, aux at 2 and 3, P16 at 4, USB at 5 and 6.
    routes = new ChannelControls[auxInputs + 2 + counts.usbOutputs + counts.p16Count];

    // Layout: main L/R, then aux outputs, P16 outputs and USB outputs
    routes[0] = new ChannelControls("/routing/main/01", bridge, false);
    routes[1] = new ChannelControls("/routing/main/02", bridge, false);

    int offset = 2;

    for (int i = 0; i < auxCount; i++) {
      routes[i + offset] = new ChannelControls("/routing/aux/" + f_2.h(i + 1), bridge, true);
    }
    offset += auxCount;

    for (int i = 0; i < counts.p16Count; i++) {
      routes[i + offset] = new ChannelControls("/routing/p16/" + f_2.h(i + 1), bridge, true);
    }
    offset += counts.p16Count;

    for (int i = 0; i < counts.usbOutputs; i++) {
      routes[i + offset] = new ChannelControls("/routing/usb/" + f_2.h(i + 1), bridge, true);
    }
  }

  public String[] getSourceNames(ChannelCounts counts) {
    // Each name's position in the returned array follows the order of these adds; each FX return
    // contributes a left and then a right entry.
    ArrayList<String> input = new ArrayList<String>();

    for (int i = 1; i <= counts.channels; i++) {
      input.add("Ch " + i);
    }
    input.add("Aux L");
    input.add("Aux R");
    for (int i = 1; i <= counts.fxReturns; i++) {
      input.add("Fx " + i + "L");
      input.add("Fx " + i + "R");                
    }
    for (int i = 1; i <= counts.buses; i++) {
      input.add("Bus " + i);
    }
    for (int i = 1; i <= counts.fxSends; i++) {
      input.add("FxSend " + i);
    }
    input.add("Main L");
    input.add("Main R");
    for (int i = 1; i <= counts.usbStrips; i++) {
      input.add("USB " + i);
    }

    return input.toArray(new String[0]);
  }

  public String[] getStereoOutputNames(ChannelCounts counts) {
    // Integer division drops an odd last USB output: usbOutputs 4 gives 'USB 1/2' and 'USB 3/4'
    // after the two fixed entries, and 5 gives the same.
    int stereoPairs = counts.usbOutputs / 2;
    String[] output = new String[stereoPairs + 2];

    output[0] = "Main LR";
    output[1] = "Monitor";

    for (int i = 0; i < stereoPairs; i++) {
      int write = i * 2;
      output[i + 2] = "USB " + (write + 1) + "/" + (write + 2);
    }

    return output;
  }

  public String[] getMeterPointNames() {
    // A fresh eleven-entry array is built on each call.
    return new String[] { "AIN", "AIN+M", "IN", "IN+M", "Pre EQ", "Pre EQ+M", "Post EQ", "Post EQ+M", "Pre Fader", "Pre Fader+M", "Post Fader" };
  }
}
