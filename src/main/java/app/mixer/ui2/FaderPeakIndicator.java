/*
 * Draws the base fader plus a small filled triangle on its right edge that marks a level read from
 * secondaryBinding.secondary. The triangle is shown only when an enable bit mask from
 * secondaryBinding.primary matches a boolean flag on primaryBinding. Three ValueObserver instances
 * route parameter changes back into updateVisibility or updateArrowPath. update detaches those
 * observers from both bindings after the base class detaches its own source.
 */
package app.mixer.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.model.osc.ChannelControls;
import app.parameter.range.ValueScale;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class FaderPeakIndicator extends FaderWidget {

    /**
     * Kinds 1 and 0 recompute visibility when they fire, and kind 2 only rebuilds the triangle.
     */
    public final ValueObserver secondaryHandlerA = new ValueObserver(this, null, 1);
    public final ValueObserver secondaryHandlerB = new ValueObserver(this, null, 2);
    public final ValueObserver primaryHandler = new ValueObserver(this, null, 0);

    public ChannelControls primaryBinding;
    public ChannelControls secondaryBinding;

    public float arrowScale;
    public ValueScale valueMapper;
    public final Path arrowPath = new Path();
    public final Paint arrowPaint = new Paint(Palette.whitePaint);

    /**
     * Only when this is true does drawOffscreen paint the triangle.
     */
    public boolean visible2 = false;

    public FaderPeakIndicator(BaseSurface parent, Bitmap icon) {
        super(parent, icon);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    // Triangle on the right edge pointing at the peak level
    public final void updateArrowPath() {
        if (secondaryBinding == null) return;
        // Before layout the track fields are unset, so building is skipped; onBoundsChanged calls
        // this again once sizes exist.
        if (height == 0 || width == 0) return;

        // The level is mapped into the same 0..1 track fraction as the handle, so a fraction of 1
        // sits at trackTop.
        float peak = (Float)secondaryBinding.secondary.getValue();
        peak = valueMapper.normalize(peak);
        peak = scale.toLinear(peak);

        // With width 90, arrowScale is 14.4 and s is 4.8, giving a triangle 9.6 tall and 9.6 deep.
        float s = arrowScale * 0.333333f;
        float right = width;
        // Subtracting s puts the triangle's point (at y + s) exactly on the level line.
        float y = trackTop + (1.0f - peak) * trackLength - s;
        arrowPath.reset();
        arrowPath.moveTo(right, y);
        // The point faces left into the fader, and the flat side lies on the right edge.
        arrowPath.lineTo(right - 2.0f * s, y + s);
        arrowPath.lineTo(right, (y + s) + s);
        arrowPath.close();
    }

    public final void updateVisibility() {
        if (primaryBinding == null) {
            visible2 = false;
            return;
        }
        // Bit 0 of the mask pairs with primaryBinding.primary and bit 1 with
        // primaryBinding.secondary. For example, with mask 2 and secondary true the triangle
        // shows, even if primary is false.
        boolean peakEnable = (((Integer)secondaryBinding.primary.getValue()) & 1) != 0;

        boolean peakEnableR = (((Integer)secondaryBinding.primary.getValue()) & 2) != 0;

        visible2 = (peakEnable && (Boolean)primaryBinding.primary.getValue())
                || (peakEnableR && (Boolean)primaryBinding.secondary.getValue());
        // The path is rebuilt here too, so a newly shown triangle sits at the current level.
        updateArrowPath();
        markDirty();
    }

    @Override
    public void update() {
        // The base class removes this widget from source first, then the peak observers are
        // detached and both bindings cleared.
        super.update();
        if (primaryBinding != null) {
            primaryBinding.secondary.removeListener(primaryHandler);
            primaryBinding.primary.removeListener(primaryHandler);
            primaryBinding = null;
        }
        if (secondaryBinding != null) {
            secondaryBinding.primary.removeListener(secondaryHandlerA);
            secondaryBinding.secondary.removeListener(secondaryHandlerB);
            secondaryBinding = null;
        }
    }

    @Override
    public void drawOffscreen(Canvas canvas) {
        super.drawOffscreen(canvas);
        // Painting after super places the triangle above the handle and text.
        if (!visible2) return;
        canvas.drawPath(arrowPath, arrowPaint);
    }

    @Override
    public void onBoundsChanged() {
        super.onBoundsChanged();
        // super.onBoundsChanged runs first, so trackTop and trackLength are current when the path
        // is rebuilt.
        arrowScale = width * 0.16f;
        arrowPaint.setStrokeWidth(LayoutMetrics.strokeWidth);
        updateArrowPath();
    }

}
