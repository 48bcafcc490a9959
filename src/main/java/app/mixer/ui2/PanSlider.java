/*
 * Draws a horizontal pan indicator: a bar runs from the widget's centre to a point set by a bound
 * parameter's value, over a background and under a thin centre mark. bindPan attaches the
 * parameter and listens to it. Each value change moves the bar's right edge through updateBar, and
 * onBoundsChanged recomputes the geometry and reapplies the current value. A release opens a
 * FaderDialog for editing, and update detaches the listener.
 */
package app.mixer.ui2;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.graphics.dialog.FaderDialog;
import app.osc.Param;
import app.osc.ParamListener;
import app.parameter.range.ValueScale;
import app.widget.TouchWidget;
import com.valtanix.xair.core.surface.backend.BaseSurface;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class PanSlider extends TouchWidget implements ParamListener {
    /**
     * Horizontal inset at each end of the bar's travel; it is replaced by 5% of the width on every
     * bounds change.
     */
    public float margin;
    public Param panParam;
    public ValueScale panRange;
    public RectF valueBar = new RectF();
    public RectF centerMark = new RectF();

    public PanSlider(BaseSurface surface) {
        super(surface, true, true);
        this.margin = LayoutMetrics.unitSize * 0.5F;
    }

    @Override
    public void drawOffscreen(Canvas canvas) {
        canvas.drawRect(0.0F, 0.0F, this.width, this.height, Palette.sparePaint41);
        canvas.drawRect(this.valueBar, Palette.sparePaint39);
        canvas.drawRect(this.centerMark, Palette.sparePaint40);
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        return true;
    }

    @Override
    public void onTouchDrag(float x, float y) {
    }

    @Override
    public void onTouchUp(float x, float y) {
        // Drags do nothing; a release on a visible, bound slider opens the edit dialog with the
        // stored range.
        if (this.visible) {
            if (this.panParam != null) {
                (new FaderDialog(this.surface.getContext(), "Pan", this.panParam, this.panRange)).show();
            }

        }
    }

    @Override
    public void onBoundsChanged() {
        // The bar keeps 20% of the height clear above and below and is anchored at the horizontal
        // centre; only its right edge follows the value.
        float r = 0.2F * this.height;
        this.margin = 0.05F * this.width;
        this.valueBar.top = r;
        this.valueBar.bottom = this.height - r;
        this.valueBar.left = 0.5F * this.width;
        float l;
        l = 0.01F * this.width;
        this.centerMark.top = 0.0F;
        this.centerMark.bottom = this.height;
        this.centerMark.left = 0.5F * this.width - l;
        this.centerMark.right = 0.5F * this.width + l;

        if (this.panParam != null) {
            this.updateBar((Float) this.panParam.getValue());
        }
    }

    public void bindPan(Param pan, ValueScale panRange) {
        if (pan == null) {
            this.visible = false;
        } else {
            this.visible = true;
            this.panParam = pan;
            this.panRange = panRange;
            pan.addListener(this, true);
            this.updateBar((Float) pan.getValue());
        }
    }

    public void updateBar(Float v) {
        // Maps v linearly onto the span from margin to width minus margin: with width 200 and
        // margin 10, v 0 gives 10, v 0.5 gives 100 (the centre, so the bar is empty) and v 1 gives
        // 190.
        this.valueBar.right = (this.width - this.margin * 2.0F) * v + this.margin;
        this.markDirty();
    }

    @Override
    public void update() {
        if (this.panParam != null) {
            this.panParam.removeListener(this);
            this.panParam = null;
        }

        this.panRange = null;
    }

    @Override
    public void onValueChanged(Object value, Object oldValue, Object source) {
        this.updateBar((Float) value);
    }
}
