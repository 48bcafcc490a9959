/*
 * Callback that is handed each Android MotionEvent of a touch.
 */
package app.listener;

import android.view.MotionEvent;

public interface TouchListener {

    void onTouchEvent(MotionEvent event);
}
