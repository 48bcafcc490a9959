/*
 * Builds a panel of dynamics controls for one effect block of a slot. It has a first column of
 * attack, hold and release knobs between the Active and Auto toggles, and a second column of
 * range, knee and makeup knobs under SBC. Five bands of bypass, threshold and ratio each have a
 * meter, and a bottom row holds the peak meter, input and output. bindChannel attaches every
 * control to a parameter at a fixed offset inside the block and listens to the peak-meter
 * parameter, whose value sets compressorMode through onValueChanged. draw, onTouch and update then
 * walk the same controls, with compressorMode choosing which of two widgets each band shows.
 */
package app.mixer.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.config.Parameter;
import app.control.FloatToggle;
import app.control.RemoteFloatParameter;
import app.mixer.panels.AbstractChannelStrip;
import app.mixer.surface2.Knob;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.render.RenderNode;
import app.render.Slot;
import app.ui.faders.ChannelFader;
import app.ui.faders.LevelMeter;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

public class DynamicsView extends AbstractChannelStrip implements ParamListener {
    public Knob inputFader, outputFader, holdFader, attackFader, releaseFader, makeupFader, rangeFader, kneeFader;
    public ToggleControl activeButton, sbcButton, autoButton, peakMeterButton;
    public Knob[] thresholdFaders, ratioFaders;
    public ChannelFader[] curveViews;
    public ToggleControl[] bypassButtons;
    public LevelMeter[] gainReductionMeters;
    /**
     * Parameter at block offset 28, shared with peakMeterButton; it is null until bindChannel
     * runs.
     */
    public RemoteFloatParameter bypassParam;
    /**
     * True while the peak-meter parameter is anything but 1; draw then shows curveViews, otherwise
     * gainReductionMeters, which share the same bounds in each band.
     */
    public boolean compressorMode;

    public DynamicsView(BaseSurface surface) {
        super(surface, 1);
        // The three top toggles and peakMeterButton are built on this.surface2, every other
        // control on the surface argument.
        activeButton = new ToggleControl(this.surface2, "Active");
        sbcButton = new ToggleControl(this.surface2, "SBC");
        autoButton = new ToggleControl(this.surface2, "Auto");
        bypassButtons = new ToggleControl[5];
        peakMeterButton = new ToggleControl(this.surface2, "Peak Meter");
        thresholdFaders = new Knob[5];
        ratioFaders = new Knob[5];

        gainReductionMeters = new LevelMeter[5];
        curveViews = new ChannelFader[5];
        compressorMode = true;
        attackFader = new Knob(surface);
        holdFader = new Knob(surface);
        releaseFader = new Knob(surface);
        rangeFader = new Knob(surface);
        kneeFader = new Knob(surface);
        makeupFader = new Knob(surface);
        outputFader = new Knob(surface);
        inputFader = new Knob(surface);

        // One loop fills all five per-band arrays using bypassButtons' length, so the arrays must
        // keep the same size or the loop overruns or leaves nulls.
        for (int j = 0; j < bypassButtons.length; ++j) {
            bypassButtons[j] = new ToggleControl(surface, "Bypass");
            thresholdFaders[j] = new Knob(surface);
            ratioFaders[j] = new Knob(surface);
            gainReductionMeters[j] = new LevelMeter(surface);
            curveViews[j] = new ChannelFader(surface, 1);
        }
    }

    @Override
    public void draw(Canvas c) {
        // Controls are painted in this order, so later ones land on top where bounds overlap.
        peakMeterButton.render(c);
        activeButton.render(c);
        attackFader.render(c);
        holdFader.render(c);
        releaseFader.render(c);
        autoButton.render(c);
        sbcButton.render(c);
        rangeFader.render(c);
        kneeFader.render(c);
        makeupFader.render(c);
        inputFader.render(c);
        outputFader.render(c);
        // Only one of the two per-band widget sets is drawn, since both occupy identical
        // rectangles.
        if (compressorMode) {
            for (ChannelFader ch : curveViews) {
                ch.render(c);
            }
        } else {
            for (LevelMeter cg : gainReductionMeters) {
                cg.render(c);
            }
        }
        for (Knob kg : ratioFaders) {
            kg.render(c);
        }
        for (Knob kg : thresholdFaders) {
            kg.render(c);
        }
        for (ToggleControl tc : bypassButtons) {
            tc.render(c);
        }
    }

