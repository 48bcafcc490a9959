/*
 * Base for panels drawn on a shared surface: it keeps the surface plus the width2 and height2 that
 * subclasses read when laying out, and declares the draw, touch, layout and update hooks each
 * panel supplies.
 */
package app.panel;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

public abstract class SurfaceComponent {
	public float height2;
	public BaseSurface surface2;
	public float width2;

	public SurfaceComponent(BaseSurface surface) {
		this.surface2 = surface;
	}

	public abstract void draw(Canvas paramCanvas);

	public abstract boolean onTouch(MotionEvent paramMotionEvent);

	public abstract void layout();

	public abstract void update();
}
