/*
 * EQ editor for a single channel strip, reached with state 3 so its presets fall in the EQ
 * category. refresh builds the ChannelStrip view once, rebinds it to the current strip and device,
 * attaches it to the surface, and subscribes to the EQ routing value and, when the device has a
 * labels bank, to label readiness. The routing value picks between parametric-band editing and
 * fader-band editing, and decides which reset actions the menu offers. release undoes both
 * subscriptions before channel switching rebinds.
 */
package app.channels;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.channel2.ChannelSettings2;
import app.mixer.control.ParametricEqView;
import app.mixer.panels.ChannelStrip;
import app.mixer3.ChannelConfig;
import app.osc.ParamValue;
import app.resources.ImageResources;
import app.resources.ViewResources;
import app.ui.faders.VerticalFader;
import ui.reorder.BandsView;

/**
 * EQ screen allows to edit EQ parameters of selected channel strip.
 */
public class EqScreen extends AbstractChannelScreen {

	/**
	 * A single kept instance, so release can remove exactly the listener refresh added to the
	 * routing value.
	 */
	public final EqStateListener eqListener = new EqStateListener(this, 1);

	/**
	 * Created on the first refresh and reused; later refreshes only rebind it.
	 */
	public ChannelStrip eqView;

	public EqScreen(SurfaceActivity context, int state) {
		// The state is fixed at 3, and the constructor's own int argument is passed on as the menu
		// id.
		super(context, 3, state);

		context.actionBar.setSubtitle("EQ");
	}

