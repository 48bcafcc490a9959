/*
 * Builds and runs one dynamics strip made of four knobs, an On button, two dB meter surfaces, a
 * channel fader used as a meter and an outline, with one of two control sets chosen by the mode
 * fixed at construction. With mode 1 the fifth and sixth controls are a Limit toggle and four
 * hold-time toggles; with any other value they are two knobs. draw, onTouch, layout, update and
 * bindChannel each switch on the same mode and cast the two Object fields to match. bindChannel
 * maps a run of the slot's parameters, offset by numMixesIndex, onto the controls, then attaches
 * the meters to the current device's fader render node. layout stacks the controls in nested
 * AxisStacks centred in the strip and fits the outline around the result.
 */
package app.mixer.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.config.Parameter;
import app.control.FloatToggle;
import app.meter.DbMeterSurface;
import app.mixer.panels.AbstractChannelStrip;
import app.mixer.surface2.Knob;
import app.render.RenderNode;
import app.render.Slot;
import app.ui.faders.ChannelFader;
import app.widget.OutlineWidget;
import ui.layout.AxisStack;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;
import app.geometry.Rect2;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

import java.util.ArrayList;

public class DynamicsSection extends AbstractChannelStrip
{
    /**
     * All four knobs exist in every mode, but bindChannel binds them to different parameters and
     * labels per mode, so outside mode 0 knobThreshold carries Attack and knobTime carries
     * Release.
     */
    public final Knob knobIn;
    public final Knob knobThreshold;
    public final Knob knobOut;
    public final Knob knobTime;
    public final Object biasOrLimit; // Knob, or the limit toggle when built with mode 1
    public final Object balanceOrTimes; // Knob, or the hold-time toggles when built with mode 1

    public final ToggleControl enableButton;

    /**
     * Two dB meter surfaces; bindChannel feeds index 0 from overlay faderStartIndex and index 1
     * from faderStartIndex + 2, and layout puts them first and last in the row.
     */
    public final DbMeterSurface[] faders;
    /**
     * Bound to the render node's buffer at 10 × channelIndex in bindChannel, and drawn after every
     * control.
     */
    public final ChannelFader meter;

    /**
     * Drawn but never touched or updated; its bounds come only from the rectangle that layout
     * returns.
     */
    public final OutlineWidget graph;

    // the constructor builds the toggles only for mode 1; the other methods use the knob layout only for mode 0
    public final int mode;

    /**
     * mode is stored before the switch, and any value other than 1 takes the knob branch here.
     */
    public DynamicsSection(BaseSurface surf, int mode)
    {
        super(surf, 1);

        this.mode = mode;

        knobIn = new Knob(surf);
        knobOut = new Knob(surf);
        knobThreshold = new Knob(surf);
        knobTime = new Knob(surf);

        enableButton = new ToggleControl(surf,"On");

        switch (mode)
        {
            case 1:
                biasOrLimit = new ToggleControl(surf, "Limit");

                // The order matters: bindChannel gives toggle i the value length − 1 − i, so "20"
                // gets 3, "12" 2, "8" 1 and "4" 0.
                final String[] picklistHoldTimes = {"20", "12", "8", "4"};
                balanceOrTimes = new ToggleControl[picklistHoldTimes.length];

                for (int i=0; i<picklistHoldTimes.length; i++)
                {
                    ToggleControl c = new ToggleControl(surf, picklistHoldTimes[i]);
                    ((ToggleControl[])balanceOrTimes)[i] = c;
                }

                // Both branches build the same meters, channel fader and outline; only the two
                // Object fields differ between them.
                faders = new DbMeterSurface[2];
                for (int i = 0; i < faders.length; i++)
                    faders[i] = new DbMeterSurface(surf, false);

                meter = new ChannelFader(surf, 2);

                graph = new OutlineWidget();

                break;
            default:
                biasOrLimit = new Knob(surf);
                balanceOrTimes = new Knob(surf);

                faders = new DbMeterSurface[2];
                for (int i = 0; i < faders.length; i++)
                    faders[i] = new DbMeterSurface(surf, false);

                meter = new ChannelFader(surf, 2);

                graph = new OutlineWidget();

                break;
        }
    }

