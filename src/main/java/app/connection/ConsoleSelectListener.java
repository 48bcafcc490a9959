/*
 * Shared click handler whose behaviour depends on mode. Mode 0 launches the connecting flow from
 * the start screen with the last flag set, mode 1 opens a console chooser for offline mixing, and
 * mode 2 reports a picked colour from a channel colour dialog. The owner is cast to StartActivity
 * or ChannelColorDialog to match the mode, so the constructor used decides which cast succeeds.
 */
package app.connection;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.valtanix.xair.core.activities.StartActivity;

import app.graphics.dialog.ChannelColorDialog;
import app.theme.ThemeColors;
import ui.surface.LayoutMetrics;

public class ConsoleSelectListener implements View.OnClickListener {
    public final Object owner;
    public int mode;

    public ConsoleSelectListener(ChannelColorDialog colorDialog, LayoutMetrics metrics) {
        super();
        this.mode = 2;
        this.owner = colorDialog;

    }
    public ConsoleSelectListener(StartActivity activity, NetworkSelectListener listener, int i){
        super();
        this.mode = i;
        // Any i other than 1 becomes mode 0, so for example 5 behaves like 0.
        if(i!=1){
            this.mode = 0;
            this.owner = activity;
        }
        else {
            this.mode = 1;
            this.owner = activity;
        }

    }

    @Override
    public void onClick(View v) {
        switch(mode)
        {
            case 0:


                final StartActivity activity = (StartActivity) owner;
                activity.monitoringWifi = false;
                StartActivity.launchConnecting(activity, activity.accessSpinner.getSelectedItemPosition(), false, true);
                break;
            case 1:
                // Settings are saved before the dialog opens. Pressing OK hands the spinner to
                // DialogActionListener2, which reads its position as the console index, from 0 for
                // X18 through 3 for XR12 in list order.
                StartActivity.saveSettings((StartActivity) owner);
                ((StartActivity) owner).monitoringWifi = false;
                //choose console for offline mixer
                AlertDialog.Builder builder = new AlertDialog.Builder((StartActivity) owner);
                Spinner dropList = new Spinner((StartActivity) owner);

                ThemeColors.getInstance();
                dropList.setAdapter(new ArrayAdapter<String>((StartActivity) owner,
                        android.R.layout.simple_list_item_1, new String[] { "X18", "XR18","XR16","XR12" }));

                builder.setView(dropList);
                builder.setTitle("Select console");
                builder.setPositiveButton("OK",  new DialogActionListener2(this, dropList));
                builder.setCancelable(true);

                builder.show();


                break;
            default:

                // The clicked view's tag must hold an Integer id. The id goes to the dialog's
                // callback before the dialog is dismissed.
                int id = (Integer) v.getTag();
                ((ChannelColorDialog) owner).callback.setValue(id, ((ChannelColorDialog) owner));
                ((ChannelColorDialog) owner).dismiss();
        }

    }


}
