/*
 * Second-stage dialog listener: it stores an action code, a target and the index of the list item
 * the dialog was opened for. onClick casts the target back by code, and then uses which, the
 * button or item clicked, to choose between sub-actions. The branches reconnect to a mixer, save
 * or delete channel and effect presets, edit layer setups, set routing values, and run a show
 * menu. In that menu, delete and edit open a further dialog handled by DialogActionListener code
 * 10 or DialogActionListener2. The default branch deletes a layer file chosen in a FileChooser.
 */
package app.connection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.channels.AbstractChannelScreen;
import app.channels.ItemLongClickListener;
import app.filedialog.FileChooser;
import app.layer.ChannelRef;
import app.layer.LayerStrip;
import app.mixer3.ChannelGroup;
import app.rack.EffectRackSurface;
import app.resources.LayoutResources;
import app.resources.ViewResources;
import app.routing.menu.UltranetRoutingMenu;
import app.routing.menu.UsbRoutingMenu;
import app.setup.SetupActionMode;
import app.storage.FileUtils;
import preset.FactoryPreset;
import preset.Preset;
import setup.IdcaSetupPage;
import setup.LayersOverviewPage;
import ui.show.ConfirmActionListener;
import ui.show.ShowPage;

import com.valtanix.xair.core.activities.ConnectingActivity;
import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.io.File;

public class DialogClickListener implements android.content.DialogInterface.OnClickListener {
	public final int action;
	public final Object target;
	/**
	 * The position captured when the dialog was built, separate from which. DialogActionListener
	 * code 10 reads it through this object.
	 */
	public int index;

	public DialogClickListener(UltranetRoutingMenu ultranetRoutingMenu, int position) {
		action = 6;
		this.target = ultranetRoutingMenu;
		index = position;
	}

	public DialogClickListener(ShowPage showPage, int position) {
		action = 8;
		this.target = showPage;
		index = position;
	}

	public DialogClickListener(UsbRoutingMenu usbRoutingMenu, int position) {
		action = 7;
		this.target = usbRoutingMenu;
		index = position;
	}

	public DialogClickListener(EffectRackSurface effectRackSurface, int i) {
		action = 3;
		this.target = effectRackSurface;
		index = i;
	}

	/**
	 * actionIndex indexes fileChooser.names in the default branch.
	 */
	public DialogClickListener(FileChooser fileChooser, int actionIndex) {
		action = 9;
		this.target = fileChooser;
		index = actionIndex;
	}

	public DialogClickListener(SetupActionMode setupActionMode, int i) {
		action = 5;
		this.target = setupActionMode;
		index = i;
	}

	public DialogClickListener(LayersOverviewPage layersOverviewPage, int i) {
		action = 4;
		this.target = layersOverviewPage;
		index = i;
	}

	/**
	 * Code 0. i is sent to ConnectingActivity as "mixID".
	 */
	public DialogClickListener(BaseMainActivity baseMainActivity, int i) {
		action = 0;
		target = baseMainActivity;
		index = i;
	}

	public DialogClickListener(AbstractChannelScreen abstractChannelScreen, int i) {
		action = 1;
		target = abstractChannelScreen;
		index = i;
	}

