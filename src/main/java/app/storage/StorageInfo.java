/*
 * Pairs a Context with a PermissionHelper for FileUtils. It also fixes once, at class load,
 * whether the device uses scoped storage, meaning API 29 (Android Q) or later.
 */
package app.storage;

import android.content.Context;
import android.os.Build;

public class StorageInfo {

	public static final boolean scopedStorage;

	static {
		scopedStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	public final Context context;
	public final PermissionHelper permissions;
	
	public StorageInfo(Context context, PermissionHelper permissions) {
		this.context = context;
		this.permissions = permissions;
	}

}
