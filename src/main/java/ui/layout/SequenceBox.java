/*
 * Gives two surfaces one pass: the first gets the full bounds, and the second is then placed from
 * the rect that the first reports through layout. The controller is the first surface's, so
 * parents measure this box by the first surface alone.
 */
package ui.layout;

import app.geometry.Point;
import app.geometry.Rect2;
import app.layout.Surface;

public class SequenceBox extends LayoutBox
{
    public final Surface first, second;

    // init
    public SequenceBox(Surface first, Surface second)
    {
        this.first = first;
        this.second = second;
    }

    @Override
    public void setBounds(float x, float y, float width, float height)
    {
        left = x;
        top = y;
        this.width = width;
        this.height = height;

        // The first surface must be placed before its layout is read, because the second surface's
        // bounds come from that rect.
        first.setBounds(x, y, width, height);

        Rect2 layout = first.layout();
        second.setBounds(layout.left, layout.top, layout.right, layout.bottom);
    }

    @Override
    public Point getController()
    {
        return first.getController();
    }
}
