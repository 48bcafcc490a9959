/*
 * Draws the two-row header of a routing grid. A label column on the left holds a diagonal that
 * splits the FROM and TO captions. The columns are shaded in blocks of eight, and the lower row
 * holds either input labels or USB return numbers. setBounds fixes the cell width and forces the
 * height to two cells, and drawing uses the cell width as the row height. The matrix takes no
 * touch.
 */
package app.mixer.surface2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class RoutingMatrix extends TouchWidget {
	public final int columns;
	public float cellWidth;
	public float originX2;
	public boolean usbReturn = false;
	public String[] labels;
	public float labelOffset;
	public Paint labelPaint = new Paint(Palette.textWhite);
	public Paint linePaint = new Paint(Palette.sparePaint02);
	public final int rowCount;

	public RoutingMatrix(BaseSurface surface, int columns, int ignored, int rowCount) {
		super(surface, true, true);
		this.columns = columns;
		this.rowCount = rowCount;
		labelPaint.setTextAlign(Paint.Align.CENTER);
	}
	
	@Override
	public void setBounds(float x, float y, float w, float h) {
		linePaint.setStrokeWidth(LayoutMetrics.lineWidth * 2);
		// A first cell width from the full width sets the font size and, from that, the width of
		// the label column.
		cellWidth = w / columns;
		labelPaint.setTextSize(cellWidth * 0.4f);
		labelOffset = cellWidth * 0.25f; 
		// The label column is as wide as a fixed sample string at that font size, and the cells
		// then share the remaining width.
		originX2 = labelPaint.measureText("123123123212");
		cellWidth = (w - originX2) / columns;
		// The given height is replaced by two cell rows plus one line width.
		super.setBounds(x, y, w, cellWidth*2+linePaint.getStrokeWidth());
	}

	@Override
	public void drawOffscreen(Canvas c) {
		// Each block covers eight columns; blocks starting at columns 8 and 24 use slatePaint, so
		// with 32 columns the shading runs midnight, slate, midnight, slate.
		for (int i = 0; i < columns; i+=8) {
			if (i != 8 && i != 24)
				c.drawRect(originX2+i * cellWidth, 0, originX2+(i + 8) * cellWidth, height, Palette.midnightPaint);
			else
				c.drawRect(originX2+i * cellWidth, 0, originX2+(i + 8) * cellWidth, height, Palette.slatePaint);
		}
		// Column dividers are drawn only in the lower row, leaving the caption row undivided.
		for (int i = 0; i < columns; i++) {
			c.drawLine(i * cellWidth+originX2, cellWidth, i * cellWidth+originX2, cellWidth * 2, linePaint);
		}
		// The diagonal across the label column puts FROM above it and TO below it.
		c.drawLine(0, 0, originX2, cellWidth * 2, linePaint);
		{
			c.drawLine(originX2, cellWidth, width, cellWidth, linePaint);
			c.drawLine(0, cellWidth * 2, width, cellWidth * 2, linePaint);
		}
		c.drawText("TO", cellWidth, cellWidth * 2 - labelOffset, labelPaint);
		c.drawText("FROM", originX2-cellWidth, cellWidth-labelOffset*1.5f, labelPaint);
		if (!usbReturn) {
			c.drawText("INPUTS", originX2+columns * cellWidth * 0.5f, cellWidth - labelOffset, labelPaint);
			float nextX = originX2+cellWidth * 0.5f;
			// Input mode needs labels to be set; each label is centered in its own column.
			for (int i = 0; i < labels.length; i++) {
				c.drawText(labels[i], nextX, cellWidth * 2 - labelOffset, labelPaint);
				nextX += cellWidth;
			}
		} else {
			c.drawText("USB Return", originX2+columns * cellWidth * 0.5f, cellWidth - labelOffset, labelPaint);
			// Numbers the first rowCount columns starting from 1.
			for (int i = 0; i < rowCount; i++)
				c.drawText(String.valueOf(i+1), cellWidth * 0.5f+(i * cellWidth+originX2), cellWidth * 2 - labelOffset, labelPaint);
		}
	}

	@Override
	public void update() {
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
	public void onBoundsChanged() {
	}

}
