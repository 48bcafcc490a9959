/*
 * Handles a choice made in a preset dialog of an AbstractChannelScreen, with kind picking one of
 * three actions. Kind 0 loads the chosen preset on a new thread behind a cancelable progress
 * dialog. Kind 1 opens either a "new preset" name dialog or an overwrite confirmation. Any other
 * kind pastes, starting an ActionRunnable on a new thread. These actions share state through the
 * screen: they store the progress dialog and the paste worker in owner.progressDialog and
 * owner.worker. The cancel listeners and the loading task later read those fields.
 */
package app.channels;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.f_2;
import android.text.InputFilter;
import android.widget.EditText;

import app.connection.ActionRunnable;
import app.connection.DialogActionListener2;
import app.connection.DialogClickListener;

import com.valtanix.xair.core.activities.SurfaceActivity;

public class ClickHandler implements DialogInterface.OnClickListener {
	public final AbstractChannelScreen owner;
	/**
	 * Starts at 2, which routes to paste; the mode constructor replaces it.
	 */
	public int kind = 2;

	/**
	 * Always builds a paste handler (mode 2).
	 */
	public ClickHandler(final AbstractChannelScreen owner,
			final DispatchListener dispatcher) {
		this(owner, 2);
	}
	
	/**
	 * Mode 0 loads, 1 saves, and any other value pastes. Owner is set the same way in every
	 * branch.
	 */
	public ClickHandler(final AbstractChannelScreen screen, final int mode) {
		kind = mode;
		switch (mode) {
		case 2:
			owner = screen;
			break;
		case 1:
			owner = screen;
			break;	
		default:
			owner = screen;
		}		
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (kind) {
		case 1:
			onReorder(dialog, which);
			break;
		case 0:
			onNavigate(dialog, which);
			break;
		default:
			onPaste(dialog, which);
		}
	}
	
	private void onNavigate(final DialogInterface dialog, final int which) {
		// SyncTask kind 0 uses which as an index into owner.presets, so the dialog row maps
		// straight to a preset.
		final Runnable navigationTask = new SyncTask(owner, which);
		final Thread worker = new Thread(navigationTask);
		owner.progressDialog = new ProgressDialog(
				(SurfaceActivity) owner.context);

		owner.progressDialog.setMessage("Loading\nPlease wait...");
		owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		owner.progressDialog.setCancelable(true);
		owner.progressDialog.setCanceledOnTouchOutside(false);
		owner.progressDialog.setIndeterminate(true);
		// The dialog is stored on owner because the loading task dismisses it and sets it to null
		// when done. Cancelling it interrupts this worker.
		owner.progressDialog.setOnCancelListener(new CancelListener(owner, worker));
		owner.progressDialog.show();

		// The thread starts only after the dialog is stored and shown, so the task's dismiss never
		// finds a null field.
		worker.start();		
	}

	private void onPaste(final DialogInterface dialog, final int which) {
		owner.progressDialog = f_2.c((SurfaceActivity) owner.context,
				true, "Pasting...", true);
		// The cancel listener wraps this handler, so it can reach owner.worker and interrupt the
		// paste.
		owner.progressDialog
				.setOnCancelListener(new ThreadCancelListener(this));
		owner.progressDialog.show();
		// The worker is kept on owner so ThreadCancelListener can find it and clear it.
		owner.worker = new Thread(new ActionRunnable(owner, null));
		owner.worker.start();		
	}
	
	private void onReorder(final DialogInterface dialog, final int selection) {
		// Row 0 is "new preset". Each later row stands for presets[selection - 1].
		if (selection == 0) {
			final EditText newName = new EditText(
					(SurfaceActivity) owner.context);

			// limit size of preset name to 20 chars
			newName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					20) });
			// display "save as" dialog
			final AlertDialog.Builder saveAs = new AlertDialog.Builder(
					(SurfaceActivity) owner.context);
			saveAs.setTitle("New preset");
			saveAs.setMessage("Name");
			saveAs.setView(newName);
			saveAs.setCancelable(true);
			saveAs.setPositiveButton("Save", new DialogActionListener2(owner, newName));
			saveAs.setNegativeButton("Cancel", null);
			saveAs.show();
		} else {
			// display "confirm overwrite" dialog
			final AlertDialog.Builder confirm = new AlertDialog.Builder(
					(SurfaceActivity) owner.context);

			confirm.setTitle("Overwrite");

			// Skips the leading "new preset" row. For example, selection 3 asks to overwrite
			// presets[2].
			final int targetPreset = selection - 1;
			confirm.setMessage("This will overwrite "
					+ owner.presets[targetPreset].name + "\nContinue?");
			confirm.setPositiveButton("Yes", new DialogClickListener(owner, targetPreset));
			confirm.setNegativeButton("No", null);
			confirm.setCancelable(true);
			confirm.show();
		}
	}

}
