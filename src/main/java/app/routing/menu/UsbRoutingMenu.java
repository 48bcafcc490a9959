/*
 * USB I/O routing page that switches between a send view and a return view. Each view has its own
 * button label, preset list and grid. Toggling the view releases the old grid, builds a new one
 * and rebuilds the options menu. Presets show a progress dialog, then run either a console task or
 * a sync task on a new thread.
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
import app.connection.ConsoleTask;
import app.connection.DialogClickListener;
import app.listener.ModeListener;
import app.mixer.profile.MixerProfile;
import app.model.osc.ChannelStripBase;
import app.panel.ModuleView;
import app.panel.SurfaceComponent;
import app.page.BasePage;
import app.resources.ImageResources;

public class UsbRoutingMenu extends BasePage implements ModeListener {

    public SurfaceComponent routingGrid;
    public ProgressDialog progressDialog;
    /**
     * Selects the view; createMenu, onMenuItemSelected and refresh all branch on it.
     */
    public boolean sendMode = false;

    public UsbRoutingMenu(SurfaceActivity activity) {
        super(activity, 15, 0, true);
        activity.actionBar.setTitle("Routing");
        activity.actionBar.setSubtitle("USB I/O");
    }

    @Override
    public void createMenu(Menu menu) {

        // Item 10 is the toggle, and its label names the view you would switch to.
        if (sendMode) {
            f_2.e(10, "Return", -1, MenuItem.SHOW_AS_ACTION_ALWAYS, menu);
        } else {
            f_2.e(10, "Send", -1, MenuItem.SHOW_AS_ACTION_ALWAYS, menu);
        }

        SubMenu preset = f_2.f("Preset", ImageResources.ic_action_collection, 1, menu);

        // Send presets use ids 1 to 4 and return presets use ids 5 to 8, so one handler can tell
        // them apart by range.
        if (sendMode) {

            f_2.e(1, "Off", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);
            f_2.e(2, "CH 1-16", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);
            f_2.e(3, "USB Plugin", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);
            f_2.e(4, "USB 1-2 to Aux", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);

        } else {

            f_2.e(5, "CH 1-18", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);
            f_2.e(6, "CH 1-16 / LR", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);
            f_2.e(7, "USB Plugin", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);
            f_2.e(8, "FX / Aux / LR", -1, MenuItem.SHOW_AS_ACTION_NEVER, preset);
        }

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 0) return false;

        // The order matters: release() clears the old grid, refresh() builds the grid for the new
        // view, and invalidateOptionsMenu() makes createMenu run again with the new labels.
        if (itemId == 10) {
            sendMode = !sendMode;
            release();
            refresh();
            ((SurfaceActivity) context).invalidateOptionsMenu();
            return true;
        }

        progressDialog = f_2.j((SurfaceActivity) context, true, "Setting values...", false);

        // Return presets are shifted down by 4. For example, 7 ("USB Plugin") becomes 3 and goes
        // to ConsoleTask, while 5, 6 and 8 become 1, 2 and 4 and go to SyncTask.
        if (itemId > 4) {

            itemId = itemId - 4;

            if (itemId == 3) {
                new Thread(new ConsoleTask(this, itemId,
                        ((MixService) model).currentDevice)).start();
            } else {
                new Thread(new SyncTask(this, itemId)).start();
            }

        } else {
            // Send presets 1 to 4 always go to ConsoleTask unchanged.
            new Thread(new ConsoleTask(this, itemId,
                    ((MixService) model).currentDevice)).start();
        }

        return true;

    }

    @Override
    public void onModeChanged(int tag) {

        if (tag > -1) {
            ChannelStripBase routing = ((MixService) model).currentDevice;

            int currentMode = (Integer) routing.eqBank.routes[tag].secondary.getValue();

            SurfaceActivity activity = (SurfaceActivity) context;

            // Tags are numbered from 24, so tag 24 shows "USB 1".
            f_2.l(activity,
                    MixerProfile.modeNames,
                    "Tap for USB " + (tag - 24 + 1) + ": " + MixerProfile.modeNames[currentMode],
                    new DialogClickListener(this, tag),
                    null);

        }
    }

    @Override
    public void refresh() {

        // Unlike the other routing pages, this builds a new grid on every refresh. The send view
        // is an 18 by 18 matrix linked in the mode passed as true.
        if (sendMode) {
            routingGrid = new ModuleView(((SurfaceActivity) context).surfaceView, 18, 18, 18);
            ((ModuleView) routingGrid).applyLink(true, ((MixService) model).currentDevice);

        } else {
            routingGrid = new ModuleView(((SurfaceActivity) context).surfaceView, 4);
            ((ModuleView) routingGrid).bindChannel(((MixService) model).currentDevice, this);
        }
        ((SurfaceActivity) context).surfaceView.attachScene(routingGrid);
    }

    @Override
    public void release() {
        // Releases whichever grid the last refresh() built.
        if (routingGrid != null) {
            routingGrid.update();
        }
    }
}
