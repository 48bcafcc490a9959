/*
 * String parameter that falls back to a default when its value is empty; copies keep the fallback
 * but have no name.
 */
package app.osc;

import java.util.ArrayList;

public class StringParam extends ParamValue {

    public String defaultValue;

    public StringParam(String address, String initialValue, String fallback) {
        super(address, initialValue);
        new ArrayList();
        defaultValue = fallback;
    }

    @Override
    public ParamValue copy() {
        return new StringParam(null, (String) value, defaultValue);
    }

    public String getValueOrDefault() {
        // The value must not be null here, or the equals call throws.
        if (((String) value).equals("")) {
            return defaultValue;
        } else {
            return (String) value;
        }
    }
}
