/*
 * Holds one float, starting at -90, and tells a single optional listener of each value passed to
 * setValue.
 */
package app.osc;

public class FloatValue {
    public ParamListener listener;
    public float value = -90f;

    public void clearListener(ParamListener l) {
        listener = null;
    }

    public void setValue(float v) {
        value = v;

        if (listener != null) {
            listener.onValueChanged(v, null, this);
        }
    }
}