    @Override
    public void draw(Canvas c)
    {
        // Painting runs back to front: the outline first so the meters and controls cover it, and
        // the channel fader last.
        switch(mode)
        {
            case 0:

                graph.draw(c);

                for (DbMeterSurface f : faders)
                    f.render(c);

                enableButton.render(c);

                knobIn.render(c);
                knobThreshold.render(c);
                knobTime.render(c);
                ((Knob)biasOrLimit).render(c);
                knobOut.render(c);
                ((Knob)balanceOrTimes).render(c);

                meter.render(c);

                break;
            default:

                graph.draw(c);

                for (DbMeterSurface f : faders)
                    f.render(c);

                enableButton.render(c);

                knobIn.render(c);
                knobOut.render(c);
                knobThreshold.render(c);
                knobTime.render(c);

                for (ToggleControl b : ((ToggleControl[])balanceOrTimes))
                    b.render(c);

                ((ToggleControl)biasOrLimit).render(c);

                meter.render(c);

                break;
        }
    }

    @Override
    public boolean onTouch(MotionEvent event)
    {
        // Every control sees each event, so a knob and a toggle can both react to the same touch.
        switch(mode)
        {
            case 0:

                enableButton.handleTouch(event);

                knobIn.handleTouch(event);
                knobThreshold.handleTouch(event);
                knobTime.handleTouch(event);
                ((Knob)biasOrLimit).handleTouch(event);
                knobOut.handleTouch(event);
                ((Knob)balanceOrTimes).handleTouch(event);

                break;
            default:

                enableButton.handleTouch(event);

                knobIn.handleTouch(event);
                knobOut.handleTouch(event);
                knobThreshold.handleTouch(event);
                knobTime.handleTouch(event);

                for (ToggleControl b : ((ToggleControl[])balanceOrTimes))
                    b.handleTouch(event);

                ((ToggleControl)biasOrLimit).handleTouch(event);

                break;
        }

        // The event is always reported as not consumed, whatever the controls did with it.
        return false;
    }

