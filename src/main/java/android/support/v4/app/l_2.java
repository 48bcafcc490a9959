package android.support.v4.app;

public class l_2 {

    /**
     * The notification builder used by MixService when useLegacyNotification is set.
     */
    public static final Object a = new k_2(0);
}
