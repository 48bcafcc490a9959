package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import app.mixer.ui.GraphicEqView;
import app.mixer.ui.StereoSection;
import app.rack.EffectRackSurface;
import app.rack.RackSurface;
import app.render.Slot;
import app.resources.ViewResources;
import mixer.MixerStandIn;
import ui.reorder.DynamicsView;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** The FX rack and the FX editor against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FxTest {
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
	 * Position of a label in the latest list dialog, or -1 when absent, so tests pick by name
	 * rather than by a fixed index.
	 */
	static int indexOf(String item) {
		return Arrays.asList(shadowOf(ShowTest.dialog()).getItems()).indexOf(item);
	}

	@Test
	public void rackSetsTypeInsertSourcesMetersAndPresets() {
		EffectRackSurface rack = (EffectRackSurface) Host.page(surface, 8);
		assertTrue(mixer.received.contains("/meters"));
		DynamicsView slot = (DynamicsView) rack.rackView.elements_;
		// Mode change 0 opens the effect type list picked from next.
		slot.selector.onModeChanged(0);
		Host.run(50);
		ShowTest.item(indexOf("Stereo Chorus"));
		// The type is stored by number; Stereo Chorus must arrive as 13.
		assertEquals(13, mixer.values.get("/fx/1/type"));
		assertEquals("Stereo Chorus", slot.selector.label);

		ShowTest.tap(slot.insertButton);
		// Two taps on the insert button must end with insert set to 1.
		ShowTest.tap(slot.insertButton);
		assertEquals(1, mixer.values.get("/fx/1/insert"));
		slot.primarySpinner.onIntValue(0);
		Host.run(50);
		ShowTest.item(indexOf("CH 02"));
		// Choosing CH 02 as the insert source stores 1 under channel 2's insert selection.
		assertEquals(1, mixer.values.get("/ch/02/insert/sel"));

		mixer.values.put("/ch/01/mix/fader", 0.5f);
		assertTrue(Host.until(() -> service.currentDevice.fader.overlays[0].value == -10f, 5000));

		ShowTest.tap(slot.saveButton);
		// Item 0 of the save list, then the name; the preset is written as 0.fx in the
		// connection's folder.
		ShowTest.item(0);
		ShowTest.type("Wide");
		assertTrue(new File(service.connection.getFolder() + "0.fx").exists());
		assertEquals("Wide", service.currentDevice.fader.slots[0].state.name);

		mixer.values.clear();
		ShowTest.tap(slot.loadButton);
		ShowTest.item(indexOf("Wide"));
		// Waits for the progress dialog to close and a parameter to arrive.
		assertTrue(Host.until(() -> rack.progressDialog == null && mixer.values.containsKey("/fx/1/par/01"), 10000));
		assertEquals(13, mixer.values.get("/fx/1/type"));

		ShowTest.tap(slot.loadButton);
		ListView list = ShowTest.dialog().getListView();
		// A long click on the Wide row opens its delete confirmation; item 0 confirms it, and 0.fx
		// must be gone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, indexOf("Wide"), 0);
		Host.run(50);
		ShowTest.item(0);
		assertFalse(new File(service.connection.getFolder() + "0.fx").exists());
	}

	@Test
	public void editorFollowsTheEffectClassWithABAndReset() {
		EffectRackSurface rack = (EffectRackSurface) Host.page(surface, 8);
		DynamicsView slot = (DynamicsView) rack.rackView.elements_;
		slot.selector.onModeChanged(0);
		Host.run(50);
		ShowTest.item(indexOf("Dual Graphic EQ"));
		ShowTest.tap(slot.selector);
		RackSurface editor = (RackSurface) surface.currentPage;
		assertTrue(editor.rackView instanceof GraphicEqView);
		RoboMenu menu = new RoboMenu(surface);
		surface.onCreateOptionsMenu(menu);
		// The graphic EQ editor offers both the A/B and Reset menu items.
		assertTrue(menu.findItem(ViewResources.Menu_A_B) != null && menu.findItem(ViewResources.Menu_Reset) != null);

		surface.onOptionsItemSelected(new RoboMenuItem(ViewResources.Menu_A_B));
		assertEquals("Dual Graphic EQ B", surface.actionBar.getSubtitle());
		// Clearing received first means the checks below see only what Reset sent.
		mixer.received.clear();
		surface.onOptionsItemSelected(new RoboMenuItem(ViewResources.Menu_Reset));
		Host.run(50);
		ShowTest.ok();
		assertTrue(Host.until(() -> mixer.received.contains("/fx/1/par/64"), 5000));
		assertEquals(0.5f, (Float) mixer.values.get("/fx/1/par/33"), 0f);
		// After A/B, Reset must send par/64 and set par/33 to 0.5 while leaving par/01 unsent.
		assertFalse(mixer.received.contains("/fx/1/par/01"));

		mixer.values.put("/fx/1/type", 31);
		service.dataStore.send(service.currentDevice.fader.slots[0].cache.encode());
		assertTrue(Host.until(() -> surface.currentPage != editor, 5000));
		assertTrue(((RackSurface) surface.currentPage).rackView instanceof StereoSection);
		menu = new RoboMenu(surface);
		surface.onCreateOptionsMenu(menu);
		// The type 31 editor has A/B but no Reset.
		assertTrue(menu.findItem(ViewResources.Menu_A_B) != null && menu.findItem(ViewResources.Menu_Reset) == null);

		// the M/S toggle's listener leaves with the page
		RackSurface dual = (RackSurface) surface.currentPage;
		mixer.values.put("/fx/1/type", 32);
		service.dataStore.send(service.currentDevice.fader.slots[0].cache.encode());
		assertTrue(Host.until(() -> surface.currentPage != dual, 5000));
		Slot stereo = ((RackSurface) surface.currentPage).rackItem;
		// While the page is shown, param 5 has exactly one listener; opening the rack page must
		// remove it.
		assertEquals(1, stereo.params[5].listeners.size());
		Host.page(surface, 8);
		assertTrue(stereo.params[5].listeners.isEmpty());
	}
}
