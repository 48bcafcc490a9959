/*
 * Drives the USB player page. refresh creates a PlaybackPanel the first time, sends a meter
 * request, hooks this page to the device's SystemState and restarts the packet parser thread. It
 * then binds the panel controls to state parameters before attaching the panel to the surface.
 * Changes to usbPath or usbCount come back through onValueChanged and reload the panel strips.
 * onIndexChanged either moves usbPath up a level or opens the entry at an index. The session field
 * is set only in refresh, so release and onIndexChanged need refresh to have run first.
 */
package app.page;

import android.view.Menu;
import android.view.MenuItem;

import osc.OscCodec;
import app.control.FileNameFormatter;
import app.control.TimeFormatter;
import app.listener.IndexListener;
import app.model.osc.ChannelCounts;
import app.model.osc.ChannelStripBase;
import app.model.osc.SystemState;
import app.network.NetworkBridge;
import app.network.PacketParser;
import app.osc.NodeParams;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.panel.PlaybackPanel;
import app.surface.FastForwardControl;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.util.ArrayList;

public class UsbPlayerScreen extends BasePage implements ParamListener, IndexListener {
    public SystemState session;
    public PlaybackPanel player;

    public UsbPlayerScreen(SurfaceActivity activity) {
        super(activity, 14, 0, true);
        activity.actionBar.setTitle("USB Player");
    }

    @Override
    public void createMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void refresh() {
        if (this.player == null) {
            SurfaceActivity activity = (SurfaceActivity) this.context;
            this.player = new PlaybackPanel(activity.surfaceView, this);
        }
        NetworkBridge session = ((MixService) this.model).session;
        // The queue is cleared before the meter request is added, so after each refresh this
        // request is the only entry left in sendQueue, besides being sent once at once.
        session.clearQueue();
        byte[] message = OscCodec.packStringMessage("/meters", "/meters/9");
        session.sender.send(message);
        session.sendQueue.add(message);
        this.session = ((MixService) this.model).currentDevice.listener;
        SystemState system = this.session;
        // These two listeners are added on every refresh and removed in release; both lead to
        // onValueChanged.
        system.usbPath.addListener(this, false);
        this.session.usbCount.addListener(this, false);
        ((MixService) this.model).session.parser.register(this.session.usbPath);
        ((MixService) this.model).session.parser.register(this.session.tapeState);
        // restart the parser thread
        PacketParser parser = ((MixService) this.model).session.parser;
        // The old parser thread is interrupted and dropped before a fresh one starts, so the
        // parameters just registered are in place when the new thread begins.
        Thread thread = parser.thread;
        if (thread != null) {
            thread.interrupt();
            parser.thread = null;
        }
        (parser.thread = new Thread(parser)).start();
        PlaybackPanel panel = this.player;
        ChannelStripBase device = ((MixService) this.model).currentDevice;
        // The same SystemState is kept on the panel and on this page, and every control below
        // binds to parameters of it.
        SystemState state = panel.bindings = device.listener;
        panel.stopButton.bind(state.tapeState);
        panel.nextButton.bind(panel.bindings.tapeState);
        panel.prevButton.bind(panel.bindings.tapeState);
        FastForwardControl fastForward = panel.rewindButton;
        ParamValue tapeState = panel.bindings.tapeState;
        fastForward.binding = tapeState;
        tapeState.addListener(fastForward, true);
        // The rewind control starts highlighted only when the current tape state equals 5; the
        // cast needs an Integer value.
        if (((Integer) tapeState.getValue()).intValue() != 5) {
            fastForward.setHighlighted(false);
        } else {
            fastForward.setHighlighted(true);
        }
        panel.playButton.bind(panel.bindings.tapeState);
        panel.bindings.tapeState.addListener(panel, false);
        panel.playFolderButton.bind(panel.bindings.playNext);
        panel.folderLabel.bind(panel.bindings.usbPath);
        panel.fileNameLabel.bind(new FileNameFormatter(panel.bindings.tapeFile));
        panel.timeLabel.bind(new TimeFormatter(panel.bindings.tapeElapsed));
        panel.totalTimeLabel.bind(new TimeFormatter(panel.bindings.tapeRemaining, true));
        ChannelCounts counts = device.dynamics.counts;
        // The recording and playback switches use two adjacent route entries: with auxCount 6 they
        // are routes[8] and routes[9].
        int baseIndex = (device.eqBank.auxCount + 2);
        ArrayList<String> names = new ArrayList();
        // Names go in a fixed order: channels, Aux L and R, an L/R pair per FX return, buses, FX
        // sends, then Main L and R. With 2 channels, 1 return, 1 bus and no sends this gives 9
        // names, from "Ch 1" to "Main R".
        for (int i = 1; i <= counts.channelCount; i++) {
            names.add("Ch " + i);
        }
        names.add("Aux L");
        names.add("Aux R");
        for (int i2 = 1; i2 <= counts.fxReturns; i2++) {
            names.add("Fx " + i2 + "L");
            names.add("Fx " + i2 + "R");
        }
        for (int i3 = 1; i3 <= counts.busCount; i3++) {
            names.add("Bus " + i3);
        }
        for (int i4 = 1; i4 <= counts.fxSendCount; i4++) {
            names.add("FxSend " + i4);
        }
        names.add("Main L");
        names.add("Main R");
        String[] routeNames = (String[]) names.toArray(new String[0]);
        panel.recLeftSwitch.bindItems(device.eqBank.routes[baseIndex].primary, routeNames);
        panel.recRightSwitch.bindItems(device.eqBank.routes[baseIndex + 1].primary, routeNames);
        // The play and loop switches use the secondary field of the same two routes, with meter
        // point names instead of the route list.
        panel.playSwitch.bindItems(device.eqBank.routes[baseIndex].secondary, device.eqBank.getMeterPointNames());
        panel.loopSwitch.bindItems(device.eqBank.routes[baseIndex + 1].secondary, device.eqBank.getMeterPointNames());
        panel.leftFader.bindValue(device.listener.meterLeft);
        panel.rightFader.bindValue(device.listener.meterRight);
        panel.leftKnob.bindValue(device.listener.meterMaster);
        panel.rightKnob.bindValue(device.listener.meterAux);
        panel.reloadStrips();
        ((SurfaceActivity) this.context).surfaceView.attachScene(this.player);
    }

