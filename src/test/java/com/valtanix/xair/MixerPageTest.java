package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;

import app.channels.AbstractChannelScreen;
import app.channels.ChannelPage;
import app.channels.EqScreen;
import app.graphics.dialog.FaderDialog;
import app.mixer.panels.ChannelStripPanel;
import app.mixer.strip2.MixerChannelPanel;
import app.mixer.surface.ChannelSurface;
import app.mixer.surface2.Knob;
import app.mixer.surface2.TextInputWidget;
import app.mixer2.MixerPage;
import app.mixer3.ChannelConfig;
import app.panel.MultiModePanel;
import app.resources.ViewResources;
import app.routing.view.RoutingSurface;
import app.screens.MixerPageView;
import app.setup.GroupActionMode;
import app.setup.SetupActionMode;

import buttons.LabelButton;

import com.android.internal.view.menu.MenuBuilder;
import com.valtanix.xair.core.activities.StartActivity;
import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.util.Arrays;
import java.util.List;

import mixer.MixerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import setup.IdcaSetupPage;
import setup.LayersOverviewPage;

import ui.reorder.ChannelStrip;
import ui.surface.ToggleControl;

/**
 * The mixer page as a user drives it, against the mixer stand-in: touches on the surface view at a
 * widget's bounds, menus as the activity builds and selects them. Strips, right panel, name taps,
 * layers, Back; the page menu; the snapshots page; the drawn widgets these pages use.
 */
