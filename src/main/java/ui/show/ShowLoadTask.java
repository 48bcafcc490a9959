/*
 * Runnable for show loading, posted with a mode. Mode 0 dismisses the progress dialog and reports
 * that the console did not respond for the given name. Other modes load the named show; if that
 * yields a show, it becomes the model's current connection and the page is rebuilt.
 */
package ui.show;

import android.app.AlertDialog;

import app.channel2.Show;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

public class ShowLoadTask implements Runnable
{
	public final int mode;
	public final ShowPage page;
	public String name;

	public ShowLoadTask(final ShowPage page, final String name, final int mode) {
		this.mode = mode;
		this.page = page;
		this.name = name;
	}

	@Override
	public void run() {
		switch(mode)
		{
			case 0:
			{
				page.onStart();
				final AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) page.context);
				builder.setTitle("Error");
				builder.setMessage("Console did not respond:\n" + name);
				builder.setPositiveButton("Cancel", null);
				builder.show();
				break;
			}

			default:
			{
				final Show connection = Show.load(((MixService) page.model), name, page, false);
				if(connection != null) {
					((MixService) page.model).connection = connection;
					page.refresh();
				}
				break;
			}
		}
	}
}
