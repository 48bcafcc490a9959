/*
 * Tests NetworkBridge and the connection flow. deliver copies a packet into a 512-byte buffer and
 * calls onPacket with the packet's own length, and the first test checks where fader, node and
 * meter messages land. The other two tests close a MixerStandIn mid-session. The connecting screen
 * must then report the stall, and the surface's connection warning must dismiss itself once a new
 * MixerStandIn answers.
 */
package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.mixer3.ChannelConfig;
import app.network.AdapterSet;
import app.network.NetworkBridge;
import app.osc.Param;
import app.osc.ParamValue;

import com.valtanix.xair.core.activities.ConnectingActivity;
import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.net.InetAddress;

import mixer.MixerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import osc.OscCodec;

/** What the connection rests on: the bridge's dispatch, the sync's progress and give-up, the watchdog. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionRulesTest {
	/**
	 * Reassigned in the watchdog test, so tearDown closes whichever MixerStandIn is current.
	 */
	MixerStandIn mixer;

	@Before
	public void setUp() {
		Host.newProcess();
	}

	@After
	public void tearDown() {
		Host.stop();
		if (mixer != null) {
			mixer.close();
		}
	}

	static void deliver(NetworkBridge bridge, byte[] packet) {
		// The length passed is packet.length, not the buffer's size. Packets must be at most 512
		// bytes, or the copy throws.
		byte[] buffer = new byte[512];
		System.arraycopy(packet, 0, buffer, 0, packet.length);
		bridge.onPacket(buffer, packet.length, InetAddress.getLoopbackAddress());
	}

	@Test
	public void theBridgeRoutesRepliesByAddressNodeWordAndMeterBank() {
		Host.offline(1);
		MixService service = MixService.instance;
		NetworkBridge bridge = service.session;
		ChannelConfig strip = service.currentDevice.strips[0];
		ParamValue mute = service.currentDevice.params[0];
		// A fresh AdapterSet with no params; slots 1 and 2 are filled by hand so the test can see
		// which one a reply frees.
		bridge.adapter = new AdapterSet(bridge.sender, new Param[0]);
		bridge.adapter.slots[1] = strip.faderParam;
		bridge.adapter.slots[2] = mute;

		deliver(bridge, OscCodec.packFloatMessage("/ch/01/mix/fader", 0.5f));
		deliver(bridge, OscCodec.packStringMessage("node", "/ch/01/config \"Kick\" 3 IN05 U02\n"));
		byte[] meters = new byte[84];
		// Only byte 81 of the 84-byte blob is set, to -20; the test expects it as pans[0].value.
		meters[81] = -20;
		deliver(bridge, MixerStandIn.message("/meters/1", meters));
		// Runs the looper so the delivered messages reach the model before the asserts.
		Host.run(20);

		assertEquals(0.5f, (Float) strip.faderParam.getValue(), 0f);
		// the reply frees the sync slot that waited for it, and only that one
		assertNull(bridge.adapter.slots[1]);
		assertSame(mute, bridge.adapter.slots[2]);
		assertEquals("Kick", strip.channel.nameParam.getValue());
		assertEquals(3, strip.channel.colorParam.getValue());
		assertEquals(4, strip.channel.inputSourceParam.getValue());
		// a meter blob goes to the meter listener, which fills the model
		assertEquals(-20f, service.currentDevice.pans[0].value, 0f);
	}

	@Test
	public void theSyncShowsItsProgressAndGivesUpWhenTheMixerFallsSilent() throws Exception {
		mixer = Host.standIn();
		ConnectingActivity connecting = Host.connect(false);
		Host.pickConsole(connecting);
		// Waits up to 10 s for the progress to reach 5, so the mixer is closed partway through the
		// sync.
		assertTrue("no progress", Host.until(() -> connecting.progressDialog != null && connecting.progressDialog.getProgress() >= 5, 10000));
		mixer.close();
		assertTrue("no error", Host.until(() -> connecting.errorDialog != null, 10000));
		// The sync must give up before reaching 100 and must not start the next activity.
		assertTrue(connecting.progressDialog.getProgress() < 100);
		assertTrue(shadowOf(connecting.errorDialog).getMessage().toString().startsWith("No response for "));
		assertNull(shadowOf(Host.app()).peekNextStartedActivity());

		// Pressing the error dialog's positive button must finish the connecting activity.
		connecting.errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(50);
		assertTrue(connecting.isFinishing());
	}

	@Test
	public void theWatchdogsWarningClearsItselfWhenTheMixerAnswersAgain() throws Exception {
		mixer = Host.standIn();
		SurfaceActivity surface = Host.online();
		mixer.close();
		// Waits up to 20 s for the watchdog to notice that the mixer has gone silent.
		assertTrue("no warning", Host.until(() -> surface.connectionDialog != null, 20000));
		AlertDialog warning = surface.connectionDialog;
		// The new MixerStandIn replaces the field, so tearDown closes it.
		mixer = Host.standIn();
		assertTrue("warning kept", Host.until(() -> surface.connectionDialog == null, 15000));
		// The old warning must actually be dismissed, not just cleared from the field.
		assertTrue(!warning.isShowing());
	}
}
