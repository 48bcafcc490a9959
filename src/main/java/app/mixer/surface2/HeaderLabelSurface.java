/*
 * Draws the header above a routing grid: a label column split by a diagonal with FROM below and TO
 * above, a title over the grid, and 1-based column numbers beneath it. Variant 0 lays out 16
 * columns titled Ultranet, and every other variant 18 columns titled USB Outputs. setBounds sizes
 * the cells and forces the height to two cell rows, and drawOffscreen paints from those sizes; the
 * widget ignores touches and has nothing to update.
 */
package app.mixer.surface2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import app.widget.TouchWidget;
import com.valtanix.xair.core.surface.backend.BaseSurface;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class HeaderLabelSurface extends TouchWidget 
{
	public Paint gridPaint;
	public Paint labelPaint;
		
	public float cellWidth;
	public float labelHeight;
	public float originX5;
	
	/**
	 * Picks the layout in setBounds and drawOffscreen; 0 gives the 16-column form and any other
	 * value the 18-column form.
	 */
	public final int variant;

	public HeaderLabelSurface(BaseSurface surface, int type)
	{
		super(surface, true, true);
		
		variant = type;
		
		labelPaint = new Paint(Palette.textWhite);
		gridPaint = new Paint(Palette.sparePaint02);		

		// Every variant ends with centred label text, since each label is placed by its middle.
		switch (type)
		{
			case 0:
				labelPaint = new Paint(Palette.textWhite);
				gridPaint = new Paint(Palette.sparePaint02);
				labelPaint.setTextAlign(Align.CENTER);
			case 1:
			default:
				labelPaint.setTextAlign(Align.CENTER);
				break;
		}
	}

	@Override
	public void setBounds(float left, float top, float width, float height)
	{
		switch (variant)
		{
		default:
		
			gridPaint.setStrokeWidth(2 * LayoutMetrics.strokeWidth);
	
			// Same two-pass sizing as the cell grid: the first cellWidth only sets text size, then
			// the label column is measured and the remaining width split into 18 cells, e.g. width
			// 1000 gives about 55.6 first and, with a 190-wide label column, 45 per cell.
			cellWidth = width / 18.0f;
			labelPaint.setTextSize(cellWidth * 0.45f);
			labelHeight = cellWidth * 0.25f;
			originX5 = labelPaint.measureText("123123123212");
			cellWidth = (width - originX5) / 18.0f;
			// The height passed in is replaced by two cell rows plus one stroke: the title row
			// above and the numbered row below.
			super.setBounds(left, top, width, cellWidth * 2 + gridPaint.getStrokeWidth());
			
			break;
			
		case 0:
			gridPaint.setStrokeWidth(2 * LayoutMetrics.strokeWidth);
	
			cellWidth = width / 16.0f;
			labelPaint.setTextSize(cellWidth * 0.45f);
			labelHeight = cellWidth * 0.25f;
			originX5 = labelPaint.measureText("123123123212");
			cellWidth = (width - originX5) / 16.0f;
			super.setBounds(left, top, width, cellWidth * 2 + gridPaint.getStrokeWidth());
			
			break;
		}
	}

	@Override
	public void drawOffscreen(Canvas canvas)
	{
		switch (variant)
		{
		default:

			// shaded bands, eight columns each
			for (int i = 0; i < 32; i+=8)
			{
				// Four bands of eight columns each are painted, slate for those starting at 8 and
				// 24 and midnight otherwise, matching the shading used by the grids.
				if (i == 8 || i == 24)
					canvas.drawRect(i * cellWidth + originX5, 0, (i + 8) * cellWidth + originX5, height, Palette.slatePaint);
				else
					canvas.drawRect(i * cellWidth + originX5, 0, (i + 8) * cellWidth + originX5, height, Palette.midnightPaint);
			}		

			// grey vertical lines in the group grid
			for (int i = 0; i < 18; i++)
				canvas.drawLine(i * cellWidth + originX5, cellWidth, i * cellWidth + originX5, cellWidth * 2, gridPaint);

			// diagonal corner line, centre line and bottom line
			canvas.drawLine(0, 0, originX5, cellWidth * 2, gridPaint);
			// The title-row line starts at the label column so the diagonal and its FROM and TO
			// labels keep the whole corner.
			canvas.drawLine(originX5, cellWidth, width, cellWidth, gridPaint);
			canvas.drawLine(0, cellWidth * 2, width, cellWidth * 2, gridPaint);
			
			// FROM, TO and "USB Outputs" labels
			canvas.drawText("FROM", cellWidth, cellWidth * 2 - labelHeight, labelPaint);
			// TO sits one cell left of the grid edge and above the middle line, in the upper
			// triangle of the split corner, while FROM sits lower left.
			canvas.drawText("TO", originX5 - cellWidth, cellWidth - labelHeight * 1.5f, labelPaint);
			// The title is centred over the 18 cells, at originX5 plus nine cells.
			canvas.drawText("USB Outputs", originX5 + cellWidth * 18 * 0.5f, cellWidth - labelHeight, labelPaint);
			
			// column numbers along the bottom
			for (int i = 0; i < 18; i++)
				canvas.drawText(String.valueOf(i + 1), originX5 + i * cellWidth + cellWidth * 0.5f, cellWidth * 2 - labelHeight, labelPaint);
			
			break;
			
		case 0:

			// shaded bands, eight columns each
			for (int i = 0; i < 32; i+=8)
			{
				if (i == 8 || i == 24)
					canvas.drawRect(i * cellWidth + originX5, 0, (i + 8) * cellWidth + originX5, height, Palette.slatePaint);
				else
					canvas.drawRect(i * cellWidth + originX5, 0, (i + 8) * cellWidth + originX5, height, Palette.midnightPaint);
			}		

			// grey vertical lines in the group grid
			for (int i = 0; i < 16; i++)
				canvas.drawLine(i * cellWidth + originX5, cellWidth, i * cellWidth + originX5, cellWidth * 2, gridPaint);

			// diagonal corner line, centre line and bottom line
			canvas.drawLine(0, 0, originX5, cellWidth * 2, gridPaint);
			canvas.drawLine(originX5, cellWidth, width, cellWidth, gridPaint);
			canvas.drawLine(0, cellWidth * 2, width, cellWidth * 2, gridPaint);
			
			// FROM and TO labels
			canvas.drawText("FROM", cellWidth, cellWidth * 2 - labelHeight, labelPaint);
			canvas.drawText("TO", originX5 - cellWidth, cellWidth - labelHeight * 1.5f, labelPaint);
			
			// Centred over the 16 cells, at originX5 plus eight cells.
			canvas.drawText("Ultranet", originX5 + cellWidth * 16 * 0.5f, cellWidth - labelHeight, labelPaint);

			// column numbers along the bottom
			for (int i = 0; i < 16; i++)
			{
				String label = String.valueOf(i + 1);
				// Numbers are 1-based and centred in each cell, one label height above the bottom
				// line.
				canvas.drawText(label, originX5 + i * cellWidth + cellWidth * 0.5f, cellWidth * 2 - labelHeight, labelPaint);
			}
			
			break;
		}
	}

	@Override
	public boolean onTouchDown(float x, float y)
	{
		// Returns false so touches pass to other widgets.
		return false;
	}

	@Override
	public void onTouchDrag(float x, float y)
	{
	}
	
	@Override
	public void onTouchUp(float x, float y)
	{
	}

	@Override
	public void update()
	{
	}

	@Override
	public void onBoundsChanged()
	{
	}
}
