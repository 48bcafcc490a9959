/*
 * Runs as a foreground Android service that owns the mixer session. onCreate builds the UDP
 * transport and the NetworkBridge around it, loads preferences and saved settings, posts the
 * ongoing notification and takes Wi-Fi and wake locks according to the power mode. onStartCommand,
 * when its intent carries offlineMode true, picks a console model and hands it to setupMixer.
 * setupMixer registers parameters on the bridge, builds the model's banks, makes sure a default
 * scene file exists and loads or creates the show. onDestroy saves the show outside access mode,
 * saves settings, resets the bridge and releases the locks and the receiver.
 */
package com.valtanix.xair.core.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.i_2;
import android.support.v4.app.k_2;
import android.support.v4.app.l_2;
import android.support.v4.app.m_2;
import android.widget.Toast;

import app.util.ticker.BlinkTimer;

import com.valtanix.xair.core.activities.StartActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.settings.SettingsStore;
import app.settings2.MixBinder;
import app.settings2.RtaSettings;

import app.fx.presets.FxBank;

import app.parameter.ParamBank;

import app.mixer.profile.MixerProfile;

import app.model.osc.ChannelControls;
import app.model.osc.ChannelStripBase;

import app.osc.FloatValue;
import app.osc.ParamValue;

import app.layer.ChannelManager;

import app.channel2.Snapshot;
import app.channel2.Show;

import app.net.NetworkIO;
import app.net.UdpNetworkIO;

import app.network.NetworkBridge;

import app.storage.FileUtils;
import app.storage.PermissionHelper;
import app.storage.StorageInfo;

import app.model2.JsonObject;

import app.resources.ImageResources;
import app.resources.StringResources;

import scene.SurfaceSync;

import app.theme.ThemeColors;

import app.mixer4.MixerSettings;

import app.channels.DispatchListener;

import app.routing.ChannelConfig16;

import inputsources.BasicInputSources;

import app.settings3.AccessSettings;

import app.wifi.WifiConnector;

public class MixService extends Service {
    /**
     * Set to the service in onCreate so other code can reach it statically; onDestroy does not
     * clear it.
     */
    public static MixService instance;
    // set on old platforms that need the compat notification builder
    public static boolean useLegacyNotification;
    /**
     * Created in the static block below, so it is bound to the looper of the thread that first
     * loads this class.
     */
    public static final Handler handler;
    /**
     * True after onStartCommand receives a non-null intent; false before that, after a null
     * intent, and after onDestroy.
     */
    public static boolean running;

    public ChannelStripBase currentDevice;
    /**
     * dataStore and session share one UdpNetworkIO: dataStore holds it directly and session wraps
     * it.
     */
    public NetworkIO dataStore;
    public NetworkBridge session;
    /**
     * preferences supplies the power mode and the preferred network read in onCreate; settings is
     * the store read from settings.dson in the app folder, and setupMixer may replace it when the
     * folder only becomes known there.
     */
    public app.settings2.SettingsStore preferences;
    public SettingsStore settings;
    public ChannelManager sceneManager;
    public Show connection;
    public SurfaceSync statusCache;
    public WifiConnector wifiConnector;
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;
    public final RtaSettings lock = new RtaSettings();
    public final BlinkTimer blinkTimer = new BlinkTimer(600);
    /**
     * onBind returns this same binder on every bind, built around this service.
     */
    public final IBinder binder = new MixBinder(this);

    static {
        if (Build.VERSION.SDK_INT < 16) {
            useLegacyNotification = true;
        }
        handler = new Handler();
        running = false;
    }

