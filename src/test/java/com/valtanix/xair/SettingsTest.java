/*
 * Robolectric tests for the two settings files under the app folder. SettingsStore saves
 * settings.dson, and reading the parsed JSON back must give every field as it was saved.
 * access.dson is written by hand between two offline starts. Its values replace the defaults on
 * the next start only when its active flag is true. startOffline gives each start a fresh process
 * on console 1 and returns the discovery settings. stop destroys the service so that the next
 * start begins from nothing.
 */
package com.valtanix.xair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model2.JsonObject;
import app.settings.SettingsStore;
import app.settings3.AccessSettings;
import app.storage.FileUtils;

import com.valtanix.xair.core.data.MixService;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the two settings files under the app folder: settings.dson and access.dson. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	MixService service;

	@Before
	public void setUp() {
		Host.newProcess();
	}

	@After
	public void tearDown() {
		stop();
	}

	AccessSettings startOffline() {
		Host.newProcess();
		Host.offline(1);
		service = MixService.instance;
		// The access rules are read from the discovery field of the service's settings.
		return service.settings.discovery;
	}

	void stop() {
		if (service != null) {
			service.onDestroy();
			service = null;
		}
	}

	@Test
	public void settingsFileKeepsEveryKindOfValue() throws Exception {
		// A fresh temporary folder with a trailing separator, because file paths are built by
		// appending names straight to rootDir.
		FileUtils.rootDir = Files.createTempDirectory("settings").toString() + File.separator;
		SettingsStore saved = new SettingsStore();
		saved.powerSavingMode = 0;
		saved.skipConsoleSync = true;
		saved.showChannelStatusBar = false;
		saved.useLayersForChannelSwitching = true;
		// A quote, a backslash and an empty string make sure that escaping and empty values
		// round-trip.
		saved.mutegroupLabels = new String[] {"Drums", "Vox \"1\"", "C:\\fx", ""};
		saved.defaultIPAddress = "127.0.0.1";
		saved.defaultMixAccessSpinnerSelection = 3;
		saved.lastShow = "Live Show";
		saved.showDranera.setValue(true, null);
		assertTrue(saved.save());

		JsonObject json = new JsonObject();
		json.parse(new FileInputStream(FileUtils.rootDir + "settings.dson"));
		SettingsStore read = new SettingsStore(json);
		assertEquals(0, read.powerSavingMode);
		assertTrue(read.skipConsoleSync);
		assertFalse(read.showChannelStatusBar);
		assertTrue(read.useLayersForChannelSwitching);
		assertArrayEquals(saved.mutegroupLabels, read.mutegroupLabels);
		assertEquals("127.0.0.1", read.defaultIPAddress);
		assertEquals(3, read.defaultMixAccessSpinnerSelection);
		assertEquals("Live Show", read.lastShow);
		assertEquals(true, read.showDranera.getValue());
	}

	static void writeAccess(boolean active) throws Exception {
		// Each key is followed by a bracketed list holding one quoted string; only the active flag
		// changes between calls.
		Files.writeString(new File(FileUtils.rootDir + "access.dson").toPath(), "{\n \"active\" [\"" + active + "\"]\n"
				+ " \"allowLayerEdit\" [\"false\"]\n \"channelButtonClickAction\" [\"2\"]\n \"fixedIPAddress\" [\"127.0.0.1\"]\n}\n");
	}

	@Test
	public void accessFileAppliesOnTheNextStartOnlyWhenActive() throws Exception {
		// A first start and stop before the file is written.
		startOffline();
		stop();
		writeAccess(false);
		AccessSettings access = startOffline();
		// With active false, the file's values are ignored and the defaults stay: layer edit
		// allowed and click action 1.
		assertTrue(access.allowLayerEdit);
		assertEquals(1, access.channelButtonClickAction);

		stop();
		writeAccess(true);
		access = startOffline();
		assertFalse(access.allowLayerEdit);
		assertEquals(2, access.channelButtonClickAction);
		assertEquals("127.0.0.1", access.fixedIPAddress);
	}
}
