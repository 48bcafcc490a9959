/*
 * Runs a two-row stereo strip; each row has two knobs, a Male toggle, two dB meter surfaces and
 * two channel faders used as meters, with a text label above each row and an M/S toggle between
 * the rows. bindChannel binds the knobs to parameters 0 to 3 and checks slot.isDisplayable() to
 * decide the rest. When it is true, each row gets its own Male parameter and the M/S button is
 * hidden. Otherwise both Male toggles share one parameter and parameter 5 drives the M/S toggle,
 * with this view registered as its listener. In that case onValueChanged and setMidSide relabel
 * the rows L/R or Mid/Side and hide or show the second row's knobs. layout computes column and row
 * spacing from width2 and height2 and places every element at absolute bounds.
 */
package app.mixer.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.config.Parameter;
import app.control.FloatToggle;
import app.meter.DbMeterSurface;
import app.mixer.panels.AbstractChannelStrip;
import app.mixer.surface2.Knob;
import app.mixer.surface2.TextLabel;
import app.osc.ParamListener;
import app.render.RenderNode;
import app.render.Slot;
import app.ui.faders.ChannelFader;
import app.widget.OutlineWidget;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public class StereoSection extends AbstractChannelStrip implements ParamListener
{
    public final Knob knob1;
    public final Knob knob2;
    public final ToggleControl maleButtonA;

    public final Knob knob3;
    public final Knob knob4;
    public final ToggleControl maleButtonB;

    public final ToggleControl msButton;

    /**
     * Row labels whose text is set only by setMidSide, which bindChannel calls only in the
     * non-displayable branch.
     */
    public final TextLabel panelA;
    public final TextLabel panelB;

    /**
     * Indices 0 and 2 sit in row A and 1 and 3 in row B, and bindChannel feeds entry i from
     * overlay 4·channelIndex + i.
     */
    public final DbMeterSurface[] faders;
    /**
     * Row A shows buffer offsets 0 and 2 and row B offsets 1 and 3, relative to the channel's
     * start.
     */
    public final ChannelFader[] meters;

    public final OutlineWidget graphA;
    public final OutlineWidget graphB;

    public StereoSection(BaseSurface surf)
    {
        super(surf, 1);

        graphA = new OutlineWidget();
        graphB = new OutlineWidget();

        panelA = new TextLabel(surf,"A");
        panelB = new TextLabel(surf,"B");

        knob1 = new Knob(surf);
        knob2 = new Knob(surf);
        maleButtonA = new ToggleControl(surf,"Male");

        knob3 = new Knob(surf);
        knob4 = new Knob(surf);
        maleButtonB = new ToggleControl(surf,"Male");

        msButton = new ToggleControl(surf,"M/S");

        faders = new DbMeterSurface[4];
        for (int i=0; i<faders.length; i++)
            faders[i] = new DbMeterSurface(surf,false);
        meters = new ChannelFader[4];
        for (int i=0; i<meters.length; i++)
            meters[i] = new ChannelFader(surf,0);
    }

    @Override
    public void draw(Canvas c)
    {
        // Outlines are painted first so the labels, controls and meters cover them.
        graphA.draw(c);
        graphB.draw(c);

        panelA.render(c);
        panelB.render(c);

        knob1.render(c);
        knob2.render(c);
        maleButtonA.render(c);

        knob3.render(c);
        knob4.render(c);
        maleButtonB.render(c);

        msButton.render(c);

        for (DbMeterSurface f : faders)
            f.render(c);

        for (ChannelFader m : meters)
            m.render(c);
    }

    @Override
    public boolean onTouch(MotionEvent event)
    {
        // Labels, meters and outlines take no touches; the seven controls each see every event and
        // the event is never reported consumed.
        knob1.handleTouch(event);
        knob2.handleTouch(event);
        maleButtonA.handleTouch(event);
        knob3.handleTouch(event);
        knob4.handleTouch(event);
        maleButtonB.handleTouch(event);

        msButton.handleTouch(event);

        return false;
    }

    @Override
    public void layout()
    {
        float controlW = LayoutMetrics.controlWidth;
        float controlH = LayoutMetrics.controlHeight;
        float panelH = LayoutMetrics.buttonHeight;

        // Offset that vertically centres a button of buttonHeight within a control-height row.
        float topButtonOffset = (controlH - panelH) * 0.5f;

        float faderW = LayoutMetrics.meterWidth;

        float colMin = LayoutMetrics.margin * 3.0f;

        // Spreads the spare width over the columns, but never below three margins; e.g. width2 =
        // 600, controlW = 80 and faderW = 10 give (600 − 240 + 40) / 12 ≈ 33.3.
        float colSpace = Math.max(colMin, (width2 - 3.0f * controlW + 4.0f * faderW) / 12.0f);

        float panelMargin = LayoutMetrics.margin;

        // With margin 8 and the numbers above, the strip is 16 + 133.3 + 240 + 40 ≈ 429.3 wide.
        float stripW = panelMargin * 2.0f + (4.0f * colSpace + 3.0f * controlW + 4.0f * faderW);
        float rowBaseH = panelMargin * 2.0f + controlH;
        // Vertical gap between groups, never less than eight margins.
        float rowSpace = Math.max(panelMargin * 8.0f, (height2 - 2.0f * rowBaseH - panelH) / 5.0f);

        float x = width2 * 0.5f - stripW * 0.5f;
        // Centres the total height of both rows, one rowSpace and the M/S button.
        float y = height2 * 0.5f - (2.0f * rowBaseH + rowSpace + panelH) * 0.5f;
        float buttonOverlap = 0.25f * controlH;

        // horizontal steps between the columns of a row
        float meterStep = faderW + 0.5f * colSpace;
        float knobStep = colSpace + controlW;
        float halfKnobStep = 0.5f * colSpace + controlW;

        float groupOffset = rowSpace * 0.5f;

        // The label is a quarter control height tall and sits directly above the row outline,
        // ending at its top edge.
        panelA.setBounds(x, y - buttonOverlap, controlW, buttonOverlap);
        graphA.setBounds(x, y, stripW, rowBaseH);

        float ibx = x + panelMargin;
        float iby = y + panelMargin;

        {
            faders[0].setBounds(ibx, iby, faderW, controlH);
            // Columns run fader, meter, knob, knob, meter, Male button, then the second fader one
            // knobStep past the button's left edge.
            ibx += meterStep;
            meters[0].setBounds(ibx, iby, faderW, controlH);
            ibx += meterStep;

            knob1.setBounds(ibx, iby, controlW, controlH);
            ibx += knobStep;
            knob2.setBounds(ibx, iby, controlW, controlH);
            ibx += halfKnobStep;

            meters[1].setBounds(ibx, iby, faderW, controlH);
            ibx += meterStep;

            maleButtonA.setBounds(ibx, iby + topButtonOffset, controlW, panelH);

            faders[2].setBounds(ibx + knobStep, iby, faderW, controlH);
        }

        // iby already includes one margin, so the M/S button sits half a rowSpace plus one margin
        // below row A's outline.
        float msY = rowBaseH + groupOffset + iby;
        msButton.setBounds(x, msY, controlW, panelH);

        // Row B begins half a rowSpace below the bottom of the M/S button.
        float yB = groupOffset + panelH + msY;

        panelB.setBounds(x, yB - buttonOverlap, controlW, buttonOverlap);
        graphB.setBounds(x, yB, stripW, rowBaseH);

        {
            // The cursor resets to the left edge so row B lines up column for column with row A.
            ibx = x + panelMargin;
            iby = yB + panelMargin;

            // Row B uses faders 1 and 3 and meters 2 and 3, which matches the buffer offsets
            // bindChannel assigns.
            faders[1].setBounds(ibx, iby, faderW, controlH);
            ibx += meterStep;
            meters[2].setBounds(ibx, iby, faderW, controlH);
            ibx += meterStep;

            knob3.setBounds(ibx, iby, controlW, controlH);
            ibx += knobStep;
            knob4.setBounds(ibx, iby, controlW, controlH);
            ibx += halfKnobStep;

            meters[3].setBounds(ibx, iby, faderW, controlH);
            ibx += meterStep;

            maleButtonB.setBounds(ibx, topButtonOffset + iby, controlW, panelH);

            faders[3].setBounds(ibx + knobStep, iby, faderW, controlH);
        }
    }

    @Override
    public void update()
    {
        for (DbMeterSurface f : faders)
            f.update();
        for (ChannelFader m : meters)
            m.update();

        knob1.update();
        knob2.update();
        maleButtonA.update();

        knob3.update();
        knob4.update();
        maleButtonB.update();

        // msButton's binding is the M/S toggle that bindChannel also registered this view on.
        if (msButton.binding != null) msButton.binding.removeListener(this);
        msButton.update();
    }

    @Override
    public void bindChannel(Slot slot, MixService root, int channelIndex, int numMixesIndex)
    {
        final Parameter[] controls = slot.children;

        // When true, parameters 4 and 5 are the two Male toggles and the M/S button is hidden;
        // otherwise parameter 4 is a shared Male toggle and parameter 5 is the M/S mode.
        boolean ventoBindings = slot.isDisplayable();
        if (ventoBindings)
        {
            knob1.bindWithLabel(slot.params[0], controls[0].createControl(), controls[0].name);
            knob2.bindWithLabel(slot.params[1], controls[1].createControl(), controls[1].name);

            knob3.bindWithLabel(slot.params[2], controls[2].createControl(), controls[2].name);
            knob4.bindWithLabel(slot.params[3], controls[3].createControl(), controls[3].name);

            maleButtonA.bind(new FloatToggle(slot.params[4]));
            maleButtonB.bind(new FloatToggle(slot.params[5]));

            msButton.setVisible(false);
        }
        else
        {
            knob1.bindWithLabel(slot.params[0], controls[0].createControl(), controls[0].name);
            knob2.bindWithLabel(slot.params[1], controls[1].createControl(), controls[1].name);

            knob3.bindWithLabel(slot.params[2], controls[2].createControl(), controls[2].name);
            knob4.bindWithLabel(slot.params[3], controls[3].createControl(), controls[3].name);

            // both buttons follow the same parameter here
            maleButtonA.bind(new FloatToggle(slot.params[4]));
            maleButtonB.bind(new FloatToggle(slot.params[4]));

            // The listener is added and setMidSide is applied once with the current value, so the
            // labels and knob visibility are right before any change arrives.
            FloatToggle msMode = new FloatToggle(slot.params[5]);
            msMode.addListener(this, false);
            setMidSide(msMode.getValue());
            msButton.bind(msMode);
        }

        RenderNode node = root.currentDevice.fader;

        final int numMetersPerChannel = 4;

        // Four overlays per channel, so channel 1 reads overlays 4 to 7.
        int faderStartIndex = numMetersPerChannel * channelIndex;

        for (int i=0; i<faders.length; i++)
            faders[i].bindValue(node.overlays[faderStartIndex+i]);

        final int vuMetersPerChannel = 10;

        int vuStartIndex = vuMetersPerChannel * channelIndex;

        // For channel 1 the row A meters read buffer entries 10 and 12, and row B reads 11 and 13.
        meters[0].bind(node.buffer, vuStartIndex);
        meters[1].bind(node.buffer, vuStartIndex+2);
        meters[2].bind(node.buffer, vuStartIndex+1);
        meters[3].bind(node.buffer, vuStartIndex+3);
    }

    @Override
    public void onValueChanged(Object newValue, Object oldValue, Object cookie)
    {
        // newValue is cast to Boolean, so any other type throws ClassCastException.
        Boolean boo = (Boolean)newValue;
        setMidSide(boo.booleanValue());
    }

    // relabels the two rows and shows the second row's knobs only in mid/side mode
    public void setMidSide(Boolean msChecked)
    {
        if (msChecked)
        {
            panelA.text = "Mid";
            panelA.onBoundsChanged();
            panelA.markDirty();
            panelB.text = "Side";
            panelB.onBoundsChanged();
            panelB.markDirty();
        }
        else
        {
            panelA.text = "L";
            panelA.onBoundsChanged();
            panelA.markDirty();
            panelB.text = "R";
            panelB.onBoundsChanged();
            panelB.markDirty();
        }

        // Outside mid/side the second row keeps its meters and Male button but hides both knobs.
        knob3.setVisible(msChecked);
        knob4.setVisible(msChecked);
    }
}
