/*
 * A checkbox-style label: a square filled according to a boolean Param, followed by text. The
 * square's size and the text size come from the widget's height and width. The label takes no
 * touch.
 */
package app.mixer.surface2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.osc.Param;
import app.osc.ParamListener;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class ToggleLabel extends TouchWidget implements ParamListener {
	public RectF bounds8 = new RectF();
	public Paint paint;
	public String text;
	public float textX, textY;
	public boolean checked;
	public Param listener;

	public ToggleLabel(BaseSurface surface, String text) {
		super(surface, false, true);
		paint = new Paint(Palette.textWhite);
		this.text = text;
		size.y = LayoutMetrics.labelTextSize;
		size.x = LayoutMetrics.labelWidth;
	}

	@Override
	public void update() {
		if (listener != null) {
			listener.removeListener(this);
			listener = null;
		}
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
	public void onValueChanged(Object value, Object source, Object context) {
		checked = (boolean) value;
		markDirty();
	}

	@Override
	public void drawOffscreen(Canvas c) {
		c.drawRect(bounds8, checked ? Palette.sparePaint23 : Palette.sparePaint24);
		c.drawText(text, textX, textY, paint);
	}

	@Override
	public void onBoundsChanged() {
		// The text size is 90% of the height.
		paint.setTextSize(height*0.9f);
		float textWidth = paint.measureText(text);
		// The square's side is the smaller of the height and the width left after the text. With
		// width 100, height 20 and text width 90, the side is 10 and the square spans y from 5 to
		// 15.
		float boxPos = height*0.5f, boxShift = Math.min(width-textWidth, height);
		bounds8.left = 0;
		bounds8.right = boxShift;
		bounds8.top = boxPos-boxShift*0.5f;
		bounds8.bottom = boxPos+boxShift*0.5f;
		// The text starts 10% of the square's side to its right.
		textX = boxShift * 1.1f;
		textY = paint.getTextSize() * 0.9f;
	}

	public void bind(Param listener) {
		// A null Param hides the label.
		if (listener == null) {
			this.visible = false;
			return;
		}
		this.visible = true;
		this.listener = listener;
		listener.addListener(this, true);
		// The Param's value must be a Boolean.
		checked = (boolean) listener.getValue();
		markDirty();
	}

}
