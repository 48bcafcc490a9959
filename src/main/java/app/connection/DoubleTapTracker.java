/*
 * Holds tap-gesture state for the main activity: when the sequence started, whether it was
 * handled, and how many taps were counted.
 */
package app.connection;

import android.view.ViewConfiguration;

public class DoubleTapTracker {
	/**
	 * The platform double-tap timeout plus 100 ms, which gives a longer window between taps.
	 */
	public static final int DOUBLE_TAP_TIMEOUT = (ViewConfiguration.getDoubleTapTimeout() + 100);
	public final BaseMainActivity activity;
    public long downTime;
    public boolean handled;

    public byte tapCount;

    public DoubleTapTracker(BaseMainActivity activity){
        this.activity = activity;
        this.downTime = 0;
        handled = false;

        this.tapCount = 0;
    }

	public final void reset(long t) {
		this.downTime = t;
		this.handled = false;
		this.tapCount = 0;
	}
}