	@Override
	public void createMenu(Menu menu) {
		MenuItem loadItem = menu.add(Menu.NONE, ViewResources.Menu_Load, Menu.NONE, "Load Channel");
		loadItem.setIcon(ImageResources.ic_action_collection);
		loadItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItem saveItem = menu.add(Menu.NONE, ViewResources.Menu_Save, Menu.NONE, "Save Channel");
		saveItem.setIcon(ImageResources.ic_action_save);
		saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// add separate copy and paste buttons
		MenuItem copyItem = menu.add(Menu.NONE, ViewResources.Menu_Copy, Menu.NONE, "Copy");
		copyItem.setIcon(ImageResources.ic_action_copy);
		copyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItem pasteItem = menu.add(Menu.NONE, ViewResources.Menu_Paste, Menu.NONE, "Paste");
		pasteItem.setIcon(ImageResources.ic_action_paste);
		pasteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// add "reset" submenu
		SubMenu resetMenu = android.support.v4.app.f_2.f("Reset", ImageResources.ic_action_undo, 1, menu);

		android.support.v4.app.f_2.e(ViewResources.Menu_Reset_All, "Reset EQ", -1, 0, resetMenu);

		// do we have options to reset by band?
		if (eqView != null) {
			// The per-band reset is offered only when routing is absent or 0, which is the
			// parametric-band case handled by the reset code below.
			boolean zeroedSelection = eqView.fx != null
					&& ((ParamValue) eqView.fx.eq.routing == null
					|| ((Integer) ((ParamValue) eqView.fx.eq.routing).getValue()).intValue() == 0);

			if (zeroedSelection) {
				android.support.v4.app.f_2.e(ViewResources.Menu_Reset_Band, "Reset selected band", -1, 0, resetMenu);
			}
		}
		
		android.support.v4.app.f_2.b(menu);
		android.support.v4.app.f_2.a(menu);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {

		int itemId = item.getItemId();

		if (itemId == ViewResources.Menu_Reset_All) {
			ParamValue selected = (ParamValue) eqView.fx.eq.routing;

			// Routing absent or 0 resets the parametric bands; any other value resets the fader
			// bands instead.
			if (selected == null || 
					((Integer) selected.getValue()).intValue() == 0) {
				
				ParametricEqView eqBars = eqView.levelFader;

				// reset all parametric bands
				if (eqBars.bandSet != null) {
					try {

						for (int i=0; i<((ChannelSettings2[]) eqBars.bandSet.config).length; i++) {
							ChannelSettings2 values = ((ChannelSettings2[]) eqBars.bandSet.config)[i];
							
							// Frequencies are spread evenly by position, for example with four
							// bands they become 0.25, 0.5, 0.75 and 1.0, and gain goes to the
							// midpoint 0.5.
							values.freq.setValue((float) (i+1) / ((ChannelSettings2[]) eqBars.bandSet.config).length, eqBars);
							// Each write is followed by a short pause, so successive parameter
							// sends are spaced out; an interrupt abandons the remaining bands.
							Thread.sleep(8);
							
							values.gain.setValue(0.5f, eqBars);
							Thread.sleep(8);
							
							// The first band gets type 1, the last type 4 and every band between
							// type 2.
							if (i == 0) {
								values.type.setValue(1, eqBars);
							} else if (i == ((ChannelSettings2[]) eqBars.bandSet.config).length - 1) {
								values.type.setValue(4, eqBars);
							} else {
								values.type.setValue(2, eqBars);
							}
						}
					} catch (InterruptedException ignored) {
					}

				}

				if (eqBars.extraBand != null) {
					eqBars.extraBand.hpFilter.setValue(0.2f, eqBars);
				}
				eqBars.recomputeResponse();

			} else {
				
				// reset each band fader to its default
				BandsView bandsView = eqView.panKnob;
				// Fader mode: each bound fader is set to its range default on both the parameter
				// and the view, then the view is redrawn.
				final VerticalFader[] bands = (VerticalFader[]) bandsView.bandsArray;
				
				if (bands != null) {
					try {
						for (VerticalFader v : bands) {
							if (v.binding != null) {
								v.binding.setValue(v.range.defaultValue, v);
								v.setValue(v.range.defaultValue);
							}
							Thread.sleep(7);
						}
					} catch (InterruptedException ignored) {
					}

					
					bandsView.markDirty();
				}
			}

			return true;

			// reset for selected band
		} else if (itemId == ViewResources.Menu_Reset_Band) {
			ParametricEqView eqBars = eqView.levelFader;

			// A selectedBand of -1 means no band is selected and nothing is reset.
			int selectedBand = eqBars.selectedBand;

			if (selectedBand != -1) {

				// reset HPF when it is selected
				if (eqBars.extraBand != null 
						&& selectedBand == ((ChannelSettings2[]) eqBars.bandSet.config).length) {
					// An index equal to the band count refers to the extra high-pass band, which
					// is reset to 0.2 instead of the band defaults.
					eqBars.extraBand.hpFilter.setValue(0.2f, eqBars);

				} else {
					// reset selected value
					try {

						ChannelSettings2[] bandValues = (ChannelSettings2[]) eqBars.bandSet.config;
						ChannelSettings2 values = bandValues[selectedBand];
						// Same defaults as a full reset for this one band, for example band 1 of 4
						// gets frequency 0.5 and type 2.
						float defaultFreq = (float) (selectedBand+1) / bandValues.length;
						values.freq.setValue(defaultFreq, eqBars);
						Thread.sleep(8);
						values.gain.setValue(0.5f, eqBars);
						Thread.sleep(8);

						if (eqBars.selectedBand == 0) {
							values.type.setValue(1, eqBars);
						} else if (eqBars.selectedBand == ((ChannelSettings2[]) eqBars.bandSet.config).length-1) {
							values.type.setValue(4, eqBars);
						} else {
							values.type.setValue(2, eqBars);
						}

					} catch (InterruptedException ignored) {
					}
				}

				eqBars.recomputeResponse();
			}

			return true;
		}

		return super.onMenuItemSelected(item);
	}

	@Override
	public void refresh() {
		// The base refresh resolves strip and device first; everything below depends on them.
		super.refresh();

		// select the channel
		((MixService) model).session.requestMeterSet(channelIndex);

		// update and subscribe to label changes
		if (((MixService) model).currentDevice.labelsBank != null) {
			((MixService) model).session.requestMetersFour(false);

			// If labels are already ready they are requested for this channel at once; the mode-0
			// listener repeats the request whenever readiness becomes true again.
			ParamValue labelsReady = ((MixService) model).currentDevice.labelsBank.enabled;
			
			if (((Boolean) labelsReady.getValue()).booleanValue()) {
				((MixService) model).currentDevice.labelsBank.source.setValue(channelIndex, this);
			}

			// request the labels again whenever the state changes
			labelsReady.addListener(new EqStateListener(this, 0), true);
		}

		// ensure we have a view
		if (eqView == null) {
			eqView = new ChannelStrip(((SurfaceActivity) context).surfaceView);
		}

		// Rebinding happens on every refresh, so a reused view follows channel navigation.
		eqView.bind(strip, ((MixService) model).currentDevice, ((MixService) model).currentDevice.labelsBank);

		// make current
		((SurfaceActivity) context).surfaceView.attachScene(eqView);

		// listen to changes in EQ
		ParamValue selected = (ParamValue) strip.eq.routing;
		// The routing listener refreshes the menu and rebinds the view when the EQ mode changes.
		if (selected != null) selected.addListener(eqListener, false);
		
		((SurfaceActivity) context).invalidateOptionsMenu();
	}

	@Override
	public void release() {
		super.release();

		if (eqView != null) eqView.update();

		// Removes only this screen's routing listener, but clears every listener on label
		// readiness, including the one refresh added.
		if ((ParamValue) strip.eq.routing != null) ((ParamValue) strip.eq.routing).removeListener(eqListener);
		if (((MixService) model).currentDevice.labelsBank != null)
			((MixService) model).currentDevice.labelsBank.enabled.clearListeners();
	}

	@Override
	public boolean matchesStrip(ChannelConfig config, int index) {
		// Only strips with an EQ section are reachable through next and previous navigation.
		return config.eq != null;
	}

	@Override
	public boolean hasExpertToggle() { return false; }
	
	@Override
	public boolean supportsPresets() { return true; }
}
