/*
 * Reacts to a mode change by releasing the activity's data helper, if one exists, and switching
 * the activity to a new SetupActionMode page for that mode.
 */
package app.connection;

import app.listener.ModeListener;
import app.setup.SetupActionMode;
import com.valtanix.xair.core.activities.SurfaceActivity;

public class SurfaceConnectionCallback implements ModeListener {

    public final SurfaceActivity activity;
    public SurfaceConnectionCallback(SurfaceActivity activity, int mode) {
        if(mode!=1){
            this.activity = activity;
        }
        else{
            this.activity = activity;
        }

    }

    @Override
    public void onModeChanged(int newMode) {
        if (activity.dataHelper != null) {
            activity.dataHelper.release();
        }
        SetupActionMode target = new SetupActionMode(activity, newMode,0);
        // The current page's state is carried over as the new page's menuId.
        target.menuId = activity.currentPage.state;
        activity.setPage(target, false);
    }
}
