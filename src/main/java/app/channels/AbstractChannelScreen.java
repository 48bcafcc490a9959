/*
 * Base screen for editing one channel strip of the current mixer device, extended by screens that
 * supply supportsPresets, hasExpertToggle and matchesStrip. refresh resolves the strip from
 * channelIndex, requests its meters, sets the title, reloads presets and subscribes to the
 * expert-mode flag; release removes that subscription, so channel switching always runs release
 * before refresh. The action-bar menu routes channel navigation, copy and paste through the
 * service's shared status cache, and opens preset load or save dialogs. The preset category comes
 * from the screen's state number.
 */
package app.channels;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.model2.JsonArray;
import app.model2.JsonObject;
import app.osc.ParamListener;
import app.page.BasePage;
import app.mixer3.SoloChannel;
import app.resources.ImageResources;
import app.resources.ViewResources;
import preset.FactoryPreset;
import preset.Preset;
import scene.SurfaceSync;

public abstract class AbstractChannelScreen extends BasePage implements ParamListener {

	/**
	 * Records whether the preset dialog was last opened for saving (true) or loading (false).
	 */
	public boolean saving;

	/**
	 * Index into device.strips of the edited strip; saved on detach under "channelID" and read
	 * back on attach, defaulting to 0 when absent.
	 */
	public int channelIndex;
	public ChannelConfig strip;
	public Preset[] presets;
	public ChannelStripBase device;
	public Thread worker;
	public ProgressDialog progressDialog;
	public AlertDialog alertDialog;

	public AbstractChannelScreen(SurfaceActivity context, int state, int menuId) {
		super(context, state, menuId, true);
	}

	@Override
	public void onAttach(JsonObject bundle) {
		channelIndex = bundle.getInt("channelID", 0);
	}

	@Override
	public void onDetach(JsonObject bundle) {
		bundle.entries.put("channelID", new JsonArray(channelIndex));
	}

	@Override
	public void refresh() {

		// if the device or its strips are missing, bail out

		device = ((MixService) model).currentDevice;

		// Without a device or strip array there is nothing to edit, so the app is restarted and
		// the rest of the refresh is skipped.
		if (device == null|| device.strips == null) {
			((SurfaceActivity) context).restartApp();
			return;
		}

		// select this channel
		strip = device.strips[channelIndex];
		((MixService) model).session.requestMeterSet(channelIndex);

		// set title
		updateTitle((String) strip.channel.nameParam.value, null, null);
		
		// The preset list is re-fetched on every refresh, so it follows the current connection and
		// category switches.
		presets = FactoryPreset.listPresets(((MixService) model).connection);

		// listen for changes in expert mode
		((MixService) model).lock.enabled.addListener(new DispatchListener(this), false);
	}
	
	public void updateTitle(String name, Object manager, Object binding) {
		SurfaceActivity activity = (SurfaceActivity) context;

		// The title joins the name parameter's default value and the given name with a space;
		// onValueChanged passes new names through here.
		activity.actionBar.setTitle(strip.channel.nameParam.defaultValue + " " + name);
	}

