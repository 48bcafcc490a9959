/*
 * Handles cancellation of two kinds of progress dialog. Kind 0, built from a ClickHandler,
 * interrupts the paste worker stored on the handler's screen and clears it. Kind 1 calls
 * loadSelection on an IdcaSetupPage.
 */
package app.channels;

import android.content.DialogInterface;

import setup.IdcaSetupPage;

public class ThreadCancelListener implements DialogInterface.OnCancelListener {
	public final Object owner;
	public final int kind;
	
	public ThreadCancelListener(final IdcaSetupPage page) {
		kind = 1;
		owner = page;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		switch (kind) {
		case 0:
			onCancelPaste(dialog);
			break;
		default:
			onCancelSetup(dialog);
		}
	}
	
	public ThreadCancelListener(final ClickHandler handler) {
		kind = 0;
		owner = handler;
	}
	
	public void onCancelPaste(DialogInterface dialog) {
		// When no worker is stored, cancelling does nothing. Setting the field to null stops a
		// later cancel from interrupting the same thread again.
		if (((ClickHandler) owner).owner.worker != null) {
			((ClickHandler) owner).owner.worker.interrupt();
			((ClickHandler) owner).owner.worker = null;
		}	
	}
	
	public void onCancelSetup(DialogInterface dialog) {
		((IdcaSetupPage) owner).loadSelection();		
	}

}
