/*
 * Builds a log-spaced frequency grid and fills buffers with one EQ band's dB magnitude over it.
 * The constructor makes 1+3·bandCount points from 20 Hz, bandCount per decade: bandCount 10 gives
 * 31 points, 20 Hz to 20000 Hz.
 */
package audio.eq;

import app.parameter.range.ValueScale;

public class BandResponseCurve
{
	public ValueScale freqScale;
	public ValueScale gainScale;
	public ValueScale qScale;
	public ValueScale levelScale;

	public float[] frequencies;
	public int bandCount;
	public int pointCount;
	public float[] freqPositions;

	public BandResponseCurve(int bandCount, ValueScale freqScale, ValueScale gainScale, ValueScale qScale, ValueScale levelScale) {
		this.freqScale = freqScale;
		this.gainScale = gainScale;
		this.qScale = qScale;
		this.levelScale = levelScale;
		this.bandCount = bandCount;
		this.pointCount = 1+(int)Math.floor(bandCount*Math.log10(1000)); // 1+ so the first point (10^0) is included
		frequencies = new float[pointCount];
		freqPositions = new float[pointCount];
		for (int i=0; i<pointCount; i++)
		{
			frequencies[i] = (float) (20.0 * Math.pow(10, ((double) i / (double) bandCount)));
			freqPositions[i] = freqScale.clampValue(frequencies[i]);
		}
	}

	/**
	 * gBuffer needs pointCount slots. Where frequencies[i] equals freqScale.normalize(freq),
	 * delta2 is 0 and the point reads 20·log10(A), the normalised gain in dB. Far from it, delta2
	 * dominates and values tend to 0 dB, as they do everywhere when A is 1.
	 */
	public void magnitudeResponse(float freq, float gainDB, float qFactor, float[] gBuffer, double db40div)
	{
		double omega = freqScale.normalize(freq);
		omega *= 2.0*Math.PI;
		omega *= omega;

		double A = Math.pow(10, gainScale.normalize(gainDB)/40.0f);
		A*=A;

		// squared bandwidth term from the scaled q value
		double divisor = Math.pow(qScale.normalize(qFactor)*db40div, 2);

		for (int i=0; i<pointCount; i++)
		{
			//calculate biquad magnitude response gain values
			double omega2 = frequencies[i];
			omega2 *= 2.0*Math.PI;
			omega2 *= omega2;

			double delta2 = (omega - omega2)*(omega - omega2);

			double dividend = A*omega*omega2 / divisor + delta2;
			dividend = Math.sqrt(dividend / (omega2*omega / (divisor*A) + delta2));
			gBuffer[i] = (float) (Math.log10(dividend) * 20.0);
		}
	}
}
