/*
 * Base class for widgets that keep their own bounds, can draw into a cached offscreen bitmap, and
 * follow one pointer through a gesture. setBounds stores position and size, resizes the cache, and
 * calls onBoundsChanged and markDirty. render redraws the bitmap through drawOffscreen while
 * dirtyCount is nonzero and then draws the bitmap at the origin; without caching it draws nothing.
 * handleTouch turns MotionEvents into onTouchDown, onTouchDrag and onTouchUp calls, with
 * coordinates relative to the origin.
 */
package app.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import ui.layout.SizedBox;

public abstract class TouchWidget extends SizedBox implements Renderable {

	public float originX;
	public float originY;

	public final RectF bounds;

	public float width, height;

	public boolean visible = true;
	public boolean dragging = false;
	public boolean touchable = true;
	public boolean cacheEnabled = false;
	/**
	 * Starts at 1 so the first cached render draws. Each markDirty adds one and each render that
	 * redraws removes one, so three marks cost three redraws.
	 */
	public int dirtyCount = 1;
	public final BaseSurface surface;

	public Bitmap bitmap;
	public Canvas bitmapCanvas;

	/**
	 * Id of the pointer that started the current drag; set to -1 after a refused down or a
	 * release.
	 */
	public int activePointerId;


	public TouchWidget(BaseSurface surface, boolean touchableIn, boolean shouldCache) {

		this.surface = surface;
		bounds = new RectF();

		touchable = touchableIn;
		cacheEnabled = shouldCache;
	}

	@Override
	public void setBounds(float originX, float originY, float width, float height) {
		// Sizes under one pixel are ignored, and the previous bounds and bitmap stay in place.
		if(width < 1f || height < 1f)
			return;

		// && binds tighter than ||: a bitmap is created when caching is on and none exists, or
		// replaced when the existing one differs from the truncated size; a width of 99.7 gives 99
		// pixels.
		if(bitmap == null && cacheEnabled || bitmap != null
				&& (bitmap.getWidth() != (int) width || bitmap.getHeight() != (int) height)) {
			bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(bitmap);
		}

		this.originX = originX;
		this.width = width;

		this.originY = originY;
		this.height = height;

		bounds.left = originX;
		bounds.right = originX + width;
		bounds.top = originY;
		bounds.bottom = originY + height;

		onBoundsChanged();
		markDirty();
	}

	public abstract void onBoundsChanged();

	public abstract void update();

	@Override
	@SuppressLint("WrongCall")
	public void render(Canvas canvas) {

		if(!visible)
			return;

		if(cacheEnabled){
			if(dirtyCount != 0 && bitmapCanvas != null){
				// Cleared to transparent first, so drawOffscreen starts from an empty bitmap.
				bitmap.eraseColor(Color.TRANSPARENT);
				drawOffscreen(bitmapCanvas);
				dirtyCount--;
			}
			if(null != bitmap)
				canvas.drawBitmap(bitmap, originX, originY, null);
		}

	}

	public void drawOffscreen(Canvas canvas) {
	}

	public void markDirty() {
		dirtyCount++;
	}

	public boolean handleTouch(MotionEvent event) {

		if(!touchable || !visible)
			return false;

		boolean result = false;
		int action = event.getActionMasked();
		int actionIndex = event.getActionIndex();
		int id = event.getPointerId(actionIndex);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:


				// A drag starts only for a down inside bounds that onTouchDown accepts; x 130 with
				// originX 100 is passed as 30.
				if (bounds.contains(event.getX(actionIndex), event.getY(actionIndex))) {
					if (this.onTouchDown(
							event.getX(actionIndex) - originX,
							event.getY(actionIndex) - originY
					)) {
						activePointerId = id;
						result = true;
						dragging = true;
						break;
					}
					activePointerId = -1;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Up and cancel end the drag only for the pointer that started it; releases of
				// other pointers are ignored.
				if (dragging) {
					if (id == activePointerId) {
						this.onTouchUp(
								event.getX(actionIndex) - originX,
								event.getY(actionIndex) - originY
						);


						dragging = false;
						activePointerId = -1;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					// A move event carries every pointer, so the tracked pointer is found by its
					// id and not by the action index.
					for (int i = 0; i < event.getPointerCount(); i++) {
						if (event.getPointerId(i) == activePointerId) {
							this.onTouchDrag(
									event.getX(i) - originX,
									event.getY(i) - originY
							);
							break;
						}
					}
					// During a drag, a move is reported as consumed even when the tracked pointer
					// is not in the event.
					result = true;
				}
				break;
			default:
				break;
		}
		return result;
	}

	public abstract boolean onTouchDown(float x, float y);

	public abstract void onTouchDrag(float x, float y);

	public abstract void onTouchUp(float x, float y);

	public void setVisible(boolean vizi) {
		// Marks dirty only when the value actually changes; setVisibleOptionalRedraw always
		// assigns and leaves the redraw to the caller.
		if(visible != vizi){
			visible = vizi;
			markDirty();
		}
	}

	public void setVisibleOptionalRedraw(boolean vizi, boolean redraw) {
		visible = vizi;
		if (redraw) markDirty();
	}


}
