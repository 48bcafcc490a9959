package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Notification parts for the pre-API-16 path; l_2.a builds the Notification from them.
 */
public class i_2 {
    public final Context a;
    /** Content text. */
    public CharSequence b;
    /** Tap action. */
    public PendingIntent c;
    /** Carries icon, when and flags. */
    public Notification e = new Notification();

    public i_2(Context context) {
        a = context;
    }
}
