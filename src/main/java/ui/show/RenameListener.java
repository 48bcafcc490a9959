/*
 * Handles the confirm button of two naming dialogs, with the mode chosen by the constructor. Mode
 * 0 renames a mixer snapshot from a text box and sends /-snap/save to the console. Mode 1 passes a
 * fixed name to a file chooser's listener and closes its dialog. The page and text fields hold
 * different types in each mode, so each branch casts to the type its constructor stored.
 */
package ui.show;

import android.content.DialogInterface;
import android.support.v4.app.f_2;
import android.widget.EditText;

import app.channel2.Snapshot;
import app.net.NetworkIO;
import app.filedialog.FileChooser;
import app.mixer2.MixerPage;
import app.osc.ParamValue;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import osc.OscCodec;

public class RenameListener implements DialogInterface.OnClickListener
{
	public final int mode;
	public final Object page, text;
	public final int index;

	public RenameListener(final MixerPage page, final EditText text, final int index) {
		mode = 0;
		this.page = page;
		this.text = text;
		this.index = index;
	}

	public RenameListener(final FileChooser page, final String text, final int index) {
		mode = 1;
		this.page = page;
		this.text = text;
		this.index = index;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		switch(mode)
		{
			default:
				((FileChooser)page).listener.saveLayerFile(((String) text));
				((FileChooser)page).dialog.dismiss();
				break;

			case 0:
				// With the data store closed nothing is sent, and the activity is passed to f_2.k
				// instead.
				if(((MixService) ((MixerPage)page).model).dataStore.isClosed())
				{
					f_2.k((SurfaceActivity) ((MixerPage)page).context);
				} else
				{
					final String snapshotName = ((EditText) text).getText().toString();
					final MixerPage mixerPage = ((MixerPage)page);
					final Snapshot snapshot = (Snapshot)mixerPage.mixer;
					final NetworkIO network = ((MixService) mixerPage.model).dataStore;
					final int itemIndex = index;
					((ParamValue)snapshot.nameParam).setValue(snapshotName, snapshot);
					// Snapshot slots are sent one-based, so list index 0 becomes slot 1.
					network.send(OscCodec.packIntMessage("/-snap/save", itemIndex + 1));
				}
				break;
		}
	}
}
