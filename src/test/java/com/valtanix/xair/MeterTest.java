package com.valtanix.xair;

import static org.junit.Assert.assertTrue;

import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import mixer.MixerStandIn;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Meter blobs from the stand-in, decoded by the profile's StateUpdater into the model's meters. */
@RunWith(RobolectricTestRunner.class)
public class MeterTest {
	MixerStandIn mixer;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		mixer = Host.standIn();
		mixer.values.put("/ch/01/mix/fader", 0.5f);
		mixer.values.put("/ch/02/mix/fader", 0.25f);
	}

	@After
	public void tearDown() {
		Host.stop();
		mixer.close();
	}

	@Test
	public void stripMetersFollowTheMixerOnTheMixerAndChannelPages() {
		SurfaceActivity surface = Host.online();
		ChannelStripBase device = MixService.instance.currentDevice;
		ChannelConfig ch1 = device.strips[0];
		ChannelConfig ch2 = device.strips[1];
		// Channel 1 must reach -10 and channel 2 -30, after their faders were seeded at 0.5 and
		// 0.25.
		assertTrue(Host.until(() -> ch1.meterA.value == -10f && ch2.meterA.value == -30f, 5000));

		Host.page(surface, 2);
		// After the page switch, channel 1's gate and dynamics meters must both reach -1.
		assertTrue(Host.until(() -> ch1.gate.params.value == -1f && ch1.dynamics.dynamicsState.value == -1f, 5000));
	}
}
