/*
 * Bundles many small jobs, some run on background threads and some on the UI thread, into one
 * Runnable type. Each constructor stores a single target object and a mode number, and run()
 * switches on that mode to cast the target back and perform the matching job. Extra constructor
 * arguments only select a distinct mode and are not kept. Mode 0 connects to a console: it
 * installs the chosen console model, starts the sender and a send-loop thread (mode 9), then
 * either syncs all parameters on three threads or finishes at once. The other modes show error
 * dialogs, refresh pages, finish preset syncs, clear solos, repeat info requests or forward press
 * events to listeners.
 */
package app.connection;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import app.channels.AbstractChannelScreen;
import app.channels.DispatchListener;
import app.channels.SyncTask;
import app.graphics.dialog.FaderDialog;
import app.listener.ModeListener;
import app.mixer.surface2.ChoiceButton;
import app.mixer.surface2.Knob;
import app.mixer.surface2.UsbRoutingSurface;
import app.mixer.ui2.TextLabelWidget;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.network.AdapterSet;
import app.network.ConnectionWatchdog;
import app.network.InfoListener;
import app.network.MultiThreadLoader;
import app.network.NetworkBridge;
import app.osc.Param;
import app.osc.ParamValue;
import input.touch.LongPressDetector;
import scene.SurfaceSync;
import ui.reorder.DelayedUpdateTask;
import ui.reorder.ReorderList;
import ui.show.SceneTask;
import ui.show.ShowPage;
import ui.surface.LongPressButton;
import ui.surface.ToggleControl;
import com.valtanix.xair.core.activities.ConnectingActivity;
import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.net.InetAddress;
import java.util.List;

