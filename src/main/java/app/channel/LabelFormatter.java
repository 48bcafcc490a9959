/*
 * Appends the decimal index to a prefix, so ("Bus ", 3) gives "Bus 3".
 */
package app.channel;

public final class LabelFormatter {
    public static String labelWithIndex(String prefix, int index) {
        return prefix + index;
    }
}
