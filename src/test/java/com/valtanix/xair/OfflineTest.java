/*
 * Starts the app offline for a chosen console number and checks the model the service builds and
 * the settings it keeps. startOffline asserts that the surface opens on a MixerPage and returns
 * MixService.instance. Each test destroys every service it starts. One test walks console numbers
 * 1 to 3 against expected profile classes; the other writes a mute-group label, starts a new
 * process and reads the label back.
 */
package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import app.mixer.profile.ExtendedMixerProfile;
import app.mixer2.MixerPage;
import app.resources.ViewResources;
import app.routing.ChannelConfig16Legacy;
import app.storage.FileUtils;
import inputsources.UsbInputSources;

import com.valtanix.xair.core.activities.StartActivity;
import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Offline mode: a console is chosen and its model built with no mixer; settings outlive the service. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	@Before
	public void setUp() {
		Host.newProcess();
	}

	static MixService startOffline(int console) {
		assertTrue(Host.offline(console).currentPage instanceof MixerPage);
		return MixService.instance;
	}

	@Test
	public void eachConsoleBuildsItsProfile() {
		// positions 0 and 1 both start the 18-channel console; 1 stands for both
		Class<?>[] profiles = {ExtendedMixerProfile.class, ChannelConfig16Legacy.class, UsbInputSources.class};
		// Console n is checked against profiles[n - 1], so 1 maps to ExtendedMixerProfile and 3 to
		// UsbInputSources. onDestroy ends each run before the next start.
		for (int console = 1; console <= profiles.length; console++) {
			MixService service = startOffline(console);
			assertEquals(profiles[console - 1], service.currentDevice.getClass());
			assertTrue(service.currentDevice.strips.length > 0);
			service.onDestroy();
		}
	}

	@Test
	public void settingsAreKeptAcrossServiceRuns() {
		MixService service = startOffline(1);
		service.settings.mutegroupLabels[0] = "Drums";
		// The connection's config is kept as a String, to compare with settings.lastShow after the
		// restart.
		String show = (String) service.connection.config;
		service.onDestroy();
		// newProcess runs between the two starts, so the second service must bring back both the
		// label and the show name.
		Host.newProcess();
		service = startOffline(1);
		assertEquals("Drums", service.settings.mutegroupLabels[0]);
		assertEquals(show, service.settings.lastShow);
		service.onDestroy();
	}
}
