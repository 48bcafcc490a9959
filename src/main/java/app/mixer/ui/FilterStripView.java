/*
 * Builds a panel from whatever parameters a slot lists. bindChannel creates one control per
 * parameter (a two-state value label for parameters with exactly two labels, a knob otherwise),
 * adds a blinking label for each tap-tempo parameter and binds four meters to device overlays.
 * layout stacks the controls in centred columns of three, puts two meters on each side and lines
 * the tap labels along the bottom. knobs and bands stay null until bindChannel builds them, so
 * draw, onTouch, layout and update all require a prior bind. The rebuilt controls are only
 * positioned when layout runs again.
 */
package app.mixer.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.config.Parameter;
import app.osc.ParamValue;
import app.parameter.range.ValueScale;
import app.mixer.panels.AbstractChannelStrip;
import app.meter.DbMeterSurface;
import app.mixer.surface2.Knob;
import app.model.osc.ChannelStripBase;
import app.net.NetworkIO;
import app.render.RenderNode;
import app.render.Slot;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;
import ui.surface.ValueLabel;
import app.widget.TouchWidget;
import meter.BlinkingLabel;

/**
 * Shows a control per parameter in columns of three, four meters and a row of labels.
 */
public class FilterStripView extends AbstractChannelStrip {
    public TouchWidget[] knobs;
    /**
     * Four meters are created once in the constructor and rebound on each bind; indexes 0 and 1
     * sit left of the controls, 2 and 3 right.
     */
    public DbMeterSurface[] sends;
    public BlinkingLabel[] bands;


    public FilterStripView(BaseSurface surface) {
        super(surface, 1);
        sends = new DbMeterSurface[4];
        for (int i = 0; i < sends.length; ++i) {
            sends[i] = new DbMeterSurface(surface, false);
        }
    }

    @Override
    public void draw(Canvas c) {
        for (TouchWidget kg : knobs) {
            kg.render(c);
        }
        for (DbMeterSurface m : sends) {
            m.render(c);
        }
        for (BlinkingLabel l : bands) {
            l.render(c);
        }
    }

    @Override
    public boolean onTouch(MotionEvent e) {
        // Meters get no touches, and true is returned whatever the controls did.
        for (TouchWidget kg : knobs) {
            kg.handleTouch(e);
        }
        for (BlinkingLabel l : bands) {
            l.handleTouch(e);
        }
        return true;
    }

    @Override
    public void layout() {
        // This counts columns of three controls each, so seven controls give three columns.
        int numRows = (int) Math.ceil((double)knobs.length / 3.0);

        float hpadx = LayoutMetrics.meterWidth * 2;
        // Vertical space left after three knob rows and the label row is split into four equal
        // gaps.
        float gapy = (height2 - 3 * LayoutMetrics.knobHeight - LayoutMetrics.buttonHeight - LayoutMetrics.padding) / 4;
        // Horizontal space left after the columns and the two side margins (two meters plus three
        // paddings each) is split into numRows + 1 gaps. curx then centres the block of columns.
        float gapx = (width2 - numRows * LayoutMetrics.knobWidth - 2 * (hpadx + 3 * LayoutMetrics.padding)) / (numRows + 1);
        float curx = width2 / 2 - (numRows * LayoutMetrics.knobWidth + (numRows - 1) * gapx) / 2;
        float cury = gapy;

        for (int i = 0; i < knobs.length; ++i) {
            // Each index that is a multiple of three starts a new column at the top; others step
            // down one knob height plus gap. Index 6 starts the third column.
            if (i > 0) {
                if (i % 3 == 0) {
                    curx += LayoutMetrics.knobWidth + gapx;
                    cury = gapy;
                } else {
                    cury += LayoutMetrics.knobHeight + gapy;
                }
            }
            knobs[i].setBounds(curx, cury, LayoutMetrics.knobWidth, LayoutMetrics.knobHeight);
        }

        // After the loop curx holds the last column's x, so the right-hand meters follow it.
        sends[2].setBounds(LayoutMetrics.knobWidth + LayoutMetrics.padding + curx, LayoutMetrics.padding, LayoutMetrics.meterWidth, height2 - 2 * LayoutMetrics.padding);
        sends[3].setBounds(LayoutMetrics.padding + LayoutMetrics.meterWidth + (LayoutMetrics.knobWidth + LayoutMetrics.padding + curx), LayoutMetrics.padding, LayoutMetrics.meterWidth, sends[2].height);

        float meterTop = LayoutMetrics.padding;

        // The left meters are placed back from the first control by the same margin reserved for
        // them in gapx.
        float cx = knobs[0].originX - (LayoutMetrics.padding * 3 + hpadx);

        sends[0].setBounds(cx, meterTop, LayoutMetrics.meterWidth, sends[2].height);
        cx += LayoutMetrics.padding + LayoutMetrics.meterWidth;

        sends[1].setBounds(cx, meterTop, LayoutMetrics.meterWidth, sends[2].height);

        float cen = width2 * 0.5f;
        float lw = bands.length * LayoutMetrics.labelWidth;
        // Labels run left to right from cx2 along the bottom strip, one labelWidth plus padding
        // apart.
        float cx2 = cen - lw * 0.5f;
        float cy2 = height2 - LayoutMetrics.buttonHeight;
        for (BlinkingLabel b : bands) {
            b.setBounds(cx2, cy2, LayoutMetrics.labelWidth, LayoutMetrics.buttonHeight);
            cx2 += LayoutMetrics.labelWidth + LayoutMetrics.padding;
        }
    }

