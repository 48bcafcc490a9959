/*
 * Draws a noise-gate style response graph: a square grid with a stroked line whose shape follows
 * the bound NoiseGate's threshold, range and mode. bind stores the gate and the parameter bank,
 * derives fraction from the bank's hpfFreq scale, registers this view and two HandlerProxy
 * listeners, and builds the line; every later change to those four parameters rebuilds it.
 * onBoundsChanged sets the plot geometry and grid, so any path built before the first bounds call
 * uses zero widths. update detaches all four listeners and drops the gate and bank, after which
 * rebuilding stops.
 */
package app.graph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.channel2.NoiseGate;
import app.osc.ParamListener;
import app.parameter.ParamBank;
import app.parameter.ParamScale;
import app.parameter.range.ValueScale;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class BarView extends TouchWidget implements ParamListener {
    public NoiseGate envelope;
    public ParamBank mapping;
    /**
     * Share of the horizontal span used at range 0, set in bind and blended with range in
     * rebuildBars.
     */
    public float fraction;
    public ValueScale scale;
    /**
     * Plot geometry in pixels, filled by onBoundsChanged: a one-density-pixel inset on each side,
     * and innerWidth and innerHeight for the space left inside it.
     */
    public float offsetX, offsetY, innerWidth, innerHeight, strokeWidth;
    /**
     * Kind 0 proxy, attached to the gate's on parameter; levelHandler below is kind 1, attached to
     * mode, and both rebuild the bars.
     */
    public HandlerProxy pointHandler = new HandlerProxy(this, null, 0);
    public HandlerProxy levelHandler = new HandlerProxy(this, null, 1);
    public Path barPath = new Path();
    public Path gridPath = new Path();

    public Paint barPaint = new Paint(Palette.sparePaint01);
    public Paint gridPaint = new Paint(Palette.sparePaint02);


    public BarView(BaseSurface surface){
        super(surface, false, true);

        barPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStyle(Paint.Style.STROKE);
        fraction = 0f;
    }

    @Override
    public void update() {
        // The listeners are removed before the references are cleared, because the gate is needed
        // to reach its parameters; with no gate bound the call does nothing.
        if (envelope != null) {
            envelope.on.removeListener(pointHandler);
            envelope.mode.removeListener(levelHandler);
            envelope.threshold.removeListener(this);
            envelope.range.removeListener(this);
            envelope = null;
            mapping = null;
        }
    }


    @Override
    public void onBoundsChanged() {
        strokeWidth = 1 * LayoutMetrics.density ;

        barPaint.setStrokeWidth(2 * LayoutMetrics.density);
        gridPaint.setStrokeWidth(1.4f * LayoutMetrics.density);

        offsetX = strokeWidth;
        offsetY = strokeWidth;

        // The inset comes off both sides, e.g. width 102 at density 1 gives innerWidth 100.
        innerHeight = height - 2 * strokeWidth;
        innerWidth = width - 2 * strokeWidth;
        // Without a bound bank only the geometry is refreshed; the grid and bars keep their old
        // paths.
        if (mapping == null) return;

        Path path = new Path();
        // The bank's normalized zero divided by ten gives the cell count, e.g. a magnitude of 60
        // gives 6 divisions, step 1/6 and seven lines per axis with both ends included; it needs a
        // magnitude of at least 10 to give one division.
        int divisions = (int) Math.abs(mapping.newRangeTen().normalize(0f) / 10f);
        float step = 1f / divisions;
        for (int i = 0; i <= divisions; i++) {
            float percent = i * step;
            path.moveTo(innerWidth * percent + offsetX, offsetY);
            path.lineTo(innerWidth * percent + offsetX, innerHeight + offsetY);
        }
        for (int i = 0; i <= divisions; i++) {
            float percent = i * step;
            path.moveTo(offsetX, innerHeight * percent + offsetY);
            path.lineTo(offsetX + innerWidth, innerHeight * percent + offsetY);
        }

        gridPath = path;

        // Rebuilt here because the bar coordinates depend on the inset and inner sizes just
        // computed.
        rebuildBars();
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
        // Painted back to front: background, grid, then the response line on top.
        canvas.drawRect(0, 0, width, height, Palette.nearBlack);
        canvas.drawPath(gridPath, gridPaint);
        canvas.drawPath(barPath, barPaint);

    }



    // The path shape depends on the scaled mode index
    public final void rebuildBars() {
        if (envelope == null) return;
        float threshold = (Float) envelope.threshold.getValue();
        float range = (Float) envelope.range.getValue();
        // Maps range 0..1 onto fraction..1, e.g. fraction 0.4 and range 0.5 give 0.4 + 0.6 * 0.5 =
        // 0.7.
        float effectiveRange = fraction + (1f - fraction) * range;
        // The integer mode value goes through the 13-step ParamScale and is truncated to an int,
        // which picks one of the three shapes below.
        int mode = (int) scale.normalize((int)envelope.mode.getValue());
        Path graph = new Path();
        // The threshold point sits on the diagonal: threshold 0.5 with a 100-pixel inner square
        // and a 1-pixel inset gives (51, 51).
        float intersectX = threshold * innerWidth + offsetX;
        float intersectY = (1f - threshold) * innerHeight + offsetY;
        if (mode == 0) {
            graph.moveTo(innerWidth + offsetX, offsetY);
            graph.lineTo(intersectX, intersectY);
            // From the threshold point the line drops by effectiveRange times the full height; if
            // that passes the bottom it stops one stroke above the edge, otherwise it runs on from
            // the drop point to the bottom at effectiveRange across.
            float testPoint = intersectY + effectiveRange * height;
            if (testPoint > height) {
                graph.lineTo(intersectX, height - strokeWidth);
            } else {
                graph.lineTo(intersectX, testPoint);
                graph.lineTo(effectiveRange * innerWidth + offsetX, offsetY + innerHeight);
            }
        } else if (mode == 1) {
            graph.moveTo(offsetX, offsetY + innerHeight);
            graph.lineTo(intersectX, intersectY);
            // This shape rises from the bottom-left to the threshold point, then drops by
            // effectiveRange times the inner height.
            float testPoint = intersectY + effectiveRange * innerHeight;
            if (testPoint > this.height) {
                graph.lineTo(intersectX, innerHeight + offsetX);
                testPoint -= innerWidth + offsetX - intersectX;
                graph.moveTo(innerWidth + offsetX, testPoint);
                graph.lineTo(innerWidth + offsetX - (innerHeight - testPoint), innerHeight + offsetY);
            } else {
                // span is the distance from the threshold point to the right edge, so the first
                // lineTo stays at intersectX and the second climbs span pixels while reaching the
                // right edge, a 45-degree rise.
                float span = innerWidth + offsetX - intersectX;
                graph.lineTo(innerWidth + offsetX - span, testPoint);
                graph.lineTo(innerWidth + offsetX, testPoint - span);
            }
        } else {
            // Any other mode draws a diagonal to the threshold point, then a slope to the bottom
            // shifted left by intersectX divided by the mode, e.g. mode 4 with intersectX 51 ends
            // at x 38.25; mode 0 is handled above, so the divisor is never zero.
            float duckOutRange = mode;
            float eed = intersectX / duckOutRange;
            graph.moveTo(innerWidth + offsetX, offsetY);
            graph.lineTo(intersectX, intersectY);
            graph.lineTo(intersectX - eed, offsetY +  innerHeight);

        }
        // The new path replaces barPath as a whole before markDirty is called.
        barPath = graph;

        markDirty();
    }

    public void bind(NoiseGate channel, ParamBank mapping) {
        this.mapping = mapping;
        envelope = channel;
        // A new 13-step ParamScale is created on each bind; rebuildBars uses it to map the mode
        // value.
        scale = new ParamScale(13);
        ValueScale filterAxis = this.mapping.hpfFreq;
        // fraction is normalize(0) over the span normalize(1) - normalize(0), e.g. 0.2 and 0.7
        // give factor 2 and fraction 0.4.
        float factor = 1f / (filterAxis.normalize(1f) - filterAxis.normalize(0f));
        fraction = filterAxis.normalize(0f) * factor;
        // Listeners are added before the first rebuild, and update removes these same four.
        channel.on.addListener(pointHandler, true);
        channel.threshold.addListener(this, true);
        channel.range.addListener(this, true);
        channel.mode.addListener(levelHandler, true);
        rebuildBars();
    }

    @Override
    public void onValueChanged(Object arg1, Object arg2, Object arg3) {
        // arg1 must be a Float or null or the cast throws before the rebuild; rebuildBars rereads
        // every parameter from the gate, so it does not depend on which one changed.
        Float modeChanged = (Float) arg1;
        rebuildBars();
    }
}
