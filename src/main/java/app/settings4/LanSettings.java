/*
 * Creates the LAN preference parameters under the "/-prefs/lan/" OSC paths and registers each one
 * with the NetworkBridge so it can be exchanged. There is one mode value plus address, mask and
 * gateway values, each split into four indexed components 0 to 3. Every parameter starts at 0.
 */
package app.settings4;

import app.network.NetworkBridge;
import app.osc.ParamValue;

public class LanSettings {

    /**
     * Holds the LAN mode as an integer parameter starting at 0.
     */
    public ParamValue mode;

    /**
     * Each group of four fields holds components 0 to 3 of one setting, in index order.
     */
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

    /**
     * Each parameter is registered right after it is created, so all thirteen are known to the
     * bridge once the constructor returns.
     */
    public LanSettings(NetworkBridge mapper) {
        mode = new ParamValue("/-prefs/lan/mode", 0);
        mapper.registerAdapter(mode);

        addr0 = new ParamValue("/-prefs/lan/addr/0", 0);
        mapper.registerAdapter(addr0);
        addr1 = new ParamValue("/-prefs/lan/addr/1", 0);
        mapper.registerAdapter(addr1);
        addr2 = new ParamValue("/-prefs/lan/addr/2", 0);
        mapper.registerAdapter(addr2);
        addr3 = new ParamValue("/-prefs/lan/addr/3", 0);
        mapper.registerAdapter(addr3);

        mask0 = new ParamValue("/-prefs/lan/mask/0", 0);
        mapper.registerAdapter(mask0);
        mask1 = new ParamValue("/-prefs/lan/mask/1", 0);
        mapper.registerAdapter(mask1);
        mask2 = new ParamValue("/-prefs/lan/mask/2", 0);
        mapper.registerAdapter(mask2);
        mask3 = new ParamValue("/-prefs/lan/mask/3", 0);
        mapper.registerAdapter(mask3);

        gateway0 = new ParamValue("/-prefs/lan/gateway/0", 0);
        mapper.registerAdapter(gateway0);
        gateway1 = new ParamValue("/-prefs/lan/gateway/1", 0);
        mapper.registerAdapter(gateway1);
        gateway2 = new ParamValue("/-prefs/lan/gateway/2", 0);
        mapper.registerAdapter(gateway2);
        gateway3 = new ParamValue("/-prefs/lan/gateway/3", 0);
        mapper.registerAdapter(gateway3);
    }
}
