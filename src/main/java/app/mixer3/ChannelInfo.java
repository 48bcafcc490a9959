package app.mixer3;

/**
 * Initialization data for a channel.
 *
 */
public class ChannelInfo {

    public String path;

    public int index;

    public String name;

    /** Default is false. */
    public boolean muted = false;

    public boolean soloed = false;

    /** Default is -2. */
    public int gainSlot = -2;

}
