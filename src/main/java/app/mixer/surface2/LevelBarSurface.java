/*
 * Paints a background, then a bar from the left edge whose width is the latest received value
 * times the widget width, inset vertically by 10% of the height.
 */
package app.mixer.surface2;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.osc.ParamListener;
import app.widget.TouchWidget;
import com.valtanix.xair.core.surface.backend.BaseSurface;
import ui.paint.Palette;

/*
 * Horizontal bar filled from the left in proportion to the received value
 */
public class LevelBarSurface extends TouchWidget implements ParamListener
{
	public RectF levelRect;
	
	public float fullWidth;

	public LevelBarSurface(BaseSurface surface)
	{
		super(surface, false, true);
		
		levelRect = new RectF();
	}

	@Override
	public void onValueChanged(Object newVal, Object oldVal, Object context) 
	{
		// newVal must be a Float fraction; e.g. 0.25 on a 400-wide widget puts the right edge at
		// 100.
		Float level = ((float) (Float) newVal) * fullWidth;

		levelRect.right = level;
		markDirty();
	}
	
	@Override
	public void drawOffscreen(Canvas canvas)
	{
		canvas.drawRect(0, 0, width, height, Palette.sparePaint06);
		canvas.drawRect(levelRect, Palette.sparePaint39);
	}

	@Override
	public void onBoundsChanged()
	{
		fullWidth = width;
		
		levelRect.left = 0.0f;
		
		// e.g. height 50 gives a bar from 5 to 45.
		float fader = height * 0.10f;
		
		levelRect.top = fader;
		levelRect.bottom = height - fader;
	}
	
	@Override
	public void update()
	{
	}
	
	@Override
	public boolean onTouchDown(float x, float y)
	{
		return false;
	}

	@Override
	public void onTouchDrag(float x, float y){}

	@Override
	public void onTouchUp(float x, float y){}
}
