/*
 * Dialog "Yes" handler that starts a routing reset on a new thread, so the reset does not run on
 * the dialog's calling thread.
 */
package app.routing.menu;

import android.content.DialogInterface;

public class ResetClickListener implements DialogInterface.OnClickListener {


    public final RoutingMenu owner;
    public final int mode;

    public ResetClickListener(RoutingMenu owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Inverts the mode: listener mode 0 starts the task with mode 1, and any other listener
        // mode starts it with mode 0.
        switch (mode) {
            case 0:
                new Thread(new ResetRoutingTask(owner, null, 1)).start();
                break;
            default:
                new Thread(new ResetRoutingTask(owner, null, 0)).start();
        }
    }
}
