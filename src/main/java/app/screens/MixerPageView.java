/*
 * Builds one of two control pages depending on which constructor runs, and fixes mode so draw,
 * onTouch, layout and update cast the shared Object fields to the matching widget types. Mode 0
 * offers a name input, a selector, a choice widget and a grid of 21 index buttons labelled with
 * strip names; mode 1 puts a channel panel on the left and three labelled sections of toggles on
 * the right. The constructors bind no toggle to a parameter; bindStrips attaches them to flag bits
 * one range at a time. refreshLabels highlights mode 0 buttons from a group stored in globalLabel.
 */
package app.screens;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.channel.LabelFormatter;
import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.mixer.strip2.MixerChannelPanel;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.TextInputWidget;
import app.mixer.surface2.TextLabel;
import app.mixer3.ChannelGroup;
import app.model.osc.ChannelControls;
import app.model.osc.ChannelStripBase;
import app.osc.CharFlagParam;
import app.osc.ParamValue;
import app.panel.SurfaceComponent;
import ui.layout.AxisStack;
import ui.surface.IndexedButton;
import ui.surface.LayoutMetrics;
import ui.surface.PresetSelector;
import ui.surface.ToggleControl;

public class MixerPageView extends SurfaceComponent {

    /**
     * These Object fields hold different widgets per mode: mode 0 stores a TextInputWidget,
     * PresetSelector, IndexedButton array and ChoiceWidget and leaves globalLabel null, while mode
     * 1 stores a MixerChannelPanel, three ToggleControl arrays and a TextLabel, so every cast must
     * match mode.
     */
    public Object headerView;
    public final TextLabel titleLabel;
    public final TextLabel targetLabel;
    public final Object stripGroups;
    public final Object tabGroups;
    public Object globalLabel;
    public final Object footerGroups;

    public final int mode; // 0 - name and target mix, 1 - channel and parameter selection

    /**
     * l1 receives presses from the 21 target buttons, each constructed with its position i; l2
     * goes to the selector. c.strips needs at least 21 entries, since button i is labelled with
     * the name of strip i.
     */
    public MixerPageView(BaseSurface g, ChannelStripBase c, IntValueListener l1, IntValueListener l2){
        super(g);
        mode = 0;

        headerView = new TextInputWidget(g, "IDCA Name");
        titleLabel = new TextLabel(g, "Name:");
        stripGroups = new PresetSelector(g, "", 1);
        ((IndexedButton)stripGroups).listener = l2;
        footerGroups = new ChoiceWidget(g);

        targetLabel = new TextLabel(g, "Target Mix:");
        tabGroups = new IndexedButton[21];

        for (int i = 0; i < ((IndexedButton[])tabGroups).length; ++i){
            ((IndexedButton[])tabGroups)[i] = new IndexedButton(g, c.strips[i].channel.nameParam.getValueOrDefault(), i);
            ((IndexedButton[])tabGroups)[i].listener = l1;
        }
    }

