/*
 * Toggle control drawn as a filled, outlined rectangle with its label; on each update it detaches
 * dragHandler from any pendingAction and clears it.
 */
package buttons;

import android.graphics.Canvas;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.channels.DispatchListener;

import app.listener.IntValueListener;

import app.osc.Param;

import ui.surface.ToggleControl;

public class LabelButton extends ToggleControl
{
	public final DispatchListener dragHandler=new DispatchListener(this, null);

	public Param pendingAction;

	public LabelButton(BaseSurface surface,String label,IntValueListener model)
	{
		super(surface, label, false);
		listener=model;
	}

	@Override
	public void render(Canvas canvas)
	{
		if (visible)
		{
			canvas.drawRect(bounds2, fillPaint);
			canvas.drawRect(bounds2, strokePaint);
			canvas.drawText(label, textX, textY, textPaint);
		}
	}

	@Override
	public void update()
	{
		super.update();

		// Cleared after detaching, so a later update with no new pendingAction does nothing.
		if (pendingAction!=null)
		{
			pendingAction.removeListener(dragHandler);
			pendingAction=null;
		}
	}

	@Override
	public void onBoundsChanged()
	{
		final float PAD=updateBounds(originX, originY);

		// Example: PAD 5 and width 100 give a text box 80 wide that starts 10 right of originX,
		// with 10 taken off the height.
		layoutText(this.width-4.0f*PAD, this.height-PAD*2.0f,PAD+PAD+originX, originY,1);
	}

}
