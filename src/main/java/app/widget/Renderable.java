/*
 * Declares a single render method for objects that paint themselves onto a Canvas.
 */
package app.widget;

import android.graphics.Canvas;

public interface Renderable {

	public void render(Canvas canvas);

}
