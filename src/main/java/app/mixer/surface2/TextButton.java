/*
 * A push button that draws a TextLabel and shades its background while pressed. Press and release
 * events drive a LongPressDetector for the hold state and a DoubleTapDetector for double taps. A
 * bound ParamValue can replace the label text. Index changes are passed on to selectionListener
 * carrying this button's own index.
 */
package app.mixer.surface2;

import android.graphics.Canvas;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.listener.IndexListener;
import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.widget.TouchWidget;
import input.touch.DoubleTapDetector;
import input.touch.LongPressDetector;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class TextButton extends TouchWidget implements ParamListener, IntValueListener, ModeListener, IndexListener {

	public final TextLabel label;
	public final LongPressDetector dragState = new LongPressDetector(this, this, this);
	public final DoubleTapDetector tapState = new DoubleTapDetector(this);
	public ParamValue listener;
	public int index;
	public IndexListener selectionListener;

	/**
	 * A push button showing a text label.
	 * @param surface
	 * @param text the label text
	 * @param index identifier reported to the selection listener
	 * @param tapAction not used
	 */
	public TextButton(BaseSurface surface, String text, int index, int tapAction) {
		super(surface, true, false);
		label = new TextLabel(surface, text);
		this.index = index;
	}
	
	@Override
	public void render(Canvas c) {
		if (!visible) return;
		// The pressed flag of the long-press detector decides the shaded background.
		if (dragState.pressed)
			c.drawRect(originX, originY, originX +width, originY+height, Palette.nearBlack);
		label.render(c);
	}


	@Override
	public void update() {
		if (listener != null) {
			listener.removeListener(this);
			listener = null;
		}
	}
	@Override
	public void onIntValue(int value) {
	}

	@Override
	public void onModeChanged(int mode) {
		
	}

	@Override
	public void onIndexChanged(int value) {
    	if (selectionListener != null)
    		selectionListener.onIndexChanged(index);
	}

	@Override
	public void onValueChanged(Object value, Object source, Object context) {
		label.text = (String) value;
		// The label is laid out again so that its font size fits the new text.
		label.onBoundsChanged();
		label.markDirty();
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		dragState.startTimer();
		// Uses the same window logic as a press on the knob: an expired window starts a new one
		// and drops any pending first tap.
		if (tapState.lastTapTime == 0 || System.currentTimeMillis() - tapState.lastTapTime > DoubleTapDetector.doubleTapWindow) {
			tapState.awaitingSecond = false;
			tapState.lastTapTime = System.currentTimeMillis();
		}
		markDirty();
		return true;
	}

	@Override
	public void onTouchDrag(float x, float y) {
		dragState.cancelIfOutside(x, y);
	}

	@Override
	public void onTouchUp(float x, float y) {
		// The first release arms the wait for a second tap; the second release clears lastTapTime
		// so the next press starts a new window.
		boolean secondTap = tapState.awaitingSecond;
		if (!secondTap) {
			tapState.awaitingSecond = true;
		} else {
			// second tap within the double tap window
			tapState.lastTapTime = 0;
			tapState.tapListener.onIndexChanged(0);
		}
		// A single tap completes the press, while a double tap resets the press state instead.
		if (!secondTap)
			dragState.finishPress();
		else
			dragState.reset();
	}

	@Override
	public void onBoundsChanged() {
		dragState.reset();
		// The label is shifted right by one spacing unit but keeps the button's full width.
		label.setBounds(originX + LayoutMetrics.spacing, originY, width, height);
	}
	
}
