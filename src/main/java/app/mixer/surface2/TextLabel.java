/*
 * Draws one line of text centered in its bounds. onBoundsChanged picks a font size that fits the
 * bounds, starting from the layout text size. The text can come from the constructor, from setText
 * or from a bound Param. Each source sets the text, lays it out again and marks the label for
 * redraw.
 */
package app.mixer.surface2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.osc.Param;
import app.osc.ParamListener;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class TextLabel extends TouchWidget implements ParamListener {

	public String text;
	public TextPaint textPaint;
	public float textX;
	public float textY;
	public Param listener;
	public float fontScale = 1;

	public TextLabel(BaseSurface surface, String title) {
		super(surface, false, true);
		text = title;
		size.x = LayoutMetrics.labelWidth;
		size.y = LayoutMetrics.labelHeight;
		textPaint = new TextPaint(Palette.textWhite);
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
		text = (String) value;
		onBoundsChanged();
		markDirty();
	}

	@Override
	public void drawOffscreen(Canvas c) {
		c.drawText(text, textX, textY, textPaint);
	}

	@Override
	public void onBoundsChanged() {
		String text0 = text;
		// Without a width nothing is sized, and the previous position stays in use.
		if (width <= 0.0f) return;
		// Sizing restarts from the base size each time, so larger bounds let the text grow back.
		textPaint.setTextSize(LayoutMetrics.textSize*fontScale);
		Rect bounds = new Rect();
		textPaint.getTextBounds(text0, 0, text0.length(), bounds);
		int lastW = 0, lastH = 0;
		// Shrinks by 30% per pass until the text fits both ways. If a shrink leaves the rounded
		// width or height unchanged, the method returns early and the old position is kept.
		while (bounds.width() > width || bounds.height() > height) {
			textPaint.setTextSize(textPaint.getTextSize() * 0.7f);
			textPaint.getTextBounds(text0, 0, text0.length(), bounds);
			if (lastW == bounds.width() || lastH == bounds.height())
				return;
			lastW = bounds.width();
			lastH = bounds.height();
		}
		textX = width * 0.5f - bounds.width() * 0.5f;
		// Subtracting bounds.bottom centers the glyph box itself rather than the baseline.
		textY = height * 0.5f + bounds.height() * 0.5f - bounds.bottom;
	}

	public void bind(Param listener) {
		this.listener = listener;
		listener.addListener(this, true);
		// The Param's value must be a String.
		text = (String) listener.getValue();
		onBoundsChanged();
		markDirty();
	}

	public void setText(String text) {
		this.text = text;
		onBoundsChanged();
		markDirty();
	}

}
