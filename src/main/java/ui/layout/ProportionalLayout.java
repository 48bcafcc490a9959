/*
 * Splits its bounds among children in proportion to their weights: direction 0 splits horizontally
 * and 1 splits vertically. addChild keeps children and weights in parallel lists at matching
 * indices and adds each weight to totalWeight. setBounds walks a ProportionalCursor along the main
 * axis, and each child gets the full cross extent.
 */
package ui.layout;

import app.layout.Surface;
import java.util.ArrayList;
import java.util.List;

public class ProportionalLayout extends LayoutBox
{
    public final int direction;
    public float totalWeight;

    public final List weights = new ArrayList();

    // init
    public ProportionalLayout(int axis)
    {
        // Any direction other than 0 or 1 makes setBounds store the bounds but place no children.
        direction = axis;

        // A size of -1 on both axes marks this layout as taking whatever extent a parent stack
        // offers.
        this.size.x = -1f;
        this.size.y = -1f;
    }

    /**
     * Adds a child with its weight and keeps totalWeight the sum of all weights.
     */
    public void addChild(Surface child, float weight)
    {
        children.add(child);
        weights.add(Float.valueOf(weight));
        totalWeight += weight;
    }

    @Override
    public void setBounds(float x, float y, float width, float height)
    {
        left = x;
        top = y;
        this.width = width;
        this.height = height;

        ProportionalCursor cursor = null;

        switch (direction)
        {
            case 0:
            {
                // The cursor starts at the box origin, and cursorSize holds the full width that
                // every child's share is taken from.
                cursor = new ProportionalCursor(this, null, 0);
                cursor.cursorX = x;
                cursor.cursorY = y;

                int count = this.children.size();
                float totalSize = this.width;
                cursor.cursorSize = totalSize;

                for (int i = 0; i < count; i++)
                {
                    Surface child = (Surface) this.children.get(i);
                    // Unboxes the weight stored at the same index as the child.
                    float weight = (float) this.weights.get(i);

                    // Shares come from the full width, not from what remains; weights 1 and 3 over
                    // width 200 give 50 and 150, and if every weight is 0 the division yields NaN.
                    float child_width = (weight / totalWeight) * cursor.cursorSize;
                    child.setBounds(cursor.cursorX, cursor.cursorY, child_width, this.height);

                    // Children tile left to right with no gap between them.
                    cursor.cursorX += child_width;
                }
            }
            break;

            case 1:
            {
                cursor = new ProportionalCursor(this, null, 1);
                cursor.cursorX = x;
                cursor.cursorY = y;

                int count = this.children.size();
                float totalSize = this.height;
                cursor.cursorSize = totalSize;

                for (int i = 0; i < count; i++)
                {
                    Surface child = (Surface) this.children.get(i);
                    float weight = (float) this.weights.get(i);

                    // Same split down the height; weights 1 and 1 over height 80 give 40 each, and
                    // each child spans the full width.
                    float child_height = (weight / totalWeight) * cursor.cursorSize;
                    child.setBounds(cursor.cursorX, cursor.cursorY, this.width, child_height);

                    cursor.cursorY += child_height;
                }
            }
            break;
        }
    }
}
