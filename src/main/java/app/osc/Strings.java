/*
 * Joins two strings with +, so a null argument becomes the text "null".
 */
package app.osc;

public final class Strings {
    public static String concat(String a, String b) {
        return a + b;
    }
}
