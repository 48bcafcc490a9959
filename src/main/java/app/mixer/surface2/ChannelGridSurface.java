/*
 * Draws a grid with one row per channel strip and a fixed number of columns, shading groups of
 * eight columns and placing a red dot in each row at the column that channel's input source, or in
 * wide mode its return source, selects. setBounds sizes the cells before anything is drawn or
 * touched, and render paints under a lock on the channel strip object. onTouchDown and onTouchUp
 * together turn a tap into a new source value. update detaches from the input source parameters
 * and clears channels, after which render draws nothing.
 */
package app.mixer.surface2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import app.model.osc.ChannelStripBase;
import app.osc.ParamListener;
import app.widget.TouchWidget;
import com.valtanix.xair.core.surface.backend.BaseSurface;
import app.mixer3.ChannelConfig;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

/*
 * Grid of channel rows against numbered columns; a dot marks the column each channel has selected
 */
public class ChannelGridSurface extends TouchWidget implements ParamListener
{
	public Paint gridPaint;
	public Paint labelPaint;
	public Paint nameTextPaint;
	
	public ChannelStripBase channels;
	
	public float cellWidth;
	public float labelHeight;
	public float originX3;
	
	public boolean wideMode = false;
	
	/**
	 * The cell hit by the last touch down inside the grid; onTouchUp compares against it to tell a
	 * tap from a slide to another cell.
	 */
	public int touchCol, touchRow;
	/**
	 * Number of channel rows drawn; with the default 0 the widget height is only one stroke width.
	 */
	public int rowCount = 0;
	public final int columns;

	public ChannelGridSurface(BaseSurface surface, int cols)
	{
		super(surface, true, false);

		labelPaint = new Paint(Palette.textWhite);
		nameTextPaint = new Paint(Palette.textWhite);
		gridPaint = new Paint(Palette.sparePaint02);
		
		labelPaint.setTextAlign(Align.CENTER);
		
		columns = cols;
	}

	@Override
	public void setBounds(float left, float top, float width, float height)
	{
		gridPaint.setStrokeWidth(2 * LayoutMetrics.strokeWidth);

		// cellWidth is computed twice: this first pass only sets text sizes, the label column is
		// then measured with that text size, and the cells share what remains, e.g. width 1000
		// over 16 columns gives 62.5 first, and a 200-wide label column then leaves 50 per cell.
		cellWidth = width / columns;
		labelPaint.setTextSize(cellWidth * 0.4f);
		nameTextPaint.setTextSize(cellWidth * 0.4f);
		labelHeight = cellWidth * 0.25f;
		originX3 = labelPaint.measureText("123123123212");
		cellWidth = (width - originX3) / columns;
		// The height passed in is replaced by exactly rowCount cells plus one grid stroke.
		super.setBounds(left, top, width, rowCount * cellWidth + gridPaint.getStrokeWidth());
	}
	
	@Override
	public void render(Canvas canvas)
	{
		ChannelStripBase current = channels;
		if (!visible || current == null)
			return;
		
		// update() clears the field under the same lock, so once checked inside it stays non-null for this pass.
		synchronized (current)
		{
			if (channels == null)
				return;
			int startChannel = 0;

			// shaded bands, eight columns each
			for (int i = 0; i < columns; i+=8)
			{
				// Bands starting at columns 8 and 24 are slate and the others midnight, so groups
				// of eight alternate; each band is drawn a full eight cells wide.
				if (i == 8 || i == 24)
					canvas.drawRect(i * cellWidth + originX3, originY, (i + 8) * cellWidth + originX3, originY + height, Palette.slatePaint);
				else
					canvas.drawRect(i * cellWidth + originX3, originY, (i + 8) * cellWidth + originX3, originY + height, Palette.midnightPaint);
			}		

			for (int i = 0; i < columns; i++)
				canvas.drawLine(i * cellWidth + originX3, originY, i * cellWidth + originX3, originY + height, gridPaint);
			
			for (int i = 0; i < rowCount; i++)
			{
				float yPos = originY + i * cellWidth; 
				ChannelConfig config = channels.strips[startChannel + i];
				canvas.drawLine(0, yPos, width, yPos, gridPaint);

				// channel name
				canvas.drawText(config.channel.nameParam.getValueOrDefault(), 0, 2 * labelHeight + originY + i * cellWidth, nameTextPaint);

				// selected dots
				int selected;
				boolean olMode = false;
				// In wide mode, rows 16 and up show a pair: the stored value is doubled and a
				// second dot is drawn in the next cell, e.g. a value of 3 in row 17 places dots in
				// columns 6 and 7.
				if (wideMode)
				{
					selected = (Integer) channels.strips[i].channel.returnSourceParam.getValue();
					
					// make wide
					if (i >= 16)
					{
						selected *= 2;
						olMode = true;
					}
				}
				else
				{
					selected = (Integer) channels.strips[i].channel.inputSourceParam.getValue();
				}
				if (selected != 0)
					selected += 0;

				// Dots are centred in their cell with a radius of 0.4 cells, leaving a gap between
				// neighbouring dots.
				canvas.drawCircle(originX3 + selected * cellWidth + 0.5f * cellWidth, originY + i * cellWidth + 0.5f * cellWidth, 0.4f * cellWidth, Palette.redPaint);
				// overspill circle
				if (olMode)
					canvas.drawCircle(originX3 + (selected + 1) * cellWidth + 0.5f * cellWidth, originY + i * cellWidth + 0.5f * cellWidth, 0.4f * cellWidth, Palette.redPaint);
			}
		}
	}
	
	@Override
	public boolean onTouchDown(float x, float y)
	{
		// The column is measured from the right edge of the label column; a touch on the labels
		// gives a negative column and leaves the recorded cell unchanged.
		int col = (int) Math.floor((x - originX3) / cellWidth);
		int row = (int) Math.floor(y / cellWidth);

		if ((col >= 0) && (row >= 0))
		{
			touchCol = col;
			touchRow = row;
		}
		// Returning true claims the gesture so the matching onTouchUp arrives here.
		return true;
	}

	@Override
	public void onTouchDrag(float x, float y)
	{
	}
	
	@Override
	public void onTouchUp(float x, float y)
	{
		int col = (int) Math.floor((x - originX3) / cellWidth);
		int row = (int) Math.floor(y / cellWidth);
		
		// just a tap. No scrolling was done
		if (col == touchCol && row == touchRow)
		{
			if (wideMode)
			{
				// Halving undoes the doubling in render, so tapping either cell of a pair, e.g.
				// column 6 or 7, stores 3.
				if (row >= 16)
					col /= 2;
				
				channels.strips[row].channel.returnSourceParam.setValue(col, this);
			}
			else
				channels.strips[row].channel.inputSourceParam.setValue(col, this);
		}

		// Repaints after every release, whether or not a value was set.
		markDirty();
	}

	@Override
	public void update()
	{
		if (channels != null)
		{
			for (ChannelConfig config : channels.strips)
				if (config.channel.inputSourceParam != null)
					config.channel.inputSourceParam.removeListener(this);
			
			// Clearing under the same lock render holds means a frame in progress finishes with
			// the old strips before the field goes null.
			synchronized (channels)
			{
				channels = null;
			}
		}
	}

	@Override
	public void onValueChanged(Object oldVal, Object newVal, Object context) 
	{
		// Any watched change only requests a repaint; render reads the current values itself.
		markDirty();
	}

	@Override
	public void onBoundsChanged()
	{
	}
}
