package android.support.v4.app;

public class g_2 {

    /**
     * Appends first and then second to sb and returns the whole text.
     */
    public static String a(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }
}
