/*
 * Wraps a WifiConfiguration for display in a list. toString gives its SSID, or "None" when the
 * wrapper holds null.
 */
package app.wifi;

import android.net.wifi.WifiConfiguration;

public class WifiNetworkItem {
    public WifiConfiguration config;
    public WifiNetworkItem(WifiConfiguration config) {
        super();
        this.config = config;
    }

    @Override public String toString() {
        return config == null ? "None" : config.SSID;
    }

}
