/*
 * Non-interactive meter whose fill runs from the bottom up to a level set by the bound value. The
 * fill is complete at the SampleSource's first entry and empty at its last. onBoundsChanged sizes
 * both rectangles, and render moves the edge they share each frame.
 */
package app.meter;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.osc.FloatValue;

import app.parameter.range.SampleSource;

import app.widget.TouchWidget;

import ui.paint.Palette;

import ui.surface.LayoutMetrics;

public class RangeMeterSurface extends TouchWidget
		implements ParamSurface {

	public float lastValue;
	public final float minValue;
	public final float rangeSize;
	public FloatValue valueSource;

	public final RectF fillRect = new RectF();
	public final RectF peakRect = new RectF();

	public RangeMeterSurface(
			BaseSurface surface, SampleSource values) {

		super(surface, false, false);

		setSize(LayoutMetrics.unit * 0.7f, -1);

		float[] range = values.getValues();

		// The values array needs at least one entry, and only the first and last are used. For
		// DbScaleValues, minValue is -2 and rangeSize is -58, so a higher level gives a smaller
		// norm and a taller fill.
		minValue = range[0];
		rangeSize = range[range.length - 1] - minValue;
	}

	@Override
	public void bindValue(FloatValue valueSource) {

		if (valueSource != null) {
			visible = true;
			this.valueSource = valueSource;
		}
		else visible = false;
	}

	@Override
	public void update() {

		// Drops the source. currentValue then returns lastValue, so the meter holds the last level
		// it drew.
		if (valueSource != null) valueSource = null;
	}

	@Override
	public void render(Canvas canvas) {

		if (!visible) return;

		float value = lastValue = currentValue();

		float norm = (value - minValue) / rangeSize;

		// Clamping pins out-of-range values to a full or empty fill. For example, -30 dB gives
		// norm 28/58 ≈ 0.48, about half height.
		norm = Math.min(1f, Math.max(0f, norm));

		fillRect.top = originY + norm * height;

		peakRect.bottom = fillRect.top;

		canvas.drawRect(fillRect, Palette.sparePaint01);
		canvas.drawRect(peakRect, Palette.sparePaint06);
	}

	@Override
	public void onBoundsChanged() {

		fillRect.left = originX;
		fillRect.right = originX + width;
		fillRect.top = originY;
		fillRect.bottom = originY + height;

		peakRect.left = originX;
		peakRect.right = originX + width;
		peakRect.top = originY;

		peakRect.bottom = originY;
	}

	public float currentValue() {

		return valueSource == null ? lastValue : valueSource.value;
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
}