    @Override
    public boolean onTouch(MotionEvent e) {
        // Every control sees the event whatever an earlier one did with it; band meters and curve
        // views get no touches, and false is always returned.
        peakMeterButton.handleTouch(e);
        activeButton.handleTouch(e);
        attackFader.handleTouch(e);
        holdFader.handleTouch(e);
        releaseFader.handleTouch(e);
        autoButton.handleTouch(e);
        sbcButton.handleTouch(e);
        rangeFader.handleTouch(e);
        kneeFader.handleTouch(e);
        makeupFader.handleTouch(e);
        inputFader.handleTouch(e);
        outputFader.handleTouch(e);
        for (Knob kg : ratioFaders) {
            kg.handleTouch(e);
        }
        for (Knob kg : thresholdFaders) {
            kg.handleTouch(e);
        }
        for (ToggleControl tc : bypassButtons) {
            tc.handleTouch(e);
        }
        return false;
    }

    @Override
    public void layout() {
        float padx = LayoutMetrics.padding;
        float pady = LayoutMetrics.spacing;
        float gap = pady * 2;
        float gapx = LayoutMetrics.meterWidth * 0.3f;
        float w = LayoutMetrics.knobWidth;
        float h = LayoutMetrics.buttonHeight;
        float h2 = LayoutMetrics.knobHeight;
        // szx is the width each band needs apart from its share of spare space: knob, spacing and
        // meter.
        float szx = gapx + w + pady;

        // first column: active, attack, hold, release, auto
        activeButton.setBounds(padx, padx, w, h);
        float buttonStep = h + gap;
        float y = padx + buttonStep;

        attackFader.setBounds(padx, y, w, h2);
        float knobStep = gap + h2;
        y += knobStep;

        holdFader.setBounds(padx, y, w, h2);
        y += knobStep;

        releaseFader.setBounds(padx, y, w, h2);

        autoButton.setBounds(padx, y + knobStep, w, h);

        // second column: sbc, range, knee, makeup
        float col2 = w + padx + padx;
        sbcButton.setBounds(col2, padx, w, h);
        y = padx + buttonStep;

        rangeFader.setBounds(col2, y, w, h2);
        y += knobStep;

        kneeFader.setBounds(col2, y, w, h2);

        makeupFader.setBounds(col2, y + knobStep, w, h2);

        // five bands, each with bypass, threshold, ratio and a meter beside them
        float burnX = col2 + w;

        // Spare width after the two columns and five bands is split into five equal gaps, one
        // before each band. With padding 10, spacing 5, meterWidth 20, knobWidth 60 and width2
        // 600: gapx 6, szx 71, burnX starts at 140, and remsz = (600-140-355-10)/5 = 19. The first
        // band then sits at 159 and each next one 90 further on.
        float remsz = (width2 - burnX - szx * 5 - padx) / 5;
        burnX += remsz;
        for (int i = 0; i < 5; ++i) {
            bypassButtons[i].setBounds(burnX, padx, w, h);
            float ky = padx + buttonStep;
            thresholdFaders[i].setBounds(burnX, ky, w, h2);
            ratioFaders[i].setBounds(burnX, ky + knobStep, w, h2);
            // The meter and curve view sit right of the band's knobs, one spacing away, gapx wide
            // and two knobs tall.
            burnX = pady + w + burnX;
            gainReductionMeters[i].setBounds(burnX, padx, gapx, h2 * 2);
            curveViews[i].setBounds(burnX, padx, gapx, h2 * 2);
            burnX = gapx + remsz + burnX;
        }

        // bottom row: peak meter, input, output
        float cox = makeupFader.originX;
        // Takes the centre of the width right of the makeup knob, steps back three knob widths,
        // then spreads the bottom controls by a quarter of what is left. With originX 80, w 60 and
        // width2 600: cx2 = 230 + 140 - 180 = 190 and stox = 72.5, putting peak meter at 262.5,
        // input at 335 and output at 407.5.
        float cx2 = (width2 - cox - w) * 0.5f + (cox + w) - 3 * w;
        float stox = (width2 - cx2 - 2 * w) / 4;
        cx2 += stox;
        // The bottom row sits 1.3 knob heights above the bottom edge.
        float cy = height2 - 1.3f * h2;
        peakMeterButton.setBounds(cx2, cy, w, h);
        cx2 += stox;
        inputFader.setBounds(cx2, cy, w, h2);
        outputFader.setBounds(cx2 + stox, cy, w, h2);
    }

