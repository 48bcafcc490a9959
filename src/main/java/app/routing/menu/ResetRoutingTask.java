/*
 * Resets the routing of every channel strip on the current device to the identity mapping, so
 * strip i gets source i. Each changed parameter is then queued on a loader for the device session.
 * It runs as a Runnable, started on its own thread by the dialog listener.
 */
package app.routing.menu;

import com.valtanix.xair.core.data.MixService;

import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.network.MultiThreadLoader;

public class ResetRoutingTask implements Runnable {

    public final RoutingMenu owner;
    public int mode;

    public ResetRoutingTask(RoutingMenu owner, ResetClickListener listener, int mode) {
        // Any mode other than 1 collapses to 0, so run() only ever sees those two values.
        if (mode == 1) {
            this.mode = 1;
        } else {
            this.mode = 0;
        }
        this.owner = owner;
    }


    @Override
    public void run() {

        // mode 0 restores the input routing, any other mode the USB routing
        switch (mode) {
            case 0:
                // A fresh loader is created per run and stopped once all strips are queued.
                MultiThreadLoader loader = new MultiThreadLoader(((MixService) owner.model).session);
                ChannelStripBase routing = ((MixService) owner.model).currentDevice;

                int airCount = routing.dynamics.counts.channelCount;

                ChannelConfig[] freeform = routing.strips;

                // Loops over channelCount strips, which assumes strips has at least that many
                // elements. For example, strip 3 gets input source 3.
                for (int i = 0; i < airCount; i++) {

                    // Passes this as the second argument to setValue, so the change is tagged with
                    // the task as its origin.
                    freeform[i].channel.inputSourceParam.setValue(i, this);
                    loader.loadOne(freeform[i].channel.inputSourceParam);
                    // Strips without a return switch are skipped. In input mode the switch is
                    // turned off.
                    if (freeform[i].preamp.rtnSw != null) {
                        freeform[i].preamp.rtnSw.setValue(false, this);
                    }
                }
                loader.stop();
                return;

            default:
                loader = new MultiThreadLoader(((MixService) owner.model).session);
                routing = ((MixService) owner.model).currentDevice;

                airCount = routing.dynamics.counts.channelCount;

                freeform = routing.strips;

                // Same identity mapping as above, but applied to the return source, and each
                // existing return switch is turned on.
                for (int i = 0; i < airCount; i++) {
                    freeform[i].channel.returnSourceParam.setValue(i, this);
                    loader.loadOne(freeform[i].channel.returnSourceParam);
                    if (freeform[i].preamp.rtnSw != null) {
                        freeform[i].preamp.rtnSw.setValue(true, this);
                    }
                }
                loader.stop();
                return;
        }
    }
}
