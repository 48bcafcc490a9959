/*
 * Supplies 21 fixed dB steps: -2, then -3 down to -60 in steps of 3. getValues returns the shared
 * static array itself.
 */
package app.meter;

import app.parameter.range.SampleSource;

public class DbScaleValues extends SampleSource {

	public static final float[] dbScale = new float[] {
		-2,
		-3,
		-6,
		-9,
		-12,
		-15,
		-18,
		-21,
		-24,
		-27,
		-30,
		-33,
		-36,
		-39,
		-42,
		-45,
		-48,
		-51,
		-54,
		-57,
		-60 };

	@Override
	public float[] getValues() {

		return dbScale;
	}
}
