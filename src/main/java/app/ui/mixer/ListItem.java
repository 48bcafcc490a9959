/*
 * A list row that draws two small filled marker rectangles, stacked in a left column, and places a
 * label button in the remaining width. Every touch event is forwarded to that button, and the
 * row's own touch-down always declines.
 */
package app.ui.mixer;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.listener.IntValueListener;
import buttons.LabelButton;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class ListItem extends TouchWidget
{
	public LabelButton editor;
	public RectF labelRect = new RectF();
	public RectF valueRect = new RectF();

	@Override
	public void onBoundsChanged()
	{
		// The left column is 60 scaled units wide but capped at a fifth of the row. For example, a
		// row 300 wide at scale 2 gives min(120, 60) = 60.
		float labelWidth = Math.min(LayoutMetrics.scale * 60, width * 0.2f);
		valueRect.left = originX;
		valueRect.right = valueRect.left + labelWidth;

		labelRect.left = originX;
		labelRect.right = labelRect.left + labelWidth;
		labelRect.top = originY + 0.2f * height;
		labelRect.bottom = originY + 0.4f * height;

		valueRect.top = originY + 0.6f * height;
		valueRect.bottom = originY + 0.8f * height;

		// The button starts one spacing gap to the right of the column and keeps the full row
		// height.
		editor.setBounds(originX + labelWidth + LayoutMetrics.spacing, originY, width - labelWidth - LayoutMetrics.spacing, height);
	}

	public ListItem(BaseSurface o, String name, int idx, IntValueListener c)
	{
		super(o, true, false);
		editor = new LabelButton(o, name, c);
		editor.index = idx;
	}

	@Override
	public void render(Canvas c)
	{

		c.drawRect(labelRect, Palette.sparePaint14);
		c.drawRect(valueRect, Palette.sparePaint14);
		editor.render(c);
	}

	@Override
	public boolean handleTouch(MotionEvent e)
	{
		return editor.handleTouch(e);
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

	@Override
	public void update()
	{

	}

}
