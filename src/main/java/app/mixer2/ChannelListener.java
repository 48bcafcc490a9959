/*
 * Passes strip-widget events on to a MixerPage. An int value either runs one of the page's channel
 * actions, chosen by mode, or tells the owning SurfaceActivity to connect. A mode change opens a
 * layer setup page, but only while the discovery settings allow layer editing. MixerPage.refresh
 * creates five instances with modes 0 to 4 and hangs them on the EQ, gate, dynamics, mute and
 * fader widgets.
 */
package app.mixer2;

import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.setup.SetupActionMode;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

public class ChannelListener implements IntValueListener, ModeListener {
    // Selects which action a tap triggers on the owning page
    public int mode;
    public final MixerPage page;

    /**
     * Every branch stores the page in the same way, so mode only matters later, in onIntValue.
     */
    public ChannelListener(MixerPage page, int mode) {
        this.mode = mode;
        switch(mode) {
            case 1:
                this.page = page;
                return;
            case 2:
                this.page = page;
                return;
            case 3:
                this.page = page;
                return;
            case 4:
                this.page = page;
                return;
            default:
                this.page = page;
        }
    }

    @Override
    public void onIntValue(int channel) {
        // Mode 0 runs handleAction 6, mode 1 runs 4 and mode 2 runs 5. Modes 3 and 4, and any
        // other value, call connect instead. For example, the mode-1 listener on an EQ button
        // reaches handleAction(4, channel), which opens an EqScreen for that channel.
        switch(this.mode) {
            case 0:
                this.page.handleAction(6, channel);
                return;
            case 1:
                this.page.handleAction(4, channel);
                return;
            case 2:
                this.page.handleAction(5, channel);
                return;
            default:
                ((SurfaceActivity)this.page.context).connect();
        }
    }

    @Override
    public void onModeChanged(int position) {
        // When allowLayerEdit is off the event is dropped. Otherwise position becomes the
        // groupIndex of a new SetupActionMode, which replaces the current page.
        if(((MixService)this.page.model).settings.discovery.allowLayerEdit) {
            SetupActionMode setupMode = new SetupActionMode((SurfaceActivity)this.page.context, 0, 1);
            setupMode.groupIndex = position;
            ((SurfaceActivity)this.page.context).setPage(setupMode, false);
        }

    }
}
