/*
 * Exercises preset save and load and channel copy and paste from a channel page's menu against a
 * MixerStandIn. It checks the files on disk, the dialog list and the OSC addresses the mixer
 * received. setUp gives each test a fresh process, mixer and online surface, and tearDown stops
 * the host before closing the mixer. Menu actions go through onOptionsItemSelected and Host.run.
 * await holds until the page's progress dialog and worker are both null, which marks the end of a
 * load or paste.
 */
package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.channels.AbstractChannelScreen;
import app.channel2.ChannelSettings2;
import app.mixer3.ChannelConfig;
import app.resources.ViewResources;
import mixer.MixerStandIn;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Channel presets and channel copy/paste, from a channel page's menu against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PresetTest {
	MixerStandIn mixer;
	SurfaceActivity surface;
	MixService service;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		mixer = Host.standIn();
		surface = Host.online();
		service = MixService.instance;
	}

	@After
	public void tearDown() {
		Host.stop();
		mixer.close();
	}

	/**
	 * The result is cast, so a state that opens another kind of page fails at once; the tests use
	 * states 1 and 2.
	 */
	AbstractChannelScreen open(int state) {
		return (AbstractChannelScreen) Host.page(surface, state);
	}

	void menu(int id) {
		surface.onOptionsItemSelected(new RoboMenuItem(id));
		Host.run(50);
	}

	void await(AbstractChannelScreen page) {
		// Both fields must be null together, and the limit of 10000 has to cover the whole preset
		// or paste transfer.
		assertTrue(Host.until(() -> page.progressDialog == null && page.worker == null, 10000));
	}

	@Test
	public void presetsAreSavedListedAndLoadedBySection() {
		ChannelConfig ch1 = service.currentDevice.strips[0];
		// The gate filter is set to 0.1 and the dynamics filter to 0.9 with a null source, so the
		// saved preset holds known numbers.
		ch1.gate.filter.freq.setValue(0.1f, null);
		ch1.dynamics.dynamics.freq.setValue(0.9f, null);
		AbstractChannelScreen page = open(1);
		menu(ViewResources.Menu_Save);
		ShowTest.item(0);
		ShowTest.type("Mine");
		// The preset file is 0.ch in the connection folder, named by channel 1's zero-based index
		// rather than the typed name.
		assertTrue(new File(service.connection.getFolder() + "0.ch").exists());

		ch1.gate.filter.freq.setValue(0.5f, null);
		menu(ViewResources.Menu_Load);
		// The saved preset Mine is listed first, ahead of the five factory entries.
		assertEquals(Arrays.asList("Mine", "[Factory] Kick", "[Factory] Snare", "[Factory] Bass", "[Factory] Acoustic Git", "[Factory] Vocal"),
				Arrays.asList(shadowOf(ShowTest.dialog()).getItems()));
		ShowTest.item(0);
		await(page);
		// The gate frequency was moved to 0.5 before loading, so reading 0.1 in both the model and
		// the mixer shows the load restored it; the dynamics value 0.9 reaches the mixer as well.
		assertEquals(0.1f, (Float) ch1.gate.filter.freq.getValue(), 1e-4f);
		assertEquals(0.1f, (Float) mixer.values.get("/ch/01/gate/filter/f"), 1e-4f);
		assertEquals(0.9f, (Float) mixer.values.get("/ch/01/dyn/filter/f"), 1e-4f);

		page = open(2);
		// The received log is cleared, so the checks below see only what the factory load sends.
		mixer.received.clear();
		menu(ViewResources.Menu_Load);
		ShowTest.item(1);
		await(page);
		// The Kick preset loaded from page 2 sets the gate threshold to 0.5. No dynamics, eq or
		// name address is sent, so this load touches only the gate.
		assertEquals(0.5f, (Float) mixer.values.get("/ch/01/gate/thr"), 0f);
		assertFalse(mixer.received.contains("/ch/01/dyn/thr"));
		assertFalse(mixer.received.contains("/ch/01/eq/1/f"));
		assertFalse(mixer.received.contains("/ch/01/config/name"));
	}

	@Test
	public void pastingAWholeChannelSendsEverySection() {
		ChannelConfig[] strips = service.currentDevice.strips;
		((ChannelSettings2[]) strips[0].eq.config)[0].freq.setValue(0.3f, null);
		strips[0].channel.nameParam.setValue("Kick", null);
		AbstractChannelScreen page = open(1);
		menu(ViewResources.Menu_Copy);
		menu(ViewResources.Menu_Nextchannel);
		page = (AbstractChannelScreen) surface.currentPage;
		assertTrue(page.strip == strips[1]);
		// Paste needs confirmation. After ok, channel 1's name, eq frequency, gate, dynamics, send
		// level and fader all reach channel 2.
		menu(ViewResources.Menu_Paste);
		ShowTest.ok();
		await(page);
		assertEquals("Kick", mixer.values.get("/ch/02/config/name"));
		assertEquals(0.3f, (Float) mixer.values.get("/ch/02/eq/1/f"), 0f);
		assertTrue(mixer.received.containsAll(Arrays.asList("/ch/02/gate/thr", "/ch/02/dyn/thr", "/ch/02/mix/01/level", "/ch/02/mix/fader")));
	}
}
