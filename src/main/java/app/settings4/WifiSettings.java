/*
 * Creates the wireless preference parameters under the "/-prefs/is/" OSC paths and registers each
 * one with the NetworkBridge. These are security, ssid, key and mode, plus address, mask and
 * gateway, each split into four indexed components 0 to 3. ssid and key start as empty strings,
 * and all the others start at 0. securityModes lists the offered security mode names, and
 * subclasses can override it to add more.
 */
package app.settings4;

import app.network.NetworkBridge;
import app.osc.ParamValue;

public class WifiSettings {

    public ParamValue security;
    public ParamValue ssid;
    public ParamValue key;
    public ParamValue addr0;
    public ParamValue addr1;
    public ParamValue addr2;
    public ParamValue addr3;
    public ParamValue mask0;
    public ParamValue mask1;
    public ParamValue mask2;
    public ParamValue mask3;
    public ParamValue gateway0;
    public ParamValue gateway1;
    public ParamValue gateway2;
    public ParamValue gateway3;
    public ParamValue mode;

    public WifiSettings(NetworkBridge mapper) {

        security = new ParamValue("/-prefs/is/security", 0);
        mapper.registerAdapter(security);

        // The network name and key are text values, so they start empty rather than at 0.
        ssid= new ParamValue("/-prefs/is/ssid","");
        mapper.registerAdapter(ssid);

        key = new ParamValue("/-prefs/is/key","");
        mapper.registerAdapter(key);

        // The mode parameter is registered before the address groups.
        mode = new ParamValue("/-prefs/is/mode", 0);
        mapper.registerAdapter(mode);

        addr0 = new ParamValue("/-prefs/is/addr/0", 0);
        mapper.registerAdapter(addr0);

        addr1 = new ParamValue("/-prefs/is/addr/1", 0);
        mapper.registerAdapter(addr1);

        addr2 = new ParamValue("/-prefs/is/addr/2", 0);
        mapper.registerAdapter(addr2);

        addr3 = new ParamValue("/-prefs/is/addr/3", 0);
        mapper.registerAdapter(addr3);

        mask0 = new ParamValue("/-prefs/is/mask/0", 0);
        mapper.registerAdapter(mask0);

        mask1 = new ParamValue("/-prefs/is/mask/1", 0);
        mapper.registerAdapter(mask1);

        mask2 = new ParamValue("/-prefs/is/mask/2", 0);
        mapper.registerAdapter(mask2);

        mask3 = new ParamValue("/-prefs/is/mask/3", 0);
        mapper.registerAdapter(mask3);

        gateway0 = new ParamValue("/-prefs/is/gateway/0", 0);
        mapper.registerAdapter(gateway0);

        gateway1 = new ParamValue("/-prefs/is/gateway/1", 0);
        mapper.registerAdapter(gateway1);

        gateway2 = new ParamValue("/-prefs/is/gateway/2", 0);
        mapper.registerAdapter(gateway2);

        gateway3 = new ParamValue("/-prefs/is/gateway/3", 0);
        mapper.registerAdapter(gateway3);

    }

    /**
     * A new array is returned on each call, so callers may change it freely.
     */
    public String[] securityModes(){
        return new String[] { "Open", "WEP", "WPA", "WPA2" };
    }
}
