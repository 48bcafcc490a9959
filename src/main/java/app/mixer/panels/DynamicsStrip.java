/*
 * Builds a dynamics panel of knobs, toggle buttons, two choice controls, a curve view and a narrow
 * graph surface, and arranges them into four framed groups. layout computes every control's bounds
 * and the four frame rectangles from LayoutMetrics and the panel size, so it must run before draw.
 * draw paints the background, then the frames, then each control on top. onTouch offers each event
 * to the interactive controls and update refreshes every child. As a ParamListener, a Boolean
 * value shows or hides most controls through setEnabledAll.
 */
package app.mixer.panels;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.graph.CurveView;
import app.meter.DynamicRangeSurface;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.Knob;
import app.osc.ParamListener;
import app.render.Slot;
import app.resources.ImageResources;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public class DynamicsStrip extends AbstractChannelStrip implements ParamListener {
    public final ChoiceWidget levelMeter = new ChoiceWidget(surface2);
    /**
     * Frame drawn behind the ON button, threshold knob, curve, graph, attack and ratio; like the
     * other three rects it stays empty until layout fills it.
     */
    public RectF inputRect = new RectF();
    /**
     * Frame around the knee, hold and range knobs plus the Comp/Exp, Peak/RMS and Lin/Log pairs;
     * release sits outside it, in outRect's column.
     */
    public RectF peakRect = new RectF();
    /**
     * Frame around the makeup knob, keyLabel stacked over levelMeter, and Key On.
     */
    public RectF compRect = new RectF();
    /**
     * Frame spanning one column, from the release knob's top to the gain knob's bottom.
     */
    public RectF outRect = new RectF();
    public DynamicRangeSurface graph;
    public ToggleControl linLabel;
    public ToggleControl logLabel;
    public ToggleControl peakLabel;
    public ToggleControl rmsLabel;
    public ToggleControl compLabel;
    public ToggleControl expLabel;
    public ToggleControl onLabel;
    public Knob thresholdSlider;
    public Knob ratioSlider;
    public Knob attackSlider;
    public Knob releaseSlider;
    public Knob gainSlider;
    public Knob kneeSlider;
    public Knob holdSlider;
    public Knob rangeSlider;
    public Knob makeupSlider;
    public CurveView keyGraph;
    public ChoiceWidget keyLabel;
    public ToggleControl keyOnLabel;

    public DynamicsStrip(BaseSurface surface) {
        super(surface, 0);
        BitmapFactory.decodeResource(surface.getResources(), ImageResources.faderknob_white);
        this.graph = new DynamicRangeSurface(surface, 0);
        this.linLabel = new ToggleControl(surface, "Lin");
        // Lin, Peak and Comp, the upper item of each stacked pair, are the ones marked inverted.
        this.linLabel.inverted = true;
        this.logLabel = new ToggleControl(surface, "Log");
        this.peakLabel = new ToggleControl(surface, "Peak");
        this.peakLabel.inverted = true;
        this.rmsLabel = new ToggleControl(surface, "RMS");
        this.compLabel = new ToggleControl(surface, "Comp");
        this.compLabel.inverted = true;
        this.expLabel = new ToggleControl(surface, "Exp");
        this.onLabel = new ToggleControl(surface, "ON");
        this.thresholdSlider = new Knob(surface);
        this.ratioSlider = new Knob(surface);
        this.kneeSlider = new Knob(surface);
        this.holdSlider = new Knob(surface);
        this.attackSlider = new Knob(surface);
        this.releaseSlider = new Knob(surface);
        this.rangeSlider = new Knob(surface);
        this.gainSlider = new Knob(surface);
        this.keyGraph = new CurveView(surface);
        this.makeupSlider = new Knob(surface);
        this.keyLabel = new ChoiceWidget(surface);
        this.keyOnLabel = new ToggleControl(surface, "Key On");
    }

    @Override
    public void draw(Canvas canvas) {
        // The order sets the stacking: background fill, then frames, then controls, so later items
        // paint over earlier ones.
        canvas.drawRect(0.0F, 0.0F, this.width2, this.height2, Palette.sparePaint09);
        canvas.drawRect(this.inputRect, Palette.sparePaint10);
        canvas.drawRect(this.peakRect, Palette.sparePaint10);
        canvas.drawRect(this.compRect, Palette.sparePaint10);
        canvas.drawRect(this.outRect, Palette.sparePaint10);
        this.graph.render(canvas);
        this.keyGraph.render(canvas);
        this.onLabel.render(canvas);
        this.attackSlider.render(canvas);
        this.releaseSlider.render(canvas);
        this.thresholdSlider.render(canvas);
        this.ratioSlider.render(canvas);
        this.kneeSlider.render(canvas);
        this.holdSlider.render(canvas);
        this.rangeSlider.render(canvas);
        this.linLabel.render(canvas);
        this.logLabel.render(canvas);
        this.peakLabel.render(canvas);
        this.rmsLabel.render(canvas);
        this.expLabel.render(canvas);
        this.compLabel.render(canvas);
        this.gainSlider.render(canvas);
        this.makeupSlider.render(canvas);
        this.keyLabel.render(canvas);
        this.keyOnLabel.render(canvas);
        this.levelMeter.render(canvas);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Every control sees every event whether or not an earlier one used it, and true is
        // returned regardless; graph and keyGraph are never offered touches.
        this.onLabel.handleTouch(event);
        this.thresholdSlider.handleTouch(event);
        this.releaseSlider.handleTouch(event);
        this.attackSlider.handleTouch(event);
        this.ratioSlider.handleTouch(event);
        this.kneeSlider.handleTouch(event);
        this.holdSlider.handleTouch(event);
        this.rangeSlider.handleTouch(event);
        this.linLabel.handleTouch(event);
        this.logLabel.handleTouch(event);
        this.peakLabel.handleTouch(event);
        this.rmsLabel.handleTouch(event);
        this.expLabel.handleTouch(event);
        this.compLabel.handleTouch(event);
        this.gainSlider.handleTouch(event);
        this.makeupSlider.handleTouch(event);
        this.keyLabel.handleTouch(event);
        this.keyOnLabel.handleTouch(event);
        this.levelMeter.handleTouch(event);
        return true;
    }

    @Override
    public void layout() {
        // All sizes come from LayoutMetrics; with scale 1 the gap is 10 and the first row starts
        // at top = 20.
        float gap = LayoutMetrics.scale * 10.0F;
        float meterWidth = LayoutMetrics.meterWidth * 1.5F;
        float buttonWidth = LayoutMetrics.buttonWidth;
        float buttonHeight = LayoutMetrics.buttonHeight;
        float knobWidth = LayoutMetrics.knobWidth;
        float knobHeight = LayoutMetrics.knobHeight;
        float width = this.width2;
        float top = gap * 2.0F;
        float buttonStep = buttonWidth + gap;
        // The curve is square and as large as the remaining space allows
        float graphSize = Math.min(width - top - LayoutMetrics.buttonColumns * buttonStep, this.height2 - 2.0F * knobHeight) - meterWidth;
        // Centres one row of seven gaps, four knobs, the curve plus graph and one button: with gap
        // 10, knob 60, curve 270, graph 30 and button 80 the row is 690 wide and starts at 500 −
        // 345 = 155 on a 1000-wide panel.
        float left = this.width2 * 0.5F - (7.0F * gap + (4.0F * knobWidth + (graphSize + meterWidth) + buttonWidth)) * 0.5F;
        float pad = LayoutMetrics.framePad;
        this.inputRect.left = left - pad;
        this.inputRect.top = top - pad;
        this.onLabel.setBounds(left, top, buttonWidth, buttonHeight);
        float rowStep = buttonHeight + gap;
        // Threshold is centred under the ON button's column and pushed down two row steps.
        this.thresholdSlider.setBounds((buttonWidth - knobWidth) * 0.5F + left, top + rowStep + rowStep, knobWidth, knobHeight);
        float graphLeft = left + buttonStep;
        this.keyGraph.setBounds(graphLeft, top, graphSize, graphSize);
        // The graph sits flush right of the curve and copies its originY, so keyGraph must be
        // placed first.
        this.graph.setBounds(graphLeft + graphSize, this.keyGraph.originY, meterWidth, graphSize);
        // The lower row starts a gap below whichever ends lower, the curve or the threshold knob,
        // so neither overlaps attack or ratio.
        float lowerTop = Math.max(this.keyGraph.originY + this.keyGraph.height, this.thresholdSlider.originY + knobHeight) + gap;
        this.attackSlider.setBounds(graphLeft, lowerTop, knobWidth, knobHeight);
        // Ratio shares the threshold knob's x, and attack takes the curve's left edge.
        this.ratioSlider.setBounds(this.thresholdSlider.originX, lowerTop, knobWidth, knobHeight);
        float meterLeft = this.graph.originX;
        float meterRight = this.graph.width + meterLeft;
        pad = LayoutMetrics.framePad;
        this.inputRect.right = meterRight + pad;
        // Attack and ratio share top and height, so attack's bottom closes the frame for both.
        this.inputRect.bottom = this.attackSlider.originY + this.attackSlider.height + pad;
        // The second group starts one gap right of the graph's right edge.
        float peakLeft = meterLeft + meterWidth + gap;
        this.peakRect.left = peakLeft - pad;
        this.peakRect.top = top - pad;
        this.kneeSlider.setBounds(peakLeft, top, knobWidth, knobHeight);
        // Knee, hold, range and release sit on the top row at knobStep spacing; with knob 60 and
        // gap 10 they are 70 apart.
        float knobStep = knobWidth + gap;
        float holdLeft = peakLeft + knobStep;
        this.holdSlider.setBounds(holdLeft, top, knobWidth, knobHeight);
        float rangeLeft = holdLeft + knobStep;
        this.rangeSlider.setBounds(rangeLeft, top, knobWidth, knobHeight);
        this.releaseSlider.setBounds(rangeLeft + knobStep, top, knobWidth, knobHeight);
        // Below the knobs, three columns of half-height toggle pairs reuse the knee, hold and
        // range x positions; each lower toggle reads back the upper one's height so it stacks
        // flush.
        float labelTop = knobHeight + gap + top;
        float compLeft = this.kneeSlider.originX;
        float halfButton = buttonHeight * 0.5F;
        this.compLabel.setBounds(compLeft, labelTop, buttonWidth, halfButton);
        float compHeight = this.compLabel.height;
        this.expLabel.setBounds(compLeft, labelTop + compHeight, buttonWidth, compHeight);
        float peakColumn = compLeft + knobStep;
        this.peakLabel.setBounds(peakColumn, labelTop, knobWidth, this.compLabel.height);
        float peakHeight = this.peakLabel.height;
        this.rmsLabel.setBounds(peakColumn, labelTop + peakHeight, knobWidth, peakHeight);
        float linColumn = peakColumn + knobStep;
        this.linLabel.setBounds(linColumn, labelTop, knobWidth, this.compLabel.height);
        float linHeight = this.linLabel.height;
        this.logLabel.setBounds(linColumn, labelTop + linHeight, knobWidth, linHeight);
        pad = LayoutMetrics.framePad;
        // The frame ends at the range column, so release, one step further right, falls outside
        // it.
        this.peakRect.right = linColumn + knobWidth + pad;
        this.peakRect.bottom = this.logLabel.originY + this.logLabel.height + pad;
        // Gain lands at linColumn + knobStep, the same x as release, which is why outRect spans
        // that single column.
        this.gainSlider.setBounds(linColumn + knobStep, labelTop, knobWidth, knobHeight);
        float gainLeft = this.gainSlider.originX;
        pad = LayoutMetrics.framePad;
        this.outRect.left = gainLeft - pad;
        this.outRect.right = gainLeft + this.gainSlider.width + pad;
        this.outRect.top = this.releaseSlider.originY - pad;
        this.outRect.bottom = this.gainSlider.originY + this.gainSlider.height + pad;
        // Makeup goes a gap below Exp, in the knee column.
        float makeupLeft = this.expLabel.originX;
        float makeupTop = this.expLabel.originY + this.expLabel.height + gap;
        this.compRect.left = makeupLeft - pad;
        this.compRect.top = makeupTop - pad;
        this.makeupSlider.setBounds(makeupLeft, makeupTop, knobWidth, knobHeight);
        this.compRect.bottom = makeupTop + knobHeight + LayoutMetrics.framePad;
        float keyLeft = makeupLeft + knobStep;
        // keyLabel and levelMeter are each half a button tall, so starting them (knobHeight −
        // buttonHeight) / 2 below makeupTop centres the pair on the makeup knob; knob 100 and
        // button 40 give an offset of 30.
        float keyTop = (knobHeight - buttonHeight) * 0.5F + makeupTop;
        this.keyLabel.setBounds(keyLeft, keyTop, buttonWidth, halfButton);
        this.levelMeter.setBounds(keyLeft, this.keyLabel.height + keyTop, buttonWidth, halfButton);
        // Key On takes the full button height in the next button-wide column, and its right edge
        // closes compRect.
        float keyOnLeft = keyLeft + buttonStep;
        this.keyOnLabel.setBounds(keyOnLeft, keyTop, buttonWidth, buttonHeight);
        this.compRect.right = keyOnLeft + buttonWidth + LayoutMetrics.framePad;
    }

    /**
     * Toggles only these controls; threshold, ON, Comp, Exp and both graphs keep whatever
     * visibility they had.
     */
    public void setEnabledAll(Boolean enabled) {
        this.attackSlider.setVisible(enabled);
        this.ratioSlider.setVisible(enabled);
        this.kneeSlider.setVisible(enabled);
        this.rangeSlider.setVisible(enabled);
        this.holdSlider.setVisible(enabled);
        this.rangeSlider.setVisible(enabled);
        this.releaseSlider.setVisible(enabled);
        this.gainSlider.setVisible(enabled);
        this.peakLabel.setVisible(enabled);
        this.rmsLabel.setVisible(enabled);
        this.linLabel.setVisible(enabled);
        this.logLabel.setVisible(enabled);
        this.makeupSlider.setVisible(enabled);
        this.keyLabel.setVisible(enabled);
        this.keyOnLabel.setVisible(enabled);
        this.levelMeter.setVisible(enabled);
    }

    @Override
    public void bindChannel(Slot slot, MixService service, int index, int count) {
    }

    @Override
    public void update() {
        // Covers every child, including the two graphs that onTouch skips.
        this.graph.update();
        this.onLabel.update();
        this.attackSlider.update();
        this.releaseSlider.update();
        this.thresholdSlider.update();
        this.ratioSlider.update();
        this.kneeSlider.update();
        this.holdSlider.update();
        this.rangeSlider.update();
        this.keyGraph.update();
        this.linLabel.update();
        this.logLabel.update();
        this.peakLabel.update();
        this.rmsLabel.update();
        this.compLabel.update();
        this.expLabel.update();
        this.gainSlider.update();
        this.makeupSlider.update();
        this.keyLabel.update();
        this.keyOnLabel.update();
        this.levelMeter.update();
    }

    @Override
    public void onValueChanged(Object value, Object previous, Object origin) {
        // The value must be a Boolean; any other type fails the cast with ClassCastException.
        this.setEnabledAll((Boolean)value);
    }
}