    public MixerPageView(BaseSurface g, ChannelStripBase c, ParamValue p, ModeListener l1){
        super(g);
        mode = 1;

        headerView = new MixerChannelPanel(g, 64);
        titleLabel = new TextLabel(g, "Channel Selection");
        targetLabel = new TextLabel(g, "Parameter Selection");
        globalLabel = new TextLabel(g, "Global Settings");

        ((MixerChannelPanel) headerView).listener = p;
        // The panel is p's listener and also listens to p, then is preselected from p's current
        // value, which must be an Integer for the cast to succeed.
        p.addListener(((MixerChannelPanel) headerView), true);
        ((MixerChannelPanel) headerView).setSelected((Integer) p.getValue());

        for (buttons.LabelButton s : ((MixerChannelPanel) headerView).channels){
            s.secondaryListener = l1;
        }

        // One toggle per strip except the last four, labelled with strip names; layout splits them
        // into columns 0 to 9, 10 to 20 and the rest, so c.strips needs at least 25 entries.
        stripGroups = new ToggleControl[c.strips.length-4];
        for (int i = 0; i < ((ToggleControl[])stripGroups).length; ++i){
            ((ToggleControl[])stripGroups)[i] = new ToggleControl(g, c.strips[i].channel.nameParam.getValueOrDefault());
        }

        String[] s0 = {
                "Source",
                "Input",
                "Config",
                "EQ",
                "Dyn",
                "Fdr/Pan",
                "Mute"
        };

        // All 17 slots are filled: 0 to 6 the named sections, 7 to 12 the prefix "Bus Snd " with k
        // 1 to 6, and 13 to 16 the prefix "FX Snd " with k 1 to 4.
        tabGroups = new ToggleControl[17];
        for (int i = 0; i < s0.length; ++i){
            ((ToggleControl[])tabGroups)[i] = new ToggleControl(g, s0[i]);
        }

        for (int i = 7, k = 1; i < 13; ++i, ++k){
            ((ToggleControl[])tabGroups)[i] = new ToggleControl(g, LabelFormatter.labelWithIndex("Bus Snd ", k));
        }

        for (int i = 13, k = 1; i < 17; ++i, ++k){
            ((ToggleControl[])tabGroups)[i] = new ToggleControl(g, LabelFormatter.labelWithIndex("FX Snd ", k));
        }

        String[] s1 = {
                "In/Out",
                "Config"
        };

        // All 10 slots are filled: the two named entries, then "DCA " with k 1 to 4 at 2 to 5, and
        // "FX Slot " with k 1 to 4 at 6 to 9.
        footerGroups = new ToggleControl[10];
        for (int i = 0; i < s1.length; ++i){
            ((ToggleControl[])footerGroups)[i] = new ToggleControl(g, s1[i]);
        }

        for (int i = 2, k = 1; i < 6; ++i, ++k){
            ((ToggleControl[])footerGroups)[i] = new ToggleControl(g, LabelFormatter.labelWithIndex("DCA ", k));
        }

        for (int i = 6, k = 1; i < 10; ++i, ++k){
            ((ToggleControl[])footerGroups)[i] = new ToggleControl(g, LabelFormatter.labelWithIndex("FX Slot ", k));
        }
    }

    @Override
    public void draw(Canvas b) {
        // Any mode other than 0 takes the mode 1 branch, which draws the channel panel's scroller
        // rather than the panel itself.
        switch (mode){
            case 0:
            titleLabel.render(b);
            ((TextInputWidget) headerView).render(b);
            ((ChoiceWidget) footerGroups).render(b);
            targetLabel.render(b);
            ((PresetSelector) stripGroups).render(b);
            for (IndexedButton t : (IndexedButton[]) tabGroups) {
                t.render(b);
            }
            break;
            default:
            ((MixerChannelPanel) headerView).scroller.render(b);
            titleLabel.render(b);
            for (ToggleControl s : (ToggleControl[])stripGroups){
                s.render(b);
            }
            targetLabel.render(b);
            for (ToggleControl t : (ToggleControl[]) tabGroups) {
                t.render(b);
            }
            ((TextLabel)globalLabel).render(b);
            for (ToggleControl k : (ToggleControl[]) footerGroups) {
                k.render(b);
            }
            break;
        }
    }

    @Override
    public boolean onTouch(MotionEvent t) {
        // Each event goes to every interactive widget in turn, regardless of position; labels
        // receive none, and both modes return false.
        switch (mode){
            case 0:
            ((TextInputWidget) headerView).handleTouch(t);
            ((PresetSelector) stripGroups).handleTouch(t);
            ((ChoiceWidget) footerGroups).handleTouch(t);
            for (IndexedButton l : (IndexedButton[]) tabGroups) {
                l.handleTouch(t);
            }
            break;
            default:
            ((MixerChannelPanel) headerView).handleTouch(t);
            for (ToggleControl s : (ToggleControl[]) stripGroups) {
                s.handleTouch(t);
            }
            for (ToggleControl o : (ToggleControl[]) tabGroups) {
                o.handleTouch(t);
            }
            for (ToggleControl o : (ToggleControl[]) footerGroups) {
                o.handleTouch(t);
            }
        }
        return false;
    }

