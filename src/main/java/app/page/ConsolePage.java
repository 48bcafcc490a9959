/*
 * One page class serves several mixer screens, selected by the group number passed to the
 * constructor. The constructor turns that number into an action-bar title and a BasePage state.
 * refresh lazily builds the matching scene view into pageView, binds it to parameters of the
 * service's current device, and attaches it to the activity's surfaceView. release calls update on
 * that view. Here context is always the SurfaceActivity and model its MixService, so every cast
 * below relies on the activity constructor of BasePage having been used.
 */
package app.page;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.dranera.DraneraPanel;
import app.channel2.ChannelSettings2;
import app.channels.DispatchListener;
import osc.OscCodec;
import app.connection.DialogActionListener;
import app.control.BitToggle;
import app.control.IpAddressField;
import app.graphics.widget.MainBusStrip;
import app.listener.IntValueListener;
import app.mixer.profile.MixerProfile;
import app.routing.view2.RoutingView;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.Knob;
import app.mixer.view.ChannelInputPage;
import app.mixer.view.RoutingPage;
import app.mixer.view.UltranetRoutingPage;
import app.meter.DbMeterSurface;
import app.model.osc.ChannelStripBase;
import app.network.NetworkBridge;
import app.osc.ParamValue;
import app.panel.MonitorSection;
import app.panel.NetworkSettingsListener;
import app.panel.NetworkSettingsPanel;
import app.parameter.ParamScale;
import app.resources.ImageResources;
import app.resources.ViewResources;
import app.settings2.RtaSettings;
import app.settings4.LanSettings;
import app.settings4.WifiSettings;
import ui.mutes.MuteSystemPage;
import ui.surface.ToggleControl;

public class ConsolePage extends BasePage implements IntValueListener {

	/**
	 * Group number fixed at construction; every switch in this class branches on it, with 0 and
	 * unlisted numbers falling to the default branches unless case 0 is listed.
	 */
	public final int pageType;

	/**
	 * Scene view created lazily by refresh. Its runtime class depends on pageType, so each cast in
	 * refresh and release must match the class built in the same case. Group 2 and the default
	 * group null it in release, so the next refresh builds a new view; the other groups keep it
	 * and rebind it.
	 */
	public Object pageView;

	/**
	 * The state for BasePage must be computed before pageType is assigned, which is why stateFor
	 * is static and takes the group directly.
	 */
	public ConsolePage(SurfaceActivity model, int group) {
		super(model, stateFor(group), 0, true);
		pageType = group;
		switch (group) {
		case 1:
			model.actionBar.setTitle("Setup");
			model.actionBar.setSubtitle("Network");
			break;
		case 2:
			model.actionBar.setTitle("Meters");
			model.actionBar.setSubtitle("RTA");
			break;
		case 3:
			model.actionBar.setTitle("Preference");
			model.actionBar.setSubtitle(null);
			break;
		case 4:
			model.actionBar.setTitle("Setup");
			model.actionBar.setSubtitle("Monitor");
			break;
		case 5:
			model.actionBar.setTitle("Audio/Midi Setup");
			model.actionBar.setSubtitle(null);
			break;
		case 6:
			model.actionBar.setTitle("Routing");
			model.actionBar.setSubtitle("Outputs");
			break;
		default:
			model.actionBar.setTitle("Meters");
			model.actionBar.setSubtitle("Overview");
			break;

		}
	}

	/**
	 * Maps the group to the state number kept by BasePage; for example group 4 yields 13, and 0 or
	 * any unlisted group yields 10.
	 */
	private static int stateFor(int pageType) {
		switch (pageType) {
		case 1: return 17;
		case 2: return 31;
		case 3: return 30;
		case 4: return 13;
		case 5: return 19;
		case 6: return 25;
		default: return 10;
		}
	}

