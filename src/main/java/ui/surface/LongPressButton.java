/*
 * An indexed button that, on touch down, schedules a DelayedUpdateTask after the system long-press
 * timeout. On release it reports its index, but only if the touch stayed inside the button.
 */
package ui.surface;

import android.os.Handler;
import android.view.ViewConfiguration;

import app.listener.ModeListener;
import com.valtanix.xair.core.surface.backend.BaseSurface;
import ui.reorder.DelayedUpdateTask;

import java.util.Timer;

public class LongPressButton extends IndexedButton {
	
	public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	public static Handler handler = new Handler();
	
	public LongPressButton(BaseSurface parentSurface, String label,
			int index) {
		
		super(parentSurface, label, index);		
	}
	
	public ModeListener listener3;
	
	public Timer timer;
	
	@Override
	public boolean onTouchDown(float x, float y) {
		
		timer = new Timer();
		timer.schedule(new DelayedUpdateTask(this, null), longPressTimeout);
		
		pressed = true;
		markDirty();
		
		return pressed;
	}
	
	@Override
	public void onTouchDrag(float x, float y) {
		
		// Leaving the button's area cancels both the press and the pending task, so the later
		// release reports nothing.
		if (x < 0 || x > width || y < 0 || y > height){
			pressed = false;
			timer.cancel();
			markDirty();
		}
	}
	
	@Override
	public void onTouchUp(float x, float y) {
		
		if (listener != null && pressed) {
			listener.onIntValue(index);
		}
		
		// Each touch down creates a new Timer, so cancelling it also stops that timer's thread.
		if (timer != null) {
			timer.cancel();
		}
		
		pressed = false;
		markDirty();
	}
}
