/*
 * Drives the mixer page's mute-groups overlay through taps and mode changes, then checks the
 * values the MixerStandIn records under OSC addresses. setUp starts a new process and the mixer
 * before each test, and tearDown stops the host before closing the mixer. The first test opens the
 * overlay from the right panel's mute control, toggles a group, mutes and unmutes all channels and
 * locks. It then closes and reopens the overlay and follows a group button into another page. The
 * second test checks the group buttons' text size on a wide landscape screen.
 */
package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.mixer2.MixerPage;
import app.routing.view.RoutingSurface;
import dranodor.DranoDorSection;
import mixer.MixerStandIn;
import ui.reorder.ChannelStrip;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The mute-groups overlay opened from the mixer page's Mutes button, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MuteGroupsTest {
	/**
	 * Set in setUp and closed in tearDown, so each test gets its own mixer; the assertions read
	 * what the app sent through its values map.
	 */
	MixerStandIn mixer;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		mixer = Host.standIn();
	}

	@After
	public void tearDown() {
		Host.stop();
		mixer.close();
	}

	@Test
	public void overlayMutesAllLocksAndSetsGroups() {
		SurfaceActivity surface = Host.online();
		MixService service = MixService.instance;
		RoutingSurface mixerView = (RoutingSurface) ((MixerPage) surface.currentPage).controller;
		ShowTest.tap(mixerView.rightPanel.muteControl);
		DranoDorSection overlay = (DranoDorSection) surface.surfaceView.overlay;
		// The indices 1 and 2 used below rely on this count of four.
		assertEquals(4, overlay.groupButtons.length);

		ShowTest.tap(overlay.groupButtons[1]);
		// Button index 1 lands on /config/mute/2: the button array counts from zero, the address
		// from one.
		assertEquals(1, mixer.values.get("/config/mute/2"));
		overlay.muteAllButton.onModeChanged(0);
		// Mute-all is driven through onModeChanged(0), and the test polls with a limit of 5000
		// until channel 16 reads 0. Only then does it read channel 1 directly.
		assertTrue(Host.until(() -> Integer.valueOf(0).equals(mixer.values.get("/ch/16/mix/on")), 5000));
		assertEquals(0, mixer.values.get("/ch/01/mix/on"));
		overlay.unmuteAllButton.onModeChanged(0);
		// Unmute is confirmed the same way, by waiting until channel 16 reads 1 again.
		assertTrue(Host.until(() -> Integer.valueOf(1).equals(mixer.values.get("/ch/16/mix/on")), 5000));
		ShowTest.tap(overlay.muteLockButton);
		// After the lock tap, the service's lock spectrum value reads FALSE and the first
		// left-panel strip's gateOptions is busy.
		assertEquals(Boolean.FALSE, service.lock.spectrum.getValue());
		assertTrue(((ChannelStrip[]) mixerView.leftPanel.strips)[0].gateOptions.busy);

		// A second tap on the mute control closes the overlay, so overlay is null. A third tap
		// opens a fresh one, which is why overlay is fetched again.
		ShowTest.tap(mixerView.rightPanel.muteControl);
		assertNull(surface.surfaceView.overlay);
		ShowTest.tap(mixerView.rightPanel.muteControl);
		overlay = (DranoDorSection) surface.surfaceView.overlay;
		overlay.groupButtons[2].onModeChanged(0);
		// Host.run(50) lets the page change started by the group button happen before the checks.
		Host.run(50);
		assertNull(surface.surfaceView.overlay);
		// Group button index 2 ends on page state 27, a SetupActionMode whose groupIndex is that
		// same 2.
		assertEquals(27, surface.currentPage.state);
		assertEquals(2, ((app.setup.SetupActionMode) surface.currentPage).groupIndex);
	}

	@Test
	@Config(qualifiers = "w1024dp-h600dp-land")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void overlayGroupButtonsKeepTheirLabelsFullSize() {
		SurfaceActivity surface = Host.online();
		// The qualifiers give a 1024 by 600 dp landscape screen, and native graphics mode makes
		// text measurement run through real graphics code.
		ShowTest.tap(((RoutingSurface) ((MixerPage) surface.currentPage).controller).rightPanel.muteControl);
		// a button too narrow for its label shrinks the text until it fits
		for (ToggleControl group : ((DranoDorSection) surface.surfaceView.overlay).groupButtons) {
			// A delta of 0 demands exactly LayoutMetrics.TEXT_SIZE, so any shrinking fails the
			// test.
			assertEquals(LayoutMetrics.TEXT_SIZE, group.textPaint.getTextSize(), 0f);
		}
	}
}