    /**
     * Builds the parameter model for channelStripBase on the shared bridge, then prepares scenes
     * and the show. A mixId of -1 leaves access mode as loaded; any other value turns it on for
     * that bus. Call it only after onCreate, since it uses session and settings.
     */
    public void setupMixer(ChannelStripBase channelStripBase, int mixId) {
        int i2;
        // Empties the bridge's adapter list first, so adapters from an earlier setup do not sit
        // beside the ones registered below.
        this.session.adapters.clear();
        // Both BasicInputSources and ChannelConfig16 models clamp the mix to 5: for example, mixId
        // 7 becomes 5, while -1 and 0 to 5 pass unchanged.
        if (channelStripBase instanceof BasicInputSources) {
            if (mixId >= 6) {
                mixId = 5;
            }
        } else if ((channelStripBase instanceof ChannelConfig16) && mixId >= 6) {
            mixId = 5;
        }
        boolean folderKnown = FileUtils.isInitialized();
        // The app folder is set up per model through typeName(); an IOException only shows a
        // toast, and setup carries on.
        StorageInfo storageInfo = new StorageInfo(this, new PermissionHelper(this, 0));
        try {
            FileUtils.setupAppFolder(storageInfo, channelStripBase.typeName());
        } catch (IOException e2) {
            Toast.makeText(this, e2.getMessage(), 0).show();
        }
        // onCreate could read the saved settings only if the folder was known then; otherwise
        // they are read here, before anything below changes or saves them.
        if (!folderKnown && FileUtils.isInitialized()) {
            SettingsStore saved = readSettings();
            if (saved != null) {
                this.settings = saved;
            }
            this.settings.discovery.loadAccess();
        }
        // accessLevel takes mixId even when it is -1. accessEnabled is only ever set here, never
        // cleared, so with mixId -1 the value loaded from saved settings stays.
        AccessSettings accessSettings = this.settings.discovery;
        accessSettings.accessLevel = mixId;
        if (mixId != -1) {
            accessSettings.accessEnabled = true;
            accessSettings.channelButtonClickAction = 3;
            accessSettings.channelButtonLongClickAction = 3;
            accessSettings.showSendsOnFaderButton = false;
        }
        this.currentDevice = channelStripBase;
        NetworkBridge networkBridge = this.session;
        // Read once, after access mode is settled; from here on it decides whether the full model
        // is built and whether a new show is saved.
        boolean accessEnabled = accessSettings.accessEnabled;
        // dynamics must come first because its counts size the faders, the mutes and the listener
        // loops below.
        channelStripBase.dynamics = channelStripBase.createRoute(networkBridge);
        channelStripBase.gains = new ParamBank();
        channelStripBase.strips = channelStripBase.createStrips(networkBridge, accessEnabled);
        // Eleven link flags: eight channel pairs, 1-2 to 15-16, and three bus pairs, of which only
        // bus 1-2 starts true; each is then registered on the bridge.
        channelStripBase.sends = new ParamValue[]{new ParamValue("/config/chlink/1-2", Boolean.FALSE), new ParamValue("/config/chlink/3-4", Boolean.FALSE), new ParamValue("/config/chlink/5-6", Boolean.FALSE), new ParamValue("/config/chlink/7-8", Boolean.FALSE), new ParamValue("/config/chlink/9-10", Boolean.FALSE), new ParamValue("/config/chlink/11-12", Boolean.FALSE), new ParamValue("/config/chlink/13-14", Boolean.FALSE), new ParamValue("/config/chlink/15-16", Boolean.FALSE), new ParamValue("/config/buslink/1-2", Boolean.TRUE), new ParamValue("/config/buslink/3-4", Boolean.FALSE), new ParamValue("/config/buslink/5-6", Boolean.FALSE)};
        for (ParamValue paramValue : channelStripBase.sends) {
            networkBridge.registerAdapter(paramValue);
        }
        channelStripBase.createMeter(networkBridge);
        channelStripBase.controls = new ChannelControls(networkBridge);
        channelStripBase.pans = new FloatValue[2];
        channelStripBase.pans[0] = new FloatValue();
        channelStripBase.pans[1] = new FloatValue();
        // With access mode off, the full model is built; in access mode only the pieces above are
        // replaced, and the banks below keep whatever they held before.
        if (!accessEnabled) {
            // Four mute group flags, /config/mute/1 to /config/mute/4, all starting false and
            // registered like the link flags.
            channelStripBase.params = new ParamValue[4];
            for (int i3 = 0; i3 < 4; i3 = i2) {
                channelStripBase.params[i3] = new ParamValue("/config/mute/" + (i3 + 1), Boolean.FALSE);
                networkBridge.registerAdapter(channelStripBase.params[i3]);
                i2 = i3 + 1;
            }
            channelStripBase.aux = new Snapshot(networkBridge);
            // The casts require the model to also be a MixerProfile; any other type throws
            // ClassCastException here.
            channelStripBase.meter = new MixerSettings(networkBridge, (MixerProfile) channelStripBase);
            channelStripBase.inputs = channelStripBase.createInputs(networkBridge);
            channelStripBase.fader = new FxBank(networkBridge, 4, 61, 34, new k_2(7));
            channelStripBase.eqBank = channelStripBase.createEq(networkBridge);
            channelStripBase.labelsBank = new RtaSettings(networkBridge);
            channelStripBase.routing = new Snapshot(networkBridge, ((MixerProfile) channelStripBase).enabled);
            channelStripBase.listener = channelStripBase.createGate(networkBridge);
            // A model reporting no fader count still gets 4 faders: for example, faderCount 6
            // gives 6 and 0 gives 4.
            if (channelStripBase.dynamics.counts.faderCount > 0) {
                channelStripBase.faders = new FloatValue[channelStripBase.dynamics.counts.faderCount];
            } else {
                channelStripBase.faders = new FloatValue[4];
            }
            for (int i4 = 0; i4 < channelStripBase.faders.length; i4++) {
                channelStripBase.faders[i4] = new FloatValue();
            }
            // Mutes are only rebuilt when muteCount is positive; otherwise the field keeps its
            // earlier value.
            if (channelStripBase.dynamics.counts.muteCount > 0) {
                channelStripBase.mutes = new FloatValue[channelStripBase.dynamics.counts.muteCount];
                for (int i5 = 0; i5 < channelStripBase.mutes.length; i5++) {
                    channelStripBase.mutes[i5] = new FloatValue();
                }
            }
            if (!networkBridge.sender.isClosed()) {
                // Each listener ties paramAt(i) to strips i and i+1, first for even i below
                // stripCount, then for pairs from auxStart across auxCount. With stripCount 16,
                // the first loop fills slots 0 to 7, and an auxCount of 6 would fill slots 8 to
                // 10, the 11 the array holds. strips needs an entry at every i+1 reached.
                DispatchListener[] dispatchListenerArr = new DispatchListener[channelStripBase.sends.length];
                int i6 = 0;
                for (int i7 = 0; i7 < channelStripBase.dynamics.counts.stripCount; i7 += 2) {
                    dispatchListenerArr[i6] = new DispatchListener(channelStripBase.paramAt(i7), channelStripBase.strips[i7], channelStripBase.strips[i7 + 1]);
                    i6++;
                }
                for (int i8 = channelStripBase.dynamics.counts.auxStart; i8 < channelStripBase.dynamics.counts.auxStart + channelStripBase.dynamics.counts.auxCount; i8 += 2) {
                    dispatchListenerArr[i6] = new DispatchListener(channelStripBase.paramAt(i8), channelStripBase.strips[i8], channelStripBase.strips[i8 + 1]);
                    i6++;
                }
            }
        }
        // A fresh scene manager is built per setup; when no scene named default exists, the reset
        // state is saved under that name.
        this.sceneManager = new ChannelManager(channelStripBase);
        if (!this.sceneManager.exists("default")) {
            this.sceneManager.reset();
            this.sceneManager.saveFile("default");
        }
        // With a mix selected, that bus becomes the selected send and sends on fader is turned on.
        if (mixId != -1) {
            this.sceneManager.mixIdParam.setValue(mixId, this);
            this.sceneManager.offlineParam.setValue(Boolean.TRUE, this);
        }
        // An empty last-show name falls back to "MyShow". If loading yields null, a fresh show is
        // built and, outside access mode (as in onDestroy), saved at once, so a later load finds it.
        this.connection = Show.load(this, "".equals(this.settings.lastShow) ? "MyShow" : this.settings.lastShow, new m_2(this), true);
        if (this.connection == null) {
            this.connection = new Show(channelStripBase);
            if (!accessEnabled) {
                Show.save(this.connection, channelStripBase);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * The settings saved in the app folder; null when the root folder is not initialised, when the
     * file is absent, or when parsing throws, and the caller keeps its defaults.
     */
    public SettingsStore readSettings() {
        if (FileUtils.isInitialized()) {
            // The name is appended straight to rootDir, so rootDir is expected to end with a
            // separator.
            File file = new File(FileUtils.rootDir + "settings.dson");
            if (file.exists()) {
                FileInputStream in = null;
                try {
                    in = new FileInputStream(file);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.parse(in);
                    return new SettingsStore(jsonObject);
                } catch (IOException e2) {
                    // unreadable file: the caller's defaults stay
                } finally {
                    // Once opened, the stream is closed on both the success path and the failure
                    // path.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e3) {
                            // nothing more to do on close
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        // With a debugger attached, startup blocks here until it is ready.
        if (Debug.isDebuggerConnected()) {
            Debug.waitForDebugger();
        }
        instance = this;
        this.statusCache = new SurfaceSync();
        this.preferences = new app.settings2.SettingsStore(this);
        // Preferences are loaded here because powermode and networkLockId are read from them
        // further down.
        this.preferences.load();
        UdpNetworkIO udpNetworkIO = new UdpNetworkIO();
        this.dataStore = udpNetworkIO;
        this.session = new NetworkBridge(udpNetworkIO);
        // Falls back to defaults when the folder is not known yet, the file is absent or reading
        // fails; setupMixer reads the file again when the folder first becomes known.
        this.settings = readSettings();
        if (this.settings == null) {
            this.settings = new SettingsStore();
        }
        this.settings.discovery.loadAccess();
        // Tapping the notification starts StartActivity with the same MAIN action and LAUNCHER
        // category the home screen uses.
        Intent intent = new Intent(this, StartActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 0);
        Notification build;
        // Both branches give the same ongoing notification text, tap target and icon; only the
        // builder differs.
        if (useLegacyNotification) {
            i_2 compatBuilder = new i_2(this);
            compatBuilder.e.flags |= 2;
            compatBuilder.e.when = 0L;
            compatBuilder.b = "Click to return to the app";
            compatBuilder.c = activity;
            compatBuilder.e.icon = ImageResources.ic_notification;
            build = ((k_2) l_2.a).a(compatBuilder);
        } else {
            Notification.Builder builder = new Notification.Builder(this).setOngoing(true).setContentTitle(getText(StringResources.app_name)).setWhen(0L).setContentText("Click to return to the app").setContentIntent(activity).setSmallIcon(ImageResources.ic_notification);
            // From API 26 a notification has to name a channel, so the channel is created on each
            // start, which updates an existing one rather than adding another, and is set on the
            // builder.
            if (Build.VERSION.SDK_INT > 25) {
                if (Build.VERSION.SDK_INT > 25) {
                    NotificationChannel notificationChannel = new NotificationChannel("MSNotifications", "Mixing Station", 3);
                    notificationChannel.setDescription("Notification related to the Mixing Station background service which connects to the mixer");
                    getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
                }
                builder.setChannelId("MSNotifications");
            }
            build = builder.build();
        }
        // Running in the foreground with this notification makes the system much less likely to
        // stop the service while it is connected.
        startForeground(183142, build);
        // The connector is made whatever the power mode, since connecting reports Wi-Fi state
        // through it.
        this.wifiConnector = new WifiConnector(this);
        this.wifiConnector.startListening(null);
        this.wifiConnector.setPreferredNetwork(this.preferences.networkLockId);
        PowerManager powerManager = (PowerManager) getSystemService("power");
        // Modes 1 to 3 each choose a different wake-lock level under the same tag; both locks are
        // acquired here and held until onDestroy.
        int powermode = this.preferences.powermode;
        if (powermode == 1) {
            this.wakeLock = powerManager.newWakeLock(10, "X18-Mix");
        } else if (powermode == 2) {
            this.wakeLock = powerManager.newWakeLock(6, "X18-Mix");
        } else if (powermode == 3) {
            this.wakeLock = powerManager.newWakeLock(1, "X18-Mix");
        } else {
            // no power mode: no locks are set up
            this.wakeLock = null;
            // Returning here leaves wifiLock null; onDestroy checks it before
            // releasing.
            return;
        }
        // Mode 3 is WIFI_MODE_FULL_HIGH_PERF.
        this.wifiLock = ((WifiManager) getSystemService("wifi")).createWifiLock(3, "X18-Mix");
        this.wifiLock.acquire();
        this.wakeLock.acquire();
    }

    @Override
    public void onDestroy() {
        running = false;
        // The blink timer's thread is stopped by clearing its flag and interrupting it.
        BlinkTimer blinkTimer = this.blinkTimer;
        blinkTimer.running = false;
        blinkTimer.thread.interrupt();
        // Outside access mode, the show's name becomes lastShow and the show is written for the
        // current device before settings.save() stores that name.
        if (this.settings != null && this.connection != null && !this.settings.discovery.accessEnabled) {
            SettingsStore settingsStore = this.settings;
            Show show = this.connection;
            settingsStore.lastShow = (String) show.config;
            Show.save(show, this.currentDevice);
        }
        this.settings.save();
        this.session.reset();
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            wakeLock.release();
        }
        WifiManager.WifiLock wifiLock = this.wifiLock;
        if (wifiLock != null) {
            wifiLock.release();
        }
        // The connector is itself the receiver, so it is unregistered from the context it keeps.
        WifiConnector wifiConnector = this.wifiConnector;
        if (wifiConnector != null) {
            wifiConnector.context.unregisterReceiver(wifiConnector);
        }
        // Passing true also removes the ongoing notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent marks the service as not running, and it returns without any setup.
        if (intent == null) {
            running = false;
            return 1;
        }
        if (intent.getBooleanExtra("offlineMode", false)) {
            // Console 0 and 1 both choose "X18", 2 "X16" and 3 "X12"; any other value passes a
            // null model to setupMixer. mixID defaults to -1.
            int console = intent.getIntExtra("console", 0);
            int mixId = intent.getIntExtra("mixID", -1);
            k_2 factory = ThemeColors.getInstance().colorCache;
            ChannelStripBase channelStripBase = null;
            switch (console) {
                case 0:
                case 1:
                    channelStripBase = factory.d("X18");
                    break;
                case 2:
                    channelStripBase = factory.d("X16");
                    break;
                case 3:
                    channelStripBase = factory.d("X12");
                    break;
                default:
                    break;
            }
            setupMixer(channelStripBase, mixId);
            // Pending bridge work is flushed only after setupMixer has registered all of its
            // adapters.
            this.session.flushPending();
        }
        running = true;
        new StringBuilder().append("Received start id ").append(startId).append(": ").append(intent);
        return 1;
    }
}
