/*
 * Draws an equalizer response graph with a draggable node for each band. initBands takes the band
 * parameters and an optional high-pass from a PreampConfig, allocates a buffer and a path per
 * curve, and registers listeners, then lays out through onBoundsChanged. recomputeResponse turns
 * the parameter values into per-band dB curves, node positions and a summed curve, which
 * drawOffscreen paints over a gain/frequency grid. Drags write 0–1 values back with this view as
 * the source, so onValueChanged recomputes only for changes made elsewhere. update removes the
 * listeners and hides the view.
 */
package app.mixer.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import java.util.Locale;

import app.channel2.ChannelSettings2;
import app.channel2.PreampConfig;
import app.channel2.Show;
import app.listener.IntValueListener;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.parameter.ParamBank;
import app.widget.TouchWidget;
import audio.eq.BandResponseCurve;
import audio.eq.ResponseBuffer;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class ParametricEqView extends TouchWidget implements ParamListener {

    /**
     * Its config must be a ChannelSettings2 array with one entry per band; every method here casts
     * it that way.
     */
    public Show bandSet;

    /**
     * Grid frequencies in Hz, paired by index with freqLabels; layoutGrid places one vertical line
     * and one label for each.
     */
    public static final int[] freqValues = {20, 40, 60, 80, 100, 200, 300, 400, 500, 600, 800,
            1000, 2000, 3000, 4000, 5000, 6000, 8000, 10000, 20000};
    public static final String[] freqLabels = {"20", "40", "60", "80", "100", "200", "300", "400", "500", "600", "800",
            "1k", "2k", "3k", "4k", "5k", "6k", "8k", "10k", "20k"};
    public float[] freqLabelX = new float[freqValues.length];
    public float[] freqLineX = new float[freqValues.length];

    /**
     * Index 0 pairs with the bottom grid line and index 6 with the top, so the label 0 sits on the
     * middle line.
     */
    public static final String[] gainLabels = {"-15", "-10", "-5", "0", "5", "10", "15"};
    public float[] gainLabelY = new float[7];
    public float[] gainLineY = new float[7];

    /**
     * Used as mappings: eqLowMidGain for frequency position and text, eqLowGain for curve height
     * and gain text, eqLowMidFreq for Q text, and eqHighMidFreq for the high-pass text.
     */
    public ParamBank scale;
    public Path curvePath;

    public BandResponseCurve responseCalc;
    public float [] totalResponse;
    /**
     * One node per curve: the bands come first, then the high-pass handle at index bands.length
     * when extraBand is set.
     */
    public float [] nodeX;
    public float [] nodeY;

    // real estate
    public float plotTop;
    /**
     * Pixel plot rectangle and sizes, all set by onBoundsChanged.
     */
    public float plotLeft;
    public float plotWidth;
    public float plotHeight;
    public float nodeRadius;
    public float hitRadius;
    public float textLineHeight;


    // state
    public int selectedBand;
    /**
     * Receives the node index on each touch-down that hits a node. selectedBand above is -1 when
     * nothing is selected, and bands.length means the high-pass handle.
     */
    public IntValueListener selectionListener;
    /**
     * configListener is registered on bandSet.sendToggle and extraBand.hpOn, and typeListener on
     * each band's type. initBands calls configListener.applyParams once.
     */
    public ControlBase configListener = new ControlBase(this, null, 0);
    public ControlBase typeListener = new ControlBase(this, null,1);
    public boolean dragging2;
    /**
     * Node position minus touch position at touch-down. It is added back while dragging, so the
     * node keeps its offset from the finger instead of jumping under it.
     */
    public float dragOffsetX;
    public float dragOffsetY;

    // display prefs
    public boolean drawBackground;
    /**
     * Copies of Palette paints, so the stroke and text-size changes made here leave the Palette
     * paints untouched.
     */
    public Paint curvePaint = new Paint(Palette.sparePaint01);
    public Paint gridPaint = new Paint(Palette.sparePaint02);
    public Paint nodePaint = new Paint(Palette.sparePaint31);
    public Paint labelPaint = new Paint(Palette.textWhite);
    public Paint infoPaint = new Paint(Palette.textWhite);

    public ScaleGestureDetector scaleDetector;
    public static boolean showLabels;


    public ParametricEqView(BaseSurface surface, boolean drawBackground) {
        super(surface, true, true);
        selectedBand =  -1;
        this.drawBackground = drawBackground;
        showLabels = true;
        scaleDetector = new ScaleGestureDetector(surface.getContext(), new ZoomGestureListener(this, null));

        curvePaint.setStyle(Paint.Style.STROKE);
        nodePaint.setStrokeWidth(3);
        nodePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * One entry per band, plus a last one for the high-pass when extraBand is set.
     */
    public ResponseBuffer[] bandBuffers;
    public Path[] bandPaths;
    public PreampConfig extraBand;


    /**
     * Without a bandSet this only requests a redraw. Each call evaluates every curve, disabled
     * ones included, and builds new paths.
     */
    public final void recomputeResponse() {
        // recomputes every band's curve, the node positions and the summed curve

        if (bandSet == null) {
            markDirty();
            return;
        }

        ChannelSettings2[] bands = (ChannelSettings2[]) bandSet.config;
        for (int i = 0; i < bands.length; i++) {
            // Types 0 to 5 fill the band's buffer with dB values at responseCalc.frequencies. Any
            // other type leaves the buffer as it was, while the node still moves.
            switch ((Integer) bands[i].type.getValue()) {
                case 0: { // low cut
                    float[] out = bandBuffers[i].values;
                    // freqScale.normalize turns the 0–1 parameter into the same units as
                    // responseCalc.frequencies. Both are then multiplied by 2π, so w0 and w
                    // compare directly.
                    double w0 = responseCalc.freqScale.normalize((Float) bands[i].freq.getValue()) * 6.283185307179586;
                    double w0Sq = w0 * w0;
                    double damping = w0 / 0.7649999797344208;
                    for (int k = 0; k < responseCalc.pointCount; k++) {
                        double w = responseCalc.frequencies[k] * 6.283185307179586;
                        double wSq = w * w;
                        double diff = w0Sq - wSq;
                        double cross = w0Sq * wSq;
                        double re = wSq * wSq - cross;
                        double im = w * damping * wSq;
                        // 0.5852249689936643 is 0.7649999797344208 squared, so the result is
                        // 20·log10 of w²/√((w0²−w²)²+(w·w0/0.765)²). That is near 0 dB well above
                        // w0, about −2.3 dB at w0, and falls 40 dB per decade below it.
                        out[k] = (float) (Math.log10(Math.sqrt(im * im + re * re)
                                / (cross / 0.5852249689936643 + diff * diff)) * 20.0);
                    }
                    break;
                }
                case 1: { // low shelf
                    float[] out = bandBuffers[i].values;
                    double w0 = responseCalc.freqScale.normalize((Float) bands[i].freq.getValue()) * 6.283185307179586;
                    // For G dB from gainScale, amp is 10^(G/40), so amp² is the full shelf gain.
                    // For example, G = 6 gives amp ≈ 1.413 and 20·log10(amp²) = 6 dB.
                    double amp = Math.pow(10.0, responseCalc.gainScale.normalize((Float) bands[i].gain.getValue()) / 40.0F);
                    double w0Sq = w0 * w0;
                    double w0Quad = w0Sq * w0Sq;
                    double ampRatio = amp / 0.6400000190734865;
                    double mid = (ampRatio - amp * amp - 1.0) * w0Sq;
                    double imScale = Math.sqrt(amp) * amp / 0.800000011920929 * (1.0 - amp);
                    double w0Cube = w0Sq * w0;
                    double denScale = ampRatio * w0Sq;
                    for (int k = 0; k < responseCalc.pointCount; k++) {
                        double w = responseCalc.frequencies[k] * 6.283185307179586;
                        double wSq = w * w;
                        double re = (wSq * mid + (wSq * wSq + w0Quad) * amp) * amp;
                        double im = (w0 * wSq * w + w0Cube * w) * imScale;
                        double diff = w0Sq - amp * wSq;
                        // At w = 0 this gives amp²·w0⁴/w0⁴, the full gain G. For large w, top and
                        // bottom both grow as amp²·w⁴, so the curve settles at 0 dB.
                        out[k] = (float) (Math.log10(Math.sqrt(im * im + re * re) / (wSq * denScale + diff * diff))
                                * 20.0);
                    }
                    break;
                }
                case 2: // PEQ
                    // PEQ and VEQ take the raw 0–1 parameters and differ only in the last
                    // argument, 1.0 versus 0.6.
                    responseCalc.magnitudeResponse((Float) bands[i].freq.getValue(), (Float) bands[i].gain.getValue(),
                            (Float) bands[i].q.getValue(), bandBuffers[i].values, 1.0);
                    break;
                case 3: // VEQ
                    responseCalc.magnitudeResponse((Float) bands[i].freq.getValue(), (Float) bands[i].gain.getValue(),
                            (Float) bands[i].q.getValue(), bandBuffers[i].values, 0.6);
                    break;
                case 4: { // hi shelf
                    float[] out = bandBuffers[i].values;
                    double w0 = responseCalc.freqScale.normalize((Float) bands[i].freq.getValue()) * 6.283185307179586;
                    double amp = Math.pow(10.0, responseCalc.gainScale.normalize((Float) bands[i].gain.getValue()) / 40.0F);
                    double w0Sq = w0 * w0;
                    double w0Quad = w0Sq * w0Sq;
                    double ampRatio = amp / 0.6400000190734865;
                    double mid = (ampRatio - amp * amp - 1.0) * w0Sq;
                    double imScale = Math.sqrt(amp) * amp / 0.800000011920929 * (1.0 - amp);
                    double w0Cube = w0Sq * w0;
                    double denScale = ampRatio * w0Sq;
                    for (int k = 0; k < responseCalc.pointCount; k++) {
                        double w = responseCalc.frequencies[k] * 6.283185307179586;
                        double wSq = w * w;
                        double re = (wSq * mid + (wSq * wSq + w0Quad) * amp) * amp;
                        double im = (w0 * wSq * w + w0Cube * w) * imScale;
                        // Only this term differs from the low shelf. The result is now 0 dB at w =
                        // 0 and G for large w.
                        double diff = amp * w0Sq - wSq;
                        out[k] = (float) (Math.log10(Math.sqrt(im * im + re * re)
                                / (wSq * denScale + diff * diff)) * 20.0);
                    }
                    break;
                }
                case 5: { // hi cut
                    float[] out = bandBuffers[i].values;
                    double w0 = responseCalc.freqScale.normalize((Float) bands[i].freq.getValue()) * 6.283185307179586;
                    double w0Sq = w0 * w0;
                    double w0Quad = w0Sq * w0Sq;
                    double damping = -(w0 * w0Sq) / 0.7649999797344208;
                    for (int k = 0; k < responseCalc.pointCount; k++) {
                        double w = responseCalc.frequencies[k] * 6.283185307179586;
                        double wSq = w * w;
                        double diff = w0Sq - wSq;
                        double cross = wSq * w0Sq;
                        double re = w0Quad - cross;
                        double im = w * damping;
                        // This reduces to w0²/√((w0²−w²)²+(w·w0/0.765)²): about −2.3 dB at w0,
                        // falling 40 dB per decade above it.
                        out[k] = (float) (Math.log10(Math.sqrt(im * im + re * re)
                                / (cross / 0.5852249689936643 + diff * diff)) * 20.0);
                    }
                    break;
                }
            }
            // Nodes use the raw 0–1 values: freq runs across the width and gain up from the
            // bottom. For example, freq 0.5 and gain 0.5 put the node at the plot centre.
            nodeX[i] = plotLeft + (Float) bands[i].freq.getValue() * plotWidth;
            nodeY[i] = plotTop + (1 - (Float) bands[i].gain.getValue()) * plotHeight;
        }
        if (extraBand != null) {
            // high-pass: low cut curve at double slope
            float[] out = bandBuffers[bands.length].values;
            // Uses levelScale rather than freqScale. Doubling the dB gives about −4.6 dB at w0 and
            // a fall of 80 dB per decade below it.
            double w0 = responseCalc.levelScale.normalize((Float) extraBand.hpFilter.getValue()) * 6.283185307179586;
            double w0Sq = w0 * w0;
            double damping = w0 / 0.7649999797344208;
            for (int k = 0; k < responseCalc.pointCount; k++) {
                double w = responseCalc.frequencies[k] * 6.283185307179586;
                double wSq = w * w;
                double diff = w0Sq - wSq;
                double cross = w0Sq * wSq;
                double re = wSq * wSq - cross;
                double im = w * damping * wSq;
                out[k] = (float) (Math.log10(Math.sqrt(im * im + re * re) / (cross / 0.5852249689936643 + diff * diff))
                        * 20.0 * 2.0);
            }
            // The 0–1 value spans from the left edge to the 400 Hz grid line. A value of 1.0 lands
            // on that line and 0.5 halfway to it. The handle sits on the middle line, where the 0
            // gain label is drawn.
            nodeX[bands.length] = plotLeft + (Float) extraBand.hpFilter.getValue() * (scale.eqLowMidGain.clampValue(400.0f) * plotWidth);
            nodeY[bands.length] =  plotTop + plotHeight * 0.5f;
        }

        // sum the enabled bands
        for (int k = 0; k < totalResponse.length; k++) {
            // Adding dB values multiplies the band magnitudes. Only buffers with enabled set
            // count; with none enabled the total stays at 0 dB.
            totalResponse[k] = 0.0f;
            for (int b = 0; b < bandBuffers.length; b++) {
                if (bandBuffers[b].enabled) {
                    totalResponse[k] += bandBuffers[b].values[k];
                }
            }
        }

        for (int i = 0; i < bandPaths.length; i++) {
            // Band paths start and end on the middle line so each can be filled; the total is an
            // open line.
            bandPaths[i] = buildPath(bandBuffers[i].values, true);
        }
        curvePath = buildPath(totalResponse, false);

        updateLabels();
        markDirty();
    }

    @Override
    public void update() {
        // Undoes initBands. With visible false, drawOffscreen draws nothing until setBands runs
        // again. selectedBand and the node arrays are left as they were.
        visible = false;
        bandBuffers = null;
        if (bandSet != null) {
            ((ParamValue) bandSet.sendToggle).removeListener(configListener);
            ChannelSettings2[] bands = (ChannelSettings2[]) bandSet.config;
            for (int i = 0; i < bands.length; i++) {
                bands[i].freq.removeListener(this);
                bands[i].gain.removeListener(this);
                bands[i].q.removeListener(this);
                bands[i].type.removeListener(typeListener);
            }
            bandSet = null;
        }
        if (extraBand != null) {
            extraBand.hpFilter.removeListener(this);
            extraBand.hpOn.removeListener(configListener);
            extraBand = null;
        }
        return;
    }

    @Override
    public void onValueChanged(Object o, Object source, Object arg) {
        // something changed on a param.
        Float v = (Float) o;

        // if this was a user edit, we've locally updated the x and y of the control already
        if (source != this) {
            // Drags already recompute once after writing both values with this view as the source,
            // so those writes are skipped here.
            recomputeResponse();
        }
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        for(int i = 0; i < nodeX.length; i++) {
            // The hit box is a square with a half-side of 1.5 × hitRadius. With plotWidth 1000
            // (hitRadius 30), a touch within 45 px on both axes hits. Where nodes overlap, the
            // lowest index wins.
            if (x <= nodeX[i] + (hitRadius * 1.5f) && x >= nodeX[i] - (hitRadius * 1.5f) && y <= nodeY[i] + (hitRadius * 1.5f) && y >= nodeY[i] - (hitRadius * 1.5f)) {
                dragOffsetX = nodeX[i] - x;
                dragOffsetY = nodeY[i] - y;
                selectedBand = i;
                updateLabels();
                if (this.selectionListener != null) {
                    this.selectionListener.onIntValue(selectedBand);
                }
                markDirty();
                dragging2 = true;
                return true;
            }
        }
        dragging2 = false;
        return false;
    }

    @Override
    public void onTouchDrag(float x, float y) {
        if (!dragging2) return;
        if (scaleDetector.isInProgress()) return;

        // A hit in onTouchDown leaves selectedBand as a valid node index and bandSet set.
        if (this.extraBand != null && selectedBand == ((ChannelSettings2[]) bandSet.config).length) {
            // dragging on the hipass handle
            float f = ((x - plotLeft) + dragOffsetX) / (plotWidth * scale.eqLowMidGain.clampValue(400.0f));
            f = Math.max(Math.min(f, 1.0f), 0.0f);
            // f inverts the handle placement in recomputeResponse over the span up to the 400 Hz
            // line. Because of the clamp, dragging past that line holds the value at 1.
            extraBand.hpFilter.setValue(f, this);
            recomputeResponse();
        } else {
            // dragging on a full eq block
            float f = ((x - plotLeft) + dragOffsetX) / plotWidth;
            f = Math.max(Math.min(f, 1.0f), 0.0f);
            float g = ((y - plotTop) + dragOffsetY) / plotHeight;
            // The value is flipped after clamping because screen y grows downward, so a touch on
            // the top edge gives g = 1.
            g = 1 - Math.max(Math.min(g, 1.0f), 0.0f);
            ((ChannelSettings2[]) bandSet.config)[selectedBand].gain.setValue(g, this);
            ((ChannelSettings2[]) bandSet.config)[selectedBand].freq.setValue(f, this);
            // Both writes carry this view as the source, so onValueChanged skips them and this
            // single recompute updates everything.
            recomputeResponse();
        }
    }

    @Override
    public void onTouchUp(float x, float y) {
        // The selection stays, so the ring and the info box remain after release.
        dragging2 = false;
        markDirty();
    }

    @Override
    public void drawOffscreen(android.graphics.Canvas canvas) {
        if (!visible) return;

        if (drawBackground) {
            canvas.drawRect(0, 0, width, height, Palette.nearBlack);
        }

        // curvePath is null until initBands runs, so before that only the background is drawn.
        if (curvePath == null) return;

        // draw freq grid over back
        float textSize = labelPaint.getTextSize();
        for (int i = 0; i < freqLabelX.length; i++) {
            if (showLabels) canvas.drawText(freqLabels[i], freqLabelX[i], plotTop + plotHeight + textSize, labelPaint);
            canvas.drawLine(freqLineX[i], plotTop, freqLineX[i], plotTop + plotHeight, gridPaint);
        }

        // draw gain grid
        for (int i = 0; i < gainLabelY.length; i++) {
            if (showLabels) canvas.drawText(gainLabels[i], 0, gainLabelY[i] + textSize, labelPaint);
            canvas.drawLine(plotLeft, gainLineY[i], plotLeft + plotWidth, gainLineY[i], gridPaint);
        }

        // draw each band's curve and node, then the summed curve
        for (int i = 0; i < bandPaths.length; i++) {
            // fill between line and center line
            if (bandPaths[i] != null) canvas.drawPath(bandPaths[i], Palette.rainbowPalette[i]);
            // draw node, colored the fill
            canvas.drawCircle(nodeX[i], nodeY[i], nodeRadius, Palette.rainbowPalette[i]);
        }
        // Palette.rainbowPalette needs an entry for every band path. The summed curve is drawn
        // last so it stays on top.
        canvas.drawPath(curvePath, curvePaint);

        // info box
        if (selectedBand > -1) {
            // The box starts hitRadius left of the node and is pulled back when it would pass the
            // right edge.
            canvas.drawCircle(nodeX[selectedBand], nodeY[selectedBand], hitRadius, nodePaint);
            float x = nodeX[selectedBand] - hitRadius;
            float y;
            // keep the box inside the view
            if (x + infoBoxWidth > width) x = width - infoBoxWidth;
            // choose above / below
            if (nodeY[selectedBand] > plotTop + plotHeight * 0.5f) { // node in lower half: box above it
                // Example: hitRadius 30, textLineHeight 20 and a node at y 400 give y = 260, a box
                // from 260 to 320, ending 80 px above the node.
                y = nodeY[selectedBand] - hitRadius * 4.0f - textLineHeight;
            } else { // node in upper half: box below it
                y = nodeY[selectedBand] + hitRadius * 3.0f + textLineHeight;
            }
            canvas.drawRect(x, y, x+infoBoxWidth, y+textLineHeight*3.0f, Palette.scrimPaint);
            y += textLineHeight;
            canvas.drawText(gainText, x, y, infoPaint);
            y += textLineHeight;
            canvas.drawText(freqText, x, y, infoPaint);
            y += textLineHeight;
            canvas.drawText(qText, x, y, infoPaint);
        }
    }

    @Override
    public boolean handleTouch(MotionEvent e) {
        // Every event goes to both the parent touch handling and the scale detector, and is always
        // reported as handled.
        super.handleTouch(e);
        scaleDetector.onTouchEvent(e);
        return true;
    }

    @Override
    public void onBoundsChanged() {
        float i = width;
        float f = height;

        gridPaint.setStrokeWidth(LayoutMetrics.lineWidth);

        if (showLabels) {
            Rect textBounds = new Rect();
            // Text sizes follow the width. "-10" is measured to size the margins: one text height
            // on top, two below for the frequency labels, and 1.5 widths on the left.
            infoPaint.setTextSize(i / 50.0f);
            labelPaint.setTextSize(Math.min(i / 50.0f, LayoutMetrics.maxTextSize));
            labelPaint.getTextBounds("-10", 0, 3, textBounds);
            plotTop = textBounds.height();
            plotLeft = textBounds.width() * 1.5f;
            plotHeight = f - plotTop - textBounds.height() * 2;
            // Example: width 1000, height 400 and a 30×12 "-10" give plotTop 12, plotLeft 45,
            // plotHeight 364, and plotWidth 925 minus the stroke width.
            plotWidth = i - plotLeft - textBounds.width() - gridPaint.getStrokeWidth();
            layoutGrid(textBounds.height());
        } else {
            // Without labels the plot fills the view, inset by one grid stroke on every side.
            plotTop = gridPaint.getStrokeWidth();
            plotLeft = gridPaint.getStrokeWidth();
            plotHeight = f - gridPaint.getStrokeWidth() * 2;
            plotWidth = i - gridPaint.getStrokeWidth() * 2;
            layoutGrid(0);
        }

        // These sizes follow the plot width: plotWidth 900 gives nodeRadius 18, hitRadius 27 and
        // textLineHeight 20.
        nodeRadius = plotWidth / 50.0f;
        hitRadius = nodeRadius * 1.5f;
        textLineHeight = plotWidth / 45.0f;

        curvePaint.setStrokeWidth(LayoutMetrics.lineWidth * 2.0f);

        // Curves, nodes and paths are in pixels, so they are rebuilt for the new bounds.
        recomputeResponse();
    }

    // this requires a fully initialized bandSet

    public String gainText;
    public String freqText;
    public String qText;
    public float infoBoxWidth;

    public final void updateLabels() {
        if (selectedBand == -1) return;

        if (extraBand != null && selectedBand == ((ChannelSettings2[]) bandSet.config).length) {
            // The high-pass handle shows only its frequency. The empty gain and Q strings measure
            // zero, so the box width comes from the frequency line.
            gainText = "";
            freqText = String.format(Locale.US, "Freq: %.1f", scale.eqHighMidFreq.normalize((Float) extraBand.hpFilter.getValue()));
            qText = "";
        } else {
            // Locale.US keeps a dot as the decimal point whatever the device locale is.
            gainText = String.format(Locale.US, "Gain: %.1f", scale.eqLowGain.normalize((Float) ((ChannelSettings2[]) bandSet.config)[selectedBand].gain.getValue()));
            freqText = String.format(Locale.US, "Freq: %.1f", scale.eqLowMidGain.normalize((Float) ((ChannelSettings2[]) bandSet.config)[selectedBand].freq.getValue()));
            qText = String.format(Locale.US, "Q: %.1f", scale.eqLowMidFreq.normalize((Float) ((ChannelSettings2[]) bandSet.config)[selectedBand].q.getValue()));
        }

        // figure out rect bounds
        float x2 = infoPaint.measureText(gainText);
        x2 = Math.max(x2, infoPaint.measureText(freqText));
        x2 = Math.max(x2, infoPaint.measureText(qText));
        infoBoxWidth = x2;
    }

    public final void layoutGrid(float labelHeight0) {
        // Each gain label is placed half the passed height above its line; drawOffscreen then adds
        // the text size to get the baseline.
        float labelHeight = labelHeight0 * 0.5f;

        // Seven lines at sixths of the height, with index 0 at the bottom, matching gainLabels
        // from −15 to 15.
        gainLineY[0] = plotTop + plotHeight * 1.0f;
        gainLineY[1] = plotTop + plotHeight * 0.8333333333f;
        gainLineY[2] = plotTop + plotHeight * 0.66666666666f;
        gainLineY[3] = plotTop + plotHeight * 0.5f;
        gainLineY[4] = plotTop + plotHeight * 0.33333333333f;
        gainLineY[5] = plotTop + plotHeight * 0.1666666667f;
        gainLineY[6] = plotTop + plotHeight * 0.0f;

        for (int i = 0; i < gainLineY.length; i++) {
            gainLabelY[i] = gainLineY[i] - labelHeight;
        }

        if (bandSet == null) return;

        // compute frequency label and line positions
        for (int i = 0; i < freqLabelX.length; i++) {
            // clampValue gives each frequency's fraction of the width. Each label is centred on
            // its line by shifting it left by half its text width.
            freqLineX[i] = plotLeft + plotWidth * scale.eqLowMidGain.clampValue(freqValues[i]);
            freqLabelX[i] = freqLineX[i] - labelPaint.measureText(freqLabels[i]) * 0.5f;
        }
    }

    // Called for band fills and complete line
    public final Path buildPath(float[] chartPoints, boolean isBandLine) {
        Path p = new Path();
        if (isBandLine) {
            p.moveTo(plotLeft, plotTop + plotHeight * 0.5f);
        }

        for (int i = 0; i < totalResponse.length; i++) {
            // clamp to the plot area
            float a = plotHeight - scale.eqLowGain.clampValue(chartPoints[i]) * plotHeight;
            // The dB value maps to a fraction of the height, and a is its distance from the top,
            // clamped to the plot. For example, a fraction of 0.5 gives the middle line.
            if (a > plotHeight) a = plotHeight;
            if (a < 0.0f) a = 0.0f;
            // Each point's horizontal fraction of the width comes from responseCalc.freqPositions.
            float xx = plotWidth * responseCalc.freqPositions[i];
            if (!isBandLine && i == 0) {
                p.moveTo(plotLeft + xx, plotTop + a);
            }
            p.lineTo(plotLeft + xx, plotTop + a);
        }

        if (isBandLine) {
            p.lineTo(plotLeft + plotWidth, plotTop + plotHeight * 0.5f);
        }

        return p;
    }

    public void setBands(Show bandSet, PreampConfig extraBand, ParamBank scale) {
        initBands(bandSet, extraBand, scale, 72);
    }

    // bands must be fully instantiated.
    public void initBands(Show bandSet, PreampConfig extraBand, ParamBank scale, int pointCount) {
        this.bandSet = bandSet;
        ChannelSettings2[] bands = (ChannelSettings2[]) bandSet.config;

        // Clears a selection that no longer fits, including a high-pass selection at bands.length.
        if (selectedBand >= bands.length)
            selectedBand = -1;

        responseCalc = new BandResponseCurve(pointCount, scale.eqLowMidGain, scale.eqLowGain, scale.eqLowMidFreq, scale.eqHighMidFreq);
        totalResponse = new float[responseCalc.pointCount];
        this.scale = scale;
        curvePath = new Path();

        // The high-pass slot is added only when hpFilter exists; otherwise extraBand is dropped,
        // so later code only tests extraBand for null.
        if (extraBand == null || extraBand.hpFilter == null) {
            bandBuffers = new ResponseBuffer[bands.length];
            bandPaths = new Path[bands.length];
            this.extraBand = null;
        } else {
            bandBuffers = new ResponseBuffer[bands.length + 1];
            bandPaths = new Path[bands.length + 1];
            this.extraBand = extraBand;
        }
        nodeX = new float[bandBuffers.length];
        nodeY = new float[bandBuffers.length];

        int i = 0;
        for (i = 0; i < bands.length; i++) {
            bandPaths[i] = new Path();
            bandBuffers[i] = new ResponseBuffer(responseCalc.pointCount);
            bands[i].freq.addListener(this, true);
            bands[i].gain.addListener(this, true);
            bands[i].q.addListener(this, true);
            bands[i].type.addListener(typeListener, true);
        }
        if (this.extraBand != null) {
            // After the loop i equals bands.length, so the high-pass takes the last slot.
            bandPaths[i] = new Path();
            bandBuffers[i] = new ResponseBuffer(responseCalc.pointCount);
            this.extraBand.hpFilter.addListener(this, true);
            this.extraBand.hpOn.addListener(configListener, true);
        }
        ((ParamValue) bandSet.sendToggle).addListener(configListener, true);

        // This runs after all buffers and listeners exist. onBoundsChanged then lays out the grid
        // and computes the curves, and the view is made visible last.
        configListener.applyParams();
        onBoundsChanged();

        visible = true;
    }

}
