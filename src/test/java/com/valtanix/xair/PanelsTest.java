/*
 * Checks two console pages: the monitor page's mute-system toggles against a MixerStandIn, and the
 * layer save and load dialogs offline against files in FileUtils.rootDir. Pages are opened by
 * state number through Host.page. Menu actions go through a RoboMenuItem passed to
 * onOptionsItemSelected, followed by Host.run so the dialog that follows appears. tearDown stops
 * the host after each test.
 */
package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import app.layer.ChannelManager;
import app.page.ConsolePage;
import app.panel.MonitorSection;
import app.resources.ViewResources;
import app.storage.FileUtils;
import mixer.MixerStandIn;
import ui.mutes.MuteSystemPage;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The monitor page's mute system and the layer file dialog. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

	@Before
	public void setUp() {
		Host.newProcess();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	@Test
	public void monitorPageSetsTheMuteSystem() throws Exception {
		MixerStandIn mixer = Host.standIn();
		// The mixer is closed in finally because tearDown only stops the host, and the other test
		// never creates a mixer.
		try {
			SurfaceActivity surface = Host.online();
			ConsolePage page = (ConsolePage) Host.page(surface, 19);
			MuteSystemPage mutes = (MuteSystemPage) ((MonitorSection) page.pageView).monitorView;
			ShowTest.tap(mutes.hardMutes);
			ShowTest.tap(mutes.dcaGroups);
			// Each tap shows up on the mixer as 1 under its /-prefs address.
			assertEquals(1, mixer.values.get("/-prefs/hardmute"));
			assertEquals(1, mixer.values.get("/-prefs/dcamute"));
		} finally {
			mixer.close();
		}
	}

	@Test
	public void layerFileIsOverwrittenOnConfirmAndDeletedOnHold() throws Exception {
		SurfaceActivity surface = Host.offline(1);
		ChannelManager layers = MixService.instance.sceneManager;
		Host.page(surface, 23);
		// Saving goes menu, first dialog item, then the typed name; the file appears at rootDir
		// plus the name plus .layer.
		menu(surface, ViewResources.Menu_Save);
		ShowTest.item(0);
		ShowTest.type("Live");
		File file = new File(FileUtils.rootDir + "Live.layer");
		assertTrue(file.exists());

		layers.getLayer(0).name = "Band";
		menu(surface, ViewResources.Menu_Save);
		ShowTest.item(0);
		ShowTest.type("Live");
		// Saving again under the same name asks first, with the title Overwrite. Only after ok
		// does the file hold the new layer name Band.
		assertEquals("Overwrite", shadowOf(ShowTest.dialog()).getTitle());
		ShowTest.ok();

		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("Band"));

		menu(surface, ViewResources.Menu_Load);
		ListView list = ShowTest.dialog().getListView();
		// The long-clicked row is found by its label Live, so the test does not depend on list
		// order. Choosing the first item of the dialog that follows removes the file.
		list.getOnItemLongClickListener().onItemLongClick(list, null, Arrays.asList(shadowOf(ShowTest.dialog()).getItems()).indexOf("Live"), 0);
		Host.run(50);
		ShowTest.item(0);
		assertFalse(file.exists());
	}

	/**
	 * Host.run(50) after the menu item gives the action time to show its dialog before the caller
	 * reads it.
	 */
	static void menu(SurfaceActivity surface, int id) {
		surface.onOptionsItemSelected(new RoboMenuItem(id));
		Host.run(50);
	}
}
