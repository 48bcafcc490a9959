/*
 * Float value that also keeps the highest value set, starting from -10, so values at or below -10
 * never raise it.
 */
package app.osc;

public class PeakFloatValue extends FloatValue {
    public float maxValue = -10f;

    @Override
    public void setValue(float v) {
        if (v > maxValue) {
            maxValue = v;
        }
        super.setValue(v);
    }

    @Override
    public void clearListener(ParamListener l) {
        listener = null;
    }
}
