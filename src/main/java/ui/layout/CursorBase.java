/*
 * Holds the ProportionalLayout a cursor walks, along with public position and size fields; the
 * metrics argument is not kept.
 */
package ui.layout;

import ui.surface.LayoutMetrics;

public abstract class CursorBase
{
    public final ProportionalLayout layout;

    public float cursorX, cursorY, cursorSize;

    // init
    public CursorBase(ProportionalLayout rect, LayoutMetrics drawerX)
    {
        layout = rect;
    }
}
