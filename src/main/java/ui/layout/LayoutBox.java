/*
 * Base surface that keeps the bounds it was last given, a child list, and a size point returned as
 * its controller. layout builds a new rect from the stored bounds.
 */
package ui.layout;

import app.geometry.Point;
import app.geometry.Rect2;
import app.layout.Surface;
import java.util.ArrayList;
import java.util.List;

public abstract class LayoutBox implements Surface
{
    public float left, top, width, height;

    /**
     * getController returns this same point, so writing to it changes the size that parents
     * measure.
     */
    public final Point size = new Point(0f, 0f);

    public final List children = new ArrayList();

    @Override
    public Point getController()
    {
        return size;
    }

    @Override
    public Rect2 layout()
    {
        return new Rect2(left, top, width, height);
    }
}
