/*
 * Handles the start screen's connect button: the text in the IP field is checked with the
 * settings' validator, and only a valid address leads to saving settings and launching the
 * connection.
 */
package app.connection;

import android.app.AlertDialog;
import android.view.View;

import com.valtanix.xair.core.activities.StartActivity;

import app.graphics.dialog.NoOpClickListener;
import app.resources.StringResources;

/**
 * Click listener method for button to launch connect screen
 */
public class ConnectClickListener2 implements View.OnClickListener {
    public final StartActivity activity;

    public ConnectClickListener2(StartActivity activity, NetworkSelectListener listener){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The access spinner position picks the target, and the two false flags set this path
        // apart from the long-press and console-select paths. An invalid address only shows a
        // cancellable error dialog and leaves Wi-Fi monitoring on.
        if (activity.settings.isValidIp(activity.ipField.getText().toString())) {
            activity.monitoringWifi = false;
            StartActivity.saveSettings(activity);
            StartActivity.launchConnecting(activity, activity.accessSpinner.getSelectedItemPosition(), false, false);
        } else {
            new AlertDialog.Builder(activity).setCancelable(true).setTitle("Error").setMessage(
                    StringResources.ErrorInvalidIP).setPositiveButton("Ok",
                    new NoOpClickListener()).create().show();
        }
    }
}
