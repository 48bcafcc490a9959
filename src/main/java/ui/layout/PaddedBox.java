/*
 * Wraps one surface in padding on each side, and each side starts at LayoutMetrics.spacing.
 * setBounds shrinks the given rect by the padding before passing it to the child. resizeToChild
 * sets this box's size to the child's controller size plus the padding. layout takes the child's
 * rect and enlarges it by the padding.
 */
package ui.layout;

import app.geometry.Point;
import app.geometry.Rect2;
import app.layout.Surface;
import ui.surface.LayoutMetrics;

public class PaddedBox extends LayoutBox
{
    public Surface child;
    public float paddingBottom, paddingTop, paddingRight, paddingLeft;

    // init
    public PaddedBox(Surface rect)
    {
        child = rect;

        paddingTop = paddingBottom = paddingRight = paddingLeft = LayoutMetrics.spacing;
    }

    @Override
    public void setBounds(float x, float y, float width, float height)
    {
        left = x;
        top = y;
        this.width = width;
        this.height = height;

        float padLeft = this.paddingLeft, padTop = this.paddingTop;

        // Nothing clamps the result, so a box smaller than its padding gives the child a negative
        // extent; width 100 with padding 8 on each side gives 84.
        float childWidth = width - padLeft - paddingRight;
        float childHeight = height - padTop - paddingBottom;

        child.setBounds(x + padLeft, y + padTop, childWidth, childHeight);
    }

    public LayoutBox resizeToChild()
    {
        // The padding is added to the child's current controller size, so the child should be
        // measured before this call.
        Point controller = child.getController();
        Point size = this.size;
        size.x = controller.x + paddingLeft + paddingRight;
        size.y = controller.y + paddingTop + paddingBottom;

        // Returns itself so that the call can be chained where a LayoutBox is expected.
        return this;
    }

    @Override
    public Rect2 layout()
    {
        // The rect the child reports is adjusted in place and returned as this box's layout.
        Rect2 layout = child.layout();

        float padLeft = paddingLeft, padTop = paddingTop;

        layout.left -= padLeft;
        layout.top -= padTop;
        layout.right += padLeft + paddingRight;
        layout.bottom += padTop + paddingBottom;

        return layout;
    }
}
