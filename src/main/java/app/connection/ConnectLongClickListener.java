/*
 * Long-press version of the connect action. With a valid IP in the start screen's field it stops
 * Wi-Fi monitoring, saves settings and launches the connecting flow with the third argument true,
 * unlike the plain click; an invalid IP shows an error dialog.
 */
package app.connection;

import android.app.AlertDialog;
import android.view.View;

import com.valtanix.xair.core.activities.StartActivity;

import app.graphics.dialog.NoOpClickListener;
import app.resources.StringResources;

/**
 * Long-click listener method for button to launch connect screen
 */
public class ConnectLongClickListener implements View.OnLongClickListener {

    public final StartActivity activity;

    public ConnectLongClickListener(StartActivity activity, NetworkSelectListener listener){
        this.activity = activity;
    }
    @Override
    public boolean onLongClick(View v) {
        // Cleared before the check as well, so even an invalid IP stops Wi-Fi monitoring.
        activity.monitoringWifi = false;
        if (activity.settings.isValidIp(activity.ipField.getText().toString())) {
            activity.monitoringWifi = false;

            StartActivity.saveSettings(activity);
            StartActivity.launchConnecting(activity, activity.accessSpinner.getSelectedItemPosition(),
                    true, false);
        } else {
            new AlertDialog.Builder(activity).setCancelable(true).setTitle("Error").setMessage(
                    StringResources.ErrorInvalidIP).setPositiveButton("Ok",
                    new NoOpClickListener()).create().show();
        }

        // Returning true consumes the long press, so a normal click is not also delivered.
        return true;
    }
}