    @Override
    public void update() {
        for (BlinkingLabel l : bands) {
            l.update();
        }
        for (TouchWidget kg : knobs) {
            kg.update();
        }
        for (DbMeterSurface m : sends) {
            m.update();
        }
    }

    @Override
    public void bindChannel(Slot c, MixService ctx, int cid, int bank) {
        // Controls are rebuilt on every bind; nf counts the tap-tempo parameters, each of which also
        // gets a label in bands.
        knobs = new TouchWidget[c.children.length];
        int nf = 0;
        for (int i = 0; i < knobs.length; ++i) {
            Parameter fd = c.children[i];
            if (fd.tapTempo) {
                ++nf;
            }

            if (fd.labels != null && fd.labels.length == 2) {
                ValueLabel pp = new ValueLabel(surface2, fd.name, Palette.greenPaint, Palette.greenFadePaint);
                ParamValue fp = c.params[i];
                ValueScale ms = fd.createControl();

                if (fp != null) {
                    pp.visible = true;
                    pp.binding = fp;

                    pp.formatter = ms;
                    // The label listens to its parameter and is seeded with the current value,
                    // which must be a Float. A missing parameter leaves it hidden.
                    fp.addListener(pp, true);
                    pp.setValue((Float) fp.getValue());
                } else {
                    pp.visible = false;
                }
                knobs[i] = pp;
            } else {
                Knob kg = new Knob(surface2);
                kg.bindWithLabel(c.params[i], fd.createControl(), fd.name);
                knobs[i] = kg;
            }
        }

        // Second pass: with nf known, bands is sized and filled in parameter order, each label
        // keeping its parameter index i.
        bands = new BlinkingLabel[nf];
        int pndx = 0;
        for (int i = 0; i < knobs.length; ++i) {
            Parameter fd = c.children[i];
            if (fd.tapTempo) {
                bands[pndx] = new BlinkingLabel(surface2, fd.name, i);

                BlinkingLabel label = bands[pndx];
                NetworkIO nd = label.tapController;

                String fwi = "X" + cid + android.support.v4.app.f_2.h(i);
                // The label becomes the tap controller's backend before the controller is given
                // the device parameter.
                nd.backend = label;

                ChannelStripBase ch = ctx.currentDevice;

                // the digits after "X" select the slot and the parameter within it
                int chIndex = fwi.charAt(1)  - '0';
                // Slot and parameter indexes are range-checked before use. Characters 1, 0 and 7
                // after X give slot 1, parameter 7; out-of-range values skip the call.
                if (chIndex >= 0 && chIndex < ch.fader.slots.length) {
                    Slot c2 = ch.fader.slots[chIndex];
                    int k = fwi.charAt(2) - '0';
                    k *= 10;
                    k += fwi.charAt(3) - '0';

                    if(c2.children!=null && k>=0 && k<c2.children.length) {
                        Parameter fd2 = c2.children[k];
                        if (fd2 != null) {
                            nd.handleMessage(ch, c2, fd2, k);
                        }
                    }
                }
                ++pndx;
            }
        }
        RenderNode fn = ctx.currentDevice.fader;
        for (int i = 0; i < sends.length; ++i) {
            // Four overlays per channel, so cid 2 binds overlays 8 to 11.
            sends[i].bindValue(fn.overlays[cid * 4 + i]);
        }
    }
}
