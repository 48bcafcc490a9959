/*
 * Draws a static response grid: vertical lines at fixed frequencies from 20 Hz to 20 kHz with
 * labels below, and seven horizontal lines from -60 dB at the bottom to 0 dB at the top with
 * labels on the left. onBoundsChanged sizes the text and fills the position arrays that
 * drawOffscreen reads. Horizontal positions are only set while curveModel is present, and touches
 * are ignored.
 */
package app.mixer.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.parameter.ParamBank;

import app.widget.TouchWidget;

import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class EqGraphPage extends TouchWidget {
	/**
	 * Parallel to FREQUENCY_LABELS, so index i of each describes the same grid line.
	 */
	public static final int[] EQ_FREQUENCIES = new int[] {
			20,
			40,
			60,
			80,
			100,
			200,
			300,
			400,
			500,
			600,
			800,
			1000,
			2000,
			3000,
			4000,
			5000,
			6000,
			8000,
			10000,
			20000
	};

	public static final String[] FREQUENCY_LABELS = new String[] {
			"20",
			"40",
			"60",
			"80",
			"100",
			"200",
			"300",
			"400",
			"500",
			"600",
			"800",
			"1k",
			"2k",
			"3k",
			"4k",
			"5k",
			"6k",
			"8k",
			"10k",
			"20k"
	};

	/**
	 * Ordered bottom to top, matching dbGridY from index 0 at the plot bottom to index 6 at its
	 * top.
	 */
	public static final String[] DB_LABELS = new String[] {
			"-60",
			"-50",
			"-40",
			"-30",
			"-20",
			"-10",
			"0"
	};

	public float plotHeight;
	public float plotWidth;
	public float plotLeft;
	public float labelHeight;
	public ParamBank curveModel;
	public float[] labelX;
	public float[] gridX;
	public float[] dbLabelY;
	public float[] dbGridY;
	public Paint labelPaint;
	public Paint gridPaint;

	public EqGraphPage(BaseSurface surf) {
		super(surf, false, true);
		labelX = new float[EQ_FREQUENCIES.length];
		gridX = new float[EQ_FREQUENCIES.length];
		dbLabelY = new float[7];
		dbGridY = new float[7];
		labelPaint = new Paint(Palette.textWhite);
		gridPaint = new Paint(Palette.sparePaint02);
	}

	@Override
	public void update() {
		// With no curve model, onBoundsChanged leaves gridX and labelX at their last values, which
		// are zero until first set.
		curveModel = null;
	}

	@Override
	public void drawOffscreen(Canvas canvas) {
		float textSize = labelPaint.getTextSize();
		for(int i = 0; i < labelX.length; i++) {
			canvas.drawText(
					FREQUENCY_LABELS[i],
					labelX[i],
					labelHeight + plotHeight + textSize,
					labelPaint
			);
			float top = labelHeight;
			float bot = labelHeight + plotHeight;
			canvas.drawLine(gridX[i], top, gridX[i], bot, gridPaint);
		}
		for(int i = 0; i < dbLabelY.length; i++) {
			// The dB labels are left-aligned at x 0, inside the plotLeft margin reserved for them.
			canvas.drawText(DB_LABELS[i], 0.0f, dbLabelY[i] + textSize, labelPaint);
			float left = plotLeft;
			float right = plotLeft + plotWidth;
			canvas.drawLine(left, dbGridY[i], right, dbGridY[i], gridPaint);
		}
	}

	@Override
	public void onBoundsChanged() {
		gridPaint.setStrokeWidth(LayoutMetrics.strokeWidth);
		Rect bounds = new Rect();
		// Text scales with width but is capped, so a width of 1000 gives 20 unless maxTextSize is
		// smaller. All the margins are then measured from the "-10" label.
		labelPaint.setTextSize(Math.min(width / 50.0f, LayoutMetrics.maxTextSize));
		labelPaint.getTextBounds("-10", 0, 3, bounds);
		labelHeight = bounds.height();
		plotLeft = bounds.width() * 1.5f;
		// Leaves one label height above the plot and two below it for the frequency labels.
		plotHeight = height - labelHeight - bounds.height() * 2;
		plotWidth = width - plotLeft - bounds.width() - gridPaint.getStrokeWidth();
		float halfLabel = bounds.height() * 0.5f;
		// The plot is split into six equal steps from bottom to top, one per 10 dB. Each label is
		// then raised half a label height to centre on its line.
		dbGridY[0] = labelHeight + plotHeight;
		dbGridY[1] = labelHeight + 0.8333333f * plotHeight;
		dbGridY[2] = labelHeight + 0.6666667f * plotHeight;
		dbGridY[3] = labelHeight + plotHeight * 0.5f;
		dbGridY[4] = labelHeight + 0.33333334f * plotHeight;
		dbGridY[5] = labelHeight + plotHeight * 0.16666667f;
		dbGridY[6] = labelHeight;
		for(int i = 0; i < dbGridY.length; i++) {
			dbLabelY[i] = dbGridY[i] - halfLabel;
		}
		if(curveModel != null) {
			for(int i = 0; i < labelX.length; i++) {
				gridX[i] = plotLeft + plotWidth * curveModel.eqLowMidGain.clampValue(EQ_FREQUENCIES[i]);
				// Shifts the label left by half its text width, measured with labelPaint.
				labelX[i] = gridX[i] - labelPaint.measureText(FREQUENCY_LABELS[i]) * 0.5f;
			}
		}
	}

	@Override
	public boolean onTouchDown(float touchX, float touchY) { return false; }

	@Override
	public void onTouchDrag(float touchX, float touchY) { return; }

	@Override
	public void onTouchUp(float touchX, float touchY) { return; }
}