public class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); each constructor sets its own value from 0 to 18, and 18 has no
     * case of its own, so it reaches the default branch.
     */
    public int mode;
    /**
     * The object the job acts on; its runtime type must match the cast that run() applies for the
     * current mode, or run() throws ClassCastException.
     */
    public final Object target;

    public ActionRunnable(ConnectClickListener listener) {
        this.mode = 0;
        this.target = listener;
    }

    public ActionRunnable(SyncTask st) {
        this.mode = 1;
        this.target = st;
    }

    /**
     * The listener argument is not stored; run() reads the preset category back from the screen
     * itself.
     */
    public ActionRunnable(AbstractChannelScreen screen, DispatchListener preset) {
        this.mode = 2;
        this.target = screen;
    }

    public ActionRunnable(ShowPage page) {
        this.mode = 3;
        this.target = page;
    }

    public ActionRunnable(SceneTask task) {
        this.mode = 4;
        this.target = task;
    }

    /**
     * The second argument is not stored; it only tells this mode-5 job apart from the plain mode-4
     * refresh, and the same holds for the extra arguments of the later constructors.
     */
    public ActionRunnable(SceneTask task, android.support.v4.app.a_2 marker) {
        this.mode = 5;
        this.target = task;
    }

    public ActionRunnable(ShowPage page, android.support.v4.app.a_2 marker) {
        this.mode = 6;
        this.target = page;
    }

    public ActionRunnable(ParamValue value) {
        this.mode = 7;
        this.target = value;
    }

    public ActionRunnable(ChannelStripBase channelStrips, android.support.v4.app.f_2 marker) {
        this.mode = 8;
        this.target = channelStrips;
    }

    public ActionRunnable(NetworkBridge bridge, android.support.v4.app.f_2 marker) {
        this.mode = 9;
        this.target = bridge;
    }

    public ActionRunnable(InfoListener listener, android.support.v4.app.f_2 marker) {
        this.mode = 10;
        this.target = listener;
    }

    public ActionRunnable(DelayedUpdateTask task) {
        this.mode = 11;
        this.target = task;
    }

    public ActionRunnable(ChoiceButton choice) {
        this.mode = 12;
        this.target = choice;
    }

    public ActionRunnable(Knob knob) {
        this.mode = 13;
        this.target = knob;
    }

    public ActionRunnable(DelayedUpdateTask task, android.support.v4.app.a_2 marker) {
        this.mode = 14;
        this.target = task;
    }

    public ActionRunnable(ToggleControl control) {
        this.mode = 15;
        this.target = control;
    }

    public ActionRunnable(DelayedUpdateTask task, android.support.v4.app.b_2 marker) {
        this.mode = 16;
        this.target = task;
    }

    public ActionRunnable(DelayedUpdateTask task, android.support.v4.app.c_2 marker) {
        this.mode = 17;
        this.target = task;
    }

    /**
     * Two extra arguments select mode 18, which run() handles in its default branch by treating
     * the task's target as a LongPressDetector.
     */
    public ActionRunnable(DelayedUpdateTask task, android.support.v4.app.a_2 marker, android.support.v4.app.a_2 extra) {
        this.mode = 18;
        this.target = task;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                ConnectingActivity owner = (ConnectingActivity) ((ConnectClickListener) this.target).owner;
                // The console model picked in the connect dialog is installed on the service
                // before the session is touched.
                owner.mixService.setupMixer((ChannelStripBase) ((ConnectClickListener) this.target).channel, owner.mixId);
                NetworkBridge session = ((ConnectingActivity) ((ConnectClickListener) this.target).owner).mixService.session;
                InetAddress ip = (InetAddress) ((ConnectClickListener) this.target).peer;
                // The sender gets its backend and target address before start(), and sending is
                // set to true before the send-loop thread exists, because that loop exits as soon
                // as sending is false.
                session.sender.backend = session;
                session.sender.setTarget(ip);
                session.sender.start();
                session.sending = true;
                // Mode 9 resends the whole send queue every 3.5 seconds until sending turns false.
                new Thread(new ActionRunnable(session, null), "SendLoop").start();
                owner = (ConnectingActivity) ((ConnectClickListener) this.target).owner;
                MixService ms = owner.mixService;
                NetworkBridge network = ms.session;
                // When a forced connect was requested, the full parameter sync is skipped and
                // onConnected() is called directly.
                boolean sync = !owner.forceConnect;
                boolean ping = ms.preferences.detectConnectionLosses;
                // The send loop is already running, so the queue is cleared here before new info
                // is requested.
                network.sendQueue.clear();
                network.requestInfo(false);
                if (sync) {
                    // Snapshot of every adapter parameter as an array, which the new AdapterSet
                    // holds and the sync threads divide among themselves.
                    Param[] params = new Param[network.adapters.size()];
                    params = (Param[]) network.adapters.values().toArray(params);
                    network.adapter = new AdapterSet(network.sender, params);
                    // In this branch onConnected() is not called here; the activity is added to
                    // the adapter set's pending list instead.
                    network.adapter.pending.add(owner);
                    network.adapter.dirty = true;
                    // Split the parameters into three ranges, each synced by its own thread
                    for (int i = 0; i < 3; i++) {
                        // Thread i starts at (length / 3) × i and ends at (length / 3) × (i + 1),
                        // using integer division, so the three ranges touch without overlapping.
                        network.adapter.levels[i] = (network.adapter.adapters.length / 3) * i;
                        network.adapter.values[i] = (network.adapter.adapters.length / 3) * (i + 1);
                        // The last range is stretched to the array end so the remainder of the
                        // division is not lost; with 100 parameters the ranges are 0–33, 33–66 and
                        // 66–99, and the last end is raised to 100.
                        if (i + 1 == 3 && network.adapter.values[i] != network.adapter.adapters.length) {
                            network.adapter.values[i] = network.adapter.adapters.length;
                        }
                        // Each SyncTask receives only its index i and reads its own start and end
                        // from the shared adapter set.
                        new Thread(new SyncTask(network.adapter, i), "ConsoleSync").start();
                    }
                    network.flushPending();
                } else {
                    network.flushPending();
                    owner.onConnected();
                }
                // With connection-loss detection on, connected is set to true before the watchdog
                // thread starts; either way run() returns here.
                if (ping) {
                    network.connected = true;
                    new Thread(new ConnectionWatchdog(network, null), "TimeoutThread").start();
                    return;
                }
                return;
            case 1:
                Toast.makeText((SurfaceActivity) ((AbstractChannelScreen) ((SyncTask) this.target).owner).context, "File corrupted", 0).show();
                return;
            case 2: {
                // The category picks which sections of the strip are synced: 6 syncs every section
                // in turn, and a value outside 1–7 syncs nothing but still closes the dialog.
                int category = ((AbstractChannelScreen) this.target).getPresetCategory();
                AbstractChannelScreen screen = (AbstractChannelScreen) this.target;
                MixService service = (MixService) screen.model;
                SurfaceSync statusCache = service.statusCache;
                ChannelConfig strip = screen.strip;
                ChannelStripBase device = service.currentDevice;
                NetworkBridge bridge = service.session;
                // With no surface attached nothing is synced, but the progress dialog is still
                // dismissed below.
                if (statusCache.surface != null) {
                    // A new loader is attached only for the sync calls in this block, then stopped
                    // and set back to null once they return.
                    statusCache.controller = new MultiThreadLoader(bridge);
                    if (category == 7) {
                        statusCache.syncMain(strip);
                    } else if (category == 5) {
                        // Categories 5 and 6 are the only ones that also need the current device
                        // model.
                        statusCache.syncConfig(strip, device);
                    } else if (category == 1) {
                        statusCache.syncGate(strip);
                    } else if (category == 2) {
                        statusCache.syncDynamics(strip);
                    } else if (category == 3) {
                        statusCache.syncEq(strip);
                    } else if (category == 4) {
                        statusCache.syncSends(strip);
                    } else if (category == 6) {
                        statusCache.syncConfig(strip, device);
                        statusCache.syncGate(strip);
                        statusCache.syncDynamics(strip);
                        statusCache.syncEq(strip);
                        statusCache.syncSends(strip);
                        statusCache.syncMain(strip);
                    }
                    ((MultiThreadLoader) statusCache.controller).stop();
                    statusCache.controller = null;
                }
                ((AbstractChannelScreen) this.target).progressDialog.dismiss();
                ((AbstractChannelScreen) this.target).progressDialog = null;
                ((AbstractChannelScreen) this.target).worker = null;
                return;
            }
            case 3:
                ((ShowPage) this.target).stopTask();
                AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) ((ShowPage) this.target).context);
                builder.setTitle("Error");
                builder.setMessage("File corrupt or currently not available");
                // The only button has no listener, so pressing it just closes the dialog.
                builder.setPositiveButton("Cancel", null);
                builder.show();
                return;
            case 4:
                ((SceneTask) this.target).page.refresh();
                return;
            case 5:
                // Mode 5 also closes the page's progress dialog when one is showing, then
                // refreshes exactly as mode 4 does.
                if (((SceneTask) this.target).page.progressDialog != null) {
                    ((SceneTask) this.target).page.progressDialog.dismiss();
                    ((SceneTask) this.target).page.progressDialog = null;
                }
                ((SceneTask) this.target).page.refresh();
                return;
            case 6:
                ((ShowPage) this.target).stopTask();
                builder = new AlertDialog.Builder((SurfaceActivity) ((ShowPage) this.target).context);
                builder.setTitle("Error");
                builder.setMessage("File corrupt or currently not available");
                builder.setPositiveButton("Cancel", null);
                builder.show();
                return;
            case 7:
                ((ParamValue) this.target).notifyListeners(null);
                return;
            case 8:
                try {
                    ChannelStripBase channels = (ChannelStripBase) this.target;
                    // Sets solo to false on every strip that has a solo parameter and sleeps 8 ms
                    // after each strip, including strips without one, so N strips take at least N
                    // × 8 ms. An interrupt ends the loop early and leaves the later strips
                    // unchanged.
                    for (ChannelConfig strip : channels.strips) {
                        ParamValue solo = strip.soloParam;
                        if (solo != null) {
                            solo.setValue(Boolean.valueOf(false), this);
                        }
                        Thread.sleep(8);
                    }
                    return;
                } catch (InterruptedException e) {
                    return;
                }
            case 9:
                // Loops until sending is cleared, resending every queued message and then waiting
                // 3.5 seconds. Any exception, including an interrupt during the sleep, is only
                // logged. An exception while sending also skips the rest of the queue and the
                // sleep, so the loop tries again at once.
                while (((NetworkBridge) this.target).sending) {
                    try {
                        for (byte[] data : (List<byte[]>) ((NetworkBridge) this.target).sendQueue) {
                            ((NetworkBridge) this.target).sender.send(data);
                        }
                        Thread.sleep((long) 3500);
                    } catch (Exception e2) {
                        Log.w("NetworkBridge", "Exception in send loop thread");
                    }
                }
                return;
            case 10:
                // Repeats the info request every 3 seconds while received is true; the sending
                // flag chooses between a broadcast and a direct send. An interrupt during the
                // sleep clears received, so the loop ends after the current pass.
                while (((InfoListener) this.target).received) {
                    if (((InfoListener) this.target).sending) {
                        ((InfoListener) this.target).sender.broadcast(InfoListener.INFO_REQUEST);
                    } else {
                        ((InfoListener) this.target).sender.send(InfoListener.INFO_REQUEST);
                    }
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e3) {
                        ((InfoListener) this.target).received = false;
                    }
                }
                return;
            case 11:
                ((ReorderList) ((DelayedUpdateTask) this.target).target).callback.onModeChanged(((ReorderList) ((DelayedUpdateTask) this.target).target).pressedIndex);
                ((ReorderList) ((DelayedUpdateTask) this.target).target).pressedIndex = -1;
                return;
            case 12:
                ((ChoiceButton) this.target).callSuperD(0);
                return;
            case 13:
                // The fader dialog opens only when the knob has both a listener and a model;
                // otherwise this job does nothing. The dialog is kept in the knob's
                // gestureDetector field.
                if (((Knob) this.target).listener != null && ((Knob) this.target).model != null) {
                    ((Knob) this.target).gestureDetector = new FaderDialog(((Knob) this.target).surface.getContext(), ((Knob) this.target).valueText, ((Knob) this.target).listener, ((Knob) this.target).model);
                    ((Knob) this.target).gestureDetector.show();
                    return;
                }
                return;
            case 14:
                // The touched column is offset by firstChannel before it is reported; for example,
                // firstChannel 8 with touchCol 2 reports 10. Nothing happens when routing is null.
                if (((UsbRoutingSurface) ((DelayedUpdateTask) this.target).target).routing != null) {
                    ((UsbRoutingSurface) ((DelayedUpdateTask) this.target).target).routing.onModeChanged(((UsbRoutingSurface) ((DelayedUpdateTask) this.target).target).firstChannel + ((UsbRoutingSurface) ((DelayedUpdateTask) this.target).target).touchCol);
                    return;
                }
                return;
            case 15:
                // The secondary listener, if set, is told the control's index first. The bound
                // boolean is then flipped, so true becomes false, only when a binding exists, the
                // control is locked and it is not busy.
                if (((ToggleControl) this.target).secondaryListener != null) {
                    ((ToggleControl) this.target).secondaryListener.onModeChanged(((ToggleControl) this.target).index);
                }
                if (((ToggleControl) this.target).binding != null && ((ToggleControl) this.target).locked && !((ToggleControl) this.target).busy) {
                    ((ToggleControl) this.target).binding.setValue(!((Boolean) ((ToggleControl) this.target).binding.getValue()).booleanValue(), this);
                    return;
                }
                return;
            case 16:
                ((LongPressButton) ((DelayedUpdateTask) this.target).target).listener3.onModeChanged(((LongPressButton) ((DelayedUpdateTask) this.target).target).index);
                return;
            case 17:
                ((TextLabelWidget) ((DelayedUpdateTask) this.target).target).touchListener.onModeChanged(((TextLabelWidget) ((DelayedUpdateTask) this.target).target).index);
                return;
            default:
                // Mode 18 and any unknown mode end up here; the task's target must be a
                // LongPressDetector, and its hold listener, if one is set, receives 0.
                ModeListener holdListener = ((LongPressDetector) ((DelayedUpdateTask) this.target).target).holdListener;
                if (holdListener != null) {
                    holdListener.onModeChanged(0);
                }
                return;
        }
    }
}
