/*
 * Routing page that shows a grid of inputs against channels and toggles it between input routing
 * and USB return routing. refresh() builds the grid once, then re-binds it to the current mode on
 * every call. The action bar subtitle follows the mode. The Reset action asks for confirmation,
 * then starts a reset task for whichever mode is showing.
 */
package app.routing.menu;

import android.app.AlertDialog;
import android.support.v4.app.f_2;
import android.view.Menu;
import android.view.MenuItem;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.model.osc.ChannelCounts;
import app.mixer.surface2.RoutingMatrix;
import app.page.BasePage;
import app.panel.ModuleView;
import app.resources.ImageResources;
import app.resources.ViewResources;

public class RoutingMenu extends BasePage {

    /**
     * Null until the first refresh(), so every other use checks for null.
     */
    public ModuleView routingGrid;
    /**
     * Current view mode: false shows input routing, true shows USB return routing.
     */
    public boolean usbReturn = false;

    /**
     * Fixed at construction. It decides whether the IN/USB toggle button is offered at all.
     */
    public final boolean hasInputs;

    public RoutingMenu(SurfaceActivity activity) {
        super(activity, 24, 0, true);
        activity.actionBar.setTitle("Routing");
        updateSubtitle();
        hasInputs = ((MixService) model).currentDevice.dynamics.counts.inputCount > 0;
    }

    @Override
    public void createMenu(Menu menu) {

        // Devices with no inputs get only the Reset action.
        if(hasInputs) {
            f_2.e(ViewResources.Menu_Buttons, "IN/USB", -1, MenuItem.SHOW_AS_ACTION_ALWAYS, menu);
        }

        MenuItem addTimeMenu = menu.add(Menu.NONE, ViewResources.Menu_Reset, Menu.NONE, "Reset");
        addTimeMenu.setIcon(ImageResources.ic_action_undo);
        addTimeMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {

        // Any item other than Reset is treated as the IN/USB toggle.
        if (item.getItemId() == ViewResources.Menu_Reset) {

            if (usbReturn) {
                AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) context);
                builder.setTitle("Reset Routing?");
                builder.setMessage("This will reset the USB input routing to default\nContinue?");
                builder.setNegativeButton("No", null);
                // Listener mode 0 becomes task mode 1, which resets the return sources, matching
                // the USB view.
                builder.setPositiveButton("Yes", new ResetClickListener(this, 0));
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) context);
                builder.setTitle("Reset Routing?");
                builder.setMessage("This will reset the input routing to default\nContinue?");
                builder.setNegativeButton("No", null);
                // Listener mode 1 becomes task mode 0, which resets the input sources.
                builder.setPositiveButton("Yes", new ResetClickListener(this, 1));
                builder.show();
            }

        } else {
            usbReturn = !usbReturn;
            updateSubtitle();
            // The toggle can arrive before the first refresh(). In that case only the flag and
            // subtitle change, and the next refresh() applies the mode.
            if (routingGrid != null) {
                routingGrid.applyLink(usbReturn, ((MixService) model).currentDevice);
            }
        }
        return true;
    }

    public final void updateSubtitle() {
        if (usbReturn) {
            ((SurfaceActivity) context).actionBar.setSubtitle("USB Return");
        } else {
            ((SurfaceActivity) context).actionBar
                    .setSubtitle("Input");
        }
    }


    @Override
    public void refresh() {
        if (routingGrid == null) {
            ChannelCounts counts = ((MixService) model).currentDevice.dynamics.counts;
            String[] labels = ((MixService) model).currentDevice.labelNames();
            // The grid is sized by whichever is larger, the label count or the input count.
            int max = Math.max(labels.length, counts.inputCount);

            routingGrid = new ModuleView(((SurfaceActivity) context).surfaceView,
                    max, labels.length, counts.inputCount);

            String[] smallNames = new String[labels.length];

            // Shortens labels to fit the grid. For example, "In 5" becomes "5", "USB 3" becomes "U
            // 3" and "Aux" becomes "A".
            for (int i = 0; i < labels.length; i++) {
                smallNames[i] = labels[i]
                        .replace("In ", "")
                        .replace("USB", "U")
                        .replace("Aux", "A");
            }

            ((RoutingMatrix) routingGrid.meters).labels = smallNames;
        }

        // Runs on every refresh, so the grid always reflects the current usbReturn flag.
        routingGrid.applyLink(usbReturn, ((MixService) model).currentDevice);
        ((SurfaceActivity) context).surfaceView.attachScene(routingGrid);
    }

    @Override
    public void release() {
        if (routingGrid != null) {
            routingGrid.update();
        }
    }

}
