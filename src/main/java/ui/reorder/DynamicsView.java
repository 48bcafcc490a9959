/*
 * Displays and edits one slot of a channel's fader node. It holds four meter controls bound to
 * that slot's four consecutive overlay params, a slot selector with a name label, an insert
 * toggle, save and load buttons, and two routing rows of an on toggle plus a source spinner. bind
 * must run first: it wires every control and listens to the slot's outputCache, whose Boolean
 * value drives setOn. update detaches that listener and resets every child. Drawing and touch go
 * to the children, and onBoundsChanged puts two meters at each side edge with everything else
 * centred between them.
 */
package ui.reorder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.listener.IntValueListener;
import app.meter.DbMeterSurface;
import app.mixer.surface2.ChoiceButton;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.TextLabel;
import app.model.osc.ChannelCounts;
import app.model.osc.ChannelStripBase;
import app.osc.ParamListener;
import app.render.RenderNode;
import app.render.Slot;
import app.selector.ChoiceSelector;
import app.widget.TouchWidget;
import app.mixer3.ChannelConfig;
import ui.paint.Palette;
import ui.surface.IndexedButton;
import ui.surface.InvertedToggle;
import ui.surface.LayoutMetrics;

public class DynamicsView extends TouchWidget implements ParamListener {
    /**
     * Inset by strokeWidth on every side in onBoundsChanged, so the stroked outline, which
     * straddles its path, stays inside the view.
     */
    public RectF borderRect = new RectF();

    /**
     * Copied from the palette paint so that changing its style and stroke width leaves the shared
     * palette paint untouched.
     */
    public Paint borderPaint;

    /**
     * Null until bind; update uses it to detach this view from the slot's outputCache.
     */
    public Slot currentSlot;

    /**
     * Both selectors are created anew on every bind, each with its own ChannelChangeListener.
     */
    public ChoiceSelector primaryRoute;
    public ChoiceSelector secondaryRoute;
    public ChoiceButton selector;
    public DbMeterSurface thresholdKnob;
    public DbMeterSurface ratioKnob;
    public DbMeterSurface attackKnob;
    public DbMeterSurface releaseKnob;
    public InvertedToggle primaryOnButton;
    public ChoiceWidget primarySpinner;
    public InvertedToggle secondaryOnButton;
    public ChoiceWidget secondarySpinner;
    public InvertedToggle insertButton;
    public IndexedButton saveButton;
    public IndexedButton loadButton;
    public TextLabel nameLabel;

    public DynamicsView(BaseSurface surface) {
        super(surface, false, false);

        borderPaint = new Paint(
                Palette.sparePaint11);
        borderPaint.setStyle(
                Paint.Style.STROKE);
        borderPaint.setStrokeWidth(
                LayoutMetrics.strokeWidth);

        selector = new ChoiceButton(surface);
        thresholdKnob = new DbMeterSurface(surface, false);
        ratioKnob = new DbMeterSurface(surface, false);
        attackKnob = new DbMeterSurface(surface, false);
        releaseKnob = new DbMeterSurface(surface, false);
        primaryOnButton = new InvertedToggle(surface, "On", Palette.sparePaint42, Palette.sparePaint43);
        primarySpinner = new ChoiceWidget(surface);
        secondaryOnButton = new InvertedToggle(surface, "On", Palette.sparePaint42, Palette.sparePaint43);
        secondarySpinner = new ChoiceWidget(surface);
        insertButton = new InvertedToggle(surface, "Insert", Palette.sparePaint23, Palette.sparePaint24);
        saveButton = new IndexedButton(surface, "Save", 0);
        loadButton = new IndexedButton(surface, "Load", 0);

        nameLabel = new TextLabel(surface, "");
    }

    /**
     * Fills the whole bounds first, then the border, then the children in this order, so later
     * children draw over earlier ones where they overlap.
     */
    @Override public void render(Canvas canvas) {
        canvas.drawRect(bounds, Palette.sparePaint10);
        canvas.drawRect(borderRect, borderPaint);

        thresholdKnob.render(canvas);
        ratioKnob.render(canvas);
        attackKnob.render(canvas);
        releaseKnob.render(canvas);
        nameLabel.render(canvas);
        selector.render(canvas);
        insertButton.render(canvas);
        loadButton.render(canvas);
        saveButton.render(canvas);
        primarySpinner.render(canvas);
        primaryOnButton.render(canvas);
        secondarySpinner.render(canvas);
        secondaryOnButton.render(canvas);
    }

    /**
     * Removes this view from the outputCache listeners before resetting the children; a later bind
     * adds it back.
     */
    @Override public void update() {
        if (currentSlot != null) {
            currentSlot.outputCache.removeListener(this);
        }

        selector.update();
        insertButton.update();
        thresholdKnob.update();
        ratioKnob.update();
        attackKnob.update();
        releaseKnob.update();
        nameLabel.update();
        primaryOnButton.update();
        secondaryOnButton.update();
        primarySpinner.update();
        secondarySpinner.update();
    }

