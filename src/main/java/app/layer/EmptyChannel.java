package app.layer;

/**
 * Convenience type for "no assignment" in a layer.
 */

public class EmptyChannel extends ChannelRef
{
	/**
	 * An id of -1 with a null channel marks a free position in a layer.
	 */
	public static final int EMPTY_CHANNEL = -1;
	
	public EmptyChannel()
	{
		super(EMPTY_CHANNEL, null);
	}
}
