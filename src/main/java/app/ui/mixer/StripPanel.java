/*
 * A panel with one of two fixed layouts, chosen by which constructor is called. Its content and
 * header are typed as Object and cast according to mode. Mode 0 places a ReorderableList inside a
 * scroll container and splits each touch between list dragging, scrolling and taps on row editors.
 * Mode 1 shows a caption label above a horizontal row of meter widgets. layout positions them, and
 * setChild binds each one to a value.
 */
package app.ui.mixer;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.listener.PairListener;
import app.meter.DbMeterSurface;
import app.meter.DynamicRangeSurface;
import app.meter.ParamSurface;
import app.mixer.surface2.TextLabel;
import app.mixer.view.ChannelIndexListener;
import app.osc.FloatValue;
import app.scroll.OrientedScrollable;
import app.scroll.ScrollableSurface;
import app.widget.TouchWidget;
import ui.surface.LayoutMetrics;

import java.util.List;

public class StripPanel extends TouchWidget
{
	// 0: reorderable list inside a scroll view, 1: caption above a row of parameter widgets
	public final int mode;
	/**
	 * Mode 0 holds the scroll container here, and mode 1 holds the meter widget array.
	 */
	public final Object content;
	/**
	 * Mode 0 holds the reorderable list here, and mode 1 holds the caption label.
	 */
	public final Object header;

	public StripPanel(BaseSurface s, PairListener idxListener)
	{
		super(s, true, false);
		mode = 0;
		content = new OrientedScrollable(surface, 1);
		header = new ReorderableList(s, idxListener);
		((ScrollableSurface) content).addChild((TouchWidget) header);
	}

	@Override
	public void render(Canvas c)
	{
		if (mode == 0)
		{
			((OrientedScrollable) content).render(c);
			return;
		}
		((TextLabel) header).render(c);
		for (ParamSurface child : (ParamSurface[]) content)
		{
			child.render(c);
		}
	}

	@Override
	public void update()
	{
		if (mode == 0)
		{
			((ReorderableList) header).update();
			((OrientedScrollable) content).update();
			return;
		}
		for (ParamSurface child : (ParamSurface[]) content)
		{
			child.update();
		}
	}

	@Override
	public boolean handleTouch(MotionEvent e)
	{
		// Mode 1 uses the inherited touch handling.
		if (mode != 0)
		{
			return super.handleTouch(e);
		}
		ScrollableSurface scroll = (ScrollableSurface) content;
		ReorderableList list = (ReorderableList) header;
		// The list works in content coordinates, so the event is first shifted by the scroll
		// offset.
		e.offsetLocation(-scroll.offsetX, - scroll.offsetY);
		list.handleTouch(e);
		// Once the list has a pressed row or an active drag, any running fling is stopped so the
		// content stays still under the finger.
		if (list.dragStarted || list.pressedIndex != -1)
		{
			Thread thread = scroll.flingThread;
			if (thread != null)
			{
				thread.interrupt();
				scroll.flingThread = null;
			}
		}
		else
		{
			// Otherwise the event goes back to screen space for the scroll container.
			e.offsetLocation(scroll.offsetX, scroll.offsetY);
			((OrientedScrollable) content).handleTouch(e);
			// While the scroller is pressed but not yet dragging, the row editors get the event in
			// content space and it is then shifted back. Once scrolling starts, their touch state
			// is reset instead.
			if (!scroll.dragStarted && scroll.pressed)
			{
				e.offsetLocation(-scroll.offsetX, - scroll.offsetY);
				for (ListItem item : (List<ListItem>) list.items)
				{
					item.editor.handleTouch(e);
				}
				e.offsetLocation(scroll.offsetX, scroll.offsetY);
			}
			else
			{
				for (ListItem item : (List<ListItem>) list.items)
				{
					item.editor.resetTouch();
				}
			}
		}
		// Mode 0 always consumes the event.
		return true;
	}

	@Override
	public void onBoundsChanged()
	{
		// The list's height argument is ignored, since its setBounds derives height from its rows.
		if (mode == 0)
		{
			((ReorderableList) header).setBounds(originX, originY, width, 1);
			((OrientedScrollable) content).setBounds(originX, originY, width, height);
		}
	}

	public StripPanel(BaseSurface s, int w, String name, ChannelIndexListener c)
	{
		super(s, false, false);
		mode = 1;
		content = new ParamSurface[w];

		header = new TextLabel(s, name);
		for (int i = 0; i < w; i++)
		{
			ParamSurface child;
			// Index 0 gives a dB meter, 1 a range meter on the default scale, and anything else one
			// on the dB scale.
			switch (c.index)
			{
				case 0:
					child = new DbMeterSurface(s, false);
					break;
				case 1:
					child = new DynamicRangeSurface(s, 0);
					break;
				default:
					child = new DynamicRangeSurface(s, 1);
					break;
			}
			((ParamSurface[]) content)[i] = child;
		}
	}

	/**
	 * The cast only works in mode 1, and idx must be below the width given at construction.
	 */
	public void setChild(FloatValue v, int idx)
	{
		((ParamSurface[]) content)[idx].bindValue(v);
	}

	/**
	 * Here width means the width of one child, not the total. For example, three children 50 wide
	 * with padding 5 make a panel 160 wide. Children get the height left after the caption, which
	 * is 40% of a row, and one padding gap.
	 */
	public void layout(float lft, float top, float width, float height)
	{
		float pad = LayoutMetrics.spacing;
		float headerHeight = LayoutMetrics.rowHeight * 0.4f;
		float childHeight = height - pad - headerHeight;
		float totalWidth = ((ParamSurface[]) content).length * width + (((ParamSurface[]) content).length - 1) * pad;
		((TextLabel) header).setBounds(lft, top, totalWidth, headerHeight);

		float x = lft;
		float y = top + headerHeight + pad;
		float childWidth = width;

		for (ParamSurface child : (ParamSurface[]) this.content)
		{
			((TouchWidget) child).setBounds(x, y, childWidth, childHeight);
			x += childWidth + pad;
		}

		// Bounds are set last with the computed total width, and mode 1's empty onBoundsChanged
		// leaves the children where they were just placed.
		setBounds(lft, top, totalWidth, height);

	}

	@Override
	public boolean onTouchDown(float x, float y)
	{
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
