/*
 * Drives the scene dialogs on the show page through three modes. Mode 1 reacts to the four-item
 * scene menu and opens a confirmation or edit dialog whose buttons chain to new listeners. Mode 0
 * is the confirmed load, run as a background SceneTask thread behind a cancelable progress dialog.
 * Any other mode, reached from the save confirmation, runs the save on a background thread. All
 * scene names come from page.data, which must hold a SceneSaver array with an entry at index.
 */
package ui.show;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.f_2;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.channels.CancelListener;
import app.connection.DialogActionListener;
import app.connection.DialogActionListener2;
import app.resources.LayoutResources;
import app.resources.ViewResources;

import com.valtanix.xair.core.activities.SurfaceActivity;

import scene.SceneSaver;

public class SceneActionListener implements DialogInterface.OnClickListener
{
	public final int mode;
	public final ShowPage page;
	/**
	 * List index.
	 */
	public int index;

	public SceneActionListener(final ShowPage page, final int index, final int mode)
	{
		this.mode = mode;
		this.page = page;
		this.index = index;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch(mode)
		{
			case 0:
			{
				// Load scene in the background
				final Thread loadTask = new Thread(new SceneTask(page, index, 0));
				// The progress dialog is stored on the page before the thread starts, so the page
				// can dismiss it when the load reports back.
				page.progressDialog = f_2.c((SurfaceActivity) page.context, false, "Loading scene\nPlease wait...", true);
				// The cancel listener receives the load thread, so cancelling the dialog can act
				// on it.
				page.progressDialog.setOnCancelListener(new CancelListener(this, loadTask));
				page.progressDialog.show();
				loadTask.start();
				break;
			}

			case 1:
			{
				// The item positions follow the menu ShowPage builds: 0 Load, 1 Save, 2 Edit, 3
				// Delete.
				switch(which)
				{
					case 1:
					{
						// Save scene
						final AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) page.context);
						builder.setTitle("Save Scene");
						builder.setMessage("Save " + ((SceneSaver[]) page.data)[index].sceneName + "?");
						builder.setCancelable(true);
						// Mode 2 has no case of its own, so confirming lands in the default save
						// branch.
						builder.setPositiveButton("Yes", new SceneActionListener(page, index, 2));
						builder.setNegativeButton("No", null);
						builder.show();
						break;
					}

					case 2:
					{
						// Edit name
						final View dialogView = ((SurfaceActivity) page.context).getLayoutInflater().inflate(LayoutResources.show_edit_alert, new LinearLayout((SurfaceActivity) page.context), false);
						final EditText nameTextBox = (EditText)dialogView.findViewById(ViewResources.show_name);
						nameTextBox.setText(((SceneSaver[]) page.data)[index].sceneName);
						final AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) page.context);
						builder.setTitle("Edit Scene");
						builder.setView(dialogView);
						// The dialog is not cancelable, so it closes only through Save or Cancel.
						builder.setCancelable(false);
						builder.setPositiveButton("Save", new DialogActionListener2(this, nameTextBox));
						builder.setNegativeButton("Cancel", null);
						builder.show();
						break;
					}

					case 0:
					{
						// Load scene
						final AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) page.context);
						builder.setTitle("Load Scene");
						builder.setMessage("Load " + ((SceneSaver[]) page.data)[index].sceneName + "?");
						builder.setCancelable(true);
						// Confirming re-enters this class in mode 0, which starts the background
						// load.
						builder.setPositiveButton("Yes", new SceneActionListener(page, index, 0));
						builder.setNegativeButton("No", null);
						builder.show();
						break;
					}

					case 3:
					{
						// Delete
						final AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) page.context);
						builder.setTitle("Delete Scene");
						builder.setMessage("Delete " + ((SceneSaver[]) page.data)[index].sceneName + "?");
						builder.setCancelable(true);
						builder.setPositiveButton("Yes", new DialogActionListener(this));
						builder.setNegativeButton("No", null);
						builder.show();
						break;
					}
				}
				break;
			}

			default:
			{
				// Mode 1 of SceneTask saves the scene at this index and records it as the current
				// one.
				final Thread saveTask = new Thread(new SceneTask(page, index, 1));
				page.progressDialog = f_2.j((SurfaceActivity) page.context, false, "Saving...", false);
				saveTask.start();
				break;
			}
		}
	}// onClick

}// SceneActionListener
