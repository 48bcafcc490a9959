/*
 * Shows a dynamics panel whose arrangement is fixed by the mode passed at construction: mode 0
 * puts every control in one outlined row with two extra ChannelFader graphs, and any other mode
 * draws two outlined rows labelled A and B. Every method switches on mode and must stay in step
 * with the constructor, because labelA and labelB hold different types per mode and are cast on
 * each use. bindChannel maps the slot's parameters to six knobs and two toggles in an order that
 * also differs by mode, and binds four meters to consecutive overlays of the current device's
 * fader node.
 */
package app.mixer.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.config.Parameter;
import app.control.FloatToggle;
import app.ui.faders.ChannelFader;
import app.meter.DbMeterSurface;
import app.mixer.panels.AbstractChannelStrip;
import app.render.RenderNode;
import app.render.Slot;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;
import app.mixer.surface2.Knob;
import app.mixer.surface2.TextLabel;
import app.widget.OutlineWidget;
import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public class DynamicsPanel extends AbstractChannelStrip {
    /**
     * Set once in the constructor; 0 selects the single-row arrangement, any other value the
     * two-row one.
     */
    public final int mode;

    public OutlineWidget background, secondBackground;
    // A third OutlineWidget and the two ChannelFader graphs in mode 0; otherwise TextLabels
    public Object labelA = new TextLabel(surface2, "A"), labelB = new TextLabel(surface2, "B");
    /**
     * In the two-row mode lowKnob, processKnob and gainKnob fill row A and highKnob, midKnob and
     * outKnob row B; in mode 0 lowKnob and processKnob share one stacked column and the other four
     * sit side by side.
     */
    public Knob lowKnob, processKnob, gainKnob, highKnob, midKnob, outKnob;
    public ToggleControl stereoLinkToggle, autoGainToggle;
    /**
     * Four meters in every mode; bindChannel feeds meters[i] from overlay device * 4 + i.
     */
    public DbMeterSurface[] meters;

    public DynamicsPanel(BaseSurface dev, int mode_) {
        super(dev, 1);
        mode = mode_;
        // labelA and labelB change type by mode. The constructor keeps the TextLabels for every
        // mode except 0, and every cast elsewhere depends on the branch taken here.
        switch (mode) {
            default: {
                // Non-zero modes build their knobs, toggles and meters on dev rather than surface2
                // and caption both toggles "Active".
                meters = new DbMeterSurface[4];
                background = new OutlineWidget();
                secondBackground = new OutlineWidget();

                stereoLinkToggle = new ToggleControl(dev, "Active");
                lowKnob = new Knob(dev);
                processKnob = new Knob(dev);
                gainKnob = new Knob(dev);

                autoGainToggle = new ToggleControl(dev, "Active");
                highKnob = new Knob(dev);
                midKnob = new Knob(dev);
                outKnob = new Knob(dev);

                for (int i = 0; i < meters.length; i++) {
                    meters[i] = new DbMeterSurface(dev, false);
                }
            } break;
            case 0: {
                // Mode 0 builds knobs and toggles on surface2, while meters and graphs use dev.
                lowKnob = new Knob(surface2);
                processKnob = new Knob(surface2);
                gainKnob = new Knob(surface2);

                highKnob = new Knob(surface2);
                midKnob = new Knob(surface2);
                outKnob = new Knob(surface2);

                stereoLinkToggle = new ToggleControl(surface2, "Stereo link");
                autoGainToggle = new ToggleControl(surface2, "Auto gain");

                meters = new DbMeterSurface[4];
                background = new OutlineWidget();
                secondBackground = new OutlineWidget();
                // These assignments replace the TextLabels from the field initializers, so from
                // here on labelA must be cast to OutlineWidget and labelB to ChannelFader[].
                labelA = new OutlineWidget();
                labelB = new ChannelFader[2];

                for (int i = 0; i < meters.length; i++) {
                    meters[i] = new DbMeterSurface(dev, false);
                }

                // Each graph is built with 3 as its second argument, where CompressorPanel's graph
                // is built with 2.
                for (int i = 0; i < ((ChannelFader[])labelB).length; i++) {
                    ((ChannelFader[])labelB)[i] = new ChannelFader(dev, 3);
                }
            } break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        switch (mode) {
            default: {
                // Outlines and labels are painted before the controls so the controls appear on
                // top of them.
                background.draw(canvas);
                secondBackground.draw(canvas);
                ((TextLabel)labelA).render(canvas);
                ((TextLabel)labelB).render(canvas);

                stereoLinkToggle.render(canvas);
                lowKnob.render(canvas);
                processKnob.render(canvas);
                gainKnob.render(canvas);
                autoGainToggle.render(canvas);
                highKnob.render(canvas);
                midKnob.render(canvas);
                outKnob.render(canvas);

                for (DbMeterSurface meter : meters) {
                    meter.render(canvas);
                }
            } break;

            case 0: {
                background.draw(canvas);
                secondBackground.draw(canvas);
                ((OutlineWidget)labelA).draw(canvas);
                lowKnob.render(canvas);
                processKnob.render(canvas);
                stereoLinkToggle.render(canvas);
                autoGainToggle.render(canvas);
                gainKnob.render(canvas);
                highKnob.render(canvas);
                midKnob.render(canvas);
                outKnob.render(canvas);

                for (DbMeterSurface meter : meters) {
                    meter.render(canvas);
                }

                // The graphs are painted last, on top of everything else in this mode.
                for (ChannelFader graph : ((ChannelFader[])labelB)) {
                    graph.render(canvas);
                }
            } break;
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        switch (mode) {
            default: {
                // The two branches offer events to the same eight controls, differing only in
                // order; meters, labels and graphs get none.
                stereoLinkToggle.handleTouch(event);
                lowKnob.handleTouch(event);
                processKnob.handleTouch(event);
                gainKnob.handleTouch(event);
                autoGainToggle.handleTouch(event);
                highKnob.handleTouch(event);
                midKnob.handleTouch(event);
                outKnob.handleTouch(event);
            } break;
            case 0: {
                lowKnob.handleTouch(event);
                processKnob.handleTouch(event);
                stereoLinkToggle.handleTouch(event);
                autoGainToggle.handleTouch(event);
                gainKnob.handleTouch(event);
                highKnob.handleTouch(event);
                midKnob.handleTouch(event);
                outKnob.handleTouch(event);
            } break;
        }

        // Both branches reach this line, so the result is false whatever the controls did with the
        // event.
        return false;
    }

    @Override
    public void layout() {
        switch (mode) {
            default: {
                float unit = LayoutMetrics.unit;
                float toggleHeight = LayoutMetrics.toggleHeight;
                float knobWidth = LayoutMetrics.knobWidth, knobHeight = LayoutMetrics.knobHeight;
                float meterWidth = LayoutMetrics.meterWidth;
                // The gap between controls starts at four LayoutMetrics.margin and grows with the
                // surface width below.
                float margin = 4 * LayoutMetrics.margin;

                float baseX = width2, baseY;
                float knobX;

                // Example: width2 1000, knobWidth 80, meterWidth 12, unit 40, LayoutMetrics.margin
                // 3 gives (1000 - 240 - 24 - 40) / 12 = 58, larger than 12, so margin is 58.
                margin = Math.max(margin, (baseX - 3*knobWidth - 2*meterWidth - unit) / 12);
                // panelWidth equals one row's advance, meterWidth + margin, four steps of margin +
                // knobWidth and a closing meterWidth, plus one LayoutMetrics.margin inset per
                // side; in the example 290 + 320 + 24 + 6 = 640.
                float panelWidth = 5*margin + 4*knobWidth + 2*meterWidth + LayoutMetrics.margin*2;
                float panelHeight = LayoutMetrics.margin*2 + knobHeight;
                // knobX holds the vertical gap between the two rows: at least eight
                // LayoutMetrics.margin, or a fifth of the height left after both panels.
                knobX = Math.max(LayoutMetrics.margin*8, (this.height2 - 2*panelHeight) / 5);

                float left = 0.5f * width2 - 0.5f * panelWidth;
                baseX = left;
                // Centres both panels plus the gap: with height2 600, knobHeight 100 and margin 3,
                // panelHeight is 106, knobX = max(24, 388 / 5) = 77.6 and the top is 300 - 0.5 *
                // (212 + 77.6) = 155.2.
                baseY = 0.5f * height2 - 0.5f * (2*panelHeight + knobX); // top

                // first set
                ((TextLabel)labelA).setBounds(baseX, baseY - 0.25f * knobHeight, knobWidth, 0.25f * knobHeight);

                // The outline spans the whole panel, and the next two lines move the controls one
                // LayoutMetrics.margin inside it.
                background.setBounds(baseX, baseY, panelWidth, panelHeight);
                baseX += LayoutMetrics.margin;
                baseY += LayoutMetrics.margin;

                meters[0].setBounds(baseX, baseY, meterWidth, knobHeight);
                baseX = baseX + (meterWidth + margin);
                // The toggle is unit wide and centred vertically on the knob row, but the
                // following step still advances by knobWidth + margin, so it takes a knob-sized
                // slot.
                stereoLinkToggle.setBounds(baseX, baseY + 0.5f * (knobHeight - toggleHeight), unit, toggleHeight);
                baseX = baseX + (margin + knobWidth);
                lowKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
                baseX = baseX + (margin + knobWidth);
                processKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
                baseX = baseX + (margin + knobWidth);
                gainKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
                baseX = baseX + (margin + knobWidth);
                // meters[2], not meters[1], closes row A, so row A shows overlays base + 0 and
                // base + 2 and row B base + 1 and base + 3.
                meters[2].setBounds(baseX, baseY, meterWidth, knobHeight);

                // second set, one gap below the first
                baseX = left;
                // baseY still carries the first panel's inset, and subtracting
                // LayoutMetrics.margin removes it, so row B's outline starts at top + panelHeight
                // + knobX: 155.2 + 106 + 77.6 = 338.8 in the example.
                baseY = knobX + panelHeight + baseY - LayoutMetrics.margin;

                ((TextLabel) labelB).setBounds(baseX, baseY - 0.25f * knobHeight, knobWidth, 0.25f * knobHeight);
                secondBackground.setBounds(baseX, baseY, panelWidth, panelHeight);

                baseX += LayoutMetrics.margin;
                baseY += LayoutMetrics.margin;

                meters[1].setBounds(baseX, baseY, meterWidth, knobHeight);
                baseX = baseX + (meterWidth + margin);
                autoGainToggle.setBounds(baseX, baseY + 0.5f * (knobHeight - toggleHeight), unit, toggleHeight);
                baseX = baseX + (margin + knobWidth);
                highKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
                baseX = baseX + (margin + knobWidth);
                midKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
                baseX = baseX + (margin + knobWidth);
                outKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
                baseX = baseX + (margin + knobWidth);
                meters[3].setBounds(baseX, baseY, meterWidth, knobHeight);
            } break;

            case 0: {
                float knobWidth = LayoutMetrics.knobWidth, knobHeight = LayoutMetrics.knobHeight;
                // Mode 0 uses twice the base margin as its gap.
                float margin = LayoutMetrics.margin * 2;
                float toggleHeight = LayoutMetrics.toggleHeight;
                float meterWidth = LayoutMetrics.meterWidth;

                // Six meter-wide columns (four meters, two graphs) and six knob-wide columns
                // (toggles, the low/process pair, four knobs); the steps below consume 9.5 *
                // margin + 6 * meterWidth + 6 * knobWidth, leaving 2.5 * margin of the allowance
                // after the last meter.
                float totalWidth = 12 * margin + (6 * meterWidth + knobWidth * 6);
                // Two knob rows and one gap; the outline is a margin taller, so meters starting at
                // top + margin end flush with its bottom.
                float totalHeight = 2 * knobHeight + margin;
                float top = height2 * 0.5f - totalHeight * 0.5f;
                float left = width2 * 0.5f - totalWidth * 0.5f;
                background.setBounds(left, top, totalWidth, totalHeight + margin);

                float baseX = left + margin;
                float baseY = top + margin;
                meters[0].setBounds(baseX, baseY, meterWidth, totalHeight);
                // Meter-wide columns are spaced by half a margin, knob-wide columns by a full
                // margin.
                float meterStep = margin * 0.5f + meterWidth;
                baseX += meterStep;
                meters[1].setBounds(baseX, baseY, meterWidth, totalHeight);
                baseX += meterStep;

                // toggles and the first two knobs are stacked in two rows
                stereoLinkToggle.setBounds(baseX, baseY, knobWidth, toggleHeight);
                // The second stacked row starts one margin below the first knob, so it ends at
                // baseY + totalHeight, level with the meters.
                float lowerY = baseY + knobHeight + margin;
                autoGainToggle.setBounds(baseX, lowerY, knobWidth, toggleHeight);
                float knobStep = knobWidth + margin;
                baseX += knobStep;
                lowKnob.setBounds(baseX, baseY, knobWidth, knobHeight);
                processKnob.setBounds(baseX, lowerY, knobWidth, knobHeight);
                baseX += knobStep;

                ((ChannelFader[]) labelB)[0].setBounds(baseX, baseY, meterWidth, totalHeight);
                baseX += meterStep;
                ((ChannelFader[]) labelB)[1].setBounds(baseX, baseY, meterWidth, totalHeight);
                baseX += meterStep;

                // remaining knobs are vertically centered
                float middleY = 0.5f * knobHeight + margin + baseY;
                gainKnob.setBounds(baseX, middleY, knobWidth, knobHeight);
                baseX += knobStep;
                highKnob.setBounds(baseX, middleY, knobWidth, knobHeight);
                baseX += knobStep;
                midKnob.setBounds(baseX, middleY, knobWidth, knobHeight);
                baseX += knobStep;
                outKnob.setBounds(baseX, middleY, knobWidth, knobHeight);
                baseX += knobStep;
                meters[2].setBounds(baseX, baseY, meterWidth, totalHeight);
                // The last meter sits one meterStep right of meters[2], at the far end of the row.
                meters[3].setBounds(baseX + meterStep, baseY, meterWidth, totalHeight);
            } break;
        }
    }

    @Override
    public void update() {
        switch (mode) {
            default: {
                for (DbMeterSurface meter : meters) {
                    meter.update();
                }

                stereoLinkToggle.update();
                lowKnob.update();
                processKnob.update();
                gainKnob.update();
                autoGainToggle.update();
                highKnob.update();
                midKnob.update();
                outKnob.update();
            } break;
            case 0:
                for (DbMeterSurface meter : meters) {
                    meter.update();
                }

                // Only mode 0 has graphs, so only this branch updates them.
                for (ChannelFader graph : ((ChannelFader[])labelB)) {
                    graph.update();
                }

                stereoLinkToggle.update();
                autoGainToggle.update();
                lowKnob.update();
                processKnob.update();
                gainKnob.update();
                highKnob.update();
                midKnob.update();
                outKnob.update();
                break;
        }
    }

    @Override
    public void bindChannel(Slot channel, MixService data, int device, int index) {
        Parameter[] group;

        switch (mode) {
            case 0: {
                group = channel.children;
                // Parameters 0 to 5 feed the knobs in this order and 6 and 7 the toggles; each
                // knob takes its caption and control from the child Parameter at the same index.
                lowKnob.bindWithLabel(channel.params[0], group[0].createControl(), group[0].name);
                processKnob.bindWithLabel(channel.params[1], group[1].createControl(), group[1].name);
                gainKnob.bindWithLabel(channel.params[2], group[2].createControl(), group[2].name);
                highKnob.bindWithLabel(channel.params[3], group[3].createControl(), group[3].name);
                midKnob.bindWithLabel(channel.params[4], group[4].createControl(), group[4].name);
                outKnob.bindWithLabel(channel.params[5], group[5].createControl(), group[5].name);
                stereoLinkToggle.bind(new FloatToggle(channel.params[6]));
                autoGainToggle.bind(new FloatToggle(channel.params[7]));

                RenderNode node = data.currentDevice.fader;
                // Example: device 2 gives base 8, so meters 0 to 3 read overlays 8 to 11.
                int meterBase = device << 2;
                for (int i = 0; i < meters.length; i++) {
                    meters[i].bindValue(node.overlays[meterBase + i]);
                }

                // The two graphs read the buffer at device * 10 and the next offset, the same
                // per-device base CompressorPanel uses for its graph.
                int graphBase = device * 10;
                ((ChannelFader[])labelB)[0].bind(node.buffer, graphBase);
                ((ChannelFader[])labelB)[1].bind(node.buffer, graphBase + 1);
            } break;
            default: {
                group = channel.children;

                // Here toggles take parameters 0 and 4, each followed by its row's three knobs,
                // and the captions are fixed text rather than parameter names.
                stereoLinkToggle.bind(new FloatToggle(channel.params[0]));
                lowKnob.bindWithLabel(channel.params[1], group[1].createControl(), "Low Contour");
                processKnob.bindWithLabel(channel.params[2], group[2].createControl(), "Process");
                gainKnob.bindWithLabel(channel.params[3], group[3].createControl(), "Gain");
                autoGainToggle.bind(new FloatToggle(channel.params[4]));
                highKnob.bindWithLabel(channel.params[5], group[5].createControl(), "Low Contour");
                midKnob.bindWithLabel(channel.params[6], group[6].createControl(), "Process");
                outKnob.bindWithLabel(channel.params[7], group[7].createControl(), "Gain");

                RenderNode node = data.currentDevice.fader;
                // Shifting the parameter in place changes only this method's copy of device, which
                // then serves as the overlay base.
                device <<= 2;
                for (int i = 0; i < meters.length; i++) {
                    meters[i].bindValue(node.overlays[device + i]);
                }
            }
        }
    }
}
