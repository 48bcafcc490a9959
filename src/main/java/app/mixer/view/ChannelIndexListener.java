/*
 * Index listener that only keeps the integer it was built with.
 */
package app.mixer.view;

import app.meter.IndexListener;

public class ChannelIndexListener implements IndexListener {
    public final int index;
    public ChannelIndexListener(RoutingPage routingPage,int i){
        this.index=i;
    }
}
