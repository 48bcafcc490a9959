/*
 * Cursor that records a walk direction for a ProportionalLayout: 1 stays 1 and any other axis
 * becomes 0. parentLayout is the same layout that is passed to the base. The metrics argument is
 * ignored, and null goes to the base.
 */
package ui.layout;

import ui.surface.LayoutMetrics;

public class ProportionalCursor extends CursorBase
{
    public final ProportionalLayout parentLayout;
    public int direction;

    // init
    public ProportionalCursor(ProportionalLayout rect, LayoutMetrics drawerX, int axis)
    {
        super(rect, null);

        direction = axis;

        switch (axis)
        {
            case 1:
                direction = 1;
                parentLayout = rect;

                break;

            default:
                direction = 0;
                parentLayout = rect;

                break;
        }
    }
}
