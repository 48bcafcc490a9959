/*
 * Handles snapshot dialogs for a mixer page by mode. Any mode other than 0 and 1 treats the click
 * as a menu choice (0 save, 1 load, 2 delete) and calls the page with the stored list index. Mode
 * 0 confirms a load and mode 1 a delete, each sending the one-based slot to the console, or
 * passing the activity to f_2.k when the data store is closed.
 */
package ui.show;

import android.content.DialogInterface;
import android.support.v4.app.f_2;

import app.mixer2.MixerPage;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import osc.OscCodec;

/**
 * Handles snapshot menu choices and load/delete confirmations.
 */
public class SnapshotActionListener implements DialogInterface.OnClickListener
{
	public final int mode;
	public final MixerPage page;
	/**
	 * List index.
	 */
	public int index;

	public SnapshotActionListener(final MixerPage page, final int index, final int mode) {
		this.mode = mode;
		this.page = page;
		this.index = index;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int index) {
		switch(mode)
		{
			default:
				switch(index)
				{
					case 0:
						page.showSaveDialog(this.index, 1);
						break;

					case 1:
						page.confirmLoad(this.index);
						break;

					case 2:
						page.confirmDelete(this.index);
						break;
				}
				break;

			case 0:
				if(((MixService) page.model).dataStore.isClosed())
				{
					f_2.k((SurfaceActivity) page.context);
				} else
				{
					((MixService) page.model).dataStore.send(OscCodec.packIntMessage("/-snap/load", this.index + 1));
				}
				break;

			case 1:
				if(((MixService) page.model).dataStore.isClosed())
				{
					f_2.k((SurfaceActivity) page.context);
				} else
				{
					((MixService) page.model).dataStore.send(OscCodec.packIntMessage("/-snap/delete", this.index + 1));
				}
				break;
		}
	}
}
