/*
 * Uses the same parameters as WifiSettings and adds WPA3 as a fifth security mode name.
 */
package app.settings4;

import app.network.NetworkBridge;

public class WifiSettingsWpa3 extends WifiSettings {

    public WifiSettingsWpa3(NetworkBridge mapper) {
        super(mapper);
    }

    @Override
    public String[] securityModes() {
        return new String[] { "Open", "WEP", "WPA", "WPA2", "WPA3" };
    }
}
