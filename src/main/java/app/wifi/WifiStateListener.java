/*
 * Callback that WifiConnector invokes with the connected SSID and the new network state.
 */
package app.wifi;

import android.net.NetworkInfo;

public interface WifiStateListener {
    void onStateChanged(String ssid, NetworkInfo.State state);
}
