/*
 * Cancel handler for the connecting activity's dialogs. Kind 0, passed for the data-loading
 * progress dialog, resets the network session before finishing the activity; any other kind only
 * finishes it.
 */
package app.connection;

import android.content.DialogInterface;

import com.valtanix.xair.core.activities.ConnectingActivity;

public class ConnectingCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final ConnectingActivity activity;

    public ConnectingCancelListener(ConnectingActivity activity, int kind) {
        this.kind = kind;
        switch (this.kind) {
            default:
                this.activity = activity;
                return;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                this.activity.mixService.session.reset();
                this.activity.finish();
                return;
            default:
                this.activity.finish();
        }
    }
}
