/*
 * Draws a dynamics transfer curve over a square grid, built from a DynamicsSettings' threshold,
 * knee, ratio, makeup gain and mode. bind stores the settings and bank, derives a gain scale and
 * registers three CurveHandler objects on six parameters, grouped by value type; any change to
 * those parameters calls rebuildCurves. onBoundsChanged sets the inset plot area and grid before
 * rebuilding. update unregisters everything and clears the settings, so later rebuilds stop.
 */
package app.graph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.channel2.DynamicsSettings;
import app.osc.FloatValue;
import app.parameter.ParamBank;
import app.parameter.range.ValueScale;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class CurveView extends TouchWidget {
    public DynamicsSettings envelope;
    public ParamBank mapping;
    public ValueScale axis;
    public float scale;
    /**
     * Plot area with a one-density-pixel inset on each side, set in onBoundsChanged.
     */
    public float offsetX, offsetY, innerWidth, innerHeight;

    /**
     * Handlers are grouped by value type: pointHandler (kind 1) takes the Boolean mode and
     * enabled, levelHandler (kind 2) the Integer ratio, and gainHandler (kind 0) the Float
     * threshold, knee and makeup gain.
     */
    public final CurveHandler pointHandler = new CurveHandler(this, null, 1);
    public final CurveHandler levelHandler = new CurveHandler(this, null, 2);
    public final CurveHandler gainHandler = new CurveHandler(this, null, 0);

    public Path curvePath = new Path();
    public Path gridPath = new Path();
    public final Paint curvePaint = new Paint(Palette.sparePaint01);
    public final Paint gridPaint = new Paint(Palette.sparePaint02);
    public FloatValue listener;

    public CurveView(BaseSurface surface) {
        super(surface, false, true);
        curvePaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void render(Canvas canvas){
        super.render(canvas);
    }
    @Override
    public void onBoundsChanged() {
        curvePaint.setStrokeWidth(2 * LayoutMetrics.density);
        gridPaint.setStrokeWidth(1.4f * LayoutMetrics.density);

        offsetX = 1 * LayoutMetrics.density;
        offsetY = 1 * LayoutMetrics.density;
        innerHeight = height - 2 * LayoutMetrics.density;
        innerWidth = width - 2 * LayoutMetrics.density;
        if (mapping == null) return;

        Path grid = new Path();
        // The cell count comes from the makeup scale's normalized zero over ten, e.g. a magnitude
        // of 24 gives 2 cells and three lines per axis; it needs a magnitude of at least 10 to
        // give one cell.
        int count = (int)Math.abs(mapping.compMakeup.normalize(0f) / 10f);
        float step = 1f / count;
        for (int i = 0; i <= count; i++) {
            float value = i *step;
            grid.moveTo(innerWidth * value + offsetX, offsetY);
            grid.lineTo(innerWidth * value + offsetX, offsetY + innerHeight);
        }
        for (int i = 0; i <= count; i++) {
            float value = i *step;
            grid.moveTo(offsetX, offsetY + innerHeight * value);
            grid.lineTo(offsetX + innerWidth, offsetY + innerHeight * value);
        }

        gridPath = grid;
        rebuildCurves();
    }	

    @Override
    public boolean onTouchDown(float x, float y) {
        return false;
    }

    @Override
    public void onTouchDrag(float x, float y) {
    }

    @Override
    public void onTouchUp(float x, float y) {

    }

    @Override
    public void drawOffscreen(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, Palette.nearBlack);
        canvas.drawPath(gridPath, gridPaint);
        canvas.drawPath(curvePath, curvePaint);

    }
    // Maps a normalized level to a vertical distance inside the plot area
    public final float yOf(float point) { return (1f - point) * innerHeight; }

    @Override
    public void update() {
        // The FloatValue listener is cleared and dropped first, then the six curve listeners come
        // off; mapping is kept, so a later onBoundsChanged still rebuilds the grid but no curve.
        if(listener != null){
            listener.clearListener(null);
            listener = null;
        }
        if (envelope != null) {
            envelope.mode.removeListener(pointHandler);
            envelope.enabled.removeListener(pointHandler);
            envelope.threshold.removeListener(gainHandler);
            envelope.knee.removeListener(gainHandler);
            envelope.makeupGain.removeListener(gainHandler);
            envelope.ratio.removeListener(levelHandler);
            envelope = null;
            axis = null;
        }
    }

    public void bind(DynamicsSettings channel, ParamBank mapping, FloatValue listener) {
        // A null channel only hides the view, leaving the previous settings, bank and listeners as
        // they were.
        if (channel == null) { this.visible = false; return; }
        this.listener = listener;
        this.mapping = mapping;
        axis = mapping.ratioBank;
        envelope = channel;
        // scale turns makeup gain into a share of the plot height: the gate threshold's normalized
        // one over the makeup scale's normalized zero, taken as a magnitude.
        scale = Math.abs(mapping.gateThreshold.normalize(1f) / mapping.compMakeup.normalize(0f));
        channel.threshold.addListener(gainHandler, true);
        channel.knee.addListener(gainHandler, true);
        channel.ratio.addListener(levelHandler, true);
        channel.mode.addListener(pointHandler, true);
        channel.makeupGain.addListener(gainHandler, true);
        channel.enabled.addListener(pointHandler, true);
        rebuildCurves();
        // The view is made visible only after the curve has been built.
        this.visible = true;
    }

    // Rebuilds the transfer curve; the mode flag selects the side the curve is drawn from
    public final void rebuildCurves() {
        if (envelope == null) return;
        float threshold = (Float)envelope.threshold.getValue();
        // ratio divides the distances past the threshold, so it must be nonzero; it is the ratio
        // index mapped to linear and then normalized by the ratio scale.
        final float ratio = axis.normalize(axis.toLinear((Integer) envelope.ratio.getValue()));
        final float knee = (Float)envelope.knee.getValue();
        float gain = (Float)envelope.makeupGain.getValue();
        // Makeup gain lifts the whole curve through offsetB, e.g. gain 0.5, scale 0.2 and
        // innerHeight 100 raise it by 10 pixels.
        float thresholdOffset = gain * scale * innerHeight;
        Path curve = new Path();
        float offsetB = offsetY - thresholdOffset;
        float intersectX = threshold * innerWidth + offsetX;
        float intersectY = yOf(threshold) + offsetB;
        // With mode true the curve starts at the top-right and runs down-left; with mode false it
        // starts at the bottom-left and runs up-right, bending at the threshold in both.
        if ((Boolean)envelope.mode.getValue()) {

            curve.moveTo(offsetX + innerWidth, offsetB);

            if (knee ==0f) {
                curve.lineTo(intersectX, intersectY);
            }else{
                // The knee spans a quarter of the knee value on each side of the threshold,
                // clamped to 0..1, e.g. threshold 0.5 and knee 0.4 give 0.4 to 0.6.
                float below = threshold - knee * 0.25f;
                float above = threshold + knee * 0.25f;
                if (below < 0) below = 0;
                if (above > 1f) above = 1f;
                float kneeStartX = above * innerWidth + offsetX;
                float kneeStartY = yOf(above) + offsetB;
                curve.lineTo(kneeStartX, kneeStartY);
                // The quadratic control point is the threshold point shifted by the raw knee value
                // on both axes.
                float kneeControlX = intersectX + knee;
                float kneeControlY = intersectY + knee;
                float kneeEndY = yOf(below) + offsetB;
                // The end point's horizontal distance from the threshold is its vertical distance
                // divided by ratio.
                float kneeEndX = intersectX - (kneeEndY - intersectY) / ratio;
                curve.quadTo(kneeControlX, kneeControlY, kneeEndX, kneeEndY);
            }
            curve.lineTo(intersectX - (intersectX - offsetB) / ratio, offsetY + innerHeight);
        }else {

            curve.moveTo(offsetX, innerHeight + offsetB);
            if (knee ==0f) {
                curve.lineTo(intersectX, intersectY);
            }else{

                float below = threshold - knee * 0.25f;
                float above = threshold + knee * 0.25f;
                if (below < 0) below = 0;
                if (above > 1f) above = 1f;
                float kneeStartX = below * innerWidth + offsetX;
                float kneeStartY = yOf(below) + offsetB;
                curve.lineTo(kneeStartX, kneeStartY);
                float kneeControlX = intersectX + knee;
                float kneeControlY = intersectY + knee;
                float kneeEndX = above * innerWidth + offsetX;
                // Above the threshold the curve rises by the horizontal distance divided by ratio,
                // e.g. ratio 4 over 20 pixels gives a 5-pixel rise.
                float kneeEndY = intersectY - (kneeEndX - intersectX) / ratio;
                curve.quadTo(kneeControlX, kneeControlY, kneeEndX, kneeEndY);
            }
            curve.lineTo(offsetX + innerWidth, intersectY - (intersectY - offsetB) / ratio);
        }

        // The finished path replaces curvePath in one step before markDirty.
        curvePath = curve;
        markDirty();
    }

}
