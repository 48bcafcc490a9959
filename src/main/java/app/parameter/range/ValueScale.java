/*
 * Base class for parameter scales. Subclasses convert to and from a linear form, normalize, clamp
 * and format values. The base supplies step snapping, a default of 0.5, and an empty unit.
 */
package app.parameter.range;

public abstract class ValueScale {

    public float defaultValue = .5f;
    public float step;
    public float minimum;

    /**
     * Rounds to the nearest multiple of step: for 0.37 with step 0.25, 0.37/0.25 = 1.48 rounds to
     * 1, giving 0.25.
     */
    public static float roundToStep(float value, float step) {
        return Math.round(value / step) * step;
    }

    public ValueScale(float step) {
        this.step = step;
    }

    public float snap(float value) {
        return Math.round(value / this.step) * this.step;
    }

    public abstract float toLinear(float value);
    public abstract float fromLinear(float value);

    public abstract float normalize(float value);
    public abstract String format(float value);

    public abstract float clampValue(float value);

    /**
     * Gets the unit associated with this value; empty by default.
     */
    public String getUnit() {
	    return "";
    }
}