    @Override
    public void layout()
    {
        switch(mode)
        {
            case 0:
            {
                final float panelMargin = LayoutMetrics.margin;

                // Top-level row for mode 0: first meter, On button, channel fader, the two-row
                // knob block, second meter, in that order.
                AxisStack dynamicsSection = new AxisStack(4,panelMargin,0);

                dynamicsSection.children.add(faders[0]);

                dynamicsSection.children.add(enableButton);

                dynamicsSection.children.add(meter);

                // Stacks two knob rows, the four main knobs and then Bias with Balance, using 1 as
                // the last argument where the rows use 0.
                AxisStack threshB = new AxisStack(4,panelMargin,1);

                AxisStack first = new AxisStack(4,panelMargin,0);

                first.children.add(knobIn);
                first.children.add(knobThreshold);
                first.children.add(knobTime);
                first.children.add(knobOut);

                // Each inner stack is measured before it is added, so its size is known when the
                // parent stack measures its children.
                first.measureContent(first.spacing);
                threshB.children.add(first);

                AxisStack second = new AxisStack(4,panelMargin,0);

                second.children.add((Knob)biasOrLimit);
                second.children.add((Knob)balanceOrTimes);

                second.measureContent(second.spacing);
                threshB.children.add(second);

                threshB.measureContent(threshB.spacing);
                dynamicsSection.children.add(threshB);

                dynamicsSection.children.add(faders[1]);


                dynamicsSection.measureContent(dynamicsSection.spacing);

                final float dynamicsSectionHeightFactor = 5.3f;
                // Width is at least 70% of width2 and grows to 5.3 compact heights when that is
                // larger; e.g. width2 = 400 and compactHeight = 60 give max(280, 318) = 318.
                // Height is 2.2 control heights whatever the content.
                final float dynamicsSectionSize = Math.max(0.7f * width2,dynamicsSectionHeightFactor * LayoutMetrics.compactHeight);
                final float dynamicSectionHeight = 2.2f * LayoutMetrics.controlHeight;

                dynamicsSection.measureContent(dynamicsSection.spacing);

                ArrayList<Object> layouts = new ArrayList<>();

                float rsW = dynamicsSection.size.x;

                ArrayList<Object> sublayouts = new ArrayList<>();

                // Centres the stack inside one margin on each side: with width2 = 400, size 318
                // and margin 8, x = 200 − 159 + 8 = 49 and width = 318 − 16 = 302.
                dynamicsSection.setBounds(0.5f * width2 - 0.5f * dynamicsSectionSize + panelMargin, 0.5f * height2 - 0.5f * dynamicSectionHeight + panelMargin, dynamicsSectionSize - panelMargin - panelMargin, (dynamicSectionHeight - panelMargin - panelMargin));
                // The returned rectangle is the area the content actually covers, which the
                // outline is built from.
                Rect2 r = dynamicsSection.layout();

                // the outline encloses the laid-out content plus the margin
                float doubleMargin = panelMargin + panelMargin;
                // Left and top move out by one margin and right and bottom by two; e.g. with
                // margin 8, left 49 becomes 41 and right 351 becomes 367.
                r.left -= panelMargin;
                r.top -= panelMargin;
                r.right = r.right + doubleMargin;
                r.bottom = doubleMargin + r.bottom;
                graph.setBounds(r.left, r.top, r.right, r.bottom);
                break;
            }
            default:
                // The other modes lay out one flat row: meter, channel fader, input and output
                // knobs, three vertical sub-stacks, then the second meter.
                final float panelMargin = LayoutMetrics.margin;

                AxisStack dynamicsSection = new AxisStack(4,panelMargin,0);

                dynamicsSection.children.add(faders[0]);

                dynamicsSection.children.add(meter);

                dynamicsSection.children.add(knobIn);
                dynamicsSection.children.add(knobOut);

                // Vertical pair of Attack (knobThreshold) and Release (knobTime).
                AxisStack threset = new AxisStack(4,panelMargin,1);
                threset.children.add(knobThreshold);
                threset.children.add(knobTime);
                threset.measureContent(threset.spacing);
                dynamicsSection.children.add(threset);

                // The four hold-time toggles in constructor order, from "20" down to "4".
                AxisStack balance = new AxisStack(4,panelMargin,1);
                for (ToggleControl b : ((ToggleControl[])balanceOrTimes))
                    balance.children.add(b);
                balance.measureContent(balance.spacing);
                dynamicsSection.children.add(balance);

                // Holds the Limit toggle above the On button.
                AxisStack hpfStation = new AxisStack(4,panelMargin,1);
                hpfStation.children.add((ToggleControl)biasOrLimit);
                hpfStation.children.add(enableButton);
                hpfStation.measureContent(hpfStation.spacing);
                dynamicsSection.children.add(hpfStation);

                dynamicsSection.children.add(faders[1]);


                dynamicsSection.measureContent(dynamicsSection.spacing);

                // Sizing and centring match the mode 0 branch, so both layouts occupy the same box
                // for a given strip size.
                final float dynamicsSectionHeightFactor = 5.3f;
                final float dynamicsSectionSize = Math.max(0.7f * width2,dynamicsSectionHeightFactor * LayoutMetrics.compactHeight);
                final float dynamicSectionHeight = 2.2f * LayoutMetrics.controlHeight;

                dynamicsSection.measureContent(dynamicsSection.spacing);

                ArrayList<Object> layouts = new ArrayList<>();

                float rsW = dynamicsSection.size.x;

                ArrayList<Object> sublayouts = new ArrayList<>();

                dynamicsSection.setBounds(0.5f * width2 - 0.5f * dynamicsSectionSize + panelMargin, 0.5f * height2 - 0.5f * dynamicSectionHeight + panelMargin, dynamicsSectionSize - panelMargin - panelMargin, (dynamicSectionHeight - panelMargin - panelMargin));
                Rect2 r = dynamicsSection.layout();

                // the outline encloses the laid-out content plus the margin
                float doubleMargin = panelMargin + panelMargin;
                r.left -= panelMargin;
                r.top -= panelMargin;
                r.right = r.right + doubleMargin;
                r.bottom = doubleMargin + r.bottom;
                graph.setBounds(r.left, r.top, r.right, r.bottom);
                break;
        }
    }

