/*
 * ScrollableSurface that scrolls along one axis chosen at construction: orientation 0 scrolls
 * horizontally, any other value vertically. It lays the scroll bar strip along the bottom or right
 * edge, and it can scroll a given child fully into view.
 */
package app.scroll;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.widget.TouchWidget;

import ui.surface.LayoutMetrics;

public class OrientedScrollable extends ScrollableSurface {
    public final int orientation;

    public OrientedScrollable(BaseSurface surface, int orientation) {
        super(surface);
        this.orientation = orientation;
    }

    @Override
    public void onBoundsChanged() {
        // The parent computes the extents and the bar's position along the scroll axis. This
        // override then sets the bar's thickness: a barThickness strip along the bottom edge for
        // 0, and along the right edge otherwise.
        switch (this.orientation) {
            case 0:
                super.onBoundsChanged();
                this.viewport.top = (this.originY + this.height) - LayoutMetrics.barThickness;
                this.viewport.bottom = this.originY + this.height;
                return;
            default:
                super.onBoundsChanged();
                this.viewport.left = (this.originX + this.width) - LayoutMetrics.barThickness;
                this.viewport.right = this.originX + this.width;
                return;
        }
    }

    /**
     * Scrolls just far enough along the scroll axis to show the child at index in full; scrollBy
     * keeps the offset in range.
     */
    public void scrollToView(int index) {
        TouchWidget child = (TouchWidget) this.children.get(index);
        switch (this.orientation) {
            case 0: {
                // Left edge of the child relative to the visible area, offset included. Example:
                // child at 450 from this origin, width 100, view width 400, offset 0. Its right
                // edge at 550 exceeds 400, so the view scrolls by -150 and the child ends flush
                // right.
                float left = child.originX + this.offsetX - this.originX;
                if (left < 0.0f) {
                    scrollBy(-left, 0.0f);
                } else if (left + child.width > this.width) {
                    scrollBy(this.width - (left + child.width), 0.0f);
                }
                return;
            }
            default: {
                float top = child.originY + this.offsetY - this.originY;
                if (top < 0.0f) {
                    scrollBy(0.0f, -top);
                } else if (top + child.height > this.height) {
                    scrollBy(0.0f, this.height - (top + child.height));
                }
                return;
            }
        }
    }
}
