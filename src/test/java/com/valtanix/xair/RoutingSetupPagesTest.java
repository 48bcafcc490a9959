package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;

import app.graphics.dialog.ChannelColorDialog;
import app.layer.ChannelManager;
import app.layer.LayerStrip;
import app.mixer.surface2.ChannelGridSurface;
import app.mixer.surface2.UsbRoutingSurface;
import app.mixer2.MixerPage;
import app.mixer3.ChannelGroup;
import app.panel.ChannelPanel;
import app.panel.ModuleView;
import app.resources.ViewResources;
import app.routing.menu.RoutingMenu;
import app.routing.menu.UltranetRoutingMenu;
import app.routing.menu.UsbRoutingMenu;
import app.screens.ChannelStripView;
import app.setup.GroupActionMode;
import app.setup.SetupActionMode;
import app.storage.FileUtils;
import app.ui.mixer.ListItem;
import app.ui.mixer.ReorderableList;
import app.widget.TouchWidget;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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
import setup.LayerSetupPage;
import setup.LayersOverviewPage;
import ui.reorder.BandsView;
import ui.surface.ChannelRouteButton;
import ui.surface.IndexedButton;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

/** Input, USB and Ultranet routing; mute groups, layers, IDCA and DCA setup, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class RoutingSetupPagesTest {
	/**
	 * Only online tests set this, so it stays null in offline tests and tearDown must check it.
	 */
	MixerStandIn mixer;
	SurfaceActivity surface;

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

	void online() throws Exception {
		mixer = Host.standIn();
		surface = Host.online();
	}

	/**
	 * Down time and event time are both the current uptime and meta state is 0. The event goes
	 * straight to surfaceView, not through the window. It is recycled afterwards because obtain
	 * takes it from a shared pool.
	 */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		surface.surfaceView.dispatchTouchEvent(event);
		event.recycle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		Host.run(50);
	}

	void tap(TouchWidget w) {
		tap(w.bounds.centerX(), w.bounds.centerY());
	}

	/**
	 * Waits the platform long-press timeout plus 200 ms between down and up, so the long press has
	 * fired before the finger lifts.
	 */
	void hold(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		Host.run(ViewConfiguration.getLongPressTimeout() + 200);
		touch(MotionEvent.ACTION_UP, x, y);
		Host.run(50);
	}

	/** Picks the item of the page's own menu, as the action bar does. */
	MenuItem item(int id) {
		// A new MenuBuilder is filled on every call, so the items match whatever page is current.
		// An id the page does not offer gives null, which the console test relies on.
		Menu menu = new MenuBuilder(surface);
		surface.onCreateOptionsMenu(menu);
		return find(menu, id);
	}

	void menu(int id) {
		MenuItem item = item(id);
		// Fails with the id in the message instead of passing null to onOptionsItemSelected.
		assertNotNull("no menu item " + id, item);
		surface.onOptionsItemSelected(item);
		Host.run(50);
	}

	/**
	 * Searches depth first through submenus. A match inside a submenu wins over its parent item,
	 * even when the parent carries the same id.
	 */
	static MenuItem find(Menu menu, int id) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			MenuItem found = item.hasSubMenu() ? find(item.getSubMenu(), id) : null;
			if (item.getItemId() == id || found != null) {
				return found != null ? found : item;
			}
		}
		return null;
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Compares with equals against the adapter's items, so this only works when the list holds the
	 * label strings themselves. A missing label fails the test.
	 */
	void pick(String name) {
		ListView list = dialog().getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				pick(i);
				return;
			}
		}
		throw new AssertionError("no item " + name);
	}

	void pick(int position) {
		// Passes a null view and uses the position as the row id.
		dialog().getListView().performItemClick(null, position, position);
		Host.run(50);
	}

	void yes() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(50);
	}

	/**
	 * Expects the latest dialog's custom view to be the EditText itself. It sets the text, then
	 * confirms with the positive button.
	 */
	void type(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		yes();
	}

	boolean stored(String address, Object value) {
		return Host.until(() -> value.equals(mixer.values.get(address)), 3000);
	}

	/** Centre of a grid cell in surface coordinates. */
	float cellX(float left, float cell, int col) {
		// For example, left 100, cell 40 and column 3 give 100 + 3.5 * 40 = 240.
		return left + (col + 0.5f) * cell;
	}

	@Test
	public void inputRoutingGridSetsSourcesAndResetRestoresThem() throws Exception {
		online();
		RoutingMenu page = (RoutingMenu) Host.page(surface, 24);
		ChannelGridSurface grid = (ChannelGridSurface) page.routingGrid.content;
		// The vertical centre of the first grid row; later rows add whole multiples of cellWidth.
		float y0 = grid.originY + 0.5f * grid.cellWidth;
		// Row 0, column 3 of the input grid sets channel 1's input source to 3.
		tap(cellX(grid.originX + grid.originX3, grid.cellWidth, 3), y0);
		assertTrue(stored("/ch/01/config/insrc", 3));

		// The Buttons menu switches the grid to return sources, which the usbReturn flag reflects.
		menu(ViewResources.Menu_Buttons);
		assertTrue(page.usbReturn);
		tap(cellX(grid.originX + grid.originX3, grid.cellWidth, 5), y0 + grid.cellWidth);
		assertTrue(stored("/ch/02/config/rtnsrc", 5));
		// Row 16 addresses the aux return, not a channel.
		tap(cellX(grid.originX + grid.originX3, grid.cellWidth, 7), y0 + 16 * grid.cellWidth);
		assertTrue(stored("/rtn/aux/config/rtnsrc", 3));

		menu(ViewResources.Menu_Reset);
		// Reset asks for confirmation first; after it, channel 2's return source is back to 1 and
		// its return switch in the model is on.
		yes();
		assertTrue(stored("/ch/02/config/rtnsrc", 1));
		assertEquals(Boolean.TRUE, MixService.instance.currentDevice.strips[1].preamp.rtnSw.getValue());
	}

	@Test
	public void usbRoutingTapHoldAndPreset() throws Exception {
		online();
		UsbRoutingMenu page = (UsbRoutingMenu) Host.page(surface, 15);
		UsbRoutingSurface grid = (UsbRoutingSurface) ((ModuleView) page.routingGrid).content;
		float x1 = cellX(grid.originX + grid.originX4, grid.cellWidth, 1);
		// Column 1 of the USB grid is USB output 2; tapping row 4 makes source 4 its source.
		tap(x1, grid.originY + 4.5f * grid.cellWidth);
		assertTrue(stored("/routing/usb/02/src", 4));

		// A long press on a cell opens a list dialog that chooses the tap position instead of the
		// source.
		hold(x1, grid.originY + 2.5f * grid.cellWidth);
		assertTrue(dialog().isShowing());
		pick(3);
		assertTrue(stored("/routing/usb/02/pos", 3));

		// This preset writes USB, channel-return and aux-return routing but leaves channel 2's
		// input source unsent.
		menu(7);
		assertTrue(stored("/routing/usb/18/src", 17));
		assertTrue(stored("/ch/02/config/rtnsrc", 1));
		assertTrue(stored("/rtn/aux/config/rtnsrc", 16));
		assertFalse(mixer.values.containsKey("/ch/02/config/insrc"));
		// The preset runs behind a progress dialog, which has to close before the next menu
		// action.
		assertTrue(Host.until(() -> !page.progressDialog.isShowing(), 3000));

		// This menu item swaps the page's grid content to the channel routing grid, which the next
		// preset then works on.
		menu(10);
		assertTrue(((ModuleView) page.routingGrid).content instanceof ChannelGridSurface);
		menu(4);
		assertTrue(stored("/rtn/aux/config/rtnsrc", 0));
		// The model follows too: strip 16's return source parameter reads 0.
		assertEquals(0, MixService.instance.currentDevice.strips[16].channel.returnSourceParam.getValue());
		assertTrue(Host.until(() -> !page.progressDialog.isShowing(), 3000));
	}

	@Test
	public void ultranetRoutingTapHoldAndPreset() throws Exception {
		online();
		UltranetRoutingMenu page = (UltranetRoutingMenu) Host.page(surface, 16);
		UsbRoutingSurface grid = (UsbRoutingSurface) page.routingGrid.content;
		float x0 = cellX(grid.originX + grid.originX4, grid.cellWidth, 0);
		// Column 0 is Ultranet output 1; row 6 sets its source to 6.
		tap(x0, grid.originY + 6.5f * grid.cellWidth);
		assertTrue(stored("/routing/p16/01/src", 6));

		hold(x0, grid.originY + 0.5f * grid.cellWidth);
		pick(1);
		assertTrue(stored("/routing/p16/01/pos", 1));

		// The Ultranet preset sets output 16 and sends no USB routing.
		menu(4);
		assertTrue(stored("/routing/p16/16/src", 53));
		assertTrue(stored("/routing/p16/16/pos", 2));
		assertTrue(Host.until(() -> !page.progressDialog.isShowing(), 3000));
		assertFalse(mixer.values.containsKey("/routing/usb/01/src"));

		// the row labels as the grid draws them: Main R on row 37, then USB 1 to USB 18
		List<String> rows = new ArrayList<>();
		// A 1x1 bitmap is enough, because the overridden drawText only records each label in
		// drawing order and draws nothing.
		grid.render(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				rows.add(text);
			}
		});
		// The list ends with the USB labels, so indexes 38 to 55 are USB 1 to USB 18.
		assertEquals(56, rows.size());
		assertEquals("USB 1", rows.get(38));
		assertEquals("USB 18", rows.get(55));
	}

	@Test
	public void muteGroupSetupNamesTheGroupAndSetsMembership() throws Exception {
		online();
		SetupActionMode page = (SetupActionMode) Host.page(surface, 27);
		ModuleView view = (ModuleView) page.pageView;
		// Tapping the scroller widget opens the name dialog for the first mute group.
		tap((TouchWidget) view.scroller);
		type("Drums");
		ToggleControl first = ((ToggleControl[]) ((BandsView) view.meters).bandsArray)[0];
		// The first band toggle adds channel 1 to the group.
		tap(first);
		assertTrue(stored("/ch/01/grp/mute", 1));

		// After leaving for page 0, the label is expected both in the in-memory settings and in
		// settings.dson under FileUtils.rootDir.
		Host.page(surface, 0);
		assertEquals("Drums", MixService.instance.settings.mutegroupLabels[0]);
		String saved = new String(Files.readAllBytes(new File(FileUtils.rootDir, "settings.dson").toPath()), "UTF-8");
		assertTrue(saved.contains("Drums"));
	}

	@Test
	public void dcaGroupPageAssignsStripsToOneDca() throws Exception {
		online();
		GroupActionMode page = (GroupActionMode) Host.page(surface, 28);
		// Each strip toggle on the DCA page assigns its channel; index 1 puts channel 2 on DCA 1.
		ToggleControl[] toggles = (ToggleControl[]) ((ChannelStripView) page.pageView).stripController.bandsArray;
		tap(toggles[1]);
		assertTrue(stored("/ch/02/grp/dca", 1));
	}

	@Test
	public void layerEditRenamesAddsBlanksUpToThirtyTwoAndDeletes() {
		// Layers are edited offline, on console 1's model.
		surface = Host.offline(1);
		SetupActionMode page = (SetupActionMode) Host.page(surface, 20);
		LayerStrip layer = MixService.instance.sceneManager.getLayer(0);
		// Tapping the header opens the rename dialog for layer 0.
		tap(((ChannelPanel) page.pageView).headerLabel);
		type("Vocals");
		assertEquals("Vocals", layer.name);

		List<?> strips = ((ChannelPanel) page.pageView).strips;
		TouchWidget s0 = (TouchWidget) strips.get(0), s2 = (TouchWidget) strips.get(2);
		float y = s0.bounds.centerY();
		// The first move of twice dragThreshold starts the drag. The second drops strip 0 on the
		// right edge of strip 2, so the channel ids read 1, ?, 0 afterwards.
		touch(MotionEvent.ACTION_DOWN, s0.bounds.centerX(), y);
		touch(MotionEvent.ACTION_MOVE, s0.bounds.centerX() + 2 * LayoutMetrics.dragThreshold, y);
		touch(MotionEvent.ACTION_MOVE, s2.bounds.right - 1, y);
		touch(MotionEvent.ACTION_UP, s2.bounds.right - 1, y);
		assertEquals(0, layer.channels.get(2).channelId);
		assertEquals(1, layer.channels.get(0).channelId);

		int before = layer.channels.size();
		// This presses one more time than needed to reach 32. For example, starting at 8 it makes
		// 25 presses: 24 fill the layer and the 25th is refused with the toast.
		for (int i = before; i < 33; i++) {
			menu(ViewResources.Menu_BlankChannel);
		}
		assertEquals(32, layer.channels.size());
		assertEquals("Channel limit reached", ShadowToast.getTextOfLatestToast());

		// The page is read again from currentPage instead of reusing the earlier reference.
		page = (SetupActionMode) surface.currentPage;
		TouchWidget strip = (TouchWidget) ((ChannelPanel) page.pageView).strips.get(0);
		hold(strip.bounds.centerX(), strip.bounds.centerY());
		// The first entry of the long-press list deletes the strip, so channel 2 moves to the
		// front.
		pick(0);
		assertEquals(31, layer.channels.size());
		assertEquals(2, layer.channels.get(0).channelId);
	}

	@Test
	public void channelPickerTogglesStripsInTheLayer() {
		surface = Host.offline(1);
		LayerSetupPage page = (LayerSetupPage) Host.page(surface, 21);
		LayerStrip layer = MixService.instance.sceneManager.getLayer(0);
		ChannelRouteButton[] buttons = (ChannelRouteButton[]) page.strips.content;
		tap(buttons[3]);
		// The tap takes channel 3 out of layer 0.
		assertEquals(null, layer.findChannel(3));
		tap(buttons[20]);
		// Adding puts the device's own strip object into the layer, not a copy.
		assertSame(MixService.instance.currentDevice.strips[20], layer.findChannel(20));
	}

	@Test
	public void layersOverviewSetsSizeSavesLoadsAndRestores() {
		surface = Host.offline(1);
		ChannelManager layers = MixService.instance.sceneManager;
		int factory = layers.layerCount();
		LayersOverviewPage page = (LayersOverviewPage) Host.page(surface, 23);
		String second = layers.getLayer(1).name;
		ReorderableList list = (ReorderableList) page.layerListView.layerSelector.header;
		TouchWidget l0 = (TouchWidget) list.items.get(0), l2 = (TouchWidget) list.items.get(2);
		// The drag starts on the middle of the row's handle and moves past touchSlop. Dropping on
		// the bottom of row 2 moves layer 0 to index 2, and the old second layer becomes first.
		float x = l0.originX + list.handleWidth / 2;
		touch(MotionEvent.ACTION_DOWN, x, l0.bounds.centerY());
		touch(MotionEvent.ACTION_MOVE, x, l0.bounds.centerY() + 2 * LayoutMetrics.touchSlop);
		touch(MotionEvent.ACTION_MOVE, x, l2.bounds.bottom - 1);
		touch(MotionEvent.ACTION_UP, x, l2.bounds.bottom - 1);
		assertEquals(second, layers.getLayer(0).name);
		assertEquals("Ch 1-8", layers.getLayer(2).name);

		tap(page.layerListView.layerPanel);
		// The fifth entry of the panel's list sets the selection to 12.
		pick(4);
		assertEquals(12, layers.selected);

		menu(ViewResources.Menu_Save);
		// The first save choice asks for a name; the file lands at rootDir plus the name plus
		// .layer.
		pick(0);
		type("mine");
		assertTrue(new File(FileUtils.rootDir + "mine.layer").exists());

		menu(ViewResources.action_new);
		// A new layer is appended and its edit page opens at once.
		assertEquals(factory + 1, layers.layerCount());
		assertTrue(surface.currentPage instanceof SetupActionMode);

		page = (LayersOverviewPage) Host.page(surface, 23);
		menu(ViewResources.Menu_Load);
		pick("mine");
		// Loading the file saved before the new layer was added brings the count back to the
		// factory count.
		assertEquals(factory, layers.layerCount());

		menu(ViewResources.action_restoredefault);
		// Restoring defaults also resets the selection, to 8.
		assertEquals(8, layers.selected);
	}

	@Test
	public void holdingALayerEntryOffersEditAndDelete() {
		surface = Host.offline(1);
		ChannelManager layers = MixService.instance.sceneManager;
		int factory = layers.layerCount();
		String second = layers.getLayer(1).name;
		LayersOverviewPage page = (LayersOverviewPage) Host.page(surface, 23);
		// The long press targets the row's editor bounds, not the whole row.
		RectF entry = ((ListItem) ((ReorderableList) page.layerListView.layerSelector.header).items.get(0)).editor.bounds;
		hold(entry.centerX(), entry.centerY());
		pick("Delete");
		assertEquals(factory - 1, layers.layerCount());
		assertEquals(second, layers.getLayer(0).name);

		// The bounds are read again after the delete, since the first row now holds a different
		// layer.
		entry = ((ListItem) ((ReorderableList) page.layerListView.layerSelector.header).items.get(0)).editor.bounds;
		hold(entry.centerX(), entry.centerY());
		pick("Edit");
		assertEquals(0, ((SetupActionMode) surface.currentPage).groupIndex);
	}

	@Test
	public void addIdcaFromLayerEditSetsNameColourTargetAndMembers() {
		surface = Host.offline(1);
		Host.page(surface, 20);
		// Adding an IDCA from layer edit opens its setup page; layer 0 then finds the new group
		// under id 200.
		menu(ViewResources.Menu_IDCAChannel);
		IdcaSetupPage page = (IdcaSetupPage) surface.currentPage;
		ChannelGroup idca = page.idca;
		assertSame(idca, MixService.instance.sceneManager.getLayer(0).findChannel(200));
		tap((TouchWidget) page.idcaView.headerView);
		type("Horns");
		assertEquals("Horns", idca.channel.nameParam.getValue());
		// This opens the colour dialog; its fourth button sets colour index 3.
		tap((TouchWidget) page.idcaView.stripGroups);
		((ChannelColorDialog) ShadowDialog.getLatestDialog()).buttons[3].performClick();
		Host.run(50);
		assertEquals(3, idca.channel.colorParam.getValue());

		IndexedButton[] members = (IndexedButton[]) page.idcaView.tabGroups;
		tap(members[2]);
		assertTrue(idca.containsId(2));
		tap((TouchWidget) page.idcaView.footerGroups);
		// The assign list's third choice, once confirmed, clears the member added above.
		pick(2);
		yes();
		assertFalse(idca.containsId(2));
		tap(members[0]);
		// With channel 0 as the only member, sharedValue reports 1.
		assertEquals(1, idca.sharedValue());
		tap(members[0]);
		assertFalse(idca.containsId(0));

		// after a pause and resume the assign choice still asks before it clears the members
		tap(members[2]);
		// The pause and resume run before the assign list is opened again.
		surface.onPause();
		surface.onResume();
		Host.run(100);
		tap((TouchWidget) page.idcaView.footerGroups);
		pick(1);
		assertEquals("Warning", shadowOf(dialog()).getTitle());
		yes();
		assertFalse(idca.containsId(2));
	}

	@Test
	public void idcaPageWithoutItsIdcaGoesBack() {
		surface = Host.offline(1);
		// Page 22 has no IDCA to show here, so the surface falls back to the mixer page.
		Host.page(surface, 22);
		assertTrue(surface.currentPage instanceof MixerPage);
	}

	@Test
	public void layerFileLoadRefusesMissingOrBrokenFiles() throws Exception {
		surface = Host.offline(1);
		ChannelManager layers = MixService.instance.sceneManager;
		// A name with no file behind it loads nothing and returns false.
		assertFalse(layers.load("none"));
		// The file is cut off inside the layers array, so it is not valid JSON.
		Files.write(new File(FileUtils.rootDir + "broken.layer").toPath(), "{\"layers\": [".getBytes("UTF-8"));
		assertFalse(layers.load("broken"));
		// A failed load leaves the current layers as they were.
		assertEquals("Ch 1-8", layers.getLayer(0).name);
	}

	@Test
	public void eachConsoleGatesItsRoutingPages() {
		for (int console = 1; console < 4; console++) {
			// Every console after the first needs a fresh process, because Host.offline is called
			// once per process here.
			if (console > 1) {
				Host.stop();
				Host.newProcess();
			}
			surface = Host.offline(console);
			// Only console 1 offers the USB, P16 and return-button menu items.
			boolean full = console == 1;
			assertEquals(full, item(ViewResources.Menu_USB_IO) != null);
			assertEquals(full, item(ViewResources.Menu_P16) != null);
			Host.page(surface, 24);
			assertEquals(full, item(ViewResources.Menu_Buttons) != null);
		}
	}
}
