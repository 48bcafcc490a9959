/*
 * Builds ChannelSettings2 on the NetworkBridge and supplies four security mode names: Open, WEP,
 * WPA and WPA2.
 */
package app.settings4;

import app.channel2.ChannelSettings2;
import app.network.NetworkBridge;

public class SecurityModesBasic extends ChannelSettings2 {


    public SecurityModesBasic(NetworkBridge mapper) {
        super(mapper);
    }

    @Override public String[] getSecurityModes() {
        return new String[] { "Open", "WEP", "WPA", "WPA2" };
    }

}
