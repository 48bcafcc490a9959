/*
 * Holds the analyser settings as ParamValue objects. The empty constructor builds local defaults
 * with no path. The bridge constructor gives source, pos, decay and det their paths and registers
 * each with the bridge; spectrum and enabled stay unregistered.
 */
package app.settings2;

import app.model2.JsonObject;
import app.network.NetworkBridge;
import app.osc.ParamValue;

public class RtaSettings
{
    public ParamValue spectrum;
    public ParamValue enabled;
    public ParamValue source;
    public ParamValue pos;
    public Object decay;
    public ParamValue det;
        
    public RtaSettings()
    {
        spectrum = new ParamValue(null, Boolean.TRUE);
        enabled = new ParamValue(null, Boolean.FALSE);
        source = new ParamValue(null, 0);
        pos = new ParamValue(null, 0);
        det = new ParamValue(null, false);
        decay = new JsonObject();
    }
    
    public RtaSettings(NetworkBridge b)
    {
        spectrum = new ParamValue(null, new float[100]);
        b.registerAdapter(source = new ParamValue("/-stat/rta/source", 0));
        b.registerAdapter(pos = new ParamValue("/-stat/rta/pos", Boolean.FALSE));
        // Built in a local of type ParamValue because the decay field is typed Object and holds a
        // JsonObject in the other constructor.
        ParamValue decayValue = new ParamValue("/-prefs/rta/decay", 0.0f);
        decay = decayValue;
        b.registerAdapter(decayValue);
        b.registerAdapter(det = new ParamValue("/-prefs/rta/det", 0));
        
        enabled = new ParamValue(null, Boolean.TRUE);
    }
}
