/*
 * Mutable rectangle of four public float edges; the constructor takes them in left, top, right,
 * bottom order, not the field order.
 */
package app.geometry;

public class Rect2 {
    public float left, right, top, bottom;

    public Rect2(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

}
