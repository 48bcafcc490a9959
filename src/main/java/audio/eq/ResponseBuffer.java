/*
 * Holds a fixed-size float array and an enabled flag that starts true.
 */
package audio.eq;

public class ResponseBuffer
{
	public float[] values;
	public boolean enabled = true;

	public ResponseBuffer(int bufferSize) {
		values = new float[bufferSize];
	}
}