	public DialogClickListener(ItemLongClickListener itemLongClickListener, int i) {
		action = 2;
		target = itemLongClickListener;
		index = i;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (action)
		{
		case 0:
		{
			((BaseMainActivity)target).connectionDialog = null;
			Intent i = new Intent(((BaseMainActivity)target), ConnectingActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// "forceConnect" is true when the settings ask to skip console sync.
			boolean b3 = ((BaseMainActivity)target).mixService.settings.skipConsoleSync;
			i.putExtra("forceConnect", b3);
			i.putExtra("mixID", index);
			((BaseMainActivity)target).startActivity(i);
			break;
		}
		case 1:
		{
			// Saves the channel strip into presets[index]. On success the list is read again from
			// storage; on failure the list is left as it was and a long toast is shown.
			if (FactoryPreset.savePreset(((AbstractChannelScreen)target).presets[index], ((MixService)((AbstractChannelScreen)target).model).connection, ((AbstractChannelScreen)target).strip, ((MixService)((AbstractChannelScreen)target).model).currentDevice.inputs))
			{
				Toast.makeText((SurfaceActivity)((AbstractChannelScreen)target).context, "Saved", Toast.LENGTH_SHORT).show();
				((AbstractChannelScreen)target).presets = FactoryPreset.listPresets(((MixService)((AbstractChannelScreen)target).model).connection);
			}
			else
			{
				Toast.makeText((SurfaceActivity)((AbstractChannelScreen)target).context, "Error while saving", Toast.LENGTH_LONG).show();
			}
			break;
		}
		case 2:
			// Only item 0 deletes. Channel presets use the ".ch" extension, while effect presets
			// use ".fx".
			if (which == 0)
			{
				// The target here is the long-click listener; the screen holding the presets is
				// its owner.
				int preid = ((AbstractChannelScreen)((ItemLongClickListener)target).owner).presets[index].index;

				if (Preset.deletePresetFile(((MixService)((AbstractChannelScreen)((ItemLongClickListener)target).owner).model).connection, preid, ".ch"))
				{
					((AbstractChannelScreen)((ItemLongClickListener)target).owner).alertDialog.cancel();
					((AbstractChannelScreen)((ItemLongClickListener)target).owner).presets = FactoryPreset.listPresets(((MixService)((AbstractChannelScreen)((ItemLongClickListener)target).owner).model).connection);
				}
			}
			break;
		case 3:
			// Saves the slot at selectedPreset into presets[index]. Only on success is the slot
			// marked with that preset, so the rack shows it as loaded.
			if (FactoryPreset.saveEffects(((EffectRackSurface)target).presets[index], ((MixService)((EffectRackSurface)target).model).connection, ((MixService)((EffectRackSurface)target).model).currentDevice.fader.slots[((EffectRackSurface)target).selectedPreset]))
			{
				((MixService)((EffectRackSurface)target).model).currentDevice.fader.slots[((EffectRackSurface)target).selectedPreset].state = ((EffectRackSurface)target).presets[index];
				((EffectRackSurface)target).rackView.update();
				((EffectRackSurface)target).refresh();
				Toast.makeText((SurfaceActivity)((EffectRackSurface)target).context, "Saved", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText((SurfaceActivity)((EffectRackSurface)target).context, "Error while saving", Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			// Item 0 opens a setup page in mode 1 for group index; any other item removes that
			// entry from the scene manager and rebuilds the page.
			if (which == 0)
			{
				SetupActionMode setupActionMode = new SetupActionMode((SurfaceActivity)((LayersOverviewPage)target).context, ((LayersOverviewPage)target).state, 1);
				setupActionMode.groupIndex = index;
				((SurfaceActivity)((LayersOverviewPage)target).context).setPage(setupActionMode, false);
			}
			else
			{
				((MixService)((LayersOverviewPage)target).model).sceneManager.entries.remove(index);
				((LayersOverviewPage)target).release();
				((LayersOverviewPage)target).refresh();
			}
			break;
		case 5:
			// For group channels, item 0 edits and other items remove. For plain channels, only
			// item 0 removes and other items do nothing.
			if (((ChannelRef)((LayerStrip)((SetupActionMode)target).channelGroup).channels.get(index)).channel instanceof ChannelGroup)
			{
				if (which == 0)
				{
					IdcaSetupPage editSetupPage = new IdcaSetupPage((SurfaceActivity)((SetupActionMode)target).context, ((SetupActionMode)target).state);
					editSetupPage.layerId = ((SetupActionMode)target).groupIndex;
					// The edit page gets the layer from groupIndex and the channel from the
					// reference's channelId.
					editSetupPage.idcaId = ((ChannelRef)((LayerStrip)((SetupActionMode)target).channelGroup).channels.get(index)).channelId;
					((SurfaceActivity)((SetupActionMode)target).context).setPage(editSetupPage, false);
				}
				else
				{
					((SetupActionMode)target).removeChannel(index);
				}
			}
			else if (which == 0)
			{
				((SetupActionMode)target).removeChannel(index);
			}
			break;
		case 6:
			// the chosen item index is the new value
			((MixService)((UltranetRoutingMenu)target).model).currentDevice.eqBank.routes[index].secondary.setValue(which, this);
			break;
		case 7:
			((MixService)((UsbRoutingMenu)target).model).currentDevice.eqBank.routes[index].secondary.setValue(which, this);
			break;
		case 8:
		{
			// Menu items: 0 loads, 1 saves, 2 edits, 3 deletes. Any other value does nothing.
			switch (which)
			{
				case 3:
					// The show currently in use is compared by name with the connection's config
					// and cannot be deleted.
					if (((MixService)((ShowPage)target).model).connection.config.equals(((String[])((ShowPage)target).data)[index]))
					{
						Toast.makeText((SurfaceActivity)((ShowPage)target).context, "An active show can't be deleted!", Toast.LENGTH_LONG).show();
					}
					else
					{
						AlertDialog.Builder alert = new AlertDialog.Builder((SurfaceActivity)((ShowPage)target).context);
						alert.setTitle("Delete Show");
						alert.setMessage("Delete " + ((String[])((ShowPage)target).data)[index] + " and all containing scenes/presets?");
						alert.setCancelable(true);
						// Passing this lets DialogActionListener code 10 read this target and
						// index to find the show's files.
						alert.setPositiveButton("Yes", new DialogActionListener(this));
						alert.setNegativeButton("No", null);
						alert.show();
					}
					break;
				case 2:
				{
					LayoutInflater Li = ((SurfaceActivity)((ShowPage)target).context).getLayoutInflater();
					View promptsView = Li.inflate(LayoutResources.show_edit_alert, new LinearLayout((SurfaceActivity)((ShowPage)target).context), false);
					// The field is prefilled with the current name, and DialogActionListener2
					// reads it when Save is pressed.
					final EditText showname = (EditText) promptsView.findViewById(ViewResources.show_name);
					showname.setText(((String[])((ShowPage)target).data)[index]);
					AlertDialog.Builder alert = new AlertDialog.Builder((SurfaceActivity)((ShowPage)target).context);
					alert.setTitle("Edit Show");
					alert.setView(promptsView);
					alert.setCancelable(false);
					alert.setPositiveButton("Save", new DialogActionListener2(this, showname));
					alert.setNegativeButton("Cancel", null);
					alert.show();
					break;
				}
				case 1:
				{
					AlertDialog.Builder alert1 = new AlertDialog.Builder((SurfaceActivity)((ShowPage)target).context);
					alert1.setTitle("Save Show");
					alert1.setMessage("Save " + ((String[])((ShowPage)target).data)[index] + "?");
					alert1.setCancelable(true);
					alert1.setPositiveButton("Yes", new ConfirmActionListener((ShowPage)target, null));
					alert1.setNegativeButton("No", null);
					alert1.show();
					break;
				}
				case 0:
				{
					AlertDialog.Builder alert2 = new AlertDialog.Builder(((SurfaceActivity)((ShowPage)target).context));
					alert2.setTitle("Load Show");
					alert2.setMessage("Load " + ((String[])((ShowPage)target).data)[index] + "?");
					alert2.setCancelable(true);
					// Load passes the show name string rather than the index.
					alert2.setPositiveButton("Yes", new DialogActionListener2(((ShowPage)target), ((String[])((ShowPage)target).data)[index]));
					alert2.setNegativeButton("No", null);
					alert2.show();
					break;
				}
			}
			break;
		}
		default:
		{
			// The default branch covers code 9. It deletes rootDir + name + ".layer" if that file
			// exists, refreshes the chooser's page, then closes the chooser dialog.
			FileChooser fileChooser = (FileChooser) target;
			LayersOverviewPage page = fileChooser.listener;
			String name = fileChooser.names[index];
			File file = new File(FileUtils.rootDir + name + ".layer");
			if (file.exists())
				file.delete();
			page.release();
			page.refresh();
			((FileChooser) target).dialog.dismiss();
			break;
		}
		}
	}
}
