/*
 * A non-interactive strip of 100 bars, each one's height set from one entry of a float array
 * delivered by a bound ParamValue. onBoundsChanged splits the width into equal bars along the
 * bottom edge. Each value change moves only the bar tops.
 */
package app.mixer.surface2;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.osc.ParamListener;
import app.osc.ParamValue;
import app.widget.TouchWidget;
import ui.paint.Palette;

public class LevelMeter extends TouchWidget implements ParamListener {
	public RectF[] bars = new RectF[100];
	public ParamValue listener;
	public float barTop;
	{
		for (int i = 0; i < bars.length; i++)
			bars[i] = new RectF();
	}
	
	public LevelMeter(BaseSurface surface) {
		super(surface, false, false);
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		return false;
	}

	@Override
	public void onTouchDrag(float x, float y) {
	}

	@Override
	public void onTouchUp(float x, float y) {
	}

	@Override
	public void render(Canvas c) {
		// Draws in surface coordinates, because the bars are placed from originX and originY.
		if (!visible) return;
		for (RectF bar : bars) {
			c.drawRect(bar, Palette.skyPaint);
		}
	}

	@Override
	public void update() {
		if (listener != null) {
			listener.clearListeners();
			listener = null;
		}
	}

	@Override
	public void onValueChanged(Object value, Object source, Object context) {
		float[] array = (float[]) value;
		for (int i = 0; i < bars.length; i++) {
			// The array needs at least 100 entries; bar height is height * max(1 + (v + 21) / 50,
			// 0), so -71 or lower draws nothing, -46 draws half the height and -21 draws the full
			// height.
			bars[i].top = barTop - height * Math.max(1 - (array[i] + 21f) / -50f, 0f); 
		}
	}

	@Override
	public void onBoundsChanged() {
		float barWidth = width / bars.length;
		float x = originX;
		// barTop is the bottom edge in surface coordinates, and each bar starts with zero height
		// there.
		barTop = originY+height;
		for (RectF bar : bars) {
			bar.left = x;
			x += barWidth;
			bar.right = x;
			bar.top = bar.bottom = barTop;
		}
	}
	public void bind(ParamValue listener) {
		if (listener == null) {
			this.visible = false;
			return;
		}
		visible = true;
		this.listener = listener;
		listener.addListener(this, false);
	}
	
}
