/*
 * A vertical fader that maps a parameter value to a 0..1 handle position through a ValueScale.
 * bind attaches this widget as a listener to a ParamValue, and incoming changes go through
 * updateFromSource into setFraction. onBoundsChanged must run before positions make sense, because
 * it derives the track, handle, tick and text geometry from width and height. Touch drags move the
 * fraction in multiples of scale.step and write the converted value back to the source, tagged
 * with this widget. updateFromSource uses that tag to ignore the echo.
 */
package app.mixer.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.mixer.surface2.Parameter;
import app.mixer3.ChannelConfig;
import app.model.Range;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.binding.group.FloatGroup;
import app.parameter.range.ValueScale;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class FaderWidget extends TouchWidget implements ParamListener {

    /**
     * This is the handle width as a fraction of the widget width.
     */
    private static final float HANDLE_WIDTH = 0.9f;
    /**
     * Tick positions are fractions of the track, from 1.0 at the top down to 0.125. The entry
     * built with true is drawn in white, and the rest are dim.
     */
    public static final Parameter[] TICKS = new Parameter[] {
        new Parameter( 1.000000f), new Parameter( 0.875000f),
        new Parameter( 0.750000f, true), new Parameter( 0.625000f),
        new Parameter( 0.500000f), new Parameter( 0.375000f),
        new Parameter( 0.250000f), new Parameter( 0.125000f)
    };
    /**
     * Each label is paired by index with TICKS and drawn beside its tick line.
     */
    public static final String[] TICK_LABELS = new String[] {
        "10", "5", "0", "5", "10", "20", "30", "50"
    };

    public Bitmap icon;
    /**
     * At 1 only touches on the handle start a drag. Any other value accepts a touch anywhere and
     * scales drag distance by this factor.
     */
    public float zoom = 1.0f;
    public ParamValue source;
    public ValueScale scale;
    public ChannelConfig sliderBinding = null;

    public RectF trackRect = new RectF();
    public RectF handleRect = new RectF();
    public RectF highlightRect = new RectF();

    public float[] tickY = new float[TICKS.length];
    public float tickStartX, tickEndX;
    public float handleHeight;
    public float trackLength;
    public float trackTop;

    /**
     * -1 means no drag reference point has been recorded yet.
     */
    public float lastDragY = -1.0f;

    public Paint valuePaint = new Paint(Palette.textWhite);
    public Paint tickPaint = new Paint(Palette.dimPaint);
    public float labelOffset = 0.0f;
    public String title = "";
    public String valueText = "";
    public float labelTextX, labelTextY;
    public float valueTextX, valueTextY;
    public boolean dragging6 = false;
    /**
     * The handle position runs from 0 at the bottom of the track to 1 at the top.
     */
    public float fraction;

    /**
     * The Range is reused as drag bookkeeping: visible marks that the first point was seen,
     * minLevel and maxLevel hold that point's x and y, enabled marks that movement began, and step
     * holds the y offset.
     */
    public Range dragState = new Range();

    /**
     * This needs scale to be set and onBoundsChanged to have run, since it reads trackTop,
     * trackLength and handleHeight.
     */
    public void setFraction(float fraction) {
        if(fraction < 0) {
            fraction = 0;
        } else if(fraction > 1) {
            fraction = 1;
        }

        this.fraction = fraction;
        // With trackTop 45, trackLength 310 and fraction 0.75, the handle centre lands at 45 +
        // 0.25 × 310 = 122.5.
        handleRect.top = trackTop + (1.0f - this.fraction) * trackLength - handleHeight * 0.5f;
        handleRect.bottom = handleRect.top + handleHeight;

        // The clamped fraction is formatted, and the text is then centred horizontally.
        valueText = scale.format(fraction);
        float valueTextWidth = valuePaint.measureText(valueText);
        valueTextX = width * 0.5f - valueTextWidth * 0.5f;
    }

    public FaderWidget(BaseSurface parent, Bitmap icon) {
        super(parent, true, true);
        tickPaint.setStrokeWidth(LayoutMetrics.thinStroke);
        this.icon = icon;
    }

    @Override
    public void update() {
        if (source != null) {
            source.removeListener(this);
        }
    }

    @Override
    public void onValueChanged(Object newValue, Object source, Object extra) {
        Float fraction = (Float) newValue;
        updateFromSource(fraction, source);
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        // In normal zoom a touch that misses the handle is refused, so the drag cannot jump the
        // fader.
        if (zoom == 1.0f && !handleRect.contains(x, y)) {
            return false;
        }
        // Clearing the drag state makes the next drag event record a fresh starting point.
        lastDragY = -1.0f;
        dragState.enabled = false;
        dragState.visible = false;
        dragging6 = true;
        markDirty();
        return true;
    }

    @Override
    public void onTouchDrag(float x, float y) {
        if (scale == null) return;

        Range state = dragState;
        // The first drag event records where the finger is. The first event at a different point
        // enables dragging and stores step so that y + step equals the starting y at that moment.
        // Any movement before that point is therefore discarded.
        if(!state.enabled) {
            if(!state.visible) {
                state.visible = true;
                state.minLevel = x;
                state.maxLevel = y;
            } else if(state.minLevel != x || state.maxLevel != y) {
                state.enabled = true;
                state.step = state.maxLevel - y;
            }
        }

        if(!state.enabled) {
            return;
        }

        y += state.step;
        if (lastDragY == -1.0f) {
            lastDragY = y;
        }
        // Upward movement gives a positive dy. With trackLength 310 and zoom 1, moving up 31 px
        // gives 0.1.
        float dy = (lastDragY - y) / trackLength * zoom;

        // lastDragY advances only when a step is applied, so small moves add up until they reach
        // scale.step.
        if (Math.abs(dy) >= scale.step) {
            lastDragY = y;
            setFraction(scale.snap(fraction + dy));
            if (source != null) {
                float value = scale.fromLinear(fraction);
                // Tagging the write with this lets updateFromSource skip the echo, which keeps the
                // snapped fraction from being reset.
                source.setValue(Float.valueOf(value), this);
            }
            updateHighlight();
            markDirty();
        }
    }

    @Override
    public void onTouchUp(float x, float y) {
        dragging6 = false;
        markDirty();
    }

    @Override
    public void drawOffscreen(Canvas canvas) {
        // Each tick line and its label share a y, and labelOffset lowers the text to sit near the
        // line.
        for (int i = 0; i < tickY.length; i++) {
            canvas.drawLine(tickStartX, tickY[i], tickEndX, tickY[i],
                    !TICKS[i].enabled ? Palette.dimPaint : Palette.whitePaint);
            canvas.drawText(TICK_LABELS[i], 0.0f, tickY[i] + labelOffset, tickPaint);
        }
        canvas.drawRect(trackRect, Palette.blackPaint);
        canvas.drawText(title, labelTextX, labelTextY, valuePaint);
        // The alert band shows only when sliderBinding is set, and bind clears it.
        if (sliderBinding != null) {
            canvas.drawRect(highlightRect, Palette.alertPaint);
        }
        // While dragging, a full-size overlay dims everything drawn so far; the handle and value
        // text are painted on top of it.
        if (dragging6) {
            canvas.drawRect(0.0f, 0.0f, width, height, Palette.overlayPaint);
        }
        if (icon != null) {
            canvas.drawBitmap(icon, null, handleRect, null);
        }
        canvas.drawText(valueText, valueTextX, valueTextY, valuePaint);
    }

    @Override
    public void onBoundsChanged() {
        tickPaint.setTextSize(width * 0.2f);
        valuePaint.setTextSize(width * 0.24f);
        valueTextY = valuePaint.getTextSize() * 1.2f;

        Rect textSize = new Rect();
        tickPaint.getTextBounds("20", 0, 2, textSize);
        labelOffset = textSize.height() * 0.25f;

        // With width 60, the handle is 54 wide and about 90 tall (54 × 1.667).
        handleRect.left = width * 0.5f - width * (HANDLE_WIDTH * 0.5f);
        handleRect.right = width * 0.5f + width * (HANDLE_WIDTH * 0.5f);
        handleHeight = handleRect.width() * 1.667f;

        // Keeping half a handle clear at each end lets the handle stay inside the widget. With
        // height 400 and a handle height of 90, trackLength is 310 and trackTop is 45.
        trackLength = height - handleHeight;
        trackTop = handleHeight * 0.5f;

        float trackWidth = handleRect.width() * 0.1f;

        trackRect.left = width * 0.5f - trackWidth * 0.5f;
        trackRect.top = trackTop;
        trackRect.right = trackRect.left + trackWidth;
        trackRect.bottom = trackTop + trackLength;

        highlightRect.left = trackRect.left;
        highlightRect.right = trackRect.right;
        highlightRect.top = trackTop;
        // The band starts with zero height until updateHighlight sets it.
        highlightRect.bottom = trackTop;

        for (int i = 0; i < TICKS.length; i++) {
            tickY[i] = trackTop + (1.0f - TICKS[i].value) * trackLength;
        }
        // The tick start is pushed right of the widest label "20" so that lines never overlap the
        // text.
        tickStartX = Math.max(width * 0.5f - width * 0.35f, textSize.width());
        tickEndX = width * 0.5f + width * 0.35f;

        labelTextY = height - valuePaint.getTextSize() * 0.1f;
        if (title != null) {
            float textWidth = valuePaint.measureText(title);
            labelTextX = width * 0.5f - textWidth * 0.5f;
        }

        // Re-reading the source moves the handle into the new geometry.
        if (source != null) {
            updateFromSource((Float)source.getValue(), null);
        }
    }

    public void bind(ParamValue source, ValueScale scale) {
        this.source = source;
        this.scale = scale;
        // The current value is then applied with a null tag, so it always updates the handle.
        source.addListener(this, true);
        updateFromSource((Float)source.getValue(), null);
        sliderBinding = null;
    }

    /**
     * When source is this widget, the change came from its own drag and the handle is already in
     * place.
     */
    public void updateFromSource(Float value, Object source) {
        Float fraction = scale.toLinear(value);
        if (source != this) {
            setFraction(fraction);
            updateHighlight();
            markDirty();
        }
    }

    public void setTitle(String title) {
        this.title = title;
        float textWidth = valuePaint.measureText(title);
        labelTextX = width * 0.5f - textWidth * 0.5f;
        markDirty();
    }

    public void setFineMode(boolean enabled) {
        float fineZoom = 0.7f;
        // The zoom factor is 0.7 divided by the stroke width. If strokeWidth were 2, zoom would be
        // 0.35, so a drag would move the value about a third as far.
        zoom = enabled ? (fineZoom / LayoutMetrics.strokeWidth) : 1.0f;
    }

    public final void updateHighlight() {
        if (sliderBinding != null) {
            // The band spans the group's minValue to maxValue in track fractions, with maxValue
            // giving the upper edge. It needs faderParam to be a FloatGroup.
            highlightRect.top = trackTop + (1.0f - ((FloatGroup)sliderBinding.faderParam).maxValue) * trackLength;
            highlightRect.bottom = trackTop + (1.0f - ((FloatGroup)sliderBinding.faderParam).minValue) * trackLength;
        }
    }

}
