package android.support.v4.app;

public class e_2 {

    /**
     * Starts a StringBuilder with s, for chained appends.
     */
    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }
}
