/*
 * Pairs an index with a slot; the empty constructor sets slot to -1.
 */
package app.channel2;

public class IntPair
{
	public int index, slot;

	public IntPair()
	{
		this.slot = -1;
	}

	public IntPair(int index, int slot)
	{
		this.index = index;
		this.slot = slot;
	}
}
