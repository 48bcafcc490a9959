/*
 * Clears the main activity's connection dialog reference whenever that dialog is dismissed, the
 * same effect as DialogActionListener code 0.
 */
package app.connection;

import android.content.DialogInterface;

public class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {

	public final ConsoleTask owner;

	public DialogDismissListener(ConsoleTask owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		((BaseMainActivity)((ConsoleTask)owner).owner).connectionDialog = null;
	}
}
