package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import app.dranera.DraneraPanel;
import app.graphics.widget.MainBusStrip;
import app.mixer.surface2.TextButton;
import app.mixer2.MixerPage;
import app.mixer.view.ChannelInputPage;
import app.model.osc.ChannelStripBase;
import app.page.ConsolePage;
import app.page.UsbPlayerScreen;
import app.panel.MonitorSection;
import app.panel.NetworkSettingsPanel;
import app.resources.ViewResources;
import app.routing.view.RoutingSurface;
import app.routing.view2.RoutingView;
import app.widget.TouchWidget;
import ui.surface.IndexedButton;
import ui.surface.ToggleControl;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import mixer.MixerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The console pages (meters, network, RTA, preferences, monitor, audio/MIDI, outputs, USB player) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ConsolePagesTest {
	/**
	 * Replaced for each test; tearDown closes it so the next test's standIn() can bind the port
	 * again.
	 */
	MixerStandIn mixer;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		mixer = Host.standIn();
	}

	@After
	public void tearDown() {
		// the USB player's poller runs until the page is opened again; end it with the service
		Thread poller = MixService.instance == null ? null : MixService.instance.session.parser.thread;
		// Null when the test failed before connecting or the parser never started a thread.
		if (poller != null) {
			poller.interrupt();
		}
		Host.stop();
		mixer.close();
	}

	/** Presses and lifts a finger on the widget, as a user taps it on the surface. */
	private static void touch(SurfaceActivity surface, TouchWidget widget) {
		// Centre of the widget's bounds in surface-view coordinates, so the dispatched touch lands
		// inside the widget.
		float x = widget.bounds.centerX();
		float y = widget.bounds.centerY();
		long t = SystemClock.uptimeMillis();
		// Down at t and up at t+50 at the same point, with no move between them, so the widget
		// sees a press and a lift rather than a drag.
		surface.surfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		surface.surfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void tap(SurfaceActivity surface, TouchWidget widget) {
		touch(surface, widget);
		// Lets the main looper handle the tap and any dialog it opens before the test goes on.
		Host.run(50);
	}

	/** USB browser entries open on a double tap. */
	private static void doubleTap(SurfaceActivity surface, TouchWidget widget) {
		// Two touches back to back with no looper run between them, so both fall close together in
		// time.
		touch(surface, widget);
		touch(surface, widget);
		Host.run(50);
	}

	private static TouchWidget entry(UsbPlayerScreen page, int index) {
		// The browser's entry rows are the player's secondary strips; index 0 is the first entry
		// the mixer reported.
		return ((TextButton[]) page.player.activeStrips.secondary)[index];
	}

	/** Picks an item of the list dialog the last tap opened. */
	private static void pick(int item) {
		// Relies on the tap just before having opened a list dialog; otherwise an older dialog
		// would receive the click.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Host.run(50);
	}

	/** Presses the given button of the dialog the last action opened. */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Host.run(50);
	}

	private boolean stored(String address, Object value) {
		// Polls for up to 3 s because the app sends on its own threads; equals is called on the
		// expected value, so a missing key reads as false.
		return Host.until(() -> value.equals(mixer.values.get(address)), 3000);
	}

	private ChannelStripBase device() {
		// Read on each call, because the instance only exists once Host.online has started the
		// service.
		return MixService.instance.currentDevice;
	}

	@Test
	public void metersShowTheMixerLevels() {
		mixer.values.put("/ch/01/mix/fader", 0.5f);
		mixer.values.put("/ch/02/mix/fader", 0.25f);
		SurfaceActivity surface = Host.online();
		Host.page(surface, 10);
		ChannelStripBase device = device();
		// gate reduction comes only with bank 6, the aux meters' third value only with bank 5
		assertTrue(Host.until(() -> device.strips[0].gate.params.value == -10f
				&& device.strips[1].gate.params.value == -30f, 5000));
		// Aux strips start at auxOffset in the strips array, so this checks the first aux strip's
		// third meter value.
		assertTrue(Host.until(() -> device.strips[device.dynamics.counts.auxOffset].meterC.value == -10f, 5000));
	}

	@Test
	public void networkSetupSetsTheLanAndApplies() {
		SurfaceActivity surface = Host.online();
		NetworkSettingsPanel panel = (NetworkSettingsPanel) ((ConsolePage) Host.page(surface, 17)).pageView;
		tap(surface, panel.lanIpInput);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("10.0.0.9");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(stored("/-prefs/lan/addr/0", 10));
		assertTrue(stored("/-prefs/lan/addr/3", 9));
		tap(surface, panel.lanIpField);
		pick(1);
		// Picking item 1 stores mode 1, and the manual address input must then be hidden.
		assertTrue(stored("/-prefs/lan/mode", 1));
		assertFalse(panel.lanIpInput.visible);
		tap(surface, panel.applyButton);
		// Apply asks for confirmation; the positive button is what makes the app send
		// /-action/updnet.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.until(() -> mixer.received.contains("/-action/updnet"), 3000));
	}

	@Test
	public void rtaPageSetsTheAnalyserAndShowsTheSpectrum() {
		mixer.values.put("/ch/01/mix/fader", 0.5f);
		SurfaceActivity surface = Host.online();
		// State 31's page view is a ChannelInputPage whose sections set the analyser's detector
		// and position.
		ChannelInputPage page = (ChannelInputPage) ((ConsolePage) Host.page(surface, 31)).pageView;
		tap(surface, page.inputSection);
		pick(1);
		assertTrue(stored("/-prefs/rta/det", 1));
		tap(surface, page.postSection);
		assertTrue(stored("/-stat/rta/pos", 1));
		// The array is fetched once and then polled, so the check passes only if the app updates
		// this same array in place.
		float[] spectrum = (float[]) device().labelsBank.spectrum.getValue();
		assertTrue(Host.until(() -> spectrum[0] == -10f, 5000));
	}

	@Test
	public void preferenceShowsDraneraOnTheMixerPage() {
		SurfaceActivity surface = Host.offline(1);
		assertFalse(((RoutingSurface) ((MixerPage) surface.currentPage).controller).rightPanel.draneraXControl.visible);
		DraneraPanel panel = (DraneraPanel) ((ConsolePage) Host.page(surface, 30)).pageView;
		tap(surface, panel.showView);
		assertEquals(true, MixService.instance.settings.showDranera.getValue());
		// Back returns to the mixer page, which must then show the control the preference turned
		// on.
		surface.onBackPressed();
		assertTrue(((RoutingSurface) ((MixerPage) surface.currentPage).controller).rightPanel.draneraXControl.visible);
	}

	@Test
	public void monitorSetupSetsTheSoloBus() {
		SurfaceActivity surface = Host.online();
		MonitorSection monitor = (MonitorSection) ((ConsolePage) Host.page(surface, 13)).pageView;
		tap(surface, monitor.pflSection);
		pick(1);
		assertTrue(stored("/config/solo/chmode", 1));
		// After mode 1 is chosen, the mono toggle stays hidden until expert mode is on.
		assertFalse(monitor.monoToggle.visible);
		RoboMenu menu = new RoboMenu(surface);
		surface.onCreateOptionsMenu(menu);
		// Turning on expert mode through the options menu makes the mono toggle visible and
		// tappable.
		surface.onOptionsItemSelected(menu.findItem(ViewResources.Menu_ExpertToggle));
		tap(surface, monitor.monoToggle);
		assertTrue(stored("/config/solo/mono", 1));
		// Every monitor control must fit inside the surface view at this test's 1280x800 landscape
		// config; on failure the message names the offending bounds.
		RectF screen = new RectF(0, 0, surface.surfaceView.getWidth(), surface.surfaceView.getHeight());
		for (Object control : new Object[] {monitor.soloChannel, monitor.pflSection, monitor.soloBus, monitor.pflBus,
				monitor.eqCurve, monitor.pflDim, monitor.initControl, monitor.gainMeter, monitor.monitorView,
				monitor.dimLabel, monitor.dimToggle, monitor.eqCurveB, monitor.monoToggle, monitor.faderSection}) {
			assertTrue(((TouchWidget) control).bounds.toString(), screen.contains(((TouchWidget) control).bounds));
		}
	}

	@Test
	public void audioMidiSetupSetsClockAndMidiAndInitializes() {
		SurfaceActivity surface = Host.online();
		// State 19 uses a MonitorSection view, so here pflSection is the clock-rate chooser and
		// gainMeter is the MIDI strip.
		MonitorSection setup = (MonitorSection) ((ConsolePage) Host.page(surface, 19)).pageView;
		tap(surface, setup.pflSection);
		pick(1);
		assertTrue(stored("/-prefs/clockrate", 1));
		MainBusStrip midi = (MainBusStrip) setup.gainMeter;
		tap(surface, (ToggleControl) midi.secondaryButton);
		// Tapping the MIDI strip's secondary toggle must leave midiconfig at 2.
		assertTrue(stored("/-prefs/midiconfig", 2));
		tap(surface, (IndexedButton) setup.initControl);
		// Initialize is confirmed like Apply; only the positive button sends /-action/initall.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.until(() -> mixer.received.contains("/-action/initall"), 3000));
	}

	@Test
	public void outputRoutingSetsMainAndOutputSources() {
		SurfaceActivity surface = Host.online();
		RoutingView view = (RoutingView) ((ConsolePage) Host.page(surface, 25)).pageView;
		tap(surface, view.faderMain);
		// List position 3 is stored as source 3 for main output 01.
		pick(3);
		assertTrue(stored("/routing/main/01/src", 3));
		tap(surface, view.choiceWidget);
		// Item 1 of the output chooser selects aux 02, whose source and tap point are set next.
		pick(1);
		tap(surface, view.sourceFader);
		pick(5);
		assertTrue(stored("/routing/aux/02/src", 5));
		tap(surface, view.tapFader);
		pick(2);
		assertTrue(stored("/routing/aux/02/pos", 2));
		// the Ultranet outputs follow the aux outputs in the list
		tap(surface, view.choiceWidget);
		// Using auxCount as the position picks the first entry after the aux outputs, which is
		// stored under /routing/p16/01.
		pick(device().eqBank.auxCount);
		tap(surface, view.sourceFader);
		pick(4);
		assertTrue(stored("/routing/p16/01/src", 4));
	}

	@Test
	public void usbPlayerFollowsTheTape() {
		mixer.model = "MX16";
		mixer.values.put("/ch/01/mix/fader", 0.5f);
		mixer.values.put("/-stat/usb/path", "/music/live");
		SurfaceActivity surface = Host.online();
		UsbPlayerScreen page = (UsbPlayerScreen) Host.page(surface, 14);
		assertTrue(Host.until(() -> page.session.meterLeft.value == -10f, 5000));
		assertTrue(Host.until(() -> "/music/live".equals(page.player.folderLabel.text), 3000));
		tap(surface, page.player.prevButton);
		// The previous button must store tape state 2.
		assertTrue(stored("/-stat/tape/state", 2));
	}

	@Test
	public void networkFieldsFollowTheirModesAndRefuseBadAddresses() {
		SurfaceActivity surface = Host.online();
		NetworkSettingsPanel panel = (NetworkSettingsPanel) ((ConsolePage) Host.page(surface, 17)).pageView;
		for (String bad : new String[] {"10.0.0.256", "10.0.9", "10.0..1", "10.0.a.1"}) {
			tap(surface, panel.lanIpInput);
			((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(bad);
			press(DialogInterface.BUTTON_POSITIVE);
		}
		assertEquals("0.0.0.0", panel.lanIpInput.label);
		tap(surface, panel.wifiIpField);
		pick(1);
		assertTrue(stored("/-prefs/is/security", 1));
		assertTrue(panel.wifiKeyInput.visible);
		// Security mode 1 shows the key input and limits it to 5 characters.
		assertEquals(5, panel.wifiKeyInput.maxLength);
		tap(surface, panel.wifiIpField);
		pick(0);
		assertFalse(panel.wifiKeyInput.visible);
		// Mode 0 hides the Wi-Fi key again; the access-point key stays hidden until its own field
		// is set to 1.
		assertFalse(panel.apKeyInput.visible);
		tap(surface, panel.apKeyField);
		pick(1);
		assertTrue(panel.apKeyInput.visible);
		// the channel list stores the channel number, not the position
		tap(surface, panel.channelField);
		// Position 5 stores channel 6, because channels count from 1.
		pick(5);
		assertTrue(stored("/-prefs/ap/channel", 6));
		assertFalse(mixer.values.containsKey("/-prefs/lan/addr/0"));
	}

	@Test
	public void decliningApplyOrInitializeSendsNothing() {
		SurfaceActivity surface = Host.online();
		NetworkSettingsPanel panel = (NetworkSettingsPanel) ((ConsolePage) Host.page(surface, 17)).pageView;
		tap(surface, panel.applyButton);
		// Both confirmations are declined; the 300 ms run gives any stray send time to arrive
		// before the absence checks.
		press(DialogInterface.BUTTON_NEGATIVE);
		MonitorSection setup = (MonitorSection) ((ConsolePage) Host.page(surface, 19)).pageView;
		tap(surface, (IndexedButton) setup.initControl);
		press(DialogInterface.BUTTON_NEGATIVE);
		Host.run(300);
		assertFalse(mixer.received.contains("/-action/updnet"));
		assertFalse(mixer.received.contains("/-action/initall"));
	}

	@Test
	public void syncedMixerValuesShowOnTheSetupPages() {
		int[] lan = {192, 168, 1, 20};
		for (int i = 0; i < 4; i++) {
			mixer.values.put("/-prefs/lan/addr/" + i, lan[i]);
		}
		mixer.values.put("/-prefs/midiconfig", 4);
		mixer.values.put("/routing/main/01/src", 2);
		// A plain click so the full sync fetches the seeded values before the pages read them.
		Host.pickConsole(Host.connect(false));
		SurfaceActivity surface = Host.awaitSurface();
		NetworkSettingsPanel panel = (NetworkSettingsPanel) ((ConsolePage) Host.page(surface, 17)).pageView;
		// The four seeded octets are joined with dots into the input's label.
		assertEquals("192.168.1.20", panel.lanIpInput.label);
		MainBusStrip midi = (MainBusStrip) ((MonitorSection) ((ConsolePage) Host.page(surface, 19)).pageView).gainMeter;
		// midiconfig 4 leaves the mute-group toggle on and the primary toggle off.
		assertEquals(true, ((ToggleControl) midi.muteGroup).binding.getValue());
		assertEquals(false, ((ToggleControl) midi.primaryButton).binding.getValue());
		RoutingView view = (RoutingView) ((ConsolePage) Host.page(surface, 25)).pageView;
		// Source 2 is labelled "Ch 3", the label counting channels from 1.
		assertEquals("Ch 3", view.faderMain.label);
	}

	@Test
	public void usbBrowserOpensFoldersPicksFilesAndGoesUp() {
		mixer.model = "MX16";
		mixer.values.put("/-stat/usb/path", "/music");
		SurfaceActivity surface = Host.online();
		UsbPlayerScreen page = (UsbPlayerScreen) Host.page(surface, 14);
		assertTrue(Host.until(() -> "/music".equals(page.session.usbPath.getValue()), 3000));
		// the mixer reports the folder's entries: a folder and a file
		page.session.usbPorts[0].typeParam.setValue(true, null);
		page.session.usbPorts[0].nameParam.setValue("live", null);
		page.session.usbPorts[1].nameParam.setValue("song.wav", null);
		page.session.usbCount.setValue(2, null);
		doubleTap(surface, entry(page, 1));
		// Opening a file stores its full path, the current folder joined with the file name.
		assertTrue(stored("/-stat/tape/file", "/music/song.wav"));
		assertEquals("song.wav", page.player.fileNameLabel.text);
		doubleTap(surface, entry(page, 0));
		assertTrue(stored("/-stat/usb/path", "/music/live"));
		// The auxiliary strip is the go-up entry; each double tap drops the last path segment,
		// /music/live to /music to the empty path.
		doubleTap(surface, (TouchWidget) page.player.activeStrips.auxiliary);
		assertTrue(stored("/-stat/usb/path", "/music"));
		doubleTap(surface, (TouchWidget) page.player.activeStrips.auxiliary);
		assertTrue(stored("/-stat/usb/path", ""));
	}
}