	/**
	 * In group 1 the value selects a network action, and refresh makes this page the apply
	 * button's listener. Every other group shows the same reset confirmation whatever the value.
	 */
	@Override
	public void onIntValue(int value) {
		switch (pageType) {
		case 1:
			// The builder and the address field are prepared first and then shared by the three
			// edit branches; value -1 opens the separate apply dialog, and any value above 2 shows
			// nothing.
			AlertDialog.Builder ipDialog = new AlertDialog.Builder(
					(SurfaceActivity) context);
			EditText input = new EditText((SurfaceActivity) context);
			IpInputFilter ipFilter = new IpInputFilter(this);
			input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15), ipFilter});
			input.setInputType(524432);
			ipDialog.setView(input);
			ipDialog.setCancelable(true);
			// -1 applies the settings, 0..2 edit the LAN IP, subnet or gateway
			if (value == -1) {
				showApplyDialog();
			} else if (value == 0) {
				LanSettings lan = (LanSettings) ((MixService) model).currentDevice.routing.nameParam;
				StringBuilder ip = new StringBuilder();
				IpAddressBuilder.appendSegment(lan.addr0, ip, ".");
				IpAddressBuilder.appendSegment(lan.addr1, ip, ".");
				IpAddressBuilder.appendSegment(lan.addr2, ip, ".");
				input.setText(ip.append(lan.addr3.getValue()).toString());
				ipDialog.setTitle("Lan IP");
				// The index given with the field matches the value that opened the dialog: 0 here,
				// 1 for the subnet and 2 for the gateway.
				ipDialog.setPositiveButton("Ok", new RoutingDialogListener(this, input, 0));
				ipDialog.show();
			} else if (value == 1) {
				LanSettings lan = (LanSettings) ((MixService) model).currentDevice.routing.nameParam;
				StringBuilder ip = new StringBuilder();
				IpAddressBuilder.appendSegment(lan.mask0, ip, ".");
				IpAddressBuilder.appendSegment(lan.mask1, ip, ".");
				IpAddressBuilder.appendSegment(lan.mask2, ip, ".");
				input.setText(ip.append(lan.mask3.getValue()).toString());
				ipDialog.setTitle("Lan Subnet");
				ipDialog.setPositiveButton("Ok", new RoutingDialogListener(this, input, 1));
				ipDialog.show();
			} else if (value == 2) {
				LanSettings lan = (LanSettings) ((MixService) model).currentDevice.routing.nameParam;
				StringBuilder ip = new StringBuilder();
				IpAddressBuilder.appendSegment(lan.gateway0, ip, ".");
				IpAddressBuilder.appendSegment(lan.gateway1, ip, ".");
				IpAddressBuilder.appendSegment(lan.gateway2, ip, ".");
				input.setText(ip.append(lan.gateway3.getValue()).toString());
				ipDialog.setTitle("Lan Gateway");
				ipDialog.setPositiveButton("Ok", new RoutingDialogListener(this, input, 2));
				ipDialog.show();
			}
			break;

		default:
			// The negative button has no listener, so "No" only dismisses the dialog.
			AlertDialog.Builder alertBox = new AlertDialog.Builder(
					(SurfaceActivity) context);
			alertBox.setTitle("Initialize Console");
			alertBox.setMessage("This will reset all mix parameters!\nContinue?");
			alertBox.setPositiveButton("Yes", new DialogActionListener(this, null));
			alertBox.setNegativeButton("No", null);
			alertBox.show();
			break;
		}
	}

	/**
	 * Only group 4 adds a menu item, the simple/expert toggle; every other group leaves the menu
	 * unchanged.
	 */
	@Override
	public void createMenu(Menu menu) {
		switch (pageType) {
		case 4:
			// The icon reflects lock.enabled as it is when the menu is built, so a later toggle
			// shows only after the menu is recreated.
			boolean enabled = (Boolean) ((MixService) model).lock.enabled.getValue();
			android.support.v4.app.f_2.e(
					ViewResources.Menu_ExpertToggle,
					"S/E",
					enabled ? ImageResources.ic_simple_expert_active : ImageResources.ic_simple_expert,
							1,
							menu);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		switch (pageType) {
		// Flips lock.enabled and passes this page as the source of the change. The method returns
		// false in every case, even after handling the toggle.
		case 4:
			if (item.getItemId() == ViewResources.Menu_ExpertToggle) {
				if (((SurfaceActivity) context) != null) {
					if (((MixService) model) != null) {
						boolean enabled = (Boolean) ((MixService) model).lock.enabled.getValue();
						((MixService) model).lock.enabled.setValue(true ^ enabled, this);
					}
				}
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onMessage(String path, byte[] data) {
	}

	/**
	 * Each case follows the same order: create the view if pageView is null, bind its widgets to
	 * current parameters, and attach it as the surface's scene last, so the scene is already bound
	 * when it is shown.
	 */
	@Override
	public void refresh() {
		switch (pageType) {
		// Clears the session queue and sets any registered meter listener's state to 1 before
		// subscribing. Each packed "/meters" message is sent at once and also added to sendQueue,
		// interleaved with the requestMeters and requestMetersThree calls.
		case 0:
			NetworkBridge bridge = ((MixService) model).session;
			bridge.clearQueue();
			if (bridge.meterListener != null) {
				bridge.meterListener.state = 1;
			}
			byte[] data = OscCodec.packStringMessage("/meters", "/meters/2");
			bridge.sender.send(data);
			bridge.sendQueue.add(data);
			((MixService) model).session.requestMeters(false, false);
			bridge = ((MixService) model).session;
			data = OscCodec.packStringMessage("/meters", "/meters/6");
			bridge.sender.send(data);
			bridge.sendQueue.add(data);
			((MixService) model).session.requestMetersThree(false);
			bridge = ((MixService) model).session;
			data = OscCodec.packStringMessage("/meters", "/meters/5");
			bridge.sender.send(data);
			bridge.sendQueue.add(data);
			// The cast on a null reference is harmless; the view is built once and kept, because
			// release does not clear it for group 0. MixerProfile devices get UltranetRoutingPage,
			// which must be a RoutingPage for the casts below to succeed.
			if ((RoutingPage) pageView == null) {
				if (((MixService) model).currentDevice instanceof MixerProfile) {
					pageView = new UltranetRoutingPage(
							((SurfaceActivity) context).surfaceView,
							((MixService) model).currentDevice);
				} else {
					pageView = new RoutingPage(
							((SurfaceActivity) context).surfaceView,
							((MixService) model).currentDevice);
				}
			}
			((RoutingPage) pageView).bindValues(((MixService) model).currentDevice);
			((SurfaceActivity) context).surfaceView.attachScene((RoutingPage) pageView);
			break;
		// Builds or reuses the network panel. It binds three sections: LAN from routing.nameParam,
		// Wi-Fi from routing.snapshots, and the access point from routing.indexParam read as
		// ChannelSettings2.
		case 1:
			if ((NetworkSettingsPanel) pageView == null) {
				pageView = new NetworkSettingsPanel(((SurfaceActivity) context).surfaceView);
			}
			NetworkSettingsPanel lp = (NetworkSettingsPanel) pageView;
			ChannelStripBase strip = ((MixService) model).currentDevice;
			LanSettings l = (LanSettings) strip.routing.nameParam;
			WifiSettings v = (WifiSettings) strip.routing.snapshots;
			ChannelSettings2 c = (ChannelSettings2) strip.routing.indexParam;

			// These labels are bound in order; unlike the channel field below, no separate value
			// array is passed.
			String[] lanModes = new String[] {"Static", "DHCP", "DHCP Server"};
			lp.lanIpField.bindItems(l.mode, lanModes);
			lp.lanIpInput.bind(new IpAddressField(
					l.addr0, l.addr1, l.addr2, l.addr3));
			lp.lanSubnetInput.bind(new IpAddressField(
					l.mask0, l.mask1, l.mask2, l.mask3));
			lp.lanGatewayInput.bind(new IpAddressField(
					l.gateway0, l.gateway1, l.gateway2, l.gateway3));
			// The listener covers later mode changes, and setLanMode applies the value read now,
			// so the panel starts in the right state. The last listener argument is 2 here, 1 for
			// Wi-Fi security and 0 for the access-point field.
			l.mode.addListener(new NetworkSettingsListener(lp, null, 2), false);
			lp.setLanMode((Integer) l.mode.getValue());

			lp.wifiKeyInput.bind(v.key);
			lp.wifiSsidInput.bind(v.ssid);
			lp.wifiIpField.bindItems(v.security, v.securityModes());

			lp.wifiSsidField.bindItems(v.mode, new String[] {"Static", "DHCP"});
			lp.wifiIpInput.bind(new IpAddressField(
					v.addr0, v.addr1, v.addr2, v.addr3));
			lp.wifiSubnetInput.bind(new IpAddressField(
					v.mask0, v.mask1, v.mask2, v.mask3));
			lp.wifiGatewayInput.bind(new IpAddressField(
					v.gateway0, v.gateway1, v.gateway2, v.gateway3));
			v.security.addListener(new NetworkSettingsListener(lp, null, 1), false);
			lp.setWifiMode((Integer) v.security.getValue());

			// Access-point widgets map to ChannelSettings2 members: freq drives the security
			// choice, type the channel, q the key and gain the SSID.
			lp.apKeyField.bindItems(c.freq, c.getSecurityModes());
			String[] names = new String[] {
					"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"
			};
			// Labels and values are parallel arrays, pairing label "1" with value 1 up to "11"
			// with 11.
			int[] values = new int[] {
					1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
			};
			lp.channelField.bindItemsWithValues(c.type, names, values);
			lp.apKeyInput.bind(c.q);
			lp.apSsidInput.bind(c.gain);
			c.freq.addListener(new NetworkSettingsListener(lp, null, 0), false);
			// The key label and field show only when freq is nonzero, so freq 0 hides both; later
			// changes arrive through the listener registered just above.
			boolean enabled = (Integer) c.freq.getValue() != 0;
			lp.apKeyLabel.setVisible(enabled);
			lp.apKeyInput.setVisible(enabled);
			lp.consoleNameInput.bind(strip.meter.name);
			// Makes this page, an IntValueListener, the listener of the apply button.
			lp.applyButton.listener = this;
			((SurfaceActivity) context).surfaceView.attachScene(lp);
			break;
		// Requests the RTA meter stream first, then builds or reuses the input page and binds it
		// to the device's labelsBank settings.
		case 2:
			((MixService) model).session.requestMetersFour(false);
			if ((ChannelInputPage) pageView == null) {
				pageView = new ChannelInputPage(((SurfaceActivity) context).surfaceView);
			}
			ChannelInputPage inputPage = (ChannelInputPage) pageView;
			strip = ((MixService) model).currentDevice;
			RtaSettings settings = strip.labelsBank;
			// The EQ graph takes strip.gains directly as its curve model instead of a binding.
			inputPage.eqGraph.curveModel = strip.gains;
			inputPage.postSection.bind(settings.pos);
			// Source labels come from the device through controlNames, so the list follows the
			// current device.
			inputPage.polaritySection.bindItems(settings.source, strip.controlNames());
			inputPage.gateSection.bindWithLabel((ParamValue) settings.decay,
					new ParamScale(23), "Decay");

			inputPage.inputSection.bindItems(
					settings.det, new String[] {"Peak", "RMS"});
			inputPage.dynamicsSection.bind(settings.spectrum);
			((SurfaceActivity) context).surfaceView.attachScene((ChannelInputPage) pageView);
			break;
		// Binds a single toggle to the service's showDranera setting.
		case 3:
			if ((DraneraPanel) pageView == null) {
				pageView = new DraneraPanel(((SurfaceActivity) context).surfaceView);
			}
			((DraneraPanel) pageView).showView.bind(((MixService) model).settings.showDranera);
			((SurfaceActivity) context).surfaceView.attachScene((DraneraPanel) pageView);
			break;
		// Requests meters, then adds two listeners on lock.enabled, one for this page and one for
		// the monitor view. release removes both by clearing every listener on that flag.
		case 4:
			((MixService) model).session.requestMeters(true, true);
			if ((MonitorSection) pageView == null) {
				pageView = new MonitorSection(((SurfaceActivity) context).surfaceView);
			}
			((MixService) model).lock.enabled.addListener(
					new DispatchListener(this), false);
			MonitorSection monitor = (MonitorSection) pageView;
			strip = ((MixService) model).currentDevice;
			RtaSettings midi = ((MixService) model).lock;
			monitor.pflDim.bind(strip.meter.soloDimPfl);
			// strip.pans needs at least two entries, since indexes 0 and 1 feed the two meter
			// surfaces.
			ParamValue sourceTrim = strip.meter.soloSourceTrim;
			((Knob) monitor.initControl).bindWithLabel(
					sourceTrim, new ParamScale(24),
					"Source Trim");
			((DbMeterSurface) monitor.gainMeter).bindValue(strip.pans[0]);
			((DbMeterSurface) monitor.monitorView).bindValue(strip.pans[1]);
			monitor.pflSection.bindItems(
					strip.meter.soloChMode, new String[] {"PFL", "AFL"});
			monitor.pflBus.bindItems(
					strip.meter.soloBusMode, new String[] {"PFL", "AFL"});
			((Knob) monitor.eqCurve).bindWithLabel(strip.meter.soloLevel,
					new ParamScale(2), "Solo Level");
			monitor.monoToggle.bind(strip.meter.soloMono);
			((Knob) monitor.eqCurveB).bindWithLabel(strip.meter.soloDimAtt,
					new ParamScale(3), "Dim Att");
			monitor.dimToggle.bind(strip.meter.soloDim);
			((ChoiceWidget) monitor.faderSection)
			.bindItems(strip.meter.soloSource, strip.optionNames());

			// applyFlag is called with the current flag so the monitor matches it before any
			// change arrives.
			DispatchListener listener = new DispatchListener(monitor, null);
			midi.enabled.addListener(listener, false);
			listener.applyFlag((Boolean) midi.enabled.getValue());
			((SurfaceActivity) context).surfaceView.attachScene((MonitorSection) pageView);
			break;
		// Audio/MIDI setup reuses MonitorSection through the constructor that also takes this
		// page, with widgets rebound to clock, MIDI, mute and link parameters.
		case 5:
			if ((MonitorSection) pageView == null) {
				pageView = new MonitorSection(((SurfaceActivity) context).surfaceView, this);
			}
			monitor = (MonitorSection) pageView;
			strip = ((MixService) model).currentDevice;
			monitor.pflSection.bindItems(
					strip.meter.clockRate, new String[] {"48kHz", "44.1kHz"});

			// Each toggle writes one bit of midiConfig through BitToggle. Bits 0 to 2 are always
			// bound; bits 3 to 6 are bound only when dynamics.enabled is set, and otherwise those
			// four toggles are hidden.
			MainBusStrip mainBusStrip = (MainBusStrip) monitor.gainMeter;
			((ToggleControl) mainBusStrip.primaryButton).bind(
					new BitToggle(strip.meter.midiConfig, 0));
			((ToggleControl) mainBusStrip.secondaryButton).bind(
					new BitToggle(strip.meter.midiConfig, 1));
			((ToggleControl) mainBusStrip.muteGroup).bind(
					new BitToggle(strip.meter.midiConfig, 2));
			if (strip.dynamics.enabled) {
				((ToggleControl) mainBusStrip.dranera).bind(
						new BitToggle(strip.meter.midiConfig, 3));
				((ToggleControl) mainBusStrip.dcaStrips).bind(
						new BitToggle(strip.meter.midiConfig, 4));
				((ToggleControl) mainBusStrip.muteGroupStrips).bind(
						new BitToggle(strip.meter.midiConfig, 5));
				((ToggleControl) mainBusStrip.auxiliary).bind(
						new BitToggle(strip.meter.midiConfig, 6));
			} else {
				((ToggleControl) mainBusStrip.dranera).setVisible(false);
				((ToggleControl) mainBusStrip.dcaStrips).setVisible(false);
				((ToggleControl) mainBusStrip.muteGroupStrips).setVisible(false);
				((ToggleControl) mainBusStrip.auxiliary).setVisible(false);
			}
			MuteSystemPage mutePage = (MuteSystemPage) monitor.monitorView;
			mutePage.hardMutes.bind(strip.meter.hardMute);
			mutePage.dcaGroups.bind(strip.meter.dcaMute);
			((ToggleControl) monitor.faderSection).bind(strip.meter.linkFdrMute);
			monitor.pflDim.bind(strip.meter.linkDyn);
			monitor.dimToggle.bind(strip.meter.linkEq);
			monitor.monoToggle.bind(strip.meter.linkPreamp);
			// A device without usbIfMode hides both soloBus and pflBus. Otherwise the choice is
			// wired by hand with the labels "18/18" and "2/2".
			ParamValue p = strip.meter.usbIfMode;
			if (p == null) {
				monitor.soloBus.setVisible(false);
				monitor.pflBus.setVisible(false);
			} else {
				// binds the choice to the parameter and listens for its changes
				ChoiceWidget choice = monitor.pflBus;
				String[] choices = new String[] {"18/18", "2/2"};
				choice.binding = p;
				choice.visible = true;
				p.addListener(choice, true);
				choice.setItems(choices);
			}
			((SurfaceActivity) context).surfaceView.attachScene((MonitorSection) pageView);
			break;

		// Builds or reuses the routing view and binds its output picker and its two source
		// pickers.
		default:
			if ((RoutingView) pageView == null) {
				pageView = new RoutingView(((SurfaceActivity) context).surfaceView);
			}
			RoutingView routingView = (RoutingView) pageView;
			strip = ((MixService) model).currentDevice;
			routingView.mixer = strip;
			// Aux outputs are labelled first and the remaining p16Count outputs are numbered from
			// 1. For example, auxCount 6 and p16Count 16 give 22 labels: "Aux 1" to "Aux 6", then
			// "1" to "16". With both counts at zero the array is empty.
			int auxMax = strip.eqBank.auxCount;
			int total = strip.dynamics.counts.p16Count + auxMax;
			String[] outputNames = new String[total];
			for (int i = 0; i < auxMax; i++) {
				outputNames[i] = "Aux " + (i + 1);
			}
			int number = 0;
			for (int j = auxMax; j < total; j++) {
				number++;
				outputNames[j] = String.valueOf(number);
			}
			routingView.choiceWidget.bindItems(routingView.mixerModel, outputNames);
			// Both pickers share one source-label list; eqBank.routes needs at least two entries.
			// selectRoute(0) runs after binding so the view opens on the first route.
			String[] inputNames = strip.eqBank.getSourceNames(strip.dynamics.counts);
			routingView.faderMain.bindItems(strip.eqBank.routes[0].primary, inputNames);
			routingView.phonesTap.bindItems(strip.eqBank.routes[1].primary, inputNames);
			routingView.selectRoute(0);
			((SurfaceActivity) context).surfaceView.attachScene((RoutingView) pageView);
		break;
		}
	}

	/**
	 * Calls update on the current view. Groups 2 and default then drop the view so refresh
	 * rebuilds it. Groups 3 and 5 use pageView without a null check, so for them release assumes
	 * refresh has already run.
	 */
	@Override
	public void release() {
		switch (pageType) {
		case 0:
			RoutingPage p = (RoutingPage) pageView;
			if (p != null) {
				p.update();
			}
			break;
		case 1:
			NetworkSettingsPanel lp = (NetworkSettingsPanel) pageView;
			if (lp != null) {
				lp.update();
			}
			break;
		case 2:
			ChannelInputPage page = (ChannelInputPage) pageView;
			if (page != null) {
				page.update();
				pageView = null;
			}
			break;
		case 3:
			((DraneraPanel) pageView).showView.update();
			break;
		// Besides updating the monitor, this clears all listeners on lock.enabled, including the
		// two added by refresh for this group.
		case 4:
			MonitorSection monitor = (MonitorSection) pageView;
			if (monitor != null) {
				monitor.update();
			}
			((MixService) model).lock.enabled.clearListeners();
			break;
		case 5:
			((MonitorSection) pageView).update();
			break;
		default:
			RoutingView view = (RoutingView) pageView;
			if (view != null) {
				view.update();
				pageView = null;
			}
			break;
		}
	}

	public Integer[] parseIpAddress(String address) {
		String[] b = address.split("\\.");
		if (b.length == 4) {
			Integer[] c = new Integer[b.length];
			for (int i = 0; i < b.length; i++) {
				c[i] = Integer.valueOf(b[i]);
				if (c[i] > 255 || c[i] < 0) {
					return null;
				}
			}
			return c;
		}
		return null;
	}

	/**
	 * Confirmation for applying network settings. "Yes" goes to a DialogActionListener built with
	 * this page alone; "No" only dismisses.
	 */
	public void showApplyDialog() {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(
				(SurfaceActivity) context);
		alertBox.setTitle("Apply");
		alertBox.setMessage("This will change the console network settings to the new values\nContinue?");
		alertBox.setNegativeButton("No", null);
		alertBox.setPositiveButton("Yes", new DialogActionListener(this));
		alertBox.show();
	}

}
