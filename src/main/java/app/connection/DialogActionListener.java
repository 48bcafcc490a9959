/*
 * One click listener class serves many unrelated dialogs. Each constructor stores a target object
 * and an action code, and onClick switches on that code and casts the target back to the type that
 * constructor took. Most branches act straight away: they clear a dialog reference, send an OSC
 * command, delete preset, scene or show files, or set a parameter. Branches 7 and 12 open a second
 * dialog instead, and the next step then runs in DialogActionListener2 or DialogClickListener.
 * Branch 10 is reached from DialogClickListener's show menu, and it reads that listener's target
 * and index.
 */
package app.connection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;

import app.channel2.Show;
import app.channels.CancelListener;
import app.filedialog.FileChooser;
import app.mixer.control.FilterTypeSelector;
import app.mixer.surface2.ChoiceWidget;
import app.mixer2.MixerPage;
import app.net.NetworkIO;
import app.osc.Param;
import app.osc.ParamValue;
import app.page.ConsolePage;
import app.rack.EffectRackSurface;
import app.rack.PresetActionListener;
import app.rack.PresetLoadTask;
import app.rack.RackSurface;
import app.render.Slot;
import app.storage.FileUtils;
import osc.OscCodec;
import preset.Preset;
import scene.SceneSaver;
import setup.LayersOverviewPage;
import ui.show.SceneActionListener;
import ui.show.ShowPage;

import com.valtanix.xair.core.activities.ConnectingActivity;
import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.io.File;

public class DialogActionListener implements android.content.DialogInterface.OnClickListener {

	/**
	 * Cast in onClick according to action, so the code and the stored object must come from the
	 * same constructor or the cast throws ClassCastException.
	 */
	public final Object target;
	/**
	 * Selects the branch in onClick; because the field is not final, changing it after
	 * construction sends clicks down a different cast.
	 */
	public int action;

	/**
	 * Code 11: turns off the show's send toggle.
	 */
	public DialogActionListener(Show task){
		action = 11;
		this.target = task;
	}

	public DialogActionListener(ConsoleTask task){
		action = 0;
		this.target = task;
	}

	public DialogActionListener(ErrorDialogTask task){
		action = 1;
		this.target = task;
	}

	public DialogActionListener(MixerPage mixerPage) {
		action = 8;
		target = mixerPage;
	}

	public DialogActionListener(ConsolePage consolePage) {
		action = 2;
		target = consolePage;
	}

	/**
	 * Code 3. The second argument is not stored; it only picks this overload, so code 3 is chosen
	 * instead of code 2.
	 */
	public DialogActionListener(ConsolePage consolePage, android.support.v4.app.a_2 commander) {
		action = 3;
		this.target = consolePage;
	}

	public DialogActionListener(RackSurface rackSurface) {
		action = 4;
		this.target = rackSurface;
	}

	public DialogActionListener(EffectRackSurface effectRackSurface) {
		action = 5;
		this.target = effectRackSurface;
	}

	public DialogActionListener(PresetActionListener presetActionListener) {
		action = 6;
		this.target = presetActionListener;
	}

	/**
	 * Code 7. The second argument only picks this overload over code 6.
	 */
	public DialogActionListener(PresetActionListener presetActionListener, android.support.v4.app.a_2 dialog) {
		action = 7;
		this.target = presetActionListener;
	}

	public DialogActionListener(SceneActionListener sceneActionListener) {
		action = 9;
		this.target = sceneActionListener;
	}

	public DialogActionListener(ChoiceWidget choiceWidget) {
		action = 13;
		this.target = choiceWidget;
	}

	public DialogActionListener(DialogClickListener dialogClickListener){
		action = 10;
		this.target = dialogClickListener;
	}

	/**
	 * Code 12. The second argument only picks this overload; the file chooser's mode decides the
	 * branch.
	 */
	public DialogActionListener(FileChooser fileChooser, android.support.v4.app.f_2 switchFragment) {
		action = 12;
		this.target = fileChooser;
	}

