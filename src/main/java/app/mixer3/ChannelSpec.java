/*
 * Holds a channel's address suffixes and flags; init joins faderPath and onPath onto the channel
 * path.
 */
package app.mixer3;

public class ChannelSpec {

    public final int channelNumber;

    public String faderPath = "/mix/fader";

    public String onPath = "/mix/on";

    public boolean stereo;

    public boolean active;

    public ChannelSpec(final int channelNumber) {
        super();
        this.channelNumber = channelNumber;
    }

}