    @Override
    public void update()
    {
        // Refreshes the same controls that draw paints for the mode; only the order of the calls
        // differs between branches.
        switch(mode)
        {
            case 0:

                for (DbMeterSurface f : faders)
                    f.update();

                enableButton.update();

                knobIn.update();
                knobThreshold.update();
                knobTime.update();
                ((Knob)biasOrLimit).update();
                knobOut.update();
                ((Knob)balanceOrTimes).update();

                meter.update();

                break;
            default:

                for (DbMeterSurface f : faders)
                    f.update();

                for (ToggleControl b : ((ToggleControl[])balanceOrTimes))
                    b.update();

                knobIn.update();
                knobOut.update();
                knobThreshold.update();
                knobTime.update();
                enableButton.update();
                ((ToggleControl)biasOrLimit).update();

                meter.update();

                break;
        }
    }

    @Override
    public void bindChannel(Slot slot, MixService root, int channelIndex, int numMixesIndex)
    {
        switch(mode)
        {
            case 0:
            {
                // children and params are read with the same index, so entry k supplies both the
                // control (from children[k]) and the bound value (from params[k]).
                final Parameter[] controls = slot.children;
                int ippIndex = 0;

                // Each mix takes seven consecutive parameters in mode 0: enable, in gain,
                // threshold, time, bias, out gain, balance; e.g. numMixesIndex 2 uses entries 14
                // to 20.
                ippIndex = numMixesIndex * 7;

                // The post-increment gives the enable toggle the first entry and moves the index
                // to the knobs.
                enableButton.bind(new FloatToggle(slot.params[ippIndex++]));

                knobIn.bindWithLabel(slot.params[ippIndex], controls[ippIndex].createControl(), "In gain");
                ippIndex++;
                knobThreshold.bindWithLabel(slot.params[ippIndex], controls[ippIndex].createControl(), "Threshold");
                ippIndex++;

                knobTime.bindWithLabel(slot.params[ippIndex], controls[ippIndex].createControl(), "Time");
                ippIndex++;

                ((Knob)biasOrLimit).bindWithLabel(slot.params[ippIndex], controls[ippIndex].createControl(), "Bias");
                ippIndex++;

                knobOut.bindWithLabel(slot.params[ippIndex], controls[ippIndex].createControl(), "Out gain");
                ippIndex++;

                ((Knob)balanceOrTimes).bindWithLabel(slot.params[ippIndex], controls[ippIndex].createControl(), "Balance");
                ippIndex++;
            }
            break;

            default:
            {
                final Parameter[] controls = slot.children;
                int ippIndex = 0;

                // Six parameters per mix here: enable, input, output, attack, release, and one
                // entry shared by the Limit and hold-time toggles; e.g. numMixesIndex 1 uses
                // entries 6 to 11.
                ippIndex = numMixesIndex * 6;

                enableButton.bind(new FloatToggle(slot.params[ippIndex++]));

                knobIn.bindWithLabel(slot.params[ippIndex], controls[ippIndex].createControl(), "Input");
                ippIndex++;
                knobOut.bindWithLabel(slot.params[ippIndex], controls[ippIndex].createControl(), "Output");
                ippIndex++;

                knobThreshold.bindWithLabel(slot.params[ippIndex], controls[ippIndex].createControl(), "Attack");
                ippIndex++;

                knobTime.bindWithLabel(slot.params[ippIndex], controls[ippIndex].createControl(), "Release");
                ippIndex++;

                // the limit toggle and the hold-time toggles share one parameter
                ((ToggleControl)biasOrLimit).bind(new FloatToggle(slot.params[ippIndex], 4.0f));

                for (int i=0; i<((ToggleControl[])balanceOrTimes).length; i++)
                    ((ToggleControl[])balanceOrTimes)[i].bind(new FloatToggle(slot.params[ippIndex], ((ToggleControl[])balanceOrTimes).length - 1 - i));
            }
            break;
        }

        // Runs for both modes once the controls are bound.
        RenderNode node = root.currentDevice.fader;
        final int numMetersPerChannel = 4;

        // Four overlays per channel plus the mix offset; e.g. channelIndex 2 and numMixesIndex 1
        // give 9, so the meters read overlays 9 and 11.
        int faderStartIndex = numMetersPerChannel * channelIndex + numMixesIndex;

        faders[0].bindValue(node.overlays[faderStartIndex+0]);
        faders[1].bindValue(node.overlays[faderStartIndex+2]);

        // Ten buffer entries per channel, so channel 2 starts at 20; numMixesIndex plays no part
        // in this offset.
        int vuStartIndex = 10 * channelIndex;
        meter.bind(node.buffer, vuStartIndex);
    }
}
