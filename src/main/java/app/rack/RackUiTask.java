package app.rack;

import android.app.AlertDialog;

import com.valtanix.xair.core.activities.SurfaceActivity;

/**
 * Runs rack overview UI work on the owner's handler. Mode 0 shows the load error dialog, and any
 * other mode rebuilds the overview.
 */
public class RackUiTask implements Runnable {

	public final EffectRackSurface owner;
	public final int mode;

	public RackUiTask(EffectRackSurface owner, int mode) {

		this.mode = mode;
		switch (mode) {
			case 0:
				this.owner = owner;
				break;
			case 1:
				this.owner = owner;
				break;
			default:
				this.owner = owner;
				break;
		}
	}

	@Override
	public void run() {

		switch (mode) {
			case 0: {
				// onStart dismisses any progress dialog and posts a mode 1 task, so the overview
				// is rebuilt after an error too.
				owner.onStart();

				AlertDialog.Builder dialog = new AlertDialog.Builder((SurfaceActivity) owner.context);
				dialog.setTitle("Error");
				dialog.setMessage("File corrupt or currently not available");
				dialog.setPositiveButton("Cancel", null);
				dialog.show();
				break;
			}
			default:
				owner.rackView.update();
				owner.refresh();
				break;
		}
	}
}
