/*
 * Checks and requests Android runtime permissions for storage or coarse location. The mode set at
 * construction decides what requestPermissions asks for: mode 0 asks for external storage read and
 * write with request code 123, and any other mode asks for coarse location with code 135. Both
 * checks report granted below API 23, and the storage check also reports granted under scoped
 * storage.
 */
package app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

public class PermissionHelper {
    public final int mode;
    public final Context context;

    public PermissionHelper(final Context context, final int mode) {
        this.mode = mode;
        // Both branches store the context the same way; mode only affects requestPermissions.
        switch (mode) {
            default: {
                this.context = context;
                break;
            }
            case 1: {
                this.context = context;
            }
        }
    }

    /**
     * The request is made only when location permission is missing, but what gets requested still
     * follows mode.
     */
    private void requestPermissionIfNeeded(final Activity activity) {
        if (!this.hasLocationPermission()) {
            requestPermissions(activity);
        }
    }

    public boolean hasStoragePermission() {
        if (StorageInfo.scopedStorage) {
            return true;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // checkSelfPermission returns 0 for PERMISSION_GRANTED, so write and read permission must
        // both be granted.
        final int n = this.context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        final int n2 = this.context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
        boolean b = true;
        if (n != 0 || n2 != 0) {
            b = false;
        }
        return b;
    }

    public boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT < 17) {
            return true;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        boolean b = true;
        if (this.context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
            b = false;
        }
        return b;
    }

    public void requestPermissions(final Activity activity) {
        switch (this.mode) {
            default: {
                activity.requestPermissions(new String[] { "android.permission.ACCESS_COARSE_LOCATION" }, 135);
                return;
            }
            case 0: {
                activity.requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" }, 123);
            }
        }
    }

    /**
     * Static entry point used by PermissionDialogListener's kind 1; it forwards to the
     * location-gated request.
     */
    public static void onDialogClick(final PermissionHelper permissionHelper, final Activity activity, final DialogInterface dialog, final int which) {
        permissionHelper.requestPermissionIfNeeded(activity);
    }
}
