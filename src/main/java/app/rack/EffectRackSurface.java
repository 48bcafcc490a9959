/*
 * Overview page of the effect rack slots, with dialogs to load, save and delete presets. refresh
 * builds a four-section panel bound to the current device's slots and reads the .fx preset list,
 * and tapping a slot opens its RackSurface. The load and save listeners open preset dialogs
 * through showPresetDialog. presetsEnabled tells onItemLongClick whether row 0 is the "New Preset"
 * entry. onStart, onStop, onProgress and onNameChanged post their UI work to a Handler created
 * with the page, whichever thread calls them.
 */
package app.rack;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.f_2;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.connection.DialogActionListener;
import app.connection.ErrorDialogTask;

import app.listener.ActionListener;
import app.listener.IntValueListener;

import app.model.osc.ChannelStripBase;

import app.osc.ParamValue;

import app.page.BasePage;

import app.panel.MultiModePanel;

import app.resources.StringResources;

import preset.Preset;

import ui.reorder.DynamicsView;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

public class EffectRackSurface extends BasePage
		implements IntValueListener,
		AdapterView.OnItemLongClickListener, ActionListener {

	public AlertDialog presetDialog;
	public Preset[] presets;

	public int selectedIndex;
	public int selectedPreset;

	public ProgressDialog progressDialog;

	public MultiModePanel rackView;
	public Handler handler;

	public PresetActionListener loadListener;
	public PresetActionListener saveListener;

	public boolean presetsEnabled;

	public EffectRackSurface(SurfaceActivity context) {

		super(context, 8, 0, true);

		// Mode 0 opens the load dialog and mode 1 the save dialog. Both write into this page's
		// preset state.
		loadListener = new PresetActionListener(this, null, 0);
		saveListener = new PresetActionListener(this, null, 1);

		presetsEnabled = false;
		handler = new Handler();

		context.actionBar.setTitle("Effect Rack");
		context.actionBar.setSubtitle("Overview");
	}

	@Override
	public void createMenu(Menu menu) {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {

		return false;
	}

	@Override
	public void refresh() {

		((MixService) model).session.requestMetersThree(true);

		MultiModePanel view = new MultiModePanel(
				((SurfaceActivity) context).surfaceView);

		ChannelStripBase memory = ((MixService) model).currentDevice;

		PresetActionListener loadListener = this.loadListener;
		PresetActionListener saveListener = this.saveListener;

		// One label per slot, in slot order. All four sections share these labels, and each
		// section is bound with its own index, 0 to 3.
		int size = memory.fader.slotCount;
		String[] labels = new String[size];

		for (int i = 0; i < size; i++) {

			labels[i] = memory.fader.context.b(i).label;
		}
		((DynamicsView) view.elements_).bind(memory, 0, labels, this, loadListener, saveListener);
		((DynamicsView) view.buttons_).bind(memory, 1, labels, this, loadListener, saveListener);
		((DynamicsView) view.textFields_).bind(memory, 2, labels, this, loadListener, saveListener);
		((DynamicsView) view.panels_).bind(memory, 3, labels, this, loadListener, saveListener);

		((SurfaceActivity) context).surfaceView.attachScene(view);
		rackView = view;

		// Read again on each refresh, so dialogs opened afterwards list the presets found at that
		// time.
		presets = Preset.readPresetList(((MixService) model).connection, ".fx");
	}

	@Override
	public void release() {

		// Relies on refresh having set rackView.
		rackView.update();
	}

	@Override
	public boolean onItemLongClick(
			AdapterView<?> parent, View view, int index, long id) {

		// In the save list, row 0 is "New Preset" and has no preset behind it, so it is ignored
		// and the other rows shift down by one. For example, row 2 maps to presets[1].
		if (presetsEnabled && index == 0) return false;

		selectedIndex = presetsEnabled && index > 0 ? index - 1 : index;

		AlertDialog.Builder dialog = new AlertDialog.Builder((SurfaceActivity) context);
		dialog.setTitle("");
		dialog.setItems(new String[] { "Delete" }, new DialogActionListener(this));
		dialog.setCancelable(true);
		dialog.show();

		return true;
	}

	@Override
	public void onIntValue(int index) {

		// RackSurface.refresh shows nothing for a slot without children, so a toast is shown
		// instead of opening the page.
		if (((MixService) model).currentDevice.fader.slots[index].children == null) Toast.makeText(
				((SurfaceActivity) context), StringResources.EffectNotImplemented,
				Toast.LENGTH_SHORT)
				.show();
		else ((SurfaceActivity) context).setPage(new RackSurface((SurfaceActivity) context, index), false);
	}

	public static void showPresetDialog(
			EffectRackSurface listener, boolean save, String title,
			DialogInterface.OnClickListener dialogListener, AdapterView.OnItemLongClickListener longListener) {

		String[] list;

		// The save list puts "New Preset" first, then the preset names, while the load list holds
		// names only. If no preset list was read, the list is just "New Preset" or empty.
		if (save) {
			if (listener.presets != null) {
				list = new String[listener.presets.length + 1];
				for (int i = 1; i <= listener.presets.length; i++) list[i] = listener.presets[i - 1].name;
			}
			else list = new String[1];
			list[0] = "New Preset";
		}
		else {
			if (listener.presets != null) {
				list = new String[listener.presets.length];
				for (int i = 0; i < listener.presets.length; i++) list[i] = listener.presets[i].name;
			}
			else list = new String[0];
		}
		listener.presetDialog = f_2.l(
				(SurfaceActivity) listener.context,
				list,
				title,
				dialogListener,
				longListener);
	}

	@Override
	public void onStart() {

		// Called when a preset load finishes and from the error task. It drops the progress dialog
		// and posts a mode 1 RackUiTask, which rebuilds the panel.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		handler.post(new RackUiTask(this, 1));
	}

	@Override
	public void onStop() {

		// Posts the task that shows the load error dialog.
		handler.post(new RackUiTask(this, 0));
	}

	@Override
	public void onProgress(int step) {

		handler.post(new PresetLoadTask(this, step, 1));
	}

	public void onNameChanged(ParamValue p) {

		handler.post(new ErrorDialogTask(this, p.name));
	}
}
