/*
 * Non-interactive vertical level meter that maps decibels from -60 at the bottom to 0 at the top.
 * render relies on onBoundsChanged having set up the track, the two gradient paints, and the clip
 * and background rectangles. Each frame, render moves only the clip's top edge to the current
 * level, so more or less of a fixed gradient shows from below. With showLabels, the width is split
 * into fifths to make room for a scale of tick lines and numbers. bindValue sets the level source,
 * and update drops it.
 */
package app.meter;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.osc.FloatValue;

import app.widget.TouchWidget;

import ui.paint.Palette;

import ui.surface.LayoutMetrics;

public class DbMeterSurface extends TouchWidget implements
		ParamSurface {

	public float labelX = 0f;
	public float labelBaseline;

	public FloatValue valueSource;

	public final boolean showLabels;

	public final Paint upperPaint = new Paint();
	public final Paint lowerPaint = new Paint();

	public float trackStart = 0;

	public float trackLength = 0;

	public final RectF clipRect = new RectF();

	public final RectF barRect = new RectF();

	public Paint labelPaint = new Paint(Palette.textWhite);

	public float minDb;

	public float dbRange;

	public DbMeterSurface(BaseSurface surface, boolean showLabels) {

		super(surface, false, false);

		setSize(LayoutMetrics.unit * 0.7f, -1);

		// minDb is the bottom of the scale and dbRange is its span, so 0 dB maps exactly to the
		// top edge.
		minDb = -60;
		dbRange = -minDb;
		this.showLabels = showLabels;
	}

	@Override
	public void bindValue(FloatValue valueSource) {

		if (valueSource != null) {
			visible = true;
			this.valueSource = valueSource;
		}
		else {
			visible = false;
		}
	}

	@Override
	public void update() {

		// Clears the source. Until bindValue runs again, currentValue returns -60, which dbToY
		// places at the bottom, so the bar is drawn empty.
		if (valueSource != null) valueSource = null;
	}

	@Override
	public void render(Canvas canvas) {

		if (!visible) return;

		if (showLabels) {

			float dx = labelX;
			float left = trackStart - trackLength;
			float right = left + trackLength * 3;
			float y0 = dbToY(0);
			canvas.drawText("0", dx, y0 + labelBaseline, labelPaint);
			canvas.drawLine(left, y0, right, y0, labelPaint);
			float y6 = dbToY(-6);
			canvas.drawText("6", dx, y6 + labelBaseline, labelPaint);
			canvas.drawLine(left, y6, right, y6, labelPaint);
			float y12 = dbToY(-12);
			canvas.drawText("12", dx, y12 + labelBaseline, labelPaint);
			canvas.drawLine(left, y12, right, y12, labelPaint);
			float y18 = dbToY(-18);
			canvas.drawText("18", dx, y18 + labelBaseline, labelPaint);
			canvas.drawLine(left, y18, right, y18, labelPaint);
			float y30 = dbToY(-30);
			canvas.drawText("30", dx, y30 + labelBaseline, labelPaint);
			canvas.drawLine(left, y30, right, y30, labelPaint);
			float y50 = dbToY(-50);
			canvas.drawText("50", dx, y50 + labelBaseline, labelPaint);
			canvas.drawLine(left, y50, right, y50, labelPaint);
		}

		canvas.drawRect(barRect, Palette.sparePaint06);

		// Only the clip top follows the level. The gradients stay fixed to the meter's bounds, so
		// a colour always marks the same level and never stretches with the bar.
		clipRect.top = dbToY(currentValue());
		float right = trackStart + trackLength;
		float y = originY;
		float limit = y + height * 0.25f;
		canvas.save();
		canvas.clipRect(clipRect);
		canvas.drawRect(trackStart, y, right, limit, upperPaint);
		canvas.drawRect(trackStart, limit, right, limit + height * 0.75f,
			lowerPaint);
		canvas.restore();
	}

	public final float dbToY(float db) {

		// The mapping is linear. With originY 0 and height 200, -6 dB gives (1 - 54/60) * 200 =
		// 20, and -30 dB gives 100.
		return (1f - (db - minDb) / dbRange) * height + originY;
	}

	@Override
	public void onBoundsChanged() {

		Shader upperShader = new LinearGradient(0, originY, 0, originY + height
			* 0.25f,
			Palette.spareInt3, Palette.spareInt2, Shader.TileMode.CLAMP);
		upperPaint.setShader(upperShader);

		Shader lowerShader = new LinearGradient(0, originY + height * 0.25f, 0,
			originY + height,
			Palette.spareInt2, Palette.spareInt1, Shader.TileMode.CLAMP);
		lowerPaint.setShader(lowerShader);

		if (showLabels) {

			labelPaint.setTextSize(LayoutMetrics.textSize);
			float maxTextWidth = labelPaint.measureText("50");
			float dx = maxTextWidth;
			// With labels, the track is the middle fifth of the width. Tick lines run from the
			// first fifth to the fourth fifth, and labels start one widest-label ("50") width
			// before the one-fifth mark. For example, with width 100: trackLength is 20 and the
			// track spans originX+40 to originX+60.
			trackLength = width / 5f;
			trackStart = originX + trackLength * 2f;
			labelX = originX + trackLength - dx;
			labelBaseline = labelPaint.getTextSize() * 0.4f;
		}
		else {
			trackStart = originX;
			trackLength = width;
		}

		// The clip starts with zero height at the bottom, so none of the bar shows until render
		// sets its top.
		clipRect.bottom = originY + height;
		clipRect.top = originY + height;
		clipRect.left = trackStart;
		clipRect.right = trackStart + trackLength;

		barRect.bottom = originY + height;
		barRect.top = originY;
		barRect.left = trackStart;
		barRect.right = trackStart + trackLength;
	}

	public float currentValue() {

		return valueSource == null ? -60 : valueSource.value;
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
