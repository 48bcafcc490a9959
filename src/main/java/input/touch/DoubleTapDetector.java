/*
 * Holds double-tap state: the last tap time, whether a second tap is awaited, the listener, and a
 * tap window 40 ms shorter than the system double-tap timeout.
 */
package input.touch;

import android.view.ViewConfiguration;

import app.listener.IndexListener;

public class DoubleTapDetector {
    public static final int doubleTapWindow;
    public final IndexListener tapListener;
    public long lastTapTime;
    public boolean awaitingSecond;

    static {
        doubleTapWindow = ViewConfiguration.getDoubleTapTimeout() - 40;
    }

    public DoubleTapDetector(IndexListener indexListener) {
        lastTapTime = 0L;
        awaitingSecond = false;
        tapListener = indexListener;
    }

}