	public DialogActionListener(FilterTypeSelector filterTypeSelector) {
		action = 14;
		this.target = filterTypeSelector;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (action)
		{
		case 0:
			((BaseMainActivity) ((ConsoleTask)target).owner).connectionDialog = null;
			break;
		case 1:
			((ConnectingActivity)((ErrorDialogTask)target).owner).finish();
			break;
		case 2:
		{
			MixService mixService = (MixService)((ConsolePage)target).model;
			NetworkIO networkIO = mixService.dataStore;
			// Code 2 sends a bare OSC address with no argument; code 3 below sends its address
			// with the string argument "GO".
			networkIO.send(OscCodec.packString("/-action/updnet"));
			break;
		}
		case 3:
		{
			MixService mixService = (MixService)((ConsolePage)target).model;
			NetworkIO networkIO = mixService.dataStore;
			networkIO.send(OscCodec.packStringMessage("/-action/initall", "GO"));
			break;
		}
		case 4:
			((RackSurface)target).rackItem.setVisible(((RackSurface)target).fxPage == 1);
			break;
		case 5:
			// Only button 0 deletes. If the file delete fails, nothing below runs and the preset
			// dialog stays open.
			if (which == 0)
			{
				// Takes the preset's stored index, not its list position, because the file name
				// and slot states use that stored index.
				int preid = ((EffectRackSurface)target).presets[((EffectRackSurface)target).selectedIndex].index;
				if (Preset.deletePresetFile(((MixService)((EffectRackSurface)target).model).connection, preid, ".fx"))
				{
					// detach the deleted preset from every slot that still refers to it
					Slot[] slots = ((MixService)((EffectRackSurface)target).model).currentDevice.fader.slots;
					for (int i = 0; i < slots.length; i++)
					{
						// Empty slots are skipped, and slots are matched by preset index rather
						// than by object.
						if (slots[i].state != null && slots[i].state.index == preid)
						{
							slots[i].state = null;
						}
					}
					((EffectRackSurface)target).presets = Preset.readPresetList(((MixService)((EffectRackSurface)target).model).connection, ".fx");
					((EffectRackSurface)target).rackView.update();
					((EffectRackSurface)target).refresh();
					((EffectRackSurface)target).presetDialog.cancel();
				}
			}
			break;
		case 6:
		{
			EffectRackSurface rack = ((PresetActionListener)target).owner;
			// The thread is created first so the cancel listener can hold it, and it starts only
			// after the dialog is shown; which is the chosen preset's list position.
			Thread thread = new Thread(new PresetLoadTask(rack, which, 0));
			(rack.progressDialog = new ProgressDialog((SurfaceActivity) rack.context)).setMessage("Loading\nPlease wait...");
			rack.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Back can cancel the load, which goes to CancelListener with the thread, but a touch
			// outside the dialog cannot.
			rack.progressDialog.setCancelable(true);
			rack.progressDialog.setCanceledOnTouchOutside(false);
			// Progress reported by the load task is on a 0..100 scale.
			rack.progressDialog.setMax(100);
			rack.progressDialog.setOnCancelListener(new CancelListener(rack, thread));
			rack.progressDialog.show();
			thread.start();
			break;
		}
		case 7:
			// Item 0 is "new preset" and asks for a name; any other item overwrites an existing
			// preset.
			if (which == 0)
			{
				EffectRackSurface rack = ((PresetActionListener)target).owner;
				EditText text = new EditText((SurfaceActivity) rack.context);
				// Preset names are cut off at 20 characters.
				text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
				AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) rack.context);
				builder.setTitle("New preset");
				builder.setMessage("Name");
				builder.setView(text);
				builder.setCancelable(true);
				// DialogActionListener2 reads the EditText when Save is pressed, not now.
				builder.setPositiveButton("Save", new DialogActionListener2(rack, text));
				builder.setNegativeButton("Cancel", null);
				builder.show();
			}
			else
			{
				// the first entry is "new preset", the rest map to existing presets
				EffectRackSurface rack = ((PresetActionListener)target).owner;
				// The list is shifted by one; for example, which 3 refers to presets[2].
				int presetIndex = which - 1;
				AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) rack.context);
				builder.setTitle("Overwrite");
				builder.setMessage("This will overwrite " + rack.presets[presetIndex].name + "\nContinue?");
				// Yes goes to DialogClickListener code 3, which saves the current slot into
				// presets[presetIndex].
				builder.setPositiveButton("Yes", new DialogClickListener(rack, presetIndex));
				builder.setNegativeButton("No", null);
				builder.setCancelable(true);
				builder.show();
			}
			break;
		case 8:
		{
			((SurfaceActivity)((MixerPage)target).context).stopService(new Intent(((SurfaceActivity)((MixerPage)target).context), MixService.class));
			Intent i = ((SurfaceActivity)((MixerPage)target).context).getPackageManager().getLaunchIntentForPackage(((SurfaceActivity)((MixerPage)target).context).getApplicationContext().getPackageName());
			// CLEAR_TOP removes the activities above the launch activity, so the app returns to
			// its start screen.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			((SurfaceActivity)((MixerPage)target).context).startActivity(i);
			break;
		}
		case 9:
		{
			SceneActionListener sceneaction = (SceneActionListener)target;
			// The scene file name is the connection folder plus the scene index plus ".scene"; for
			// example, sceneIndex 4 gives "<folder>4.scene". The page refreshes whether or not the
			// delete succeeded.
			int sceneIndex = ((SceneSaver[])sceneaction.page.data)[sceneaction.index].sceneIndex;
			File sceneFile = new File(((MixService)sceneaction.page.model).connection.getFolder() + sceneIndex + ".scene");
			sceneFile.delete();
			((SceneActionListener)target).page.refresh();
			break;
		}
		case 10:
		{
			DialogClickListener dialogListener = (DialogClickListener)target;
			// The DialogClickListener comes from ShowPage's code 8 branch; its index is the show's
			// position in ShowPage.data.
			String showname = ((String[])((ShowPage)dialogListener.target).data)[dialogListener.index];
			// The config file rootDir + name + "config.show" is removed first, then the folder of
			// the same name.
			File file = new File(FileUtils.rootDir + showname + "config.show");
			if (file.exists())
				file.delete();
			file = new File(FileUtils.rootDir + showname);
			if (file.isDirectory())
			{
				// Only direct children are deleted. File.delete removes a directory only when it
				// is empty, so the folder goes only if every child was removed.
				String[] children = file.list();
				int original_length = children.length;
				for (int i1 = 0; i1 < original_length; i1++)
				{
					File file2 = new File(file.getPath(), children[i1]);
					file2.delete();
				}
				file.delete();
			}
			((ShowPage)((DialogClickListener)target).target).refresh();
			break;
		}
		case 11:
		{
			// Passes this as the change source.
			ParamValue liniPanel = (ParamValue)((Show)target).sendToggle;
			if (liniPanel != null) {
				liniPanel.setValue(Boolean.FALSE, this);
			}
			break;
		}
		case 12:
		{
			FileChooser c = (FileChooser) target;
			// Mode 1 is saving: item 0 asks for a new name, and later items overwrite names[which
			// - 1]. In other modes item 0 resets sceneManager and later items load that name.
			if (c.mode == 1) {
				// the first entry asks for a new name, the rest overwrite existing files
				int index = which - 1;
				if (index < 0) {
					// index below 0 means which was 0, the "enter a new name" item.
					android.support.v4.app.f_2.d(c.context, "", "Save", "Enter Name", new android.support.v4.app.m_2(c, null), 25).show();
				} else {
					FileChooser.confirmOverwrite(c, c.names[index], index);
				}
			} else {
				// names[which] is read before the which == 0 test, so names needs an entry at
				// position which even when resetting.
				String name = c.names[which];
				LayersOverviewPage page = c.listener;
				if (which == 0) {
					((MixService) page.model).sceneManager.reset();
				} else {
					((MixService) page.model).sceneManager.load(name);
				}
				// The page releases its state before refreshing, so it is rebuilt from the reset
				// or loaded scene manager.
				page.release();
				page.refresh();
			}
			break;
		}
		case 13:
		{
			ChoiceWidget choiceWidget = (ChoiceWidget)target;
			ParamValue params = choiceWidget.binding;
			if (params != null) {
				int[] indices = choiceWidget.indices;
				// indices maps list positions to parameter values; for example, indices {0, 2, 5}
				// and which 2 give 5. When indices is null, the position itself is the value.
				params.setValue(indices != null ? indices[which] : which, this);
			}
			break;
		}
		default:
		{
			// The default branch covers code 14.
			Param param = ((FilterTypeSelector)target).typeParam;
			if (param != null) {
				// filter types are listed in reverse order
				param.setValue(5 - which, ((FilterTypeSelector)target));
			}
			break;
		}
		}
	}
}
