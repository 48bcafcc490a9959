/*
 * Draws one row per entry of the snapshot's ChannelSettings2 array: an outlined label box, a bar
 * whose length and colour come from that entry, and the name of the matching channel strip offset
 * by firstIndex. onBoundsChanged sets text metrics and calls layoutRows, which fills labelRects,
 * barRects and barPaints, and drawOffscreen then paints from those arrays. The three ModeCallback
 * fields and this object listen to name, gain, type and freq parameters and lead back to a repaint
 * or a fresh layout; update removes them and clears channels and snapshot together.
 */
package app.mixer.surface2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.channel2.ChannelSettings2;
import app.channel2.Snapshot;
import app.model.osc.ChannelStripBase;
import app.osc.ParamListener;
import app.widget.TouchWidget;
import com.valtanix.xair.core.surface.backend.BaseSurface;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class ChannelStripSurface extends TouchWidget implements ParamListener
{
	public ChannelStripBase channels;
	
	public ModeCallback sourceListener;
	public ModeCallback nameListener;
	public ModeCallback muteListener;
	
	public Paint namePaint = new Paint(Palette.textWhite);
	
	public RectF[] labelRects, barRects;
	
	public Paint outlinePaint = new Paint(Palette.sparePaint04);
	public Paint[] barPaints;
	
	public float labelWidth;
	public float textBaseline;
	public float rowHeight;
	
	public Snapshot snapshot;

	/**
	 * Offset added to each snapshot index to find its channel strip, so snapshot entry i is named
	 * from channels.strips[firstIndex + i].
	 */
	public int firstIndex;

	public ChannelStripSurface(BaseSurface surface)
	{
		super(surface, false, true);

		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(LayoutMetrics.strokeWidth);
		
		// The mode decides the reaction: the name listener (0) only repaints, while the source and
		// mute listeners (1 and 2) rerun layoutRows because gain and type change bar colour and
		// length.
		sourceListener = new ModeCallback(this, null, 1);
		nameListener = new ModeCallback(this, null, 0);
		muteListener = new ModeCallback(this, null, 2);
	}

	@Override
	public void update() 
	{
		if (snapshot != null)
		{
			for (int i = 0; i < ((ChannelSettings2[])snapshot.snapshots).length; i++)
			{
				// Removal uses the same index mapping as the names, so channels must still be set
				// whenever snapshot is.
				channels.strips[firstIndex + i].channel.nameParam.removeListener(nameListener);
				
				((ChannelSettings2[])snapshot.snapshots)[i].freq.removeListener(this);
				((ChannelSettings2[])snapshot.snapshots)[i].gain.removeListener(sourceListener);
				((ChannelSettings2[])snapshot.snapshots)[i].type.removeListener(muteListener);
			}
			
			channels = null;
			snapshot = null;
		}
	}

	@Override
	public void onValueChanged(Object newVal, Object oldVal, Object context) 
	{
		// A freq change alters bar length, so the rows are laid out again rather than just
		// repainted.
		layoutRows();
	}
	
	@Override
	public void drawOffscreen(Canvas canvas)
	{
		if (labelRects == null || channels == null)
			return;

		// labelRects, barRects and barPaints must each hold at least as many entries as
		// ((ChannelSettings2[])snapshot.snapshots), since layoutRows fills them by snapshot index.
		for (int i = 0; i < labelRects.length; i++)
		{
			// label
			if (labelRects[i] != null)
				canvas.drawRect(labelRects[i], outlinePaint);

			// bar
			if (barPaints[i] != null)
				canvas.drawRect(barRects[i], barPaints[i]);

			// name
			float yPos = labelRects[i].top + (rowHeight * 0.5f) + textBaseline;
			String text = channels.strips[i + this.firstIndex].channel.nameParam.getValueOrDefault();

			// Text starts at the bar's left edge; the baseline is the row middle plus half the
			// height of "99", roughly centring the text in the row.
			canvas.drawText(text, barRects[i].left, yPos, namePaint);
		}
	}
	
	@Override
	public void onBoundsChanged()
	{
		// Text size is the smaller of 15% of width and 4% of height, e.g. 200 by 1000 gives
		// min(30, 40) = 30.
		namePaint.setTextSize(Math.min(width * 0.15f, height * 0.04f));
		
		Rect bounds = new Rect();
		namePaint.getTextBounds("99", 0, 2, bounds);
		// The measured width of "99" reserves a left margin for two-digit numbers before the label
		// boxes start.
		labelWidth = bounds.width();
		textBaseline = bounds.height() * 0.5f;
		
		layoutRows();
	}
	
	public final void layoutRows()
	{
		// Without a snapshot the row count is unknown, so the previous layout stays.
		if (snapshot == null)
			return;
		
		float gap = LayoutMetrics.gap;
		float labelLeft = labelWidth + gap;
		float labelRight = width - LayoutMetrics.strokeWidth;
		// Each row spends one gap and two strokes around its bar, and the rest of the height is
		// shared equally, e.g. height 500, four rows, gap 10, stroke 2: 500 - 40 - 16 = 444, so
		// rowHeight is 111.
		float outerHeight = height - gap * (((ChannelSettings2[])snapshot.snapshots).length)- 
							2 * (((ChannelSettings2[])snapshot.snapshots).length) * LayoutMetrics.strokeWidth; 
		rowHeight = outerHeight / ((ChannelSettings2[])snapshot.snapshots).length;
		float barX = labelLeft + LayoutMetrics.strokeWidth;
		float barWidth = width - barX - 2 * LayoutMetrics.strokeWidth;
		
		// establish where all of the rows will go
		float y = LayoutMetrics.strokeWidth;
		for (int i = 0; i < ((ChannelSettings2[])snapshot.snapshots).length; i++)
		{
			ChannelSettings2 strip = ((ChannelSettings2[])snapshot.snapshots)[i];
			
			float value;
			int type = (Integer) strip.type.getValue();
			
			// type 5 shows a full bar coloured by the boolean; others show the float as bar length
			if (type == 5)
			{
				value = 1.0f;
				barPaints[i] = (Boolean) strip.gain.getValue() ? Palette.sparePaint42 : Palette.sparePaint43;
			}
			else
			{
				value = (Float) strip.freq.getValue();
				barPaints[i] = Palette.sparePaint42;
			}

			// set position	
			labelRects[i].left = labelLeft;
			barRects[i].left = barX;
			
			// set width
			labelRects[i].right = labelRight;
			// The value is a fraction of barWidth, e.g. 0.5 with barWidth 160 puts the right edge
			// 80 past barX.
			barRects[i].right = barX + value * barWidth;
			
			// set vertical
			labelRects[i].top = y;
			// Vertical order per row is label top, one stroke, bar of rowHeight, one stroke, label
			// bottom, then a gap, so the outline wraps the bar; with the numbers above a row takes
			// 125.
			y += LayoutMetrics.strokeWidth;

			barRects[i].top = y;
			y += rowHeight;
			barRects[i].bottom = y;
			
			y += LayoutMetrics.strokeWidth;
			labelRects[i].bottom = y;
			
			y += LayoutMetrics.gap;
		}
		
		markDirty();
	}

	@Override
	public boolean onTouchDown(float x, float y)
	{
		// Returning false leaves touches to other widgets.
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
}
