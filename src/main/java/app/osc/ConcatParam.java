/*
 * Presents a prefix joined to another Param's string, so prefix "/ch" and source "01" read as
 * "/ch01". getValue recomputes the result from the source on every call, so the value given to
 * super only matches until the source changes; source changes are relayed to this object's
 * listeners.
 */
package app.osc;

public class ConcatParam extends ParamValue implements ParamListener {

    public final String prefix;
    public final Param suffixSource;

    public ConcatParam(String prefixStr, Param suffixParam) {
        super(null, Strings.concat(prefixStr, (String) suffixParam.getValue()));
        prefix = prefixStr;
        suffixSource = suffixParam;

        suffixParam.addListener(this, false);
    }

    @Override
    public Object getValue() {
        return Strings.concat(prefix, (String) suffixSource.getValue());
    }

    @Override
    public void removeListener(ParamListener listener) {
        super.removeListener(listener);

        // Drops its source subscription when the last listener leaves.
        if (listeners.size() == 0) {
            suffixSource.removeListener(this);
        }
    }

    @Override
    public void onValueChanged(Object oldValue, Object newValue, Object originator) {
        String suffix = (String) oldValue;
        super.notifyListeners(newValue);
    }

    @Override
    public void notifyListeners(Object originator) {
        super.notifyListeners(originator);
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        suffixSource.removeListener(this);
    }
}
