/*
 * Creates and registers the type and name parameters for one numbered slot.
 */
package app.osc;

import app.network.NetworkBridge;

import java.util.Locale;

public class NodeParams {
    public ParamValue typeParam;
    public ParamValue nameParam;

    public NodeParams(NetworkBridge bridge, String mask, int index) {
        Locale l = Locale.US;
        // Slot numbers are 1-based and zero-padded to three digits under Locale.US, so mask "/ch"
        // and index 0 give "/ch/001/type" and "/ch/001/name".
        String indexPart = new StringBuilder("/").append(String.format(l, "%03d", Integer.valueOf(index + 1))).toString();
        typeParam = new ParamValue(new StringBuilder(mask).append(indexPart).append("/type").toString(), Boolean.FALSE);
        bridge.adapters.put(typeParam.getName(), typeParam);

        nameParam = new ParamValue(new StringBuilder(mask).append(indexPart).append("/name").toString(), "");
        bridge.adapters.put(nameParam.getName(), nameParam);
    }
}
