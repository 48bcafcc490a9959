/*
 * Stacks ListItem rows vertically and lets the user reorder them by dragging a row's left handle
 * column. Touch-down picks the row under the handle. Drag moves that row and picks a drop slot,
 * shown as a thin indicator bar. Touch-up moves the item in the list, renumbers every editor
 * index, lays the rows out again and reports the old and new positions. relayout sets the height,
 * handle width and indicator span that touch handling reads, so it has to run whenever the items
 * change.
 */
package app.ui.mixer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import java.util.ArrayList;
import java.util.List;

import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.listener.PairListener;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class ReorderableList extends TouchWidget implements ModeListener, IntValueListener
{
	public final List items = new ArrayList();
	public TouchWidget pressedItem = null;
	public float handleWidth = 0;
	public int pressedIndex = -1;
	public int dropIndex = -1;
	public boolean dragStarted = false;
	public float dragStartY;
	public float dragOffset;
	public float dragItemTop;
	public float dragItemHeight;
	public boolean touched = false;
	public RectF dropIndicator = new RectF();
	public PairListener reorderListener;
	public ModeListener selectionListener;

	@Override
	public void setBounds(float lft, float top, float w, float h)
	{
		originX = lft;
		originY = top;
		width = w;
		// Origin and width are stored first because relayout reads them. The passed height is
		// ignored, and relayout's derived height goes to the superclass instead.
		relayout();
		super.setBounds(lft, top, w, height);
	}

	public ReorderableList(BaseSurface o, PairListener c)
	{
		super(o, true, false);
		reorderListener = c;
	}

	@Override
	public void render(Canvas c)
	{
		for (ListItem z : (List<ListItem>) items)
		{
			z.render(c);
		}
		if (pressedItem != null)
		{
			pressedItem.render(c);
		}
		c.drawRect(dropIndicator, Palette.sparePaint32);
	}

	@Override
	public void onBoundsChanged()
	{
	}

	@Override
	public void update()
	{
		for (ListItem z : (List<ListItem>) items)
		{
			z.update();
		}
	}

	@Override
	public void onIntValue(int index)
	{
	}

	@Override
	public void onModeChanged(int mode)
	{
		if (selectionListener != null) selectionListener.onModeChanged(mode);
	}

	@Override
	public boolean onTouchDown(float xx, float yy)
	{
		// Incoming coordinates are relative to this widget, so they are shifted into the absolute
		// space of the item origins.
		float x = originX + xx;
		float y = originY + yy;
		touched = true;
		pressedIndex = -1;

		for (int i = 0; i < items.size(); i++)
		{
			TouchWidget item = (TouchWidget) items.get(i);
			// Only the handle strip counts, from the row's left edge to handleWidth across.
			if (item.originX <= x && item.originY <= y && handleWidth + item.originX >= x && item.height + item.originY >= y)
			{
				pressedIndex = i;
				pressedItem = item;
				dragItemTop = item.originY;
				dragItemHeight = item.height;
			}
		}
		if (pressedIndex == -1) return false;
		dragStartY = y;
		return true;
	}

	@Override
	public void onTouchDrag(float x, float y)
	{
		if (!touched) return;
		// Dragging starts only after the finger moves beyond the touch slop, and the row itself
		// first moves on the next drag event.
		if (!dragStarted && Math.abs(dragStartY - y) > LayoutMetrics.touchSlop)
		{
			dragStarted = true;
			// With a row top of 300, originY 100 and y 50, dragOffset is 150. Later tops are 100 +
			// y + 150, so the row keeps its starting distance from the finger.
			dragOffset = ((ListItem) items.get(pressedIndex)).originY - y - originY;
		}
		else if (dragStarted)
		{
			TouchWidget dragging = (TouchWidget) items.get(pressedIndex);

			float newTop2 = Math.max(originY + y + dragOffset, 0);
			dragging.setBounds(dragging.originX, Math.max(originY + y + dragOffset, 0), dragging.width, dragging.height);

			dropIndex = -1;

			for (int i = 0; i < items.size(); i++)
			{
				float top;
				float h;
				// The dragged row is judged at its pre-drag position, so slots are compared
				// against the layout still in place.
				if (i == pressedIndex)
				{
					top = dragItemTop;
					h = dragItemHeight;
				}
				else
				{
					TouchWidget iter = (TouchWidget) items.get(i);
					top = iter.originY;
					h = iter.height;
				}
				// The drop slot is the first row whose midpoint lies below the finger. For
				// example, a row at top 200 and 100 tall catches the finger anywhere above 250.
				boolean dropPlace = originY + y < top + 0.5f * h;
				if (dropPlace)
				{
					dropIndex = i;
					dropIndicator.top = top - LayoutMetrics.spacing;
					dropIndicator.bottom = top;
					break;
				}
			}
			// If the finger is below every midpoint, the drop goes after the last row, and the
			// indicator sits under that row's original bottom.
			if (dropIndex == -1)
			{
				dropIndex = items.size();
				TouchWidget w = (TouchWidget) items.get(dropIndex - 1);
				dropIndicator.top = dropIndex - 1 == pressedIndex ? dragItemTop + dragItemHeight : w.originY + w.height;
				dropIndicator.bottom = dropIndicator.top + LayoutMetrics.spacing;
			}
		}
	}

	@Override
	public void onTouchUp(float x, float y)
	{
		pressedItem = null;
		dragStarted = false;
		// A tap without any drag leaves dropIndex at -1, so nothing moves.
		if (pressedIndex != -1 && dropIndex != -1)
		{
			// Removing the dragged item shifts later slots up by one. For example, moving index 1
			// to slot 4 in a five-item list lands it at index 3, just before the old last item.
			if (dropIndex > pressedIndex)
			{
				dropIndex--;
			}
			ListItem drop = (ListItem) items.get(pressedIndex);
			items.remove(pressedIndex);
			items.add(dropIndex, drop);
			for (int i = 0; i < items.size(); i++)
			{
				((ListItem) items.get(i)).editor.index = i;
			}
			relayout();
			// The listener receives the original index and the adjusted final index.
			if (reorderListener != null) reorderListener.onPairChanged(pressedIndex, dropIndex);
			dropIndex = -1;
			dropIndicator.top = 0;
			dropIndicator.bottom = 0;
			markDirty();
		}
	}

	public final void relayout()
	{
		float h = LayoutMetrics.rowHeight;
		float pad = LayoutMetrics.spacing;

		float y = originY;
		// Gaps are counted only between rows, so three rows of 40 with padding 5 give 130.
		height = items.size() * h + (items.size() - 1) * pad;
		for (ListItem i : (List<ListItem>) items)
		{
			i.setBounds(originX, y, width, h);
			y += h + pad;
		}
		if (items.size() > 0)
		{
			ListItem drag = (ListItem) items.get(0);
			// The handle width is taken from the first row's label column after setBounds has laid
			// that row out.
			handleWidth = drag.labelRect.right - drag.originX;
		}
		dropIndicator.left = originX;
		dropIndicator.right = originX + width;
	}

}
