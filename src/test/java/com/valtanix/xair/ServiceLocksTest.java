package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.Spinner;

import app.resources.ViewResources;

import com.valtanix.xair.core.activities.StartActivity;
import com.valtanix.xair.core.data.MixService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** The service's hold on the device: the Wi-Fi lock network, its notification, wake and Wi-Fi locks. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocksTest {
	WifiManager wifi;
	MixService service;

	@Before
	public void setUp() {
		Host.newProcess();
		wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.onDestroy();
		}
	}

	int addNetwork(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects the SSID in double quotes.
		config.SSID = "\"" + ssid + "\"";
		return wifi.addNetwork(config);
	}

	/** Presses Connect on the start screen (address 127.0.0.1) and starts the service it asks for. */
	MixService connect(StartActivity start) {
		((EditText) start.findViewById(ViewResources.EditTextIP)).setText("127.0.0.1");
		// Connect is pressed with a long click.
		start.findViewById(ViewResources.ButtonConnect).performLongClick();
		// The service is kept in the field so that tearDown can destroy it.
		return service = Host.startService();
	}

	void destroy() {
		service.onDestroy();
		// Clearing the field stops tearDown from destroying the same service a second time.
		service = null;
	}

	@Test
	public void theLockNetworkChosenOnTheStartScreenIsHeldByTheService() {
		int home = addNetwork("Home");
		int stage = addNetwork("Stage");
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity start = controller.get();
		((Spinner) start.findViewById(ViewResources.SpinnerWifiLock)).setSelection(2);
		Host.run(50);
		assertEquals(stage, start.settings.networkLockId);
		assertEquals(stage, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		// Stage was enabled with disableOthers set.
		assertTrue(shadowOf(wifi).getLastEnabledNetwork().second);

		connect(start);
		// Pausing the start screen must not drop the lock network the service took over.
		controller.pause();
		assertEquals(stage, service.preferences.networkLockId);
		assertEquals(stage, (int) shadowOf(wifi).getLastEnabledNetwork().first);

		// the device moves to another network: the service's connector switches back
		wifi.enableNetwork(home, true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setNetworkId(home);
		shadowOf(wifi).setConnectionInfo(info);
		// A connected Wi-Fi state broadcast on Home is what prompts the service's connector to
		// act.
		Intent changed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Host.app().sendBroadcast(changed);
		Host.run(50);
		// The connector re-enabled Stage after the switch to Home.
		assertEquals(stage, (int) shadowOf(wifi).getLastEnabledNetwork().first);
	}

	@Test
	public void theServiceRunsInTheForegroundWithItsNotification() {
		connect(Robolectric.buildActivity(StartActivity.class).setup().get());
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals(183142, shadowOf(service).getLastForegroundNotificationId());
		assertEquals("MSNotifications", notification.getChannelId());
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		NotificationManager manager = Host.app().getSystemService(NotificationManager.class);
		assertTrue(manager.getNotificationChannel("MSNotifications") != null);
		// Tapping the notification is expected to open the start screen.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());

		MixService stopped = service;
		destroy();
		assertTrue(shadowOf(stopped).isForegroundStopped());
	}

	@Test
	public void thePowerModeSetsTheWakeAndWifiLocks() {
		// stored power mode index -> wake lock level (none for the last)
		int[] levels = {PowerManager.SCREEN_BRIGHT_WAKE_LOCK, PowerManager.SCREEN_DIM_WAKE_LOCK, PowerManager.PARTIAL_WAKE_LOCK, -1};
		for (int mode = 0; mode < levels.length; mode++) {
			// commit writes synchronously, so the mode is stored before connect starts the
			// service.
			Host.app().getSharedPreferences("X18Settings", 0).edit().putInt("Powermode", mode).commit();
			connect(Robolectric.buildActivity(StartActivity.class).setup().get());
			if (levels[mode] < 0) {
				// Without a power mode that locks, the Wi-Fi connector still runs but no lock is
				// taken.
				assertTrue(service.wifiConnector != null);
				assertNull(service.wakeLock);
				assertNull(service.wifiLock);
				assertEquals(0, shadowOf(wifi).getActiveLockCount());
			} else {
				assertTrue(service.wakeLock.isHeld());
				// The wake lock's level is read through reflection from its flags field.
				assertEquals(levels[mode], (int) ReflectionHelpers.getField(service.wakeLock, "mFlags"));
				assertTrue(service.wifiLock.isHeld());
				assertEquals(1, shadowOf(wifi).getActiveLockCount());
			}
			PowerManager.WakeLock wakeLock = service.wakeLock;
			destroy();
			// After destroy, no wake lock may still be held, and no Wi-Fi lock is active.
			assertFalse(wakeLock != null && wakeLock.isHeld());
			assertEquals(0, shadowOf(wifi).getActiveLockCount());
			// Clears the shadow's record of wake locks so that the next mode starts from none.
			ShadowPowerManager.clearWakeLocks();
		}
	}
}
