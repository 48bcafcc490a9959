package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.resources.ViewResources;
import app.storage.FileUtils;

import com.valtanix.xair.core.activities.ConnectingActivity;
import com.valtanix.xair.core.activities.StartActivity;
import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.mixer2.MixerPage;
import mixer.MixerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The connection jobs end to end, against the mixer stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	MixerStandIn mixer;
	MixService service;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		mixer = Host.standIn();
		// Seeds channel 1's fader so a full sync has a known value, 0.3, to copy into the model.
		mixer.values.put("/ch/01/mix/fader", 0.3f);
	}

	@After
	public void tearDown() {
		// Null when a test failed before connecting.
		if (service != null) {
			service.onDestroy();
		}
		mixer.close();
	}

	ConnectingActivity connect(boolean hold) {
		ConnectingActivity connecting = Host.connect(hold);
		// Read only after Host.connect, because startService creates the instance there.
		service = MixService.instance;
		return connecting;
	}

	void pickConsole(ConnectingActivity connecting) {
		Host.pickConsole(connecting);
		assertTrue(connecting.adapter.getItem(0).toString().startsWith("StandIn "));
	}

	SurfaceActivity awaitSurface() {
		SurfaceActivity surface = Host.awaitSurface();
		assertTrue(surface.currentPage instanceof MixerPage);
		return surface;
	}

	@Test
	public void connectSyncsTheModelFromTheMixer() {
		pickConsole(connect(false));
		awaitSurface();
		assertTrue(mixer.received.contains("/xremotenfb"));
		assertTrue(mixer.received.contains("/ch/01/mix/fader"));
		assertTrue(mixer.received.contains("/-action/setclock"));
		// 0.3 is the value seeded in setUp, so this shows the fader reply was applied to strip 0's
		// parameter.
		assertEquals(0.3f, (Float) service.currentDevice.strips[0].faderParam.getValue(), 0f);
	}

	@Test
	public void holdingConnectSkipsTheSync() {
		pickConsole(connect(true));
		awaitSurface();
		assertTrue(mixer.received.contains("/xremotenfb"));
		// A held Connect still subscribes with /xremotenfb but must not query the fader.
		assertTrue(!mixer.received.contains("/ch/01/mix/fader"));
	}

	@Test
	public void searchFindsTheMixerByBroadcast() {
		System.setProperty("xair.broadcast", "127.0.0.1");
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(ViewResources.ButtonSearchConsole).performClick();
		service = Host.startService();
		ConnectingActivity connecting = Host.launch(ConnectingActivity.class);
		assertTrue(connecting.useBroadcast);
		pickConsole(connecting);
		awaitSurface();
		assertTrue(mixer.received.contains("/info"));
	}

	@Test
	public void lostConnectionShowsTheDialogAndReconnects() throws Exception {
		pickConsole(connect(true));
		SurfaceActivity surface = awaitSurface();
		mixer.close();
		assertTrue("no lost-connection dialog", Host.until(() -> surface.connectionDialog != null, 20000));
		AlertDialog dialog = surface.connectionDialog;
		assertNotNull(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		mixer = Host.standIn();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(200);
		pickConsole(Host.launch(ConnectingActivity.class));
		awaitSurface();
	}
}
