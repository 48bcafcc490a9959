/*
 * Records the Wi-Fi network chosen in a spinner. Position 0 stores -1, meaning no lock; any other
 * position stores the selected item's network id. The value goes both to the settings and to the
 * Wi-Fi receiver's preferred network.
 */
package app.connection;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.wifi.WifiNetworkItem;
import com.valtanix.xair.core.activities.StartActivity;

public class NetworkSelectListener implements AdapterView.OnItemSelectedListener {
    public final ArrayAdapter adapter;
    public final StartActivity activity;

    public NetworkSelectListener(StartActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View v, int pos, long id) {
        int networkID;
        if (pos == 0) {
            networkID = -1;
        } else {
            networkID = ((WifiNetworkItem) this.adapter.getItem(pos)).config.networkId;
        }
        this.activity.settings.networkLockId = networkID;
        this.activity.wifiReceiver.setPreferredNetwork(networkID);
    }

    /**
     * When nothing is selected, the previous lock is left unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
