/*
 * Draws a routing grid with rowCount output columns and columnCount source rows, labelling rows
 * from the channel strips, splitting stereo strips into L and R rows, and numbering the rest as
 * USB sources. bindChannels stores the strips and listens on the primary value of each route from
 * firstChannel on; render draws one red dot per output at its selected row, and update removes
 * those listeners and clears channels. A tap sets the route under the touched column to the
 * touched row, and a long-press timer runs between touch down and release.
 */
package app.mixer.surface2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.view.ViewConfiguration;

import app.listener.ModeListener;
import app.model.osc.ChannelStripBase;
import app.osc.ParamListener;
import app.widget.TouchWidget;
import com.valtanix.xair.core.surface.backend.BaseSurface;
import app.mixer3.ChannelConfig;
import ui.paint.Palette;
import ui.reorder.DelayedUpdateTask;
import ui.surface.LayoutMetrics;

import java.util.Timer;

/*
 * Grid of USB outputs (columns) against sources (rows); a dot marks the source chosen for each output
 */
public class UsbRoutingSurface extends TouchWidget implements ParamListener
{
	public Paint gridPaint;
	public Paint labelPaint;
	public Paint nameTextPaint;
	
	public ChannelStripBase channels;
	
	public float cellWidth;
	public float labelHeight;
	public float originX4;
	
	public int touchCol, touchRow;
	public int rowCount = 18;
	/**
	 * As used here, rowCount cells run across and columnCount down; withLR raises the 38 rows to
	 * 56.
	 */
	public int columnCount = 38;
	public Timer pressTimer;
	public boolean pressed = false;
	/**
	 * System long-press delay in milliseconds, read once for the class.
	 */
	public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	
	public ModeListener routing;
	public int firstChannel;

	public UsbRoutingSurface(BaseSurface surface, int firstStrip, int rows, boolean withLR)
	{
		super(surface, true, false);

		labelPaint = new Paint(Palette.textWhite);
		nameTextPaint = new Paint(Palette.textWhite);
		gridPaint = new Paint(Palette.sparePaint02);
		
		firstChannel = firstStrip;
		
		rowCount = rows;

		if (withLR)
			columnCount += 18;
		
		labelPaint.setTextAlign(Align.CENTER);
	}
	
	@Override
	public void setBounds(float left, float top, float width, float height)
	{
		gridPaint.setStrokeWidth(2 * LayoutMetrics.strokeWidth);

		cellWidth = width / rowCount;
		labelPaint.setTextSize(cellWidth * 0.45f);
		nameTextPaint.setTextSize(cellWidth * 0.4f);
		labelHeight = cellWidth * 0.25f;
		originX4 = labelPaint.measureText("123123123212");
		// Two-pass sizing: text sizes come from width over rowCount, the label column is measured,
		// then the rest is split, e.g. width 1000, 18 across and a 100-wide label column give 50
		// per cell, so 38 rows make the widget 1900 plus one stroke tall.
		cellWidth = (width - originX4) / rowCount;
		super.setBounds(left, top, width, columnCount * cellWidth + gridPaint.getStrokeWidth());
	}
	