    @Override
    public void update() {
        // bypassParam is dereferenced here, so update needs bindChannel to have run first.
        bypassParam.removeListener(this);
        for (LevelMeter cg : gainReductionMeters) {
            cg.update();
        }
        for (ChannelFader ch : curveViews) {
            ch.update();
        }
        peakMeterButton.update();
        attackFader.update();
        holdFader.update();
        releaseFader.update();
        rangeFader.update();
        kneeFader.update();
        makeupFader.update();
        outputFader.update();
        inputFader.update();
        activeButton.update();
        sbcButton.update();
        autoButton.update();
        for (Knob kg : ratioFaders) {
            kg.update();
        }
        for (Knob kg : thresholdFaders) {
            kg.update();
        }
        for (ToggleControl tc : bypassButtons) {
            tc.update();
        }
    }

    @Override
    public void bindChannel(Slot c, MixService xs, int chan, int fx) {
        int k = c.index;
        // each block holds 29 parameters; the bands start at offset 13, three parameters each
        int bid = fx * 29;
        // c.children supplies each parameter's name and scale at the same index as its value in
        // c.params.
        Parameter[] de = c.children;
        RemoteFloatParameter fp = c.params[bid];

        activeButton.bind(new FloatToggle(fp));
        fp = c.params[bid + 2];
        attackFader.bindWithLabel(fp, de[bid + 2].createControl(), de[bid + 2].name);
        fp = c.params[bid + 3];
        holdFader.bindWithLabel(fp, de[bid + 3].createControl(), de[bid + 3].name);
        fp = c.params[bid + 4];
        releaseFader.bindWithLabel(fp, de[bid + 4].createControl(), de[bid + 4].name);
        autoButton.bind(new FloatToggle(c.params[bid + 5]));
        fp = c.params[bid + 6];
        rangeFader.bindWithLabel(fp, de[bid + 6].createControl(), de[bid + 6].name);
        sbcButton.bind(new FloatToggle(c.params[bid + 7]));
        fp = c.params[bid + 8];
        kneeFader.bindWithLabel(fp, de[bid + 8].createControl(), de[bid + 8].name);
        fp = c.params[bid + 10];
        makeupFader.bindWithLabel(fp, de[bid + 10].createControl(), de[bid + 10].name);
        fp = c.params[bid + 11];
        outputFader.bindWithLabel(fp, de[bid + 11].createControl(), de[bid + 11].name);
        fp = c.params[bid + 12];
        inputFader.bindWithLabel(fp, de[bid + 12].createControl(), de[bid + 12].name);
        fp = c.params[bid + 28];

        bypassParam = fp;
        peakMeterButton.bind(new FloatToggle(bypassParam));
        // Registering here keeps compressorMode in step with later changes; the next line seeds it
        // from the current value, which must be a Float.
        bypassParam.addListener(this, false);
        compressorMode = ((Float) bypassParam.value).floatValue() != 1;
        RenderNode fn = xs.currentDevice.fader;
        for (int i = 0; i < bypassButtons.length; ++i) {
            // k2 steps three per band, so band 4 of block 1 uses threshold 54, ratio 55 and bypass
            // 56.
            int k2 = i * 3 + bid;
            // Meter index: two per band, ten per slot index, plus fx. Slot 3, fx 1, band 2 gives 4
            // + 30 + 1 = 35.
            int mid = i * 2 + k * 10 + fx;
            fp = c.params[k2 + 13];
            thresholdFaders[i].bindWithLabel(fp, de[k2 + 13].createControl(), de[k2 + 13].name);
            fp = c.params[k2 + 14];
            ratioFaders[i].bindWithLabel(fp, de[k2 + 14].createControl(), de[k2 + 14].name);
            bypassButtons[i].bind(new FloatToggle(c.params[k2 + 15]));
            ParamValue fp2 = fn.buffer;
            // Without the device's meter buffer the band meter is hidden; the curve view is bound
            // regardless, possibly to null.
            if(fp2==null){
                gainReductionMeters[i].visible = false;
            }else {
                gainReductionMeters[i].visible = true;
                gainReductionMeters[i].index = mid;
                gainReductionMeters[i].binding = fp2;
            }
            curveViews[i].bind(fp2, mid);
        }
    }

    @Override
    public void onValueChanged(Object am, Object ao, Object oldVal) {
        // The first argument must be a Float; any value other than exactly 1 turns compressorMode
        // on.
        compressorMode = ((Float) am).floatValue() != 1;
    }
}
