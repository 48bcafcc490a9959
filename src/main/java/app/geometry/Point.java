/*
 * Mutable two-dimensional point with public float x and y coordinates.
 */
package app.geometry;

public class Point {
    public float x, y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
