/*
 * Routing page for Ultranet outputs. Its menu offers four presets, and choosing one shows a
 * progress dialog and runs a sync task on a new thread. The grid is created once, then bound to
 * the current device on every refresh. When a tap's mode is changed, it opens a chooser listing
 * the mode names, with the current mode shown in the title.
 */
package app.routing.menu;

import android.app.ProgressDialog;
import android.support.v4.app.f_2;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.channels.SyncTask;
import app.connection.DialogClickListener;
import app.listener.ModeListener;
import app.mixer.profile.MixerProfile;
import app.model.osc.ChannelStripBase;
import app.panel.ModuleView;
import app.page.BasePage;
import app.resources.ImageResources;

public class UltranetRoutingMenu extends BasePage implements ModeListener {

    public ModuleView routingGrid;
    public ProgressDialog progressDialog;

    public UltranetRoutingMenu(SurfaceActivity activity) {
        super(activity, 16, 0, true);
        activity.actionBar.setTitle("Routing");
        activity.actionBar.setSubtitle("Ultranet");
    }

    @Override
    public void createMenu(Menu menu) {
        // The presets use item ids 1 to 4, and each id is passed unchanged to SyncTask.
        SubMenu preset = f_2.f("Preset", ImageResources.ic_action_collection, 1, menu);
        f_2.e(1, "CH 1-16", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);
        f_2.e(2, "CH 1-8 / Bus / LR", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);
        f_2.e(3, "CH 1-8 / FX", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);
        f_2.e(4, "USB Return", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Id 0 is reported as unhandled and starts no task.
        if (itemId == 0) return false;
        // The dialog is kept in a field, and the task receives this page.
        progressDialog = f_2.j((SurfaceActivity) context, true, "Setting values...", false);
        new Thread(new SyncTask(this, itemId)).start();
        return true;
    }

    @Override
    public void onModeChanged(int tag) {

        // Negative tags are ignored.
        if (tag > -1) {
            ChannelStripBase routing = ((MixService) model).currentDevice;

            // The stored value is used as an index into modeNames, so it must lie within that
            // array's range.
            int currentMode = (Integer) routing.eqBank.routes[tag].secondary.getValue();

            SurfaceActivity activity = (SurfaceActivity) context;

            // Tags are numbered from 8, so tag 8 shows "Tap 1" and tag 9 shows "Tap 2".
            f_2.l(activity,
                    MixerProfile.modeNames,
                    "Tap " + (tag - 8 + 1) + ": " + MixerProfile.modeNames[currentMode],
                    new DialogClickListener(this, tag),
                    null);

        }
    }

    @Override
    public void refresh() {
        if (routingGrid == null) {
            routingGrid = new ModuleView(((SurfaceActivity) context).surfaceView, 3);
        }
        routingGrid.bindChannel(((MixService) model).currentDevice, this);
        ((SurfaceActivity) context).surfaceView.attachScene(routingGrid);
    }

    @Override
    public void release() {
        if (routingGrid != null) {
            routingGrid.update();
        }
    }
}