    @Override
    public void layout() {
        switch (mode){
            case 0: {
                float y, x, a;
                {
                    // The header row runs from margin: name label, text input, selector, each
                    // itemWidth wide. With margin 10 and itemWidth 100 the selector sits at x 210;
                    // a width2 below 600 puts the target label at 210+100+20 = 330, otherwise at
                    // 210+200 = 410, and the choice widget one itemWidth further right.
                    x = y = LayoutMetrics.margin;
                    titleLabel.setBounds(x, y, LayoutMetrics.itemWidth, LayoutMetrics.itemHeight);
                    ((TextInputWidget) headerView).setBounds(x += LayoutMetrics.itemWidth, y, LayoutMetrics.itemWidth, LayoutMetrics.itemHeight);
                    x += LayoutMetrics.itemWidth;
                    ((PresetSelector) stripGroups).setBounds(x, y, LayoutMetrics.itemWidth, LayoutMetrics.itemHeight);
                    if (width2 < LayoutMetrics.itemWidth * 6f) {
                        a = x + LayoutMetrics.itemWidth + LayoutMetrics.margin * 2f;
                    }else {
                        a = x + LayoutMetrics.itemWidth * 2f;
                    }
                    targetLabel.setBounds(a, y, LayoutMetrics.itemWidth, LayoutMetrics.itemHeight);
                    ((ChoiceWidget) footerGroups).setBounds(a + LayoutMetrics.itemWidth, y, LayoutMetrics.itemWidth, LayoutMetrics.itemHeight);
                    // Five margins of space separate the header row from the button grid.
                    y += LayoutMetrics.itemHeight + LayoutMetrics.margin * 5f;
                }
                // centred grid of buttons, wrapping after countAcross per row
                int countAcross = (int) Math.floor(width2 / (LayoutMetrics.itemWidth + LayoutMetrics.margin));
                // With width2 1000, itemWidth 100 and margin 10, countAcross is 9, a full row
                // spans 990 and starts at x 5; the 21 buttons fill rows of 9, 9 and 3, the short
                // last row starting at the same left edge. countAcross is the divisor below, so
                // width2 must be at least itemWidth plus margin.
                x = width2 * 0.5f - (LayoutMetrics.itemWidth + LayoutMetrics.margin) * (float) countAcross * 0.5f;
                int j = 0;
                while (j < ((IndexedButton[]) tabGroups).length) {
                    ((IndexedButton[]) tabGroups)[j].setBounds(x, y, LayoutMetrics.itemWidth, LayoutMetrics.itemHeight);
                    ++j;
                    // After every countAcross-th button x returns to the row start and y drops one
                    // row height plus a margin.
                    if (j % countAcross == 0) {
                        x = width2 * 0.5f - (LayoutMetrics.itemWidth + LayoutMetrics.margin) * (float) countAcross * 0.5f;
                        y += LayoutMetrics.itemHeight + LayoutMetrics.margin;
                    } else {
                        x += LayoutMetrics.margin + LayoutMetrics.itemWidth;
                    }
                }
                break;
            }
            default:
                // The channel panel takes the left 1.8 itemWidths at full height; the sections
                // fill the rest, from x0 to width2 and from one margin down to height2.
                float x0 = LayoutMetrics.margin + LayoutMetrics.itemWidth * 1.8f, y0 = LayoutMetrics.margin;
                float w0 = width2 - x0;
                float h0 = height2 - LayoutMetrics.margin;
                ((MixerChannelPanel) headerView).setBounds(0, 0, LayoutMetrics.itemWidth * 1.8f, height2);
                // The stack tree is rebuilt on every layout call. Each stack calls measureContent
                // after its children are added and before it joins its parent, so measuring runs
                // innermost first and root0 is measured last, just before setBounds.
                AxisStack root0 = new AxisStack(4, LayoutMetrics.margin, 0);
                {
                    AxisStack f0 = new AxisStack(0, LayoutMetrics.margin, 1);
                    f0.alignMode = 1;
                    f0.children.add(titleLabel);
                    {
                        AxisStack row0 = new AxisStack(2, LayoutMetrics.margin, 0);
                        AxisStack col0 = new AxisStack(4, LayoutMetrics.margin, 1);
                        {
                            for (int i = 0; i < 10; ++i){
                                col0.children.add(((ToggleControl[]) stripGroups)[i]);
                            }
                        }
                        col0.measureContent(col0.spacing);
                        row0.children.add(col0);
                        AxisStack col1 = new AxisStack(4, LayoutMetrics.margin, 1);
                        {
                            // Index 20 is read unconditionally, so stripGroups must hold at least
                            // 21 toggles.
                            for (int i = 10; i < 21; ++i){
                                col1.children.add(((ToggleControl[]) stripGroups)[i]);
                            }
                        }
                        col1.measureContent(col1.spacing);
                        row0.children.add(col1);
                        AxisStack col2 = new AxisStack(4, LayoutMetrics.margin, 1);
                        {
                            for (int i = 21; i < ((ToggleControl[]) stripGroups).length; ++i){
                                col2.children.add(((ToggleControl[]) stripGroups)[i]);
                            }
                        }
                        col2.measureContent(col2.spacing);
                        row0.children.add(col2);
                        row0.measureContent(row0.spacing);
                        f0.children.add(row0);
                    }
                    f0.measureContent(f0.spacing);
                    root0.children.add(f0);
                    AxisStack f1 = new AxisStack(0, LayoutMetrics.margin, 1);
                    f1.alignMode = 1;
                    f1.children.add(targetLabel);
                    {
                        AxisStack row0 = new AxisStack(2, LayoutMetrics.margin, 0);
                        AxisStack col0 = new AxisStack(4, LayoutMetrics.margin, 1);
                        {
                            // The seven named sections form one column and all ten send toggles
                            // the second.
                            for (int i = 0; i < 7; ++i){
                                col0.children.add(((ToggleControl[]) tabGroups)[i]);
                            }
                        }
                        col0.measureContent(col0.spacing);
                        row0.children.add(col0);
                        AxisStack col1 = new AxisStack(4, LayoutMetrics.margin, 1);
                        {
                            for (int i = 7; i < ((ToggleControl[]) tabGroups).length; ++i){
                                col1.children.add(((ToggleControl[]) tabGroups)[i]);
                            }
                        }
                        col1.measureContent(col1.spacing);
                        row0.children.add(col1);
                        row0.measureContent(row0.spacing);
                        f1.children.add(row0);
                    }
                    f1.measureContent(f1.spacing);
                    root0.children.add(f1);
                    AxisStack f2 = new AxisStack(0, LayoutMetrics.margin, 1);
                    f2.alignMode = 1;
                    f2.children.add((TextLabel) globalLabel);
                    {
                        AxisStack row0 = new AxisStack(2, LayoutMetrics.margin, 0);
                        AxisStack col0 = new AxisStack(4, LayoutMetrics.margin, 1);
                        {
                            for (ToggleControl k : (ToggleControl[]) footerGroups){
                                col0.children.add(k);
                            }
                        }
                        col0.measureContent(col0.spacing);
                        row0.children.add(col0);
                        row0.measureContent(row0.spacing);
                        f2.children.add(row0);
                    }
                    f2.measureContent(f2.spacing);
                    root0.children.add(f2);
                }
                root0.measureContent(root0.spacing);
                root0.setBounds(x0, y0, w0, h0);
        }
    }

