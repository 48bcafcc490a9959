/*
 * Contract for a surface: set float bounds, read a controller Point, and produce a layout Rect2.
 */
package app.layout;

import app.geometry.Point;
import app.geometry.Rect2;

public interface Surface {
	public void setBounds(float left, float top, float right, float bottom);

	public Point getController();

	public Rect2 layout();
}
