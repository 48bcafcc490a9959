/*
 * Handles a dialog button for a show page by mode: mode 0 triggers the activity's back navigation,
 * as used by the storage warning in ShowPage, and any other mode calls Show.save with the current
 * show and device.
 */
package ui.show;

import android.content.DialogInterface;

import app.channel2.Show;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

/**
 * Manage save prompt for show
 */
public class ConfirmActionListener implements DialogInterface.OnClickListener
{
	public int mode;
	public final ShowPage page;

	public ConfirmActionListener(final ShowPage page, final int mode) {
		this.mode = mode;
		this.page = page;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		switch(mode)
		{
			case 0:
				((SurfaceActivity) page.context).onBackPressed();
				break;

			default:
			{
				final Show connection = ((MixService) page.model).connection;
				Show.save(connection, ((MixService) page.model).currentDevice);
				break;
			}
		}
	}

	/**
	 * The second argument is not read; this constructor always selects the save mode.
	 */
	public ConfirmActionListener(final ShowPage page, final ConfirmActionListener other) {
		mode = 1;
		this.page = page;
	}
}
