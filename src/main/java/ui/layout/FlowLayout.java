/*
 * Lays items out in fixed-size cells, in rows centered within the window width, and wraps after as
 * many columns as fit. Each item must be a SizedBox, and each one gets setBounds with itemWidth
 * and itemHeight.
 */
package ui.layout;

import java.util.ArrayList;
import java.util.List;
import ui.surface.LayoutMetrics;

public class FlowLayout
{
    public float itemWidth;
    public float itemHeight;

    public final List items = new ArrayList();

    // Places the items in centered rows of equally sized cells.
    public void layout(float x, float y, float windowWidth)
    {
        float spacing = LayoutMetrics.spacing;

        // There is always at least one column, even when the window is narrower than one item; a
        // width of 350 with items 100 wide gives 3 columns.
        int columns = Math.max(1, (int) Math.floor(windowWidth / itemWidth));
        float contentWidth = (itemWidth * columns) + ((columns - 1) * spacing);

        // Centers the block of columns; width 350 with content 320 starts 15 in from x.
        float startX = x + ((windowWidth * 0.5f) - (contentWidth * 0.5f));
        float cursorX = startX;
        float cursorY = y + spacing;

        int count = items.size();

        for (int i = 0; i < count; i++)
        {
            SizedBox item = (SizedBox) items.get(i);

            item.setBounds(cursorX, cursorY, itemWidth, itemHeight);
            cursorX += itemWidth + spacing;

            // After every columns-th item the cursor returns to startX and moves down one row.
            if ((i + 1) % columns == 0)
            {
                cursorX = startX;
                cursorY += itemHeight + spacing;
            }
        }
    }
}
