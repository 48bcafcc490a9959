/*
 * Tells Snapshot's mix constructor whether to build pan and LR; both start true.
 */
package app.channel2;

public class MixFlags
{
	public boolean	hasPan = true,
			hasLr = true;
}