    /**
     * Expects a Boolean, as carried by outputCache, and passes it to setOn.
     */
    @Override public void onValueChanged(Object value, Object source, Object extra) {
        setOn((Boolean) value);
    }

    /**
     * Every touch goes to all eight interactive children with no hit test; the four meters and the
     * label never receive it. Always reports the event as handled.
     */
    @Override public boolean handleTouch(MotionEvent event) {
        selector.handleTouch(event);
        insertButton.handleTouch(event);
        saveButton.handleTouch(event);
        loadButton.handleTouch(event);
        primarySpinner.handleTouch(event);
        primaryOnButton.handleTouch(event);
        secondarySpinner.handleTouch(event);
        secondaryOnButton.handleTouch(event);
        return true;
    }

    /**
     * The four meters span the height minus one gap at top and bottom, in two pairs at the left
     * and right edges. The centre column stacks the selector, the name label and the two routing
     * rows, and the load/save pair sits against the bottom edge.
     */
    @Override public void onBoundsChanged() {
        borderRect.left = originX + LayoutMetrics.strokeWidth;
        borderRect.right = originX + width - LayoutMetrics.strokeWidth;
        borderRect.top = originY + LayoutMetrics.strokeWidth;
        borderRect.bottom = originY + height - LayoutMetrics.strokeWidth;
        float knobWidth = LayoutMetrics.faderWidth;
        float knobHeight = height - 2 * LayoutMetrics.gap;
        float rowHeight = LayoutMetrics.rowHeight;
        float buttonWidth = LayoutMetrics.knobWidth;
        // Half of the width inside the side gaps; this is the width of the selector and the name
        // label.
        float centerWidth = (width - LayoutMetrics.gap * 2) * 0.5F;
        float leftX = originX + LayoutMetrics.gap;
        float topY0 = originY + LayoutMetrics.gap;
        thresholdKnob.setBounds(leftX, topY0, knobWidth, knobHeight);
        leftX += knobWidth + LayoutMetrics.gap;
        ratioKnob.setBounds(leftX, topY0, knobWidth, knobHeight);
        float centerX = originX + width * 0.5F;
        selector.setBounds(centerX - centerWidth * 0.5F, topY0, centerWidth, rowHeight);
        topY0 += selector.height + LayoutMetrics.gap;
        // Short views get half-height label and button rows
        float labelHeight;
        // With gap 10 and rowHeight 40 the threshold is 220, so a view 200 tall uses labels and
        // routing controls 20 tall.
        if (height < LayoutMetrics.gap * 6 + rowHeight * 4.0F) {
            labelHeight = rowHeight * 0.5F;
        } else {
            labelHeight = rowHeight;
        }
        nameLabel.setBounds(selector.originX, topY0, centerWidth, labelHeight);
        topY0 += (labelHeight + LayoutMetrics.gap);

        // The row starts (3 * buttonWidth + 2 * gap) / 2 left of centerX, e.g. button 60 and gap
        // 10 give 100.
        float rowStartX = centerX - (buttonWidth * 3 + LayoutMetrics.gap * 2) * 0.5F;
        leftX = rowStartX;
        // The insert button is rowHeight + gap tall. When labelHeight equals rowHeight, it ends
        // exactly where the second routing row begins.
        insertButton.setBounds(leftX, topY0, buttonWidth, rowHeight + LayoutMetrics.gap);
        leftX += buttonWidth + LayoutMetrics.gap;
        primaryOnButton.setBounds(leftX, topY0, buttonWidth, labelHeight);
        leftX += buttonWidth + LayoutMetrics.gap;
        primarySpinner.setBounds(leftX, topY0, buttonWidth, labelHeight);
        // The second routing row starts in the second column, leaving the space below the insert
        // button empty.
        leftX = rowStartX + buttonWidth + LayoutMetrics.gap;
        topY0 += (labelHeight + LayoutMetrics.gap);
        secondaryOnButton.setBounds(leftX, topY0, buttonWidth, labelHeight);
        leftX += buttonWidth + LayoutMetrics.gap;
        secondarySpinner.setBounds(leftX, topY0, buttonWidth, labelHeight);
        topY0 += (labelHeight + LayoutMetrics.gap);

        // The load/save height is capped by what remains below the routing rows: with 30 left and
        // rowHeight 40, those buttons become 30 tall.
        float remaining = height - (topY0 - originY);
        rowHeight = Math.min(remaining, rowHeight);

        // Anchors the load/save row one gap above the bottom edge, regardless of where the stack
        // above ended.
        topY0 = originY + height - LayoutMetrics.gap - rowHeight;
        // Centres two buttons and the one gap between them on centerX.
        leftX = centerX - (buttonWidth * 2.0F + LayoutMetrics.gap * 1.0F) * 0.5F;
        loadButton.setBounds(leftX, topY0, buttonWidth, rowHeight);
        leftX += buttonWidth + LayoutMetrics.gap;
        saveButton.setBounds(leftX, topY0, buttonWidth, rowHeight);
        topY0 = originY + LayoutMetrics.gap;
        // The right pair mirrors the left: the last meter sits one gap in from the right edge, and
        // the third sits one gap and one meter width to its left.
        leftX = originX + width - LayoutMetrics.gap - knobWidth;
        releaseKnob.setBounds(leftX, topY0, knobWidth, knobHeight);
        leftX = leftX - LayoutMetrics.gap - knobWidth;
        attackKnob.setBounds(leftX, topY0, knobWidth, knobHeight);
    }

