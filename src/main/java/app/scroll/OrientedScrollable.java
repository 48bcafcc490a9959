package app.scroll;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import ui.surface.LayoutMetrics;

/**
 * Orientation 0 scrolls horizontally. Any other value scrolls vertically.
 */
public class OrientedScrollable extends ScrollableSurface {
    public final int orientation;

    public OrientedScrollable(BaseSurface surface, int orientation) {
        super(surface);
        this.orientation = orientation;
    }

    @Override
    public void onBoundsChanged() {
        switch (this.orientation) {
            case 0:
                // super places the bar only along the scroll axis. The bar is then pinned to a
                // barThickness strip on the bottom or right edge.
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
}