    @Override
    public void release() {
        // Throws NullPointerException if refresh has never run, since session is still null then.
        this.session.usbPath.removeListener(this);
        this.session.usbCount.removeListener(this);
        PlaybackPanel playbackPanel = this.player;
        if (playbackPanel != null) {
            playbackPanel.update();
        }
    }

    @Override
    public void onIndexChanged(int index) {
        if (index == -1) {
            // Index -1 moves up one level. split drops trailing empty parts, so "/a/b" yields 3
            // parts. With more than 2 parts, the loop passes path, each part except the last, and
            // "/" through the helper calls, and then the last character is cut off.
            String[] split = ((String) this.session.usbPath.getValue()).split("/");
            String path = "";
            if (split.length > 2) {
                for (int i = 0; i < split.length - 1; i++) {
                    path = android.support.v4.app.g_2.a(android.support.v4.app.e_2.a(path), split[i], "/");
                }
                path = path.substring(0, path.length() - 1);
            }
            // With 2 or fewer parts the loop is skipped and path's initial value is written.
            this.session.usbPath.setValue(path, this);
            return;
        }
        // Any other index selects a usbPorts entry directly, so an index outside the array throws.
        NodeParams nodeData = this.session.usbPorts[index];
        // When typeParam is true, the entry name joins usbPath itself; otherwise the same joined
        // path goes to tapeFile and usbPath stays unchanged.
        if (((Boolean) nodeData.typeParam.getValue()).booleanValue()) {
            this.session.usbPath.setValue(((String) this.session.usbPath.getValue()) + "/" + ((String) nodeData.nameParam.getValue()), (Object) this);
        } else {
            this.session.tapeFile.setValue(((String) this.session.usbPath.getValue()) + "/" + ((String) nodeData.nameParam.getValue()), (Object) this);
        }
    }

    @Override
    public void onValueChanged(Object source, Object newValue, Object oldValue) {
        // The arguments are ignored: any change to usbPath or usbCount reloads every strip. player
        // is already set, because refresh builds it before adding these listeners.
        this.player.reloadStrips();
    }
}
