/*
 * Builds antialiased Paint objects from ARGB parts in the range 0 to 255, and packs such parts
 * into an int, so argb(255, 0, 0, 0) gives 0xFF000000.
 */
package ui.paint;

import android.graphics.Paint;

public class PaintFactory extends Paint {

    public static Paint createPaint(int a, int r, int g, int b) {
        Paint p = new Paint();
        p.setARGB(a, r, g, b);
        p.setAntiAlias(true);
        return p;
    }

    public static int argb(int a, int r, int g, int b) {
        return a << 24 | r << 16 | g << 8 | b;
    }
}
