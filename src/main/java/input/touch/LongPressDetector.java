/*
 * Tracks one press on a touch widget for long-press and release handling. startTimer marks the
 * press and, only when a hold listener exists, schedules a DelayedUpdateTask on a Timer thread
 * after the system long-press timeout. cancelIfOutside drops the press once the pointer leaves the
 * widget. finishPress cancels the timer and reports a release with 0, but only if the press is
 * still live. reset clears both without reporting.
 */
package input.touch;

import android.view.ViewConfiguration;

import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.widget.TouchWidget;

import java.util.Timer;

import ui.reorder.DelayedUpdateTask;

public class LongPressDetector {
    public static final int longPressTimeout;
    public final IntValueListener releaseListener;
    public final ModeListener holdListener;
    public boolean pressed;
    public Timer timer;
    public final TouchWidget touchView;

    static {
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    public LongPressDetector(TouchWidget touchWidget, IntValueListener intValueListener, ModeListener modeListener) {
        touchView = touchWidget;
        releaseListener = intValueListener;
        holdListener = modeListener;
    }

    public void reset() {
        pressed = false;
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startTimer() {
        pressed = true;
        if (holdListener != null) {
            timer = new Timer();
            timer.schedule(new DelayedUpdateTask(this, null), LongPressDetector.longPressTimeout);
        }
    }

    public void cancelIfOutside(float f, float f0) {
        // The offsets are relative to the widget origin, so the origin is added back before
        // testing against the bounds.
        if(!touchView.bounds.contains(touchView.originX + f, touchView.originY + f0)) {
            pressed = false;
        }
    }

    public void finishPress() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        if(pressed) {
            pressed = false;
            if(releaseListener != null) {
                releaseListener.onIntValue(0);
            }
        }
    }
}
