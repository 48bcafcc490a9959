/*
 * Measures a row or column of child surfaces: axis 0 runs horizontally and every other value
 * vertically. measureContent writes into the inherited size point. Along the main axis it sums
 * each child's controller extent plus one gap. Across the axis it takes the largest child extent.
 * A child extent of -1 turns that component of the result into -1 as well. getMainExtent and
 * getCrossExtent pick the component of a point that matches the axis, and StackLayout.setBounds
 * uses them to read both this box's size and each child's.
 */
package ui.layout;

import app.geometry.Point;
import app.layout.Surface;
import java.util.List;

public class AxisStack extends StackLayout
{
    /**
     * 0 selects a horizontal main axis; the switches treat any other value as vertical.
     */
    public final int axis;

    // init
    public AxisStack(int child, float padding, int axis)
    {
        super(child, padding);

        this.axis = axis;
    }

    @Override
    public void measureContent(float gap)
    {
        Point size = this.size;
        List children = this.children;
        int axis = this.axis;

        switch (axis)
        {
            case 0:
            {
                size.x = 0f;
                boolean unbounded = false;

                // The scan stops at the first child whose width is -1, because one open-ended
                // child makes the whole row open-ended.
                for (Object _child : children)
                {
                    Surface child = (Surface) _child;
                    Point controller = child.getController();

                    if (controller.x == -1f)
                    {
                        size.x = -1f;
                        unbounded = true;

                        break;
                    }
                    else
                    {
                        // Each child adds its width plus a gap, which leaves one gap too many;
                        // widths 10 and 20 with gap 5 sum to 40 here and become 35 below.
                        size.x += controller.x + gap;
                    }
                }
                // The trailing gap is removed only when every width was fixed; with no children
                // size.x ends at -gap.
                if (!unbounded)
                {
                    size.x -= gap;
                }

                // The cross extent is the tallest child, starting from 0, and a -1 child stops the
                // scan and makes the height -1.
                float y = 0f;

                for (Object _child : children)
                {
                    Surface child = (Surface) _child;
                    Point controller = child.getController();

                    if (controller.y == -1f)
                    {
                        y = -1f;

                        break;
                    }
                    else
                    {
                        if (controller.y > y)
                        {
                            y = controller.y;
                        }
                    }
                }
                size.y = y;

                break;
            }

            // Mirrors case 0 with x and y swapped: width is the widest child and height is the
            // gap-separated sum.
            default:
            {
                float x = 0f;

                for (Object _child : children)
                {
                    Surface child = (Surface) _child;
                    Point controller = child.getController();

                    if (controller.x == -1f)
                    {
                        x = -1f;

                        break;
                    }
                    else
                    {
                        if (controller.x > x)
                        {
                            x = controller.x;
                        }
                    }
                }
                size.x = x;

                size.y = 0f;
                boolean unbounded = false;

                for (Object _child : children)
                {
                    Surface child = (Surface) _child;
                    Point controller = child.getController();

                    if (controller.y == -1f)
                    {
                        size.y = -1f;
                        unbounded = true;

                        break;
                    }
                    else
                    {
                        size.y += controller.y + gap;
                    }
                }
                if (!unbounded)
                {
                    size.y -= gap;
                }

                break;
            }
        }
    }

    @Override
    public float getMainExtent(Point size)
    {
        switch (axis)
        {
            case 0:
                return size.x;

            default:
                return size.y;
        }
    }

    @Override
    public float getCrossExtent(Point size)
    {
        switch (axis)
        {
            case 0:
                return size.y;

            default:
                return size.x;
        }
    }
}
