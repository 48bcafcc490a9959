/*
 * A broadcast receiver that watches Wi-Fi connection changes, reports them to a WifiStateListener
 * and keeps the device on a preferred network id. startListening registers it for
 * supplicant-connection and network-state broadcasts and turns Wi-Fi on if it is off. Each
 * broadcast goes through handleNetworkChange, which reports the SSID and state and then calls
 * restorePreferredNetwork. That method re-enables the preferred network, disabling the others,
 * whenever the connected id differs. setPreferredNetwork with -1 clears the preference and lets
 * every configured network compete again.
 */
package app.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class WifiConnector extends BroadcastReceiver {

    public WifiStateListener listener;
    public final Context context;
    /**
     * -1 means no preference, so restorePreferredNetwork does nothing.
     */
    public int preferredNetId = -1;

    public WifiConnector(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager)
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(
                WifiManager.EXTRA_NETWORK_INFO);
        handleNetworkChange(wifiManager, info);
    }

    public final void handleNetworkChange(WifiManager wifi, NetworkInfo info) {
        // Events without network info, or for non-Wi-Fi networks, are ignored.
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) return;
        NetworkInfo.State state = info.getState();
        state.toString();
        if (listener != null) {
            WifiInfo wInfo = wifi.getConnectionInfo();
            listener.onStateChanged(wInfo.getSSID(), state);
        }
        // Every Wi-Fi event re-checks the preference, so a switch away from the preferred network
        // is reversed on the next broadcast.
        restorePreferredNetwork(wifi, wifi.getConnectionInfo().getNetworkId());
    }

    public final void restorePreferredNetwork(WifiManager wifi, int actualNetId) {
        if (preferredNetId != -1 && preferredNetId != actualNetId) {
            // Passing true to enableNetwork disables the other configured networks, which forces a
            // connection to the preferred one.
            wifi.enableNetwork(preferredNetId, true);
            Log.w("WiFiConnector", "Switched wifi netid from " + actualNetId + " to " + preferredNetId);
        }
    }

    public void setPreferredNetwork(int netId) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Repeating the current id returns early, so it triggers no new switch.
        if (preferredNetId == netId) return;
        preferredNetId = netId;
        if (netId == -1) {
            // re-enable all configured networks and let the system pick one
            List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
            if (configs != null) {
                for (WifiConfiguration config : configs) {
                    // Passing false re-enables each network without disabling the others.
                    wifi.enableNetwork(config.networkId, false);
                }
            }
            wifi.reassociate();
        }
        else {
            // The preference is applied at once instead of waiting for the next broadcast.
            restorePreferredNetwork(wifi, wifi.getConnectionInfo().getNetworkId());
        }
    }

    public void startListening(WifiStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The listener is stored before registering, so the first broadcast already has someone to
        // notify.
        context.registerReceiver(this, filter);

        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (!wifi.isWifiEnabled()) {
            wifi.setWifiEnabled(true);
        }
    }

}
