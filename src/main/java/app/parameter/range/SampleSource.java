/*
 * Abstract source whose subclasses supply an array of float values.
 */
package app.parameter.range;

public abstract class SampleSource {

    public abstract float[] getValues();

}