	@Override
	public void createMenu(Menu menu) {
		if ((MixService) model == null) return;

		// add expert toggle if present
		if (hasExpertToggle()) {
			boolean isExpert = ((Boolean) ((MixService) model).lock.enabled.getValue()).booleanValue();

			android.support.v4.app.f_2.e(ViewResources.Menu_ExpertToggle, "S/E",
					isExpert ? ImageResources.ic_simple_expert_active : ImageResources.ic_simple_expert,
					1, menu);
		}
		
		if (supportsPresets()) {
			MenuItem loadItem = menu.add(Menu.NONE, ViewResources.Menu_Load, Menu.NONE, "Load Channel");
			loadItem.setIcon(ImageResources.ic_action_collection);
			loadItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	
			MenuItem saveItem = menu.add(Menu.NONE, ViewResources.Menu_Save, Menu.NONE, "Save Channel");
			saveItem.setIcon(ImageResources.ic_action_save);
			saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		// add separate copy and paste buttons
		MenuItem copyItem = menu.add(Menu.NONE, ViewResources.Menu_Copy, Menu.NONE, "Copy");
		copyItem.setIcon(ImageResources.ic_action_copy);
		copyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItem pasteItem = menu.add(Menu.NONE, ViewResources.Menu_Paste, Menu.NONE, "Paste");
		pasteItem.setIcon(ImageResources.ic_action_paste);
		pasteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		android.support.v4.app.f_2.b(menu);
		android.support.v4.app.f_2.a(menu);
	}

	/**
	 * Which type of preset should we deal with?
	 */
	public final int getPresetCategory() {
		// Maps the screen state to a preset category, for example state 3 gives category 2, which
		// the Load branch labels "eq"; any unlisted state selects the whole channel (6).
		switch (state) {

			case 2: return 1;
			case 3: return 2;
			case 4: return 3;
			case 5: return 4;
			case 6: return 7;
			case 7: return 5;

			// preset whole channel by default
			default: return 6;
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == ViewResources.Menu_Nextchannel) {
			// Navigation starts one step past or before the current strip; the select methods then
			// skip strips that matchesStrip rejects and wrap at the ends.
			selectNextChannel(channelIndex+1);
			return true;

		} else if (itemId == ViewResources.Menu_Prevchannel) {
			selectPrevChannel(channelIndex-1);
			return true;

		} else if (itemId == ViewResources.Menu_Copy) {
			SurfaceSync statusCache = ((MixService) model).statusCache;

			// Copy stores a snapshot of the current strip in the service-wide status cache, so a
			// paste on another screen or channel can read it.
			statusCache.surface = new SoloChannel(strip);

			Toast.makeText((SurfaceActivity) context, "Copied", Toast.LENGTH_SHORT).show();

		} else if (itemId == ViewResources.Menu_Paste) {
			SurfaceSync statusCache = ((MixService) model).statusCache;
			Object copied = statusCache.surface;

			// With nothing copied, paste stops here with a toast instead of opening the
			// confirmation dialog.
			if (copied == null) {
				Toast.makeText((SurfaceActivity) context, "Nothing to paste", Toast.LENGTH_SHORT).show();
				return false;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) context);
			builder.setTitle("Paste");
			builder.setMessage("Paste data from " + ((SoloChannel) statusCache.surface).channel.nameParam.getValueOrDefault()
					+ " to " + strip.channel.nameParam.getValueOrDefault() + "?");

			// Only "Yes" gets a handler; "No" or cancelling just closes the dialog without
			// pasting.
			builder.setPositiveButton("Yes", new ClickHandler(this, null));
			builder.setNegativeButton("No",null);
			builder.setCancelable(true);
			builder.show();

		} else if (itemId == ViewResources.Menu_Save) {

			saving = true;
			showPresetDialog(true, "Save preset", new ClickHandler(this, 1), new ItemLongClickListener(this, null));

		} else if (itemId == ViewResources.Menu_Load) {

			saving = false;
			String what = "";

			// Builds the dialog title from the category, for example category 4 gives "Load sends
			// preset"; an unmapped category leaves the word empty.
			switch (getPresetCategory()) {
			case 6: what = "channel"; break;
			case 5: what = "config"; break;

			case 1: what = "gate"; break;
			case 2: what = "eq"; break;
			case 3: what = "dynamics"; break;
			case 4: what = "sends"; break;

			case 7: what = "main"; break;
			}

			showPresetDialog(false, "Load " + what + " preset", new ClickHandler(this, 0), new ItemLongClickListener(this, null));

		} else if (itemId == ViewResources.Menu_ExpertToggle) {

			if ((SurfaceActivity) context == null) return false;

			if ((MixService) model != null) {
				// The expert flag is a Boolean parameter; it is flipped with this screen as the
				// source of the change.
				boolean value = ((Boolean) ((MixService) model).lock.enabled.getValue()).booleanValue();

				((MixService) model).lock.enabled.setValue(! value, this);
			}

		}

		return false;
	}

	/**
	 * Called when a watched value changes.
	 */
	@Override
	public void onValueChanged(Object newValue, Object manager, Object binding) {

		// update title
		updateTitle((String) newValue, manager, binding);
	}

	public void selectNextChannel(int idx) {

		// Scans forward from idx for the first matching strip; if none is found up to the end, the
		// search restarts at index 0.
		for (int i = idx; i<device.strips.length; i++) {
			if (matchesStrip(device.strips[i], i)) {
				release();
				channelIndex = i;
				refresh();
				return;
			}
		}

		// if nothing found, start from 0
		selectNextChannel(0);
	}

	public void selectPrevChannel(int idx) {

		// Scans backward; from channel 0 the caller passes -1, the loop does not run, and the
		// search restarts at the last strip.
		for (int i = idx; i>=0; i--) {
			if (matchesStrip(device.strips[i],i)) {
				release();
				channelIndex = i;
				refresh();
				return;
			}
		}

		// if nothing found, start from end
		selectPrevChannel(device.strips.length-1);
	}

	public final void showPresetDialog(boolean isSave, String title, DialogInterface.OnClickListener l1,
			AdapterView.OnItemLongClickListener l2) {

		String[] items = null;

		if (isSave) {
			// Save lists get an extra first entry "New Preset", so each existing preset sits one
			// position higher than its array index; with no presets only that entry is shown.
			items = new String[presets == null ? 1 : presets.length + 1];
			items[0] = "New Preset";
			if (presets != null) {
				for (int i=1; i<=presets.length; i++) {
					items[i] = presets[i-1].name;
				}
			}

		} else {
			items = new String[presets == null ? 0 : presets.length];
			if (presets != null) {
				for (int i=0; i<presets.length; i++) {
					items[i] = presets[i].name;
				}
			}
		}

		// The built dialog is kept in alertDialog so it stays reachable after this method returns.
		alertDialog = android.support.v4.app.f_2.l((SurfaceActivity) context, items,
			title, l1, l2);
	}

	/**
	 * Should we bind presets for this screen?
	 */
	public abstract boolean supportsPresets();

	/**
	 * Does this type of screen care about our expert toggle?
	 */
	public abstract boolean hasExpertToggle();

	/**
	 * Tests if this is a channel we should switch to.
	 */
	public abstract boolean matchesStrip(ChannelConfig config, int index);

	/**
	 * Clears every listener on the expert flag, including the one added in refresh, so each
	 * refresh must be paired with a release before the next.
	 */
	@Override
	public void release() {
		// let go of expert mode toggle
		((MixService) model).lock.enabled.clearListeners();
	}
}
