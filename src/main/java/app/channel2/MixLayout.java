/*
 * Gives Snapshot's mix constructor its paired and extra send counts.
 */
package app.channel2;

public class MixLayout
{
	public int channelCount, extraCount;


	public MixLayout(int channelCount, int extraCount)
	{
		this.channelCount = channelCount;
		this.extraCount = extraCount;
	}
}
