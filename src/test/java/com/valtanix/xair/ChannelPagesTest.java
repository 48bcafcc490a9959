/*
 * Drives the channel pages the way a user would and checks the values that reach the mixer. Each
 * test brings the app up, either offline through Host.offline or connected to a MixerStandIn
 * through online(), and opens a page by its state id with Host.page. It then sends MotionEvents
 * straight to surfaceView's onTouch, options-menu items and dialog button presses. Each gesture
 * helper runs the main looper briefly afterwards, so posted work finishes before the next step.
 * assertStored polls the mixer's values map, because values reach it asynchronously.
 */
package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.f_2;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import app.channels.AbstractChannelScreen;
import app.channels.ChannelPage;
import app.channels.EqScreen;
import app.channels.GlobalChannelMenu;
import app.channel2.ChannelSettings2;
import app.graphics.dialog.ChannelColorDialog;
import app.mixer.control.ParametricEqView;
import app.mixer.panels.ChannelStripPanel;
import app.mixer.panels.DynamicsStrip;
import app.mixer.panels.GroupsPanel;
import app.mixer.panels.InputChannelStrip;
import app.mixer.panels.RoutingPanel;
import app.mixer.surface2.TextInputWidget;
import app.mixer.surface2.ToggleLabel;
import app.mixer3.ChannelConfig;
import app.osc.Param;
import app.panel.MultiModePanel;
import app.parameter.RatioRange;
import app.ui.faders.VerticalFader;
import app.resources.ViewResources;
import app.widget.TouchWidget;
import ui.reorder.FilterSectionView;
import ui.surface.PresetSelector;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import mixer.MixerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The channel pages as the app opens them (state ids of SurfaceActivity.createPage), touched
 * where a user touches them, checked against what the mixer stand-in stored. The screen is a
 * landscape tablet's, the size the pages lay out for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class ChannelPagesTest {
	/**
	 * Set only by online(), so it stays null in the offline tests; tearDown checks for that before
	 * closing it.
	 */
	MixerStandIn mixer;
	/**
	 * Set by online() or Host.offline; tearDown calls Host.stop only when it was assigned.
	 */
	SurfaceActivity surface;

	@Before
	public void setUp() {
		// Runs before every test, so each one starts from Host.newProcess's state rather than from
		// what the previous test left.
		Host.newProcess();
	}

	@After
	public void tearDown() {
		// Skipped when surface was never assigned, for instance when online() threw before
		// Host.online returned.
		if (surface != null) {
			Host.stop();
		}
		if (mixer != null) {
			mixer.close();
		}
	}

	/**
	 * Starts the mixer object first and then brings the app online, so both fields are set for
	 * tearDown.
	 */
	private void online() throws Exception {
		mixer = Host.standIn();
		surface = Host.online();
	}

	/**
	 * Reads MixService.instance on each call rather than caching it, so it returns whichever
	 * service is current at that step.
	 */
	private MixService service() {
		return MixService.instance;
	}

	/** Waits until the stand-in holds the value under the address and checks it. */
	private void assertStored(Object expected, String address) {
		// Host.until polls for up to 3000 ms; the assertEquals then turns a timeout into a failure
		// naming the address. The comparison uses equals, so the boxed type matters: Integer 1
		// never matches Float 1f.
		Host.until(() -> expected.equals(mixer.values.get(address)), 3000);
		assertEquals(address, expected, mixer.values.get(address));
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The event goes directly to surfaceView's listener method, bypassing view dispatch, so
		// the surface's own hit testing decides which widget is touched.
		surface.surfaceView.onTouch(surface.surfaceView, MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** A finger down and up on the middle of the widget. */
	private void tap(TouchWidget w) {
		// Down and up come at the same point with no wait between them, so this reads as a short
		// tap rather than a long press.
		touch(MotionEvent.ACTION_DOWN, w.bounds.centerX(), w.bounds.centerY());
		touch(MotionEvent.ACTION_UP, w.bounds.centerX(), w.bounds.centerY());
		// The 50 ms looper run lets the widget's handlers and the resulting sends complete before
		// the test checks anything.
		Host.run(50);
	}

	/** A finger down at x, y, moved by dx, dy and lifted. */
	private void drag(float x, float y, float dx, float dy) {
		// Moves in two steps, halfway and then the full distance; drag(100, 200, 0, -60) moves to
		// (100, 170), then to (100, 140), and lifts there.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
		Host.run(50);
	}

	/** Two fingers: the first on x, y, the second from x + from to x + to, then both lifted. */
	private void pinch(float x, float y, float from, float to) {
		// The first finger stays at (x, y) while the second moves; from 100 to 300 gives
		// second-finger offsets 140, 180, 220, 260 and 300 over the five moves, 20 ms apart.
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, x, y);
		// Index 1 shifted into the action marks the second pointer going down; its coordinates are
		// the second pair in the varargs.
		touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + from, y);
		for (int step = 1; step <= 5; step++) {
			touch(t + 20 * step, MotionEvent.ACTION_MOVE, x, y, x + from + (to - from) * step / 5, y);
		}
		// The second finger lifts first, carrying its final position, so the last UP holds only
		// the first finger.
		touch(t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + to, y);
		touch(t + 140, MotionEvent.ACTION_UP, x, y);
		Host.run(50);
	}

	/**
	 * Builds one event from flat x, y pairs, so n = length / 2 and an odd trailing value would be
	 * ignored. Each pointer id equals its position, which must agree with the index encoded in
	 * POINTER_DOWN and POINTER_UP actions.
	 */
	private void touch(long t, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
			at[i].pressure = 1;
			at[i].size = 1;
		}
		// The given time serves as both down time and event time; meta, button, device, edge,
		// source and flags are 0, and both precisions are 1.
		MotionEvent event = MotionEvent.obtain(t, t, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		surface.surfaceView.onTouch(surface.surfaceView, event);
	}

	/**
	 * Wraps the bare id in a RoboMenuItem and hands it to onOptionsItemSelected, without building
	 * the options menu first.
	 */
	private void menu(int id) {
		surface.onOptionsItemSelected(new RoboMenuItem(id));
		Host.run(50);
	}

	private AlertDialog dialog() {
		// Returns the most recently created AlertDialog, so callers use it right after the step
		// that opens the dialog they want.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button) {
		// Clicks the real button, then runs the looper so the click's handler work lands before
		// the next check.
		dialog.getButton(button).performClick();
		Host.run(50);
	}

	@Test
	public void overviewHeadersOpenTheirDetailPages() {
		surface = Host.offline(1);
		// Selects channel index 2 before the overview opens, so every detail page and every return
		// to the overview can be checked against that index.
		service().lock.source.setValue(2, null);
		Host.page(surface, 1);
		// Entry i is the page state expected after tapping header i of the array built inside the
		// loop.
		int[] states = {7, 2, 4, 5, 6, 3};
		for (int header = 0; header < states.length; header++) {
			// Fetched again on each pass, after the back press, so the headers tapped belong to
			// the overview currently shown.
			RoutingPanel panel = (RoutingPanel) ((ChannelPage) surface.currentPage).cachedPage;
			TouchWidget[] headers = {panel.gain.configButton, panel.phase.modeButton, panel.mute.modeButton,
					(TouchWidget) panel.polarity.primary, (TouchWidget) panel.delay.primaryButton, panel.meterBar.eqButton};
			tap(headers[header]);
			assertEquals(states[header], surface.currentPage.state);
			assertEquals(2, ((AbstractChannelScreen) surface.currentPage).channelIndex);
			surface.onBackPressed();
			Host.run(50);
			assertEquals(1, surface.currentPage.state);
			assertEquals(2, ((AbstractChannelScreen) surface.currentPage).channelIndex);
		}
	}

	@Test
	public void configPageShowsPolarityInExpertModeAndPresetsTheUsbInputs() throws Exception {
		online();
		InputChannelStrip panel = (InputChannelStrip) ((ChannelPage) Host.page(surface, 7)).cachedPage;
		// The polarity label stays hidden until the expert toggle is selected.
		assertFalse(panel.polarityLabel.visible);
		menu(ViewResources.Menu_ExpertToggle);
		tap(panel.polarityLabel);
		assertStored(1, "/ch/01/preamp/invert");
		String phantom = ((Param) panel.phantomLabel.binding).getName();
		tap(panel.phantomLabel);
		// A plain tap on the phantom label must send nothing, so nothing is stored under its
		// address.
		assertEquals(null, mixer.values.get(phantom));
		touch(MotionEvent.ACTION_DOWN, panel.phantomLabel.bounds.centerX(), panel.phantomLabel.bounds.centerY());
		// Holding for 100 ms longer than the long-press timeout before lifting is what sets the
		// phantom value.
		Host.run(ViewConfiguration.getLongPressTimeout() + 100);
		touch(MotionEvent.ACTION_UP, panel.phantomLabel.bounds.centerX(), panel.phantomLabel.bounds.centerY());
		assertStored(1, phantom);
		// Menu item 11 sets rtnsw on both the first and the sixteenth channel; menu item 10 then
		// clears it on the sixteenth.
		menu(11);
		assertStored(1, "/ch/01/preamp/rtnsw");
		assertStored(1, "/ch/16/preamp/rtnsw");
		menu(10);
		assertStored(0, "/ch/16/preamp/rtnsw");
	}

	@Test
	public void channelLinkDialogLinksThePairAndMirrorsTheFader() throws Exception {
		online();
		InputChannelStrip panel = (InputChannelStrip) ((ChannelPage) Host.page(surface, 7)).cachedPage;
		tap(panel.linkLabel);
		AlertDialog link = dialog();
		assertEquals("Channel Link", shadowOf(link).getTitle().toString());
		// Accepting the link dialog is expected to store the link flag and set the pair's pans to
		// 0 and 1.
		press(link, DialogInterface.BUTTON_POSITIVE);
		assertStored(1, "/config/chlink/1-2");
		assertStored(0f, "/ch/01/mix/pan");
		assertStored(1f, "/ch/02/mix/pan");
		ChannelConfig[] strips = service().currentDevice.strips;
		strips[0].faderParam.setValue(0.6f, panel.fader);
		// The mirrored fader value is checked in the model at once, without waiting, before the
		// mixer is checked for channel 2.
		assertEquals(0.6f, (Float) strips[1].faderParam.getValue(), 0f);
		assertStored(0.6f, "/ch/02/mix/fader");
		tap(panel.linkLabel);
		assertStored(0, "/config/chlink/1-2");
		strips[0].faderParam.setValue(0.2f, panel.fader);
		// Once the pair is unlinked, setting 0.2 on the first strip leaves the second at its
		// earlier 0.6.
		assertEquals(0.6f, (Float) strips[1].faderParam.getValue(), 0f);
	}

	@Test
	public void gateAndDynamicsPagesSwitchTheirProcessors() throws Exception {
		online();
		ChannelStripPanel gate = (ChannelStripPanel) ((ChannelPage) Host.page(surface, 2)).cachedPage;
		tap(gate.onButton);
		assertStored(1, "/ch/01/gate/on");
		DynamicsStrip dynamics = (DynamicsStrip) ((ChannelPage) Host.page(surface, 4)).cachedPage;
		tap(dynamics.onLabel);
		assertStored(1, "/ch/01/dyn/on");
		// The value before the drag is read through the slider's listener, so the test compares
		// against it rather than against a fixed number.
		float threshold = (Float) dynamics.thresholdSlider.listener.getValue();
		// Dragging 60 px upward must raise the threshold, whatever the exact mapping from pixels
		// to value.
		drag(dynamics.thresholdSlider.bounds.centerX(), dynamics.thresholdSlider.bounds.centerY(), 0, -60);
		assertTrue((Float) dynamics.thresholdSlider.listener.getValue() > threshold);
		// The expected value is read after the drag, so only the round trip to the mixer is
		// checked, not a particular number.
		assertStored(dynamics.thresholdSlider.listener.getValue(), "/ch/01/dyn/thr");
		menu(ViewResources.Menu_ExpertToggle);
		drag(dynamics.ratioSlider.bounds.centerX(), dynamics.ratioSlider.bounds.centerY(), 0, -300);
		// After a 300 px upward drag, the ratio index must end between 1 and 11 and be stored
		// unchanged.
		int ratio = (Integer) service().currentDevice.strips[0].dynamics.ratio.getValue();
		assertTrue(ratio > 0 && ratio < 12);
		assertStored(ratio, "/ch/01/dyn/ratio");
		// The label must equal f_2.g applied to the ratio's entry in RatioRange.ratioSteps, so it
		// follows the stored index.
		assertEquals(f_2.g(RatioRange.ratioSteps[ratio], 1, false), dynamics.ratioSlider.labelText);
	}

	@Test
	public void eqBandFollowsDragAndResetsFromTheMenu() throws Exception {
		online();
		EqScreen page = (EqScreen) Host.page(surface, 3);
		ParametricEqView eq = page.eqView.levelFader;
		// The band count sets the expected reset frequency 2f / bands; with 4 bands that would be
		// 0.5.
		int bands = ((ChannelSettings2[]) eq.bandSet.config).length;
		// The drag starts on node 1 and moves a quarter of the plot right and up. The model's band
		// 1 appears as band 2 in the mixer address.
		drag(eq.originX + eq.nodeX[1], eq.originY + eq.nodeY[1], eq.plotWidth / 4, -eq.plotHeight / 4);
		assertEquals(1, eq.selectedBand);
		// A custom wait is used because only a gain above 0.6 is required, not an exact value.
		Host.until(() -> mixer.values.get("/ch/01/eq/2/g") instanceof Float && (Float) mixer.values.get("/ch/01/eq/2/g") > 0.6f, 3000);
		assertTrue((Float) mixer.values.get("/ch/01/eq/2/g") > 0.6f);
		ChannelSettings2 band = ((ChannelSettings2[]) eq.bandSet.config)[1];
		float q = (Float) band.q.getValue();
		// Spreading the second finger from 100 px to 300 px away from the node must change q by
		// more than 0.01.
		pinch(eq.originX + eq.nodeX[1], eq.originY + eq.nodeY[1], 100, 300);
		assertNotEquals(q, (Float) band.q.getValue(), 0.01f);
		assertStored(band.q.getValue(), "/ch/01/eq/2/q");
		menu(ViewResources.Menu_Reset_Band);
		// Reset Band returns the gain to 0.5 and the frequency to 2 / bands.
		assertStored(0.5f, "/ch/01/eq/2/g");
		assertStored(2f / bands, "/ch/01/eq/2/f");
	}

	@Test
	public void globalToggleCopiesASendTapToEveryStrip() throws Exception {
		online();
		GlobalChannelMenu page = (GlobalChannelMenu) Host.page(surface, 5);
		menu(ViewResources.Menu_ExpertToggle);
		// Unlike menu(), this builds the real options menu, so findItem returns the global_toggle
		// item created there.
		RoboMenu menu = new RoboMenu(surface);
		surface.onCreateOptionsMenu(menu);
		surface.onOptionsItemSelected(menu.findItem(ViewResources.global_toggle));
		// Tapping the first fader's source spinner opens a list dialog, and choosing item 3 picks
		// a tap.
		tap(((FilterSectionView) page.channelAdapter.faders.get(0)).sourceSpinner);
		shadowOf(dialog()).clickOnItem(3);
		// The chosen tap is read back from the model and must be non-zero. Finding it on both the
		// first and the sixteenth channel shows the global toggle copied it across strips.
		Object tap = ((ChannelSettings2[]) page.strip.mix.snapshots)[0].type.getValue();
		assertNotEquals(0, tap);
		assertStored(tap, "/ch/01/mix/01/tap");
		assertStored(tap, "/ch/16/mix/01/tap");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void groupsPageSetsMainAndInvertedMuteGroupBitsShownOnTheOverview() throws Exception {
		online();
		GroupsPanel panel = (GroupsPanel) ((ChannelPage) Host.page(surface, 6)).cachedPage;
		tap(panel.lrOn);
		assertStored(0, "/ch/01/mix/lr");
		// The stored mask 2 has only bit 1 set while the knob's binding reads false; this is the
		// inverted reading the test name refers to.
		tap(panel.outputKnobs[1]);
		assertStored(2, "/ch/01/grp/mute");
		assertEquals(Boolean.FALSE, panel.outputKnobs[1].binding.getValue());

		// the overview lights the group's box, beside its label and inside the column
		ToggleLabel group = ((ToggleLabel[]) ((RoutingPanel) ((ChannelPage) Host.page(surface, 1)).cachedPage).delay.muteGroupStrips)[1];
		// The same group is expected to appear checked on the overview page (state 1).
		assertTrue(group.checked);
		assertTrue(group.bounds8.width() > 0);
		// The method's NATIVE graphics mode gives Paint real text measurement, which this width
		// check relies on.
		assertTrue(group.textX + group.paint.measureText(group.text) <= group.width);
	}

	@Test
	public void scribbleStripNamesAndColoursAChannel() throws Exception {
		online();
		MultiModePanel panel = (MultiModePanel) ((ChannelPage) Host.page(surface, 18)).cachedPage;
		// buttons_[1] belongs to the second channel, so the colour lands under /ch/02.
		tap(((PresetSelector[]) panel.buttons_)[1]);
		ChannelColorDialog colors = (ChannelColorDialog) ShadowDialog.getLatestDialog();
		// The colour button's index is the value stored: button 4 stores 4.
		colors.buttons[4].performClick();
		Host.run(50);
		assertStored(4, "/ch/02/config/color");
		// textFields_[1] opens a name dialog whose view is an EditText; the text is set there and
		// confirmed.
		tap(((TextInputWidget[]) panel.textFields_)[1]);
		AlertDialog name = dialog();
		((EditText) shadowOf(name).getView()).setText("Kick");
		press(name, DialogInterface.BUTTON_POSITIVE);
		assertStored("Kick", "/ch/02/config/name");
	}

	@Test
	public void graphicEqModeShowsTheBandFadersAndResetsThem() throws Exception {
		online();
		ChannelConfig[] strips = service().currentDevice.strips;
		int bus = 0;
		// Searches for the first strip whose eq has a routing object; at least one strip must have
		// one, or the index runs past the array.
		while (strips[bus].eq == null || strips[bus].eq.routing == null) {
			bus++;
		}
		// Built by hand so its channelIndex can point at the found strip before setPage shows it.
		EqScreen page = new EqScreen(surface, 0);
		page.channelIndex = bus;
		surface.setPage(page, false);
		Host.run(50);
		tap(page.eqView.eqSection);
		// Item 1 of the eq section's list dialog switches the eq to mode 1, which shows the band
		// faders in panKnob.
		shadowOf(dialog()).clickOnItem(1);
		Host.run(50);
		String path = strips[bus].path;
		assertStored(1, path + "/eq/mode");
		assertTrue(page.eqView.panKnob.visible);
		VerticalFader band = ((VerticalFader[]) page.eqView.panKnob.bandsArray)[12];
		// Setting band 12 through its binding must reach the mixer before Reset All returns it to
		// its range's defaultValue.
		band.binding.setValue(0.9f, band);
		assertStored(0.9f, band.binding.getName());
		menu(ViewResources.Menu_Reset_All);
		assertStored(band.range.defaultValue, band.binding.getName());
	}

	@Test
	public void channelPageTitleAndStepping() {
		surface = Host.offline(1);
		ChannelConfig[] strips = service().currentDevice.strips;
		ChannelPage page = (ChannelPage) Host.page(surface, 2);
		int last = strips.length - 1;
		// Trailing strips without a gate are skipped, so stepping back from channel 0 wraps to the
		// last strip that has a gate.
		while (strips[last].gate == null) {
			last--;
		}
		menu(ViewResources.Menu_Prevchannel);
		assertEquals(last, page.channelIndex);
		// The title is nameParam's default value, a space, then its current value.
		assertEquals(strips[last].channel.nameParam.defaultValue + " " + strips[last].channel.nameParam.getValue(),
				surface.actionBar.getTitle().toString());
		menu(ViewResources.Menu_Nextchannel);
		// Stepping forward from that last strip wraps back to index 0.
		assertEquals(0, page.channelIndex);
		ChannelPage scribble = (ChannelPage) Host.page(surface, 18);
		menu(ViewResources.Menu_Nextchannel);
		// On the page with state 18, the same Next item is expected to leave channelIndex at 8.
		assertEquals(8, scribble.channelIndex);
	}

	@Test
	public void copiedEqIsPastedOntoTheNextChannel() throws Exception {
		online();
		EqScreen page = (EqScreen) Host.page(surface, 3);
		ChannelSettings2[] bands = (ChannelSettings2[]) page.strip.eq.config;
		// Both an eq gain and a dynamics threshold are changed on channel 1, but only the eq is
		// copied from this page.
		bands[0].gain.setValue(0.8f, page);
		page.strip.dynamics.threshold.setValue(0.2f, page);
		menu(ViewResources.Menu_Copy);
		menu(ViewResources.Menu_Nextchannel);
		menu(ViewResources.Menu_Paste);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertStored(0.8f, "/ch/02/eq/1/g");
		// The paste must carry the eq alone: no dynamics threshold for channel 2 ever reaches the
		// mixer.
		assertFalse(mixer.received.contains("/ch/02/dyn/thr"));
	}

	@Test
	public void channelPresetIsSavedLoadedAndDeleted() throws Exception {
		online();
		ChannelPage page = (ChannelPage) Host.page(surface, 2);
		page.strip.gate.threshold.setValue(0.3f, page);
		menu(ViewResources.Menu_Save);
		// Save first offers a list of slots; item 0 is chosen, and a name dialog follows.
		shadowOf(dialog()).clickOnItem(0);
		Host.run(50);
		AlertDialog name = dialog();
		((EditText) shadowOf(name).getView()).setText("Loud");
		press(name, DialogInterface.BUTTON_POSITIVE);
		// The threshold is moved to 0.8 and confirmed at the mixer, so the later 0.3 can only come
		// from loading the preset.
		page.strip.gate.threshold.setValue(0.8f, page);
		assertStored(0.8f, "/ch/01/gate/thr");
		menu(ViewResources.Menu_Load);
		assertEquals("Loud", page.presets[0].name);
		shadowOf(dialog()).clickOnItem(0);
		assertStored(0.3f, "/ch/01/gate/thr");
		menu(ViewResources.Menu_Load);
		ListView list = dialog().getListView();
		// A long click on the first entry opens a further dialog; choosing its item 0 removes the
		// preset, so slot 0 no longer holds "Loud".
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(dialog()).clickOnItem(0);
		Host.run(50);
		assertNotEquals("Loud", page.presets[0].name);
	}

	@Test
	public void routingPresetsSetTheUltranetAndUsbSources() throws Exception {
		online();
		Host.page(surface, 16);
		// Menu item 4 on the page with state 16 sets the p16 source and position for output 16.
		menu(4);
		assertStored(53, "/routing/p16/16/src");
		assertStored(2, "/routing/p16/16/pos");
		// That preset must leave the USB routing untouched, so nothing is stored there.
		assertEquals(null, mixer.values.get("/routing/usb/01/src"));
		Host.page(surface, 15);
		// Menu item 6 on the page with state 15 is what sets the USB routing.
		menu(6);
		assertStored(0x25, "/routing/usb/18/src");
	}
}
