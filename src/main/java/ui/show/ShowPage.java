/*
 * A page with two layouts picked by mode: mode 0 lists the current show's scene files in a
 * ShowPanel with one toggle per routing entry, and mode 1 lists offline show folders in a
 * MultiModePanel. refresh fills data, builds the panel into task and attaches it to the surface.
 * Taps arrive in onIntValue or onModeChanged, which open naming dialogs or action menus handled by
 * the listener classes. Background scene and show tasks share progressDialog and handler with this
 * page and report back through onProgress, onStart and onStop.
 */
package ui.show;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.f_2;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import app.channel2.Show;
import app.channels.SyncTask;
import app.connection.ActionRunnable;
import app.connection.DialogActionListener2;
import app.connection.DialogClickListener;
import app.listener.ActionListener;
import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.osc.ParamValue;
import app.page.BasePage;
import app.panel.MultiModePanel;
import app.resources.MiscResources;
import app.resources.ViewResources;
import show.ShowPanel;
import app.storage.FileUtils;
import app.storage.ShowNameFilter;
import app.storage.SuffixFileFilter;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import scene.SceneSaver;

import ui.surface.LongPressButton;
import ui.surface.ToggleControl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ShowPage extends BasePage implements IntValueListener, ModeListener, ActionListener
{
	/**
	 * task holds the panel from the last refresh. data holds a SceneSaver array in mode 0 and a
	 * String array of show names otherwise, and either may be null.
	 */
	public Object task, data;
	public final int mode;
	/**
	 * The dialog listeners set this before a background task starts, and onStart dismisses and
	 * clears it.
	 */
	public ProgressDialog progressDialog;
	/**
	 * A Handler created without a Looper binds to the constructing thread, so posts from
	 * background tasks run there.
	 */
	public Handler handler = new Handler();

	public ShowPage(final SurfaceActivity activity, final int mode) {
		super(activity, (mode != 1)?12:11, (mode != 1)?0:12, true);

		this.mode = mode;
		switch(this.mode)
		{
			case 1:
				activity.actionBar.setTitle("Show");
				activity.actionBar.setSubtitle("Offline shows");
				break;

			default:
				handler = new Handler();
				activity.actionBar.setTitle("Show");
				activity.actionBar.setSubtitle("Current Show");
				break;
		}
	}

	@Override
	public void onStart() {
	// Both branches only dismiss and clear the progress dialog, so a second call finds it null and
	// does nothing.
	switch(mode) {
	default: {
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		break; }
	case 0: {
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		break; }
	}
	}

	public void stopTask() {
		onStart();
	}

	@Override
	public void onProgress(final int progress) {
	// This is called from the loader thread, so the update is posted to the handler. In mode 0, a
	// SceneTask in mode 2 sets the dialog's progress to this value.
	switch(mode) {
	default: {
		handler.post(new SyncTask(this, progress));
		break; }
	case 0: {
		handler.post(new SceneTask(this, progress, 2));
		break; }
	}
	}

	@Override
	public void onIntValue(final int value) {
	switch(mode) {
	default: {
		// -1 asks for a new show through a name box limited to 20 characters. Other values go to
		// onModeChanged, which shows the show menu in this mode.
		if(value == -1) {
			final EditText nameTextBox = new EditText((SurfaceActivity) context);
			nameTextBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			final AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) context);
			builder.setTitle("New Show");
			builder.setMessage("Name of the show");
			builder.setView(nameTextBox);
			builder.setCancelable(true);
			builder.setPositiveButton("Save", new DialogActionListener2(this, nameTextBox, null));
			builder.setNegativeButton("Cancel", null);
			builder.show();
		} else {
			onModeChanged(value);
		}
		break; }
	case 0: {
		if(value == -1) {
			final EditText nameTextBox = new EditText((SurfaceActivity) context);
			nameTextBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
			final AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity)context);
			builder.setTitle("New Scene");
			builder.setMessage("Name of the Scene");
			builder.setView(nameTextBox);
			builder.setCancelable(true);
			builder.setPositiveButton("Save", new DialogActionListener2(this, nameTextBox));
			builder.setNegativeButton("Cancel", null);
			builder.show();
		} else { 
			// The item order Load, Save, Edit, Delete must match the which cases in
			// SceneActionListener mode 1.
			f_2.l((SurfaceActivity) context, new String[]{"Load", "Save", "Edit", "Delete"}, ((SceneSaver[]) data)[value].sceneName, new SceneActionListener(this, value, 1), null);
		}
		break; }
	}
	}

	@Override
	public void onStop() {
	switch(mode) {
	case 0: {
		// The call is posted so the follow-up runs on the handler thread even when a background
		// task calls this.
		handler.post(new ActionRunnable(this));
		break; }
	default: {
		handler.post(new ActionRunnable(this, null));
		break; }
	}
	}

	@Override
	public void createMenu(final Menu menu) {
	switch(mode) {
	case 0: {
		((SurfaceActivity) context).getMenuInflater().inflate(MiscResources.current_show, menu);
		break; }
	}
	}

	@Override
	public boolean onMenuItemSelected(final MenuItem item) {
	switch(mode) {
	case 0: {
		// The shows item opens a new page in mode 1, and mode 0 reports every item as handled.
		if(item.getItemId() == ViewResources.Menu_Shows) {
			final ShowPage pageShow = new ShowPage(((SurfaceActivity) context), 1);
			((SurfaceActivity) context).setPage(pageShow, false);
		}
		return true; }
	default: {
		return false; }
	}
	}

	@Override
	public void onModeChanged(final int index) {
	switch(mode) {
	case 0: {
		// Mode 0 forwards to onIntValue, while other modes route onIntValue back here. Because
		// each mode stops on a different side, the pair does not loop.
		onIntValue(index);
		break; }
	default: {
		f_2.l((SurfaceActivity) context, new String[]{"Load", "Save", "Edit", "Delete"}, ((String[]) data)[index], new DialogClickListener(this, index), null);
		break; }
	}
	}// onModeChange

	@Override
	public void refresh() {
	switch(mode) {
	case 0: {
		final Show show = ((MixService) model).connection;
		SceneSaver[] scenes = null;
		if(FileUtils.isInitialized()) {
			// Each listed name is parsed with Integer.valueOf, so scene files must be named by an
			// integer; otherwise NumberFormatException is thrown, which the IOException catch does
			// not take.
			final String[] fileNames = FileUtils.listFileNames(".scene", (String) show.config);
			if((fileNames != null) && (fileNames.length != 0)) {
				scenes = new SceneSaver[fileNames.length];
				for(int i = 0; i < scenes.length; i++) {
					//Extract scene name
					String name;
					final String fileName = fileNames[i];
					final File sceneFile = new File(show.getFolder() + fileName + ".scene");
					int index = 0;
					try
					{
						// Only the first 100 characters are read. The name is the trimmed text
						// before the first newline, so "Intro \nrest" gives Intro; with no newline
						// among those characters the name is empty.
						name = FileUtils.readText(sceneFile, 100);
						final SceneSaver scene = new SceneSaver();
						scene.sceneIndex = Integer.valueOf(fileName);
						for(int j = 0; (j < 100) && (j < name.length()); j++) {
							if(name.charAt(j) == '\n') {
								index = j;
								break;
							}
						}
						scene.sceneName = name.substring(0, index).trim();
						scenes[i] = scene;
					}catch(final IOException e){}
				}//index loop
				final ArrayList<SceneSaver> readScenes = new ArrayList<SceneSaver>();
				for(final SceneSaver s : scenes) if(s != null) readScenes.add(s);
				scenes = readScenes.toArray(new SceneSaver[0]);
			}//Files available
		}//init
		// data stays null when storage is not initialized or no scene files exist, which gives an
		// empty button list.
		data = scenes;
		final ShowPanel panel = new ShowPanel(((SurfaceActivity) context).surfaceView, this, this);
		task = panel;
		final SceneSaver[] sceneList = (SceneSaver[]) data;
		panel.emptyLabel.setText((String) show.config);
		if(sceneList != null) {
			panel.channels = new LongPressButton[sceneList.length];
			for(int i = 0; i < panel.channels.length; i++) {
				panel.channels[i] = new LongPressButton(panel.surface2, sceneList[i].sceneName, i);
				panel.channels[i].listener = panel.model;
				panel.channels[i].listener3 = panel.viewState;
				// Highlight the scene that is currently loaded
				final SceneSaver current = (SceneSaver) show.sendToggle;
				if((current != null) && current.sceneName.equals(sceneList[i].sceneName)) {
					panel.channels[i].setHighlighted(true);
				}
			}
		} else {
			panel.channels = new LongPressButton[0];
		}
		// One toggle per routing entry, each labelled from strip i. The device needs at least
		// that many strips.
		panel.buttons = new ToggleControl[((ParamValue[]) show.routing).length];
		for(int i = 0; i < panel.buttons.length; i++) {
			panel.buttons[i] = new ToggleControl(panel.surface2, ((MixService) model).currentDevice.strips[i].channel.nameParam.getValueOrDefault());
			// Binding ties each toggle to the routing value that SceneTask checks to skip a
			// channel type while loading.
			panel.buttons[i].bind(((ParamValue[]) show.routing)[i]);
		}
		((SurfaceActivity) context).surfaceView.attachScene((ShowPanel)task);
		break; }
	default: {
		final File dir = new File(FileUtils.rootDir);
		// File.list returns null when the root cannot be listed; that null carries into data and
		// triggers the storage warning.
		String[] showDirs = dir.list(new ShowNameFilter());
		if(showDirs != null) {
			final ArrayList<String> finalDirs = new ArrayList<String>();
			final SuffixFileFilter showFilter = new SuffixFileFilter("config.show");
			for(final String showDir : showDirs) {
				// The path is built by plain concatenation, so rootDir must end with a separator.
				final File subDir = new File(FileUtils.rootDir + showDir);
				// A folder counts as a show only if it holds a file accepted by the config.show
				// suffix filter.
				if(subDir.listFiles(showFilter) != null && subDir.listFiles(showFilter).length != 0) {
					finalDirs.add(showDir);
				}
			}
			showDirs = finalDirs.toArray(new String[0]);
		}
		data = showDirs;
		if(data == null) {
			final AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) context);
			builder.setTitle("Warning");
			builder.setMessage("Card storage is not available!");
			builder.setPositiveButton("Ok", new ConfirmActionListener(this, 0));
			builder.setCancelable(false);
			builder.show();
		}//available
		final MultiModePanel panel = new MultiModePanel(((SurfaceActivity) context).surfaceView, this, this);
		task = panel;
		final Show show = ((MixService) model).connection;
		final String[] showNames = (String[]) data;
		if(showNames != null) {
			panel.elements_ = new LongPressButton[showNames.length];
			for(int i = 0; i < ((LongPressButton[]) panel.elements_).length; i++) {
				((LongPressButton[]) panel.elements_)[i] = new LongPressButton(panel.surface2, showNames[i], i);
				((LongPressButton[]) panel.elements_)[i].listener = (IntValueListener) panel.textFields_;
				((LongPressButton[]) panel.elements_)[i].listener3 = (ModeListener) panel.panels_;
				// Highlight the show that is currently open
				if(((String) show.config).equals(showNames[i])) {
					((LongPressButton[]) panel.elements_)[i].setHighlighted(true);
				}
			}
		} else {
			panel.elements_ = new LongPressButton[0];
		}
		((SurfaceActivity) context).surfaceView.attachScene((MultiModePanel)task);
		break; }
	}
	}

	@Override
	public void release() {
	switch(mode) {
	case 0: {
		if(task != null) ((ShowPanel)task).update();
		break; }
	default: {
		if(task != null) ((MultiModePanel)task).update();
		break; }
	}
	}

	/**
	 * Rejects only an empty name, showing a short toast; page supplies the context.
	 */
	public static boolean validateName(final ShowPage page, final String name, final int index) {
		if(name.length() == 0)
		{
			Toast.makeText((SurfaceActivity) page.context, "Name cannot be empty", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Rejects an empty name, or one equal to another entry of the String array in data. The entry
	 * at index is skipped, so keeping the same name passes. With data {A, B}, name B passes for
	 * index 1 and fails for index 0.
	 */
	public boolean isUniqueName(final String name, final int index)
	{
		if(name.length() == 0)
		{
			Toast.makeText((SurfaceActivity) context, "Name cannot be empty", Toast.LENGTH_SHORT).show();
			return false;
		}
		for(int i = 0; i < ((String[]) data).length; i++)
			if((i != index) && ((String[]) data)[i].equals(name))
			{
				Toast.makeText((SurfaceActivity) context, "Show already exists", Toast.LENGTH_SHORT).show();
				return false;
			}
		return true;
	}// isUniqueName check
}
