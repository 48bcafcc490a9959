/*
 * Places children one after another along a main axis, centers each one across it, then rewrites
 * its own bounds from the result. setBounds reads the content extents from size through
 * getMainExtent and getCrossExtent, and replaces a -1 with the parent's extent. mode and
 * sizingMode then choose a scale, an equal share or a wider spacing. It casts itself to AxisStack,
 * so only AxisStack subclasses can run it.
 */
package ui.layout;

import app.geometry.Point;
import app.layout.Surface;

/**
 * <h2>StackLayout</h2>
 * <p>
 *     <ul>
 *         <li>Main axis: the direction children flow, one after another.</li>
 *         <li>Cross axis: perpendicular to main. Children stretch or align along this axis.</li>
 *     </ul>
 * </p>
 */
public abstract class StackLayout extends LayoutBox
{
    public final int mode;
    public float spacing;

    /**
     * sizingMode 1 sizes each child from its own main extent times scale, and 2 gives every child
     * baseMainExtent; other values leave main sizes at 0.
     */
    public int sizingMode = 1;
    /**
     * alignMode 0 caps the child's cross extent at the parent's, 1 stretches it to the parent, and
     * 2 uses the content's cross extent; other values give 0.
     */
    public int alignMode = 0;

    // init
    public StackLayout(int child, float padding)
    {
        mode = child;
        spacing = padding;
    }

    @Override
    public void setBounds(float x, float y, float width, float height)
    {
        left = x;
        top = y;
        this.width = width;
        this.height = height;

        int count = children.size();

        int axis = ((AxisStack) this).axis;

        float parentMainExtent = axis == 0 ? this.width : this.height;
        float contentMainExtent = getMainExtent(size);
        float parentCrossExtent = axis == 0 ? this.height : this.width;
        float contentCrossExtent = getCrossExtent(size);

        // -1 means the content takes whatever the parent offers
        if (contentMainExtent == -1f)
        {
            contentMainExtent = parentMainExtent;
        }
        if (contentCrossExtent == -1f)
        {
            contentCrossExtent = parentCrossExtent;
        }
        // A parent that offers no cross extent falls back to the cross extent stored in size.
        if (parentCrossExtent == 0f)
        {
            parentCrossExtent = getCrossExtent(size);
        }

        float spacing = this.spacing, scale = 1f;
        float baseMainExtent = 0f;

        if (mode == 2)
        {
            switch (sizingMode)
            {
                case 1: // Fixed with flexible
                    // Only child sizes are scaled, not the gaps: three children whose measured
                    // content is 100 with spacing 10, in a parent of 180, give flexibleRoom 160
                    // and scale 160/80 = 2.
                    float totalSpacing = spacing * (count - 1);
                    float flexibleRoom = parentMainExtent - totalSpacing;

                    scale = flexibleRoom / (contentMainExtent - totalSpacing);

                    break;

                case 2:
                    // Equal share: min(300, 320) = 300, less two gaps of 10, over 3 children gives
                    // about 93.33 each.
                    baseMainExtent = (Math.min(parentMainExtent, contentMainExtent) - spacing * (count - 1)) / count;

                    break;

                default:

                    break;
            }
        }
        else if (mode == 4 || contentMainExtent > parentMainExtent)
        {
            // count now means the number of gaps; parent 200, content 170, two gaps and spacing 5
            // give spacing 30/2 + 5 = 20, while content 220 gives -20 and is clamped to 0. With a
            // single child the whole leftover becomes the spacing.
            count -= 1;

            spacing = Math.max(0f, count > 0 ? (parentMainExtent - contentMainExtent) / count + spacing : parentMainExtent - contentMainExtent);

            // Remeasures with the new gap so that size and contentMainExtent match the spacing
            // actually used.
            measureContent(spacing);

            contentMainExtent = getMainExtent(size);

            if (spacing == 0f)
            {
                // Once the gap is squeezed to zero, children shrink to fit; 160 of content in a
                // parent of 150 gives scale 0.9375, and this applies only under sizingMode 1.
                scale = parentMainExtent / contentMainExtent;
            }
        }

        float mainStart = axis == 0 ? left : top, cursorCross = axis == 0 ? top : left;
        float cursorMain = mainStart;

        for (Object _child : children)
        {
            Surface child = (Surface) _child;

            Point controller = child.getController();

            // Measure
            float mainSize = 0f;

            switch (sizingMode)
            {
                case 1:
                    if (getMainExtent(controller) == -1f)
                    {
                        // An open-ended child takes what is left of the content extent from the
                        // cursor; content 300 with the cursor 120 past the start gives 180.
                        mainSize = contentMainExtent - (cursorMain - mainStart);
                    }
                    else
                    {
                        mainSize = getMainExtent(controller) * scale;
                    }

                    break;

                case 2:
                    mainSize = baseMainExtent;

                    break;
            }


            float crossSize = 0f;

            switch (alignMode)
            {
                case 0:
                    crossSize = Math.min(parentCrossExtent, getCrossExtent(controller));

                    break;

                case 1:
                    crossSize = parentCrossExtent;

                    break;

                case 2:
                    crossSize = Math.min(parentCrossExtent, contentCrossExtent);

                    break;
            }


            // Centers the child in the parent's cross extent; parent 100 and child 40 give an
            // offset of 30.
            float crossOffset = cursorCross + ((parentCrossExtent - crossSize) * 0.5f);


            switch (axis)
            {
                case 0:
                    child.setBounds(cursorMain, crossOffset, mainSize, crossSize);

                    break;

                default:
                    child.setBounds(crossOffset, cursorMain, crossSize, mainSize);

                    break;
            }

            // A gap follows every child, including the last, which mode 0 subtracts below.
            cursorMain += mainSize + spacing;
        }

        // Size
        if (mode == 0)
        {
            // Mode 0 shrinks the main extent to what was placed, counted from mainStart without
            // the trailing gap.
            parentMainExtent = cursorMain - spacing - mainStart;
        }

        // Writes back the resolved extents as this box's size, with main and cross swapped for the
        // vertical axis.
        switch (axis)
        {
            case 0:
                top = cursorCross;

                this.width = parentMainExtent;
                this.height = parentCrossExtent;

                break;

            default:
                left = cursorCross;

                this.width = parentCrossExtent;
                this.height = parentMainExtent;

                break;
        }
    }

    public abstract void measureContent(float gap);

    public abstract float getMainExtent(Point size);

    public abstract float getCrossExtent(Point size);
}
