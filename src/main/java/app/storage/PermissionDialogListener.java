/*
 * Dialog button handler that leads to a permission request. Kind 0 comes from the two-argument
 * constructor and requests permission when storage permission is missing. Kind 1 is chosen by
 * passing the extra marker argument, and defers to PermissionHelper.onDialogClick, which requests
 * when location permission is missing. In both kinds, which permissions get requested follows the
 * helper's mode, not the kind.
 */
package app.storage;

import android.app.Activity;
import android.content.DialogInterface;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final Activity activity;
    public final int kind;

    public PermissionDialogListener(final PermissionHelper owner, final Activity activity) {
        this.kind = 0;
        this.owner = owner;
        this.activity = activity;
    }

    public PermissionDialogListener(final PermissionHelper owner, final Activity activity, final android.support.v4.app.a_2 marker) {
        this.kind = 1;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (this.kind) {
            case 0: {
                final PermissionHelper permissionHelper = (PermissionHelper)this.owner;
                final Activity activity = this.activity;
                if (!permissionHelper.hasStoragePermission()) {
                    permissionHelper.requestPermissions(activity);
                    return;
                }
                return;
            }
            default: {
                PermissionHelper.onDialogClick((PermissionHelper)this.owner, this.activity, dialog, which);
            }
        }
    }
}
