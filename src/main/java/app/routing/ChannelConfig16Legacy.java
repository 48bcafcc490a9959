/*
 * Keeps every ChannelConfig16 factory and replaces only the parameter-name list and the label
 * list: In 01 to In 16, USB L, USB R and Off.
 */
package app.routing;

public class ChannelConfig16Legacy extends ChannelConfig16 {
    @Override
    public String[] paramNames() {
        return new String[]{"1.14", "1.15", "1.16", "1.17", "1.18", "1.19"};
    }

    @Override
    public String[] labelNames() {
        return new String[]{"In 01", "In 02", "In 03", "In 04", "In 05", "In 06", "In 07", "In 08", "In 09", "In 10", "In 11", "In 12", "In 13", "In 14", "In 15", "In 16", "USB L", "USB R", "Off"};
    }
}
