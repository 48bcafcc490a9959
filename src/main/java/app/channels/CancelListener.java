/*
 * Interrupts a background worker when its progress dialog is cancelled and shows a short "Loading
 * canceled" toast. Each constructor records the worker and the object that owns the dialog, and
 * sets kind to say which owner type was given. When the dialog is cancelled, the listener
 * interrupts the thread and then uses kind to cast the owner and find the activity context for the
 * toast.
 */
package app.channels;

import android.content.DialogInterface;
import android.widget.Toast;

import app.connection.DialogActionListener2;
import app.rack.EffectRackSurface;
import com.valtanix.xair.core.activities.SurfaceActivity;
import ui.show.SceneActionListener;
import ui.show.ShowPage;

public class CancelListener implements DialogInterface.OnCancelListener {
	public final Object owner;
	public final Thread thread;
	/**
	 * Says how owner is cast to reach the activity: 0 channel screen, 1 effect rack, 2 scene
	 * listener, 3 dialog listener whose own owner is a ShowPage.
	 */
	public final int kind;
	
	public CancelListener(final EffectRackSurface target, final Thread worker) {
		kind = 1;
		owner = target;
		thread = worker;
	}
	
	public CancelListener(final SceneActionListener page, final Thread worker) {
		kind = 2;
		owner = page;
		thread = worker;
	}
	
	public CancelListener(final DialogActionListener2 listener, final Thread worker) {
		kind = 3;
		owner = listener;
		thread = worker;
	}
	
	public CancelListener(final AbstractChannelScreen screen, final Thread worker) {
		kind = 0;
		owner = screen;
		thread = worker;		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// All four branches call the same handler; what differs by kind is handled inside it.
		switch (kind) {
		case 0:
			onLoadCanceled(dialog);
			break;
		case 1:
			onLoadCanceled(dialog);
			break;
		case 2:
			onLoadCanceled(dialog);
			break;
		default:
			onLoadCanceled(dialog);
		}
	}
	
	private void onLoadCanceled(final DialogInterface dialog) {
		// The interrupt comes before the toast, so the worker is signalled even if the cast that
		// finds the context fails.
		thread.interrupt();
		switch (kind) {
		case 0:
			Toast.makeText(((SurfaceActivity) ((AbstractChannelScreen) owner).context),
					"Loading canceled", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(
					(SurfaceActivity) ((EffectRackSurface) owner).context,
					"Loading canceled", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText((SurfaceActivity) ((SceneActionListener) owner).page.context,
					"Loading canceled", Toast.LENGTH_SHORT).show();
			break;
		// Kind 3 takes the longest route to a context: through the dialog listener's owner, cast
		// to ShowPage.
		default:
			Toast.makeText(((SurfaceActivity) ((ShowPage) ((DialogActionListener2) owner).owner).context),
					"Loading canceled", Toast.LENGTH_SHORT).show();
		}
	}

}