    @Override
    public void update(){
        // Mode 0 refreshes only the choice, selector and text input; the target buttons change
        // only through refreshLabels.
        switch (mode){
            case 0:
            ((ChoiceWidget) footerGroups).update();
            ((PresetSelector) stripGroups).update();
            ((TextInputWidget) headerView).update();
            break;
            default:
            ((MixerChannelPanel) headerView).update();
            for (ToggleControl s : (ToggleControl[]) stripGroups) {
                s.update();
            }
            for (ToggleControl s : (ToggleControl[]) tabGroups) {
                s.update();
            }
            for (ToggleControl s : (ToggleControl[]) footerGroups) {
                s.update();
            }
            break;
        }
    }

    // binds buttons i0..i1-1 to consecutive flag bits starting at bit; returns the next free bit
    public int bindStrips(ChannelControls ctls, int i0, int i1, int bit, ToggleControl[] b){
        // With i0 0, i1 3 and bit 5, buttons 0, 1 and 2 bind to bits 5, 6 and 7 of ctls.secondary
        // and 8 is returned, so chained calls fill the following bits. Each button is updated
        // before its new binding, and i1 must not exceed b.length.
        for (int i = i0; i < i1; ++i, ++bit){
            b[i].update();
            b[i].bind(new CharFlagParam(ctls.secondary, bit));
        }
        return bit;
    }

    // highlights each target button whose index belongs to the group held in globalLabel
    public void refreshLabels(){
        // Needs mode 0, since tabGroups is cast to IndexedButton[], and a ChannelGroup placed in
        // the public globalLabel field beforehand, which neither constructor stores. Button i is
        // highlighted exactly when the group contains id i.
        for (int i = 0; i < ((IndexedButton[])tabGroups).length; ++i){
            ((IndexedButton[])tabGroups)[i].setHighlighted(((ChannelGroup)globalLabel).containsId(i));
        }
    }

}