@RunWith(RobolectricTestRunner.class)
public class MixerPageTest {
	MixerStandIn mixer;
	SurfaceActivity surface;
	/**
	 * Event time of the last dispatched touch; it starts at 0 and is raised to uptime on the first
	 * touch.
	 */
	long clock;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		mixer = Host.standIn();
	}

	/** Takes the surface the app opened and sizes it as the system does once the view exists. */
	void show(SurfaceActivity opened) {
		surface = opened;
		// Passes the view's current size so the page lays out its widgets before any bounds are
		// read.
		surface.surfaceView.surfaceChanged(surface.surfaceView.getHolder(), 0, surface.surfaceView.getWidth(), surface.surfaceView.getHeight());
	}

	@After
	public void tearDown() {
		Host.stop();
		mixer.close();
	}

	ChannelStrip strip(int n) {
		// Strips live in the left panel of the mixer page's controller; n counts from 0, so
		// strip(0) is channel 1.
		return ((ChannelStrip[]) ((RoutingSurface) ((MixerPage) surface.currentPage).controller).leftPanel.strips)[n];
	}

	void touch(int action, float x, float y) {
		// Each event is at least 16 ms after the previous one and never before uptime, so a
		// gesture's times increase even when events are sent faster than real time.
		clock = Math.max(clock + 16, SystemClock.uptimeMillis());
		MotionEvent event = MotionEvent.obtain(clock, clock, action, x, y, 0);
		surface.surfaceView.dispatchTouchEvent(event);
		// The event is not kept after dispatch, so it is returned to the pool.
		event.recycle();
	}

	/** Presses at x,y, moves up by dy in five steps and lifts. */
	void drag(float x, float y, float dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 5; i++) {
			// Each step moves dy/5 upward: with dy 40 the moves land at y-8, y-16, y-24, y-32 and
			// y-40.
			touch(MotionEvent.ACTION_MOVE, x, y - dy * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x, y - dy);
	}

	void dragFader(ChannelStrip strip) {
		// Copied, because the handle rect is relative to the waveform's origin and offsetting it
		// in place would move the real handle.
		RectF handle = new RectF(strip.waveform.handleRect);
		handle.offset(strip.waveform.originX, strip.waveform.originY);
		drag(handle.centerX(), handle.centerY(), 40);
	}

	void tap(RectF r) {
		touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
		Host.run(50);
	}

	void hold(RectF r) {
		touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		// Holds for the long-press timeout plus 200 ms of looper time, so the long press fires
		// before the lift.
		Host.run(ViewConfiguration.getLongPressTimeout() + 200);
		touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
		Host.run(50);
	}

	@Test
	public void faderAndMuteSendTheirSets() {
		show(Host.online());
		ChannelStrip strip = strip(0);
		dragFader(strip);
		Float level = (Float) strip.waveform.source.getValue();
		assertTrue("no fader set", Host.until(() -> level.equals(mixer.values.get("/ch/01/mix/fader")), 2000));
		// Rules out a drag that left the fader at zero.
		assertNotEquals(0f, level, 0f);

		// On this strip the gate-options widget is the mute; the tap must store 0 under mix/on.
		tap(strip.gateOptions.bounds);
		assertTrue("no mute set", Host.until(() -> mixer.values.containsKey("/ch/01/mix/on"), 2000));
		assertEquals(0, mixer.values.get("/ch/01/mix/on"));
	}

	@Test
	public void mixAccessOnAFirstStartOpensTheMixersBus() {
		// MixAccess 2 is stored before the first start, so a full connect opens Bus 2 instead of
		// the main mix.
		Host.app().getSharedPreferences("X18Settings", 0).edit().putInt("MixAccess", 2).commit();
		Host.pickConsole(Host.connect(false));
		show(Host.awaitSurface());
		assertEquals("Bus 2", surface.actionBar.getSubtitle());
		dragFader(strip(0));
		// With Bus 2 active, the fader drag sets channel 1's send level to bus 02.
		assertTrue("no send level set", Host.until(() -> mixer.values.containsKey("/ch/01/mix/02/level"), 2000));
	}

	@Test
	public void sendsOnFaderFollowTheBusChoice() {
		show(Host.online());
		assertTrue(mixer.received.contains("/meters"));
		ChannelSurface panel = ((RoutingSurface) ((MixerPage) surface.currentPage).controller).rightPanel;
		// The send-on-fader toggle first; the bus label then opens the bus list.
		tap(panel.sndFader.bounds);
		tap(panel.labelControl.bounds);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(list).clickOnItem(2);
		Host.run(50);
		// Item 2 selects index 2, whose sends go to mix/03 because bus numbers count from 1.
		assertEquals(2, MixService.instance.sceneManager.selection.getValue());
		assertEquals(shadowOf(list).getItems()[2].toString(), panel.labelControl.label);
		assertEquals(panel.labelControl.label, surface.actionBar.getSubtitle());
		dragFader(strip(0));
		assertTrue("no send level set", Host.until(() -> mixer.values.containsKey("/ch/01/mix/03/level"), 2000));

		tap(panel.muteControl.bounds);
		// The mute control on this panel opens an overlay on the surface view.
		assertTrue(surface.surfaceView.overlay != null);
	}

	@Test
	public void stripNameTapsAndHoldsOpenTheirPages() {
		show(Host.online());
		MixService service = MixService.instance;
		// Selects layer 1 before the name taps.
		tap(((RoutingSurface) ((MixerPage) surface.currentPage).controller).rightPanel.channelFaders[1].bounds);
		assertEquals(1, service.sceneManager.selectedIndex.getValue());
		tap(strip(1).nameLabel.bounds);
		// On layer 1, a tap on strip 1's name opens ChannelPage mode 4 for channel index 9.
		assertPage(ChannelPage.class, 4, 9);
		Host.page(surface, 0);
		hold(strip(1).nameLabel.bounds);
		assertPage(ChannelPage.class, 5, 8);
		// Each pair is a channelButtonClickAction and the mode it must open; -1 skips the mode
		// check, since action 4 opens an EqScreen.
		int[][] actions = {{4, -1}, {5, 2}, {6, 1}};
		for (int[] action : actions) {
			Host.page(surface, 0);
			service.settings.discovery.channelButtonClickAction = action[0];
			tap(strip(1).nameLabel.bounds);
			assertPage(action[0] == 4 ? EqScreen.class : ChannelPage.class, action[1], 9);
		}
		Host.page(surface, 0);
		service.settings.discovery.channelButtonClickAction = 3;
		tap(strip(1).nameLabel.bounds);
		// Action 3 shows the fader dialog instead of a page.
		assertTrue(ShadowDialog.getLatestDialog() instanceof FaderDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		Host.page(surface, 0);
		service.settings.discovery.channelButtonClickAction = 1;
		// With action 1, after the toggle at index 5 is selected, a name tap opens the DCA group
		// page, titled DCA 2 for strip 2.
		tap(((RoutingSurface) ((MixerPage) surface.currentPage).controller).rightPanel.channelFaders[5].bounds);
		tap(strip(2).nameLabel.bounds);
		assertEquals(GroupActionMode.class, surface.currentPage.getClass());
		assertEquals("DCA 2", surface.actionBar.getTitle());
	}

	void assertPage(Class<?> type, int mode, int channel) {
		assertEquals(type, surface.currentPage.getClass());
		// -1 skips the mode check for pages with no mode to compare.
		if (mode != -1) {
			assertEquals(mode, ((ChannelPage) surface.currentPage).mode);
		}
		assertEquals(channel, ((AbstractChannelScreen) surface.currentPage).channelIndex);
	}

	@Test
	public void anEmptyLayerAsksForAHoldAndAnIdcaOpensItsSetup() {
		show(Host.online());
		MixService service = MixService.instance;
		select(ViewResources.Menu_LayerSetup);
		assertEquals(LayersOverviewPage.class, surface.currentPage.getClass());
		select(ViewResources.action_new);
		// The new layer is always added last.
		int layer = service.sceneManager.layerCount() - 1;
		// Two Backs leave the layer pages and return to the mixer page.
		surface.onBackPressed();
		surface.onBackPressed();
		assertEquals(MixerPage.class, surface.currentPage.getClass());
		ToggleControl toggle = ((RoutingSurface) ((MixerPage) surface.currentPage).controller).rightPanel.channelFaders[layer];
		tap(toggle.bounds);
		assertEquals(layer, service.sceneManager.selectedIndex.getValue());
		// Tapping an empty layer only selects it and prompts for a hold.
		assertEquals("Hold to edit layer", ShadowToast.getTextOfLatestToast());

		// The hold opens the layer's setup; choosing the IDCA channel then opens its setup page.
		hold(toggle.bounds);
		assertEquals(SetupActionMode.class, surface.currentPage.getClass());
		select(ViewResources.Menu_IDCAChannel);
		assertEquals(IdcaSetupPage.class, surface.currentPage.getClass());
		Host.page(surface, 0);
		// Back on the mixer page, strip 0 of this layer opens the IDCA setup for id 200 instead of
		// a channel page.
		tap(strip(0).nameLabel.bounds);
		assertEquals(IdcaSetupPage.class, surface.currentPage.getClass());
		assertEquals(200, ((IdcaSetupPage) surface.currentPage).idcaId);
		assertEquals(layer, ((IdcaSetupPage) surface.currentPage).layerId);
	}

	@Test
	public void backAsksToDisconnect() {
		show(Host.online());
		surface.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Disconnect?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(50);
		// Confirming the disconnect stops MixService and starts StartActivity.
		assertEquals(MixService.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(StartActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuItemsOpenTheirPages() {
		show(Host.online());
		// Each pair is a menu item id and the page state it must open; the page with state 0 is
		// reopened before each item, so every item is selected from the same menu.
		int[][] items = {{ViewResources.Menu_Meters, 10}, {ViewResources.Menu_RTA, 31}, {ViewResources.Menu_FX, 8},
				{ViewResources.Menu_Snapshots, 29}, {ViewResources.Menu_Show, 12}, {ViewResources.Menu_InputMatrix, 24},
				{ViewResources.Menu_OutputRouting, 25}, {ViewResources.Menu_USB_IO, 15}, {ViewResources.Menu_P16, 16},
				{ViewResources.Menu_AppSetup, 30}, {ViewResources.Menu_ConsoleSetup, 13}, {ViewResources.Menu_MidiSetup, 19},
				{ViewResources.Menu_ConsoleNetwork, 17}, {ViewResources.Menu_LayerSetup, 23},
				{ViewResources.Menu_ScribbleStrip, 18}};
		for (int[] item : items) {
			Host.page(surface, 0);
			select(item[0]);
			assertEquals("menu item " + item[0], item[1], surface.currentPage.state);
		}
	}

	@Test
	public void routingAndPlayerItemsFollowTheModel() {
		// Offline with console 2: the menu has the input matrix but no USB I/O or P16 items, and
		// the USB item opens state 14.
		show(Host.offline(2));
		Menu menu = menu();
		assertTrue(find(menu, ViewResources.Menu_InputMatrix) != null);
		assertTrue(find(menu, ViewResources.Menu_USB_IO) == null);
		assertTrue(find(menu, ViewResources.Menu_P16) == null);
		select(ViewResources.Menu_USB);
		assertEquals(14, surface.currentPage.state);
	}

	@Test
	public void clearSoloSetsEverySoloOff() {
		show(Host.online());
		// This strip widget is the solo; the tap must store 1 under solosw/01.
		tap(strip(0).dynOptions.bounds);
		assertTrue("no solo set", Host.until(() -> Integer.valueOf(1).equals(mixer.values.get("/-stat/solosw/01")), 2000));
		select(ViewResources.Menu_ClearSolo);
		int solos = 0;
		// Counts strips that have a solo param; after Clear Solo exactly that many solosw entries
		// must read 0.
		for (ChannelConfig strip : MixService.instance.currentDevice.strips) {
			solos += strip.soloParam != null ? 1 : 0;
		}
		int count = solos;
		assertTrue("solos left on", Host.until(() -> mixer.values.entrySet().stream()
				.filter(e -> e.getKey().startsWith("/-stat/solosw/") && Integer.valueOf(0).equals(e.getValue())).count() == count, 5000));
	}

	@Test
	public void snapshotRowsSaveLoadAndDelete() {
		mixer.values.put("/-snap/05/name", "Chorus");
		for (int n = 1; n <= 64; n++) {
			// Every slot's scope is 59 plus signs; toggling one part later turns exactly one into
			// a minus.
			mixer.values.put(String.format("/-snap/%02d/scope", n), "+".repeat(59));
		}
		Host.pickConsole(Host.connect(false));
		show(Host.awaitSurface());
		MixerPageView view = (MixerPageView) ((MixerPage) Host.page(surface, 29)).controller;
		List<LabelButton> rows = ((MixerChannelPanel) view.headerView).channels;
		// All 64 slots are listed; row 4 shows slot 05 with its seeded name.
		assertEquals(64, rows.size());
		assertEquals("05 Chorus", rows.get(4).label);

		MixerChannelPanel list = (MixerChannelPanel) view.headerView;
		// Dragging up 200 from near the bottom flings the list; the wait needs it to stop scrolled
		// more than one list height.
		drag(list.bounds.centerX(), list.bounds.bottom - 20, 200);
		assertTrue("no fling", Host.until(() -> !list.scroller.scrolling && list.scroller.offsetY < -list.bounds.height(), 3000));
		int n = 0;
		// Finds the first row whose scrolled top reaches the list's middle, then taps it with the
		// scroll offset applied.
		while (rows.get(n).bounds.top + list.scroller.offsetY < list.bounds.centerY()) {
			n++;
		}
		RectF row = new RectF(rows.get(n).bounds);
		row.offset(0, list.scroller.offsetY);
		tap(row);
		assertEquals(n, list.selected);
		// Row n is snapshot n+1, written with two digits: row 0 is /-snap/01/.
		String slot = String.format("/-snap/%02d/", n + 1);
		ToggleControl eq = ((ToggleControl[]) view.tabGroups)[3];
		// Tab group 3 toggles one scope part, so exactly one minus must appear.
		tap(eq.bounds);
		assertTrue("no scope set", Host.until(() -> ((String) mixer.values.get(slot + "scope")).contains("-"), 2000));
		assertEquals(1, ((String) mixer.values.get(slot + "scope")).chars().filter(c -> c == '-').count());

		// A hold on an empty slot asks for a name and saves a new snapshot there.
		hold(row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New Snapshot", shadowOf(dialog).getTitle().toString());
		((EditText) shadowOf(dialog).getView()).setText("Verse");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("not saved", Host.until(() -> "Verse".equals(mixer.values.get(slot + "name")), 2000));

		// Reopens the snapshots page so the rows are read again after the save.
		rows = ((MixerChannelPanel) ((MixerPageView) ((MixerPage) Host.page(surface, 29)).controller).headerView).channels;
		String[] actions = {"Save", "Load", "Delete"};
		// Row 4 holds seeded slot 05: each hold lists Save, Load and Delete, and each action is
		// picked and confirmed in turn.
		for (int action = 0; action < actions.length; action++) {
			hold(rows.get(4).bounds);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(Arrays.asList(actions), Arrays.asList(shadowOf(dialog).getItems()));
			shadowOf(dialog).clickOnItem(action);
			Host.run(50);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.run(50);
		}
		// Load must set the index to 5, and Delete must blank the name.
		assertTrue("not loaded", Host.until(() -> Integer.valueOf(5).equals(mixer.values.get("/-snap/index")), 2000));
		assertTrue("not deleted", Host.until(() -> "".equals(mixer.values.get("/-snap/05/name")), 2000));
	}

	@Test
	public void gatePageKnobAndChoiceAndScribbleNameSendTheirSets() {
		show(Host.online());
		// Action 5 makes a name tap open the channel page whose cached page is the gate panel.
		MixService.instance.settings.discovery.channelButtonClickAction = 5;
		tap(strip(0).nameLabel.bounds);
		ChannelStripPanel gate = (ChannelStripPanel) ((ChannelPage) surface.currentPage).cachedPage;
		Knob knob = gate.sendA;
		// Dragging the knob up by 100 raises the threshold.
		drag(knob.bounds.centerX(), knob.bounds.centerY(), 100);
		assertTrue("no threshold set", Host.until(() -> mixer.values.containsKey("/ch/01/gate/thr"), 2000));
		float raised = (Float) mixer.values.get("/ch/01/gate/thr");
		// Waits out the double-tap window so the drag's touches are not counted toward the next
		// double tap.
		Host.run(Knob.DOUBLE_TAP_WINDOW);
		tap(knob.bounds);
		tap(knob.bounds);
		// The default converted from the linear scale; it must differ from the raised value, or
		// the reset could not be seen.
		float reset = knob.model.fromLinear(knob.model.defaultValue);
		assertNotEquals(raised, reset, 0f);
		assertTrue("threshold not reset", Host.until(() -> Float.valueOf(reset).equals(mixer.values.get("/ch/01/gate/thr")), 2000));
		Host.run(Knob.DOUBLE_TAP_WINDOW);
		// Waiting out the window again lets the hold open the fader dialog instead of counting as
		// a tap.
		hold(knob.bounds);
		assertTrue(ShadowDialog.getLatestDialog() instanceof FaderDialog);

		// Expert mode makes the gate mode chooser available; item 3 is Gate.
		select(ViewResources.Menu_ExpertToggle);
		tap(gate.mute.bounds);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Gate", shadowOf(list).getItems()[3].toString());
		shadowOf(list).clickOnItem(3);
		assertTrue("no gate mode set", Host.until(() -> Integer.valueOf(3).equals(mixer.values.get("/ch/01/gate/mode")), 2000));
		assertEquals("Gate", gate.mute.label);

		Host.page(surface, 0);
		select(ViewResources.Menu_ScribbleStrip);
		// The first name field on the scribble strip page is channel 1's name.
		TextInputWidget name = ((TextInputWidget[]) ((MultiModePanel) ((ChannelPage) surface.currentPage).cachedPage).textFields_)[0];
		tap(name.bounds);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Kick");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("no name set", Host.until(() -> "Kick".equals(mixer.values.get("/ch/01/config/name")), 2000));
		assertEquals("Kick", name.label);
	}

	Menu menu() {
		// MenuBuilder supports submenus, which find searches recursively.
		Menu menu = new MenuBuilder(surface);
		surface.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Builds the options menu as the activity does and selects the item with this id. */
	void select(int id) {
		MenuItem item = find(menu(), id);
		// Fails with the id when the activity's menu has no such item.
		assertTrue("no menu item " + id, item != null);
		surface.onOptionsItemSelected(item);
		Host.run(50);
	}

	static MenuItem find(Menu menu, int id) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getItemId() == id) {
				return item;
			}
			// Searches submenus depth first; a match is looked up twice, once to test it and once
			// to return it.
			if (item.hasSubMenu() && find(item.getSubMenu(), id) != null) {
				return find(item.getSubMenu(), id);
			}
		}
		return null;
	}
}
