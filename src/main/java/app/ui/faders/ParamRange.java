/*
 * Sample source that returns a new two-value array for each call: 20 and 1000 for kind 0, 0 and
 * 1290 for kind 1, and 7 and 168 otherwise.
 */
package app.ui.faders;

import app.parameter.range.SampleSource;

public class ParamRange extends SampleSource {
    public final int kind;

    public ParamRange(int KIND) {
        kind = KIND;
    }

    @Override
    public float[] getValues() {
        switch (kind) {
            case 0:
                return new float[]{20, 1000};
            case 1:
                return new float[]{0,1290};
            default:
                return new float[]{7,168};
        }
    }
}