	@Override
	public void render(Canvas canvas)
	{
		// A local copy keeps the lock object and all reads on the same strips even if update
		// clears the field mid-frame.
		ChannelStripBase channels = this.channels;
		if (!visible || channels == null)
			return;
		
		synchronized (channels)
		{
			// shaded bands, eight columns each
			for (int i = 0; i < 32; i+=8)
			{
				if (i == 8 || i == 24)
					canvas.drawRect(i * cellWidth + originX4, originY, (i + 8) * cellWidth + originX4, originY + height, Palette.slatePaint);
				else
					canvas.drawRect(i * cellWidth + originX4, originY, (i + 8) * cellWidth + originX4, originY + height, Palette.midnightPaint);
			}		
			
			// grey vertical lines in the pad grid
			for (int i = 0; i < rowCount; i++)
				canvas.drawLine(i * cellWidth + originX4, originY, i * cellWidth + originX4, originY + height, gridPaint);
			
			// numLRs falls by one for each stereo strip, so channelNum = i + numLRs maps a row to
			// its strip: a stereo strip 0 fills rows 0 and 1, then row 2 maps to strip 1.
			int numLRs = 0;
			int usbCount = 1;
			// horizontal lines & Source labels
			for (int i = 0; i < columnCount; i++)
			{
				int channelNum = i + numLRs;
				float yPos = originY + i * cellWidth; 
				
				// Rows past Main LR, where the DCA strips start, are numbered USB 1, USB 2 and so on.
				if (channelNum >= channels.dynamics.counts.dcaStart)
				{
					// past the end of the input channel strips; must be a standalone USB source
					canvas.drawLine(0, yPos, width, yPos, gridPaint);
					
					// channel name; either USB n, if not a stereo pair, or the channel name with L and R appended if it is 
					canvas.drawText("USB " + usbCount, 0, 2 * labelHeight + originY + i * cellWidth, nameTextPaint);
					usbCount++;
				}
				else
				{
					ChannelConfig config = channels.strips[channelNum];
					if (config.settings.stereo)
					{
						// channel name; from the channel strip
						canvas.drawLine(0, yPos, width, yPos, gridPaint);
						canvas.drawText(config.channel.nameParam.getValueOrDefault() + " L", 0, 2 * labelHeight + originY + i * cellWidth, nameTextPaint);
						// Advancing i here makes the R row use up the next loop step.
						i++;
						numLRs--;

						yPos = originY + i * cellWidth; 
						
						canvas.drawLine(0, yPos, width, yPos, gridPaint);
						canvas.drawText(config.channel.nameParam.getValueOrDefault() + " R", 0, 2 * labelHeight + originY + i * cellWidth, nameTextPaint);
					}
					else
					{
						canvas.drawLine(0, yPos, width, yPos, gridPaint);
						canvas.drawText(config.channel.nameParam.getValueOrDefault(), 0, 2 * labelHeight + originY + i * cellWidth, nameTextPaint);
					}
				}
			}
			
			// selection circles
			for (int i = 0; i < rowCount; i++)
			{
				// The loop index is the output and its value picks the row, e.g. 3 centres the dot
				// at originY plus 3.5 cells.
				int selected = (Integer) channels.eqBank.routes[firstChannel + i].primary.getValue();
				if (selected != 0)
					selected += 0;

				canvas.drawCircle(originX4 + i * cellWidth + 0.5f * cellWidth, originY + selected * cellWidth + 0.5f * cellWidth, 0.4f * cellWidth, Palette.redPaint);
			}
		}
	}
	
	@Override
	public boolean onTouchDown(float x, float y)
	{
		int col = (int) Math.floor((x - originX4) / cellWidth);
		int row = (int) Math.floor(y / cellWidth);

		// Touches on the label column give a negative column and start no timer, so the matching
		// release changes nothing.
		if ((col >= 0) && (row >= 0))
		{
			touchCol = col;
			touchRow = row;
			
			pressTimer = new Timer();
			// The task runs on the Timer's background thread after the long-press delay unless
			// onTouchUp cancels it first.
			pressTimer.schedule(new DelayedUpdateTask(this, null), LONG_PRESS_TIMEOUT);
			pressed = true;
		}
		return true;
	}

	@Override
	public void onTouchDrag(float x, float y)
	{
	}
	
	@Override
	public void onTouchUp(float x, float y)
	{
		if (pressTimer != null)
		{
			// Cancelling drops the pending long-press task, so a short tap never triggers it.
			pressTimer.cancel();
			pressTimer = null;
		}
		
		if (pressed)
		{
			int col = (int) Math.floor((x - originX4) / cellWidth);
			int row = (int) Math.floor(y / cellWidth);
			
			// just a tap. no scrolling was done
			if (col == touchCol && row == touchRow)
			{
				// The column picks the route and the row the source, e.g. column 2 and row 5 with
				// firstChannel 8 sets routes[10] to 5; channels must be bound.
				channels.eqBank.routes[firstChannel + col].primary.setValue(row, this);
			}
			markDirty();
		}
		
		// Reset so a later release without a valid touch down does nothing.
		pressed = false;
	}

	public void bindChannels(ChannelStripBase channels)
	{
		this.channels = channels;
		
		// Registers on the same range update removes from, routes firstChannel through
		// firstChannel + rowCount - 1.
		for (int i = firstChannel; i < firstChannel + rowCount; i++)
			channels.eqBank.routes[i].primary.addListener(this, true);
	}
	
	@Override
	public void update()
	{
		if (channels != null)
		{
			for (int i = firstChannel; i < firstChannel + rowCount; i++)
				channels.eqBank.routes[i].primary.removeListener(this);
			
			// Cleared under the lock render takes, so a frame in progress finishes with the old
			// strips.
			synchronized (channels)
			{
				channels = null;
			}
		}
	}

	@Override
	public void onValueChanged(Object oldVal, Object newVal, Object context) 
	{
		markDirty();
	}

	@Override
	public void onBoundsChanged()
	{
	}
}
