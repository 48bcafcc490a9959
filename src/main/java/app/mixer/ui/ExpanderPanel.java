/*
 * Shows an expander as two identical outlined rows, labelled A and B, each holding three knobs
 * between two level meters. bindChannel maps the slot's first six parameters to the knobs, row A
 * then row B, and the four meters to consecutive overlays of the current device's fader node.
 * layout centres both rows on the surface and derives the spacing from its width. draw, onTouch
 * and update forward to the children in a fixed order, and only the knobs receive touch events.
 */
package app.mixer.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.config.Parameter;
import app.meter.DbMeterSurface;
import app.mixer.panels.AbstractChannelStrip;
import app.render.RenderNode;
import app.render.Slot;
import ui.surface.LayoutMetrics;
import app.mixer.surface2.Knob;
import app.mixer.surface2.TextLabel;
import app.widget.OutlineWidget;
import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public class ExpanderPanel extends AbstractChannelStrip {
    public TextLabel labelA = new TextLabel(surface2, "A");
    public TextLabel labelB = new TextLabel(surface2, "B");
    public Knob attackKnob, sustainKnob, gainKnob, secondAttackKnob, secondSustainKnob, secondGainKnob;
    /**
     * meters[0] and meters[2] bracket row A, meters[1] and meters[3] row B.
     */
    public DbMeterSurface meters[] = new DbMeterSurface[4];
    public OutlineWidget background = new OutlineWidget();
    public OutlineWidget secondBackground = new OutlineWidget();

    public ExpanderPanel(BaseSurface dev) {
        super(dev, 1);
        // Knobs and meters are built on dev, while the two labels come from surface2.
        attackKnob = new Knob(dev);
        sustainKnob = new Knob(dev);
        gainKnob = new Knob(dev);
        secondAttackKnob = new Knob(dev);
        secondSustainKnob = new Knob(dev);
        secondGainKnob = new Knob(dev);

        for (int i = 0; i < meters.length; i++) {
            meters[i] = new DbMeterSurface(dev, false);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Outlines and labels are painted first so the knobs and meters appear on top.
        background.draw(canvas);
        secondBackground.draw(canvas);
        labelA.render(canvas);
        labelB.render(canvas);
        attackKnob.render(canvas);
        sustainKnob.render(canvas);
        gainKnob.render(canvas);
        secondAttackKnob.render(canvas);
        secondSustainKnob.render(canvas);
        secondGainKnob.render(canvas);

        for (DbMeterSurface meter : meters) {
            meter.render(canvas);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Labels and meters never see events, and the method returns false whatever the knobs did.
        attackKnob.handleTouch(event);
        sustainKnob.handleTouch(event);
        gainKnob.handleTouch(event);
        secondAttackKnob.handleTouch(event);
        secondSustainKnob.handleTouch(event);
        secondGainKnob.handleTouch(event);
        return false;
    }

    @Override
    public void layout() {
        float knobWidth = LayoutMetrics.knobWidth, knobHeight = LayoutMetrics.knobHeight;
        float meterWidth = LayoutMetrics.meterWidth;
        // Example: LayoutMetrics.margin 4, knobWidth 60, meterWidth 10, width2 800 gives (800 -
        // 180 + 20) / 12 = 53.3, larger than 12, so the gap is 53.3.
        float margin = Math.max(3 * LayoutMetrics.margin, (width2 - 3 * knobWidth + 2 * meterWidth) / 12);

        // panelWidth equals one row's advance, two meters, three knobs and four gaps, plus one
        // LayoutMetrics.margin inset per side: 8 + 213.3 + 180 + 20 = 421.3 in the example.
        float panelWidth = LayoutMetrics.margin * 2 + (margin * 4 + knobWidth * 3 + meterWidth * 2);
        float panelHeight = LayoutMetrics.margin * 2 + knobHeight;

        // knobX holds the vertical gap between rows: at least eight LayoutMetrics.margin, or a
        // fifth of the height the two panels leave.
        float knobX = Math.max(LayoutMetrics.margin * 8, (this.height2 - 2 * panelHeight) / 5);

        // Centres the panels horizontally: 400 - 210.7 = 189.3 in the example.
        float left = width2 * 0.5f - 0.5f * panelWidth;
        float baseX = left;
        float baseY = height2 * 0.5f - 0.5f * (2 * panelHeight + knobX); // top

        // first set with its "A" label above
        labelA.setBounds(baseX, baseY - 0.25f * knobHeight, knobWidth, 0.25f * knobHeight);

        background.setBounds(baseX, baseY, panelWidth, panelHeight);
        baseX += LayoutMetrics.margin;
        baseY += LayoutMetrics.margin;

        meters[0].setBounds(baseX, baseY, meterWidth, knobHeight);
        baseX = baseX + (meterWidth + margin);
        attackKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
        baseX = baseX + (margin + knobWidth);
        sustainKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
        baseX = baseX + (margin + knobWidth);
        gainKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
        baseX = baseX + (margin + knobWidth);
        // meters[2], not meters[1], closes row A, so row A shows overlays base + 0 and base + 2.
        meters[2].setBounds(baseX, baseY, meterWidth, knobHeight);

        // second set, one gap below the first
        baseX = left;
        // baseY still includes the first panel's inset, so row B's outline starts at top +
        // LayoutMetrics.margin + panelHeight + knobX.
        baseY = knobX + panelHeight + baseY;

        labelB.setBounds(baseX, baseY - 0.25f * knobHeight, knobWidth, 0.25f * knobHeight);

        secondBackground.setBounds(baseX, baseY, panelWidth, panelHeight);
        baseX += LayoutMetrics.margin;
        baseY += LayoutMetrics.margin;

        meters[1].setBounds(baseX, baseY, meterWidth, knobHeight);
        baseX = baseX + (meterWidth + margin);
        secondAttackKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
        baseX = baseX + (margin + knobWidth);
        secondSustainKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
        baseX = baseX + (margin + knobWidth);
        secondGainKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
        baseX = baseX + (margin + knobWidth);
        meters[3].setBounds(baseX, baseY, meterWidth, knobHeight);
    }

    @Override
    public void update() {
        for (DbMeterSurface meter : meters) {
            meter.update();
        }
        attackKnob.update();
        sustainKnob.update();
        gainKnob.update();
        secondAttackKnob.update();
        secondSustainKnob.update();
        secondGainKnob.update();
    }

    @Override
    public void bindChannel(Slot channel, MixService data, int device, int index) {
        // Each knob pairs channel.params[k] with the child Parameter at the same k, for k from 0
        // to 5.
        Parameter[] params = channel.children;

        attackKnob.bindWithLabel(channel.params[0], params[0].createControl(), "Attack");
        sustainKnob.bindWithLabel(channel.params[1], params[1].createControl(), "Sustain");
        gainKnob.bindWithLabel(channel.params[2], params[2].createControl(), "Gain");
        secondAttackKnob.bindWithLabel(channel.params[3], params[3].createControl(), "Attack");
        secondSustainKnob.bindWithLabel(channel.params[4], params[4].createControl(), "Sustain");
        secondGainKnob.bindWithLabel(channel.params[5], params[5].createControl(), "Gain");

        RenderNode node = data.currentDevice.fader;
        // Four overlays per device: device 1 gives base 4, so row A's meters read 4 and 6 and row
        // B's 5 and 7.
        device <<= 2;
        for (int i = 0; i < meters.length; i++) {
            meters[i].bindValue(node.overlays[device + i]);
        }
    }
}
