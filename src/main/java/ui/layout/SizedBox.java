/*
 * Leaf surface whose size point starts at the LayoutMetrics defaults, is returned as its
 * controller and is changed by setSize; layout always returns an all-zero rect.
 */
package ui.layout;

import app.geometry.Point;
import app.geometry.Rect2;
import app.layout.Surface;
import ui.surface.LayoutMetrics;

public abstract class SizedBox implements Surface
{
    public final Point size = new Point(LayoutMetrics.defaultWidth, LayoutMetrics.defaultHeight);

    @Override
    public Point getController()
    {
        return size;
    }

    @Override
    public Rect2 layout()
    {
        return new Rect2(0, 0, 0, 0);
    }

    public void setSize(float width, float height)
    {
        size.x = width;
        size.y = height;
    }
}