    /**
     * index selects both the slot in fader.slots and a block of four overlays, index × 4 to index
     * × 4 + 3; for example, index 2 uses overlays 8, 9, 10 and 11.
     */
    public void bind(ChannelStripBase channelData, int index, String[] slotNames
            , IntValueListener sourceListener
            , IntValueListener loadListener
            , IntValueListener saveListener) {
        ChannelConfig channelStrip;

        selector.index = index;
        saveButton.index = index;
        loadButton.index = index;
        RenderNode fader = channelData.fader;
        currentSlot = fader.slots[index];
        selector.item = currentSlot;
        selector.itemSet = fader;
        selector.bindItems(currentSlot.cache, slotNames);
        saveButton.listener = saveListener;
        loadButton.listener = loadListener;
        selector.target = sourceListener;
        insertButton.bind(currentSlot.outputCache);
        // Registers on the same cache the insert button is bound to; the setOn call at the end
        // applies the current value right away.
        currentSlot.outputCache.addListener(this, false);
        thresholdKnob.bindValue(fader.overlays[index * 4]);
        ratioKnob.bindValue(channelData.fader.overlays[index * 4 + 1]);
        attackKnob.bindValue(channelData.fader.overlays[index * 4 + 2]);
        releaseKnob.bindValue(channelData.fader.overlays[index * 4 + 3]);

        // Source choices: "Off", the first channels, the extra range and the last channel
        ChannelCounts counts = channelData.dynamics.counts;
        // For example, with count 16 and extra 4 the arrays hold 22 entries: "Off" at 0, strips
        // 0–15 at 1–16, strips start to start + 3 at 17–20, and strip last at 21. sourceIndices
        // runs in parallel, with -1 standing for "Off".
        String[] sourceNames = new String[counts.count + counts.extra + 2];
        sourceNames[0] = "Off";
        int[] sourceIndices = new int[sourceNames.length];
        sourceIndices[0] = -1;
        int channel = 0;
        int pos = 1;

        for (; channel < channelData.dynamics.counts.count; ++channel) {
            channelStrip = channelData.strips[channel];
            sourceIndices[pos] = channel;
            sourceNames[pos] = channelStrip.channel.nameParam.getValueOrDefault();
            ++pos;
        }

        // The second range covers extra strips beginning at counts.start, which may differ from
        // where the first range ended.
        int start = channelData.dynamics.counts.start;
        int end = channelData.dynamics.counts.extra + start;
        for (int strip = start; strip < end; ++strip) {
            channelStrip = channelData.strips[strip];
            sourceIndices[pos] = strip;
            sourceNames[pos] = channelStrip.channel.nameParam.getValueOrDefault();
            ++pos;
        }

        int last = channelData.dynamics.counts.last;
        channelStrip = channelData.strips[last];
        sourceIndices[pos] = last;
        sourceNames[pos] = channelStrip.channel.nameParam.getValueOrDefault();
        // The two selectors differ only in their last argument, 0 or 1. Each gets a listener tied
        // to its own on toggle, and both spinners share the same names and indices.
        primaryRoute = new ChoiceSelector(channelData, index, 0);
        secondaryRoute = new ChoiceSelector(channelData, index, 1);
        primaryRoute.addListener(new ChannelChangeListener(this, primaryRoute, primaryOnButton, null), false);
        secondaryRoute.addListener(new ChannelChangeListener(this, secondaryRoute, secondaryOnButton, null), false);
        primarySpinner.bindItemsWithValues(primaryRoute, sourceNames, sourceIndices);
        secondarySpinner.bindItemsWithValues(secondaryRoute, sourceNames, sourceIndices);
        // Shows "*" when the slot has no state.
        String name = currentSlot.state != null ? currentSlot.state.name : "*";
        nameLabel.setText(name);
        Boolean flag = (Boolean) currentSlot.outputCache.getValue();
        setOn(flag);
    }

    /**
     * A toggle is shown only when it has a binding and flag is true; false hides both.
     */
    public void setOn(Boolean flag) {
        primaryOnButton.setVisible(primaryOnButton.binding != null && flag);
        secondaryOnButton.setVisible(secondaryOnButton.binding != null && flag);
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        return false;
    }

    @Override
    public void onTouchDrag(float x, float y) {
    }

    @Override
    public void onTouchUp(float x, float y) {
    }
}
