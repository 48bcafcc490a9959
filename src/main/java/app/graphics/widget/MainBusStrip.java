/*
 * Builds one of two strip layouts, chosen by which constructor runs and recorded in mode. render,
 * update, handleTouch, getController and onBoundsChanged switch on mode and cast the shared Object
 * fields back to the types that constructor stored. In mode 0, the strip fills and outlines its
 * bounds and places the MAIN button at the top left. On each bounds change it then stacks the LR
 * label, the text headings, the DCA, mute group and X/Y labels, and the knob below that button. In
 * mode 1, buildLayout nests two inner stacks of toggles under the header once, and each bounds
 * change lays out the outer stack and sizes the outline box around the result.
 */
package app.graphics.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.geometry.Point;
import app.geometry.Rect2;
import app.model.osc.ChannelStripBase;
import app.mixer.surface2.Knob;
import app.mixer.surface2.TextLabel;
import app.mixer.surface2.ToggleLabel;
import app.widget.OutlineWidget;
import app.widget.TouchWidget;
import ui.layout.AxisStack;
import ui.layout.StackLayout;
import ui.paint.Palette;
import ui.surface.IndexedButton;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

import java.util.ArrayList;

/**
 * Strip dispatching via mode:
 * mode 0 = main LR, DCA, mute group and dranera assignments
 * mode 1 = MIDI configuration
 */
public class MainBusStrip extends TouchWidget {

    /**
     * Header text is DCA in mode 0 and MIDI Config in mode 1; in mode 0 it is also one of the
     * children stacked in onBoundsChanged.
     */
    public final TextLabel headerLabel;
    /**
     * These fields hold different types per mode. In mode 0: fader is a Knob, bounds7 a RectF,
     * paint a Paint, primaryButton an IndexedButton, secondaryButton a ToggleLabel, dcaStrips
     * ToggleLabel[4], muteGroup and dranera TextLabels, muteGroupStrips a ToggleLabel[], auxiliary
     * ToggleLabel[2]. In mode 1: fader is an OutlineWidget, bounds7 and paint are AxisStacks, and
     * the rest are ToggleControls. Every cast must match the mode.
     */
    public final Object fader;
    public final Object bounds7;
    public final Object paint;
    public final Object primaryButton;
    public final Object secondaryButton;
    public final Object dcaStrips;
    public final Object muteGroup;
    public final Object dranera;
    public final Object muteGroupStrips;
    public final Object auxiliary;
    /**
     * Set to 0 by the channel-strip constructor and to 1 by the container-only constructor; the
     * methods test for 1 and treat every other value as mode 0.
     */
    public final int mode;

    /**
     * Mode 0 constructor: every array slot is filled here, so render, update and handleTouch can
     * loop over the arrays without null checks. The four DCA labels and the X and Y labels are
     * fixed in number.
     */
    public MainBusStrip(BaseSurface container, ChannelStripBase channelStrip) {
        super(container, true, false);
        mode = 0;
        headerLabel = new TextLabel(surface, "DCA");
        muteGroup = new TextLabel(surface, "Mutegroup");
        auxiliary = new ToggleLabel[2];
        fader = new Knob(surface);
        dranera = new TextLabel(surface, "Dranera");
        bounds7 = new RectF();
        // A copy of sparePaint11, so setting its stroke width later leaves the palette paint
        // alone.
        paint = new Paint(Palette.sparePaint11);
        ((Paint) paint).setStyle(Paint.Style.STROKE);
        primaryButton = new IndexedButton(container, "MAIN", 5);
        secondaryButton = new ToggleLabel(container, "LR");
        dcaStrips = new ToggleLabel[4];
        for(int i = 0; i < ((ToggleLabel[]) dcaStrips).length; i++) {
            ((ToggleLabel[]) dcaStrips)[i] = new ToggleLabel(container, "DCA " + (i + 1));
        }
        // One mute group label per entry of channelStrip.params, so a strip with no params gets
        // none; a null channelStrip throws here.
        muteGroupStrips = new ToggleLabel[((ChannelStripBase)channelStrip).params.length];
        for(int j = 0; j < ((ToggleLabel[]) muteGroupStrips).length; j++) {
            ((ToggleLabel[]) muteGroupStrips)[j] = new ToggleLabel(container, "M Grp " + (j + 1));
        }
        ((ToggleLabel[]) auxiliary)[0] = new ToggleLabel(container, "X");
        ((ToggleLabel[]) auxiliary)[1] = new ToggleLabel(container, "Y");
    }

    public MainBusStrip(BaseSurface container) {

        super(container, true, false);
        // Mode 1 constructor: each field becomes a single toggle, outline or stack instead of an
        // array.
        mode = 1;
        headerLabel = new TextLabel(surface, "MIDI Config");
        fader = new OutlineWidget();
        bounds7 = new AxisStack(4, LayoutMetrics.padding, 1);
        paint = new AxisStack(4, LayoutMetrics.padding, 1);
        primaryButton = new ToggleControl(container, "DIN Rx");
        secondaryButton = new ToggleControl(container, "DIN Tx");
        muteGroup = new ToggleControl(container, "DIN X-OSC");
        dranera = new ToggleControl(container, "USB Rx");
        dcaStrips = new ToggleControl(container, "USB Tx");
        muteGroupStrips = new ToggleControl(container, "USB X-OSC");
        auxiliary = new ToggleControl(container, "USB-DIN Passthrough");
        // buildLayout casts and adds every toggle field, so it must come after all of them are
        // assigned.
        buildLayout();
    }

    @Override
    public void render(Canvas canvas) {
        // Mode 1 draws the outline box, the header and all seven toggles with no visibility test;
        // mode 0 fills and outlines first, then draws children only while visible.
        switch(this.mode) {
            case 1: //layout
                ((OutlineWidget) fader).draw(canvas);
                headerLabel.render(canvas);
                ((ToggleControl) primaryButton).render(canvas);
                ((ToggleControl) secondaryButton).render(canvas);
                ((ToggleControl) muteGroup).render(canvas);
                ((ToggleControl) dranera).render(canvas);
                ((ToggleControl) dcaStrips).render(canvas);
                ((ToggleControl) muteGroupStrips).render(canvas);
                ((ToggleControl) auxiliary).render(canvas);
                break;
            default: //main bus
                canvas.drawRect(bounds, Palette.sparePaint10);
                canvas.drawRect((RectF) bounds7, (Paint) paint);

                if (visible) {
                    ((IndexedButton) primaryButton).render(canvas);
                    ((ToggleLabel) secondaryButton).render(canvas);
                    ((Knob) fader).render(canvas);
                    for(ToggleLabel dca : ((ToggleLabel[]) dcaStrips)) {
                        dca.render(canvas);
                    }
                    for(ToggleLabel mg : ((ToggleLabel[]) muteGroupStrips)) {
                        mg.render(canvas);
                    }
                    for(ToggleLabel aux : ((ToggleLabel[]) auxiliary)) {
                        aux.render(canvas);
                    }
                    ((TextLabel) dranera).render(canvas);
                    ((TextLabel) muteGroup).render(canvas);
                    headerLabel.render(canvas);
                }
                break;
        }
    }

    @Override
    public Point getController() {
        // In mode 1 the result is the size field of the outer stack held in bounds7; other modes
        // return the inherited size.
        switch(this.mode) {
            case 1:
                return ((StackLayout) bounds7).size;
            default: //main bus
                return size;
        }
    }

    @Override
    public void update() {
        switch(this.mode) {
            case 1: //layout
                ((ToggleControl) primaryButton).update();
                ((ToggleControl) secondaryButton).update();
                ((ToggleControl) muteGroup).update();
                ((ToggleControl) dranera).update();
                ((ToggleControl) dcaStrips).update();
                ((ToggleControl) muteGroupStrips).update();
                ((ToggleControl) auxiliary).update();
                break;
            default: //main bus
                ((ToggleLabel) secondaryButton).update();
                ((Knob) fader).update();
                for(ToggleLabel dca : ((ToggleLabel[]) dcaStrips)) {
                    dca.update();
                }
                for(ToggleLabel mg : ((ToggleLabel[]) muteGroupStrips)) {
                    mg.update();
                }
                for(ToggleLabel aux : ((ToggleLabel[]) auxiliary)) {
                    aux.update();
                }
                break;
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Mode 1 forwards to all seven toggles regardless of visibility and returns false. Mode 0
        // forwards only while visible and then returns true. In mode 0 the knob, the MAIN button
        // and the label arrays get events; the LR label and the two text labels do not.
        switch(this.mode) {
            case 1: //layout
                ((ToggleControl) primaryButton).handleTouch(event);
                ((ToggleControl) secondaryButton).handleTouch(event);
                ((ToggleControl) muteGroup).handleTouch(event);
                ((ToggleControl) dranera).handleTouch(event);
                ((ToggleControl) dcaStrips).handleTouch(event);
                ((ToggleControl) muteGroupStrips).handleTouch(event);
                ((ToggleControl) auxiliary).handleTouch(event);
                return false;
            default: //main bus
                boolean touched = false;
                if (visible) {
                    ((Knob) fader).handleTouch(event);
                    ((IndexedButton) primaryButton).handleTouch(event);
                    for(ToggleLabel dca : ((ToggleLabel[]) dcaStrips)) {
                        dca.handleTouch(event);
                    }
                    for(ToggleLabel mg : ((ToggleLabel[]) muteGroupStrips)) {
                        mg.handleTouch(event);
                    }
                    for(ToggleLabel aux : ((ToggleLabel[]) auxiliary)) {
                        aux.handleTouch(event);
                    }
                    touched = true;
                }
                return touched;
        }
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

    @Override
    public void onBoundsChanged() {
        switch(this.mode) {
            case 1: //layout
                // The outer stack is measured with its own spacing before it is placed.
                StackLayout stack = (StackLayout) bounds7;
                stack.measureContent(stack.spacing);

                new ArrayList<>();

                float pad = LayoutMetrics.padding;
                float width = stack.size.x;
                OutlineWidget bg = (OutlineWidget) fader;
                new ArrayList<>();
                OutlineWidget box = bg;
                float smallPad = pad;
                float bx = originX + smallPad;
                float by = originY + smallPad;

                // The stack area is the strip inset by padding on each side: width 200, height 300
                // and padding 8 give a start at origin + 8 and a 184 by 284 area.
                stack.setBounds(bx, by, this.width-pad-pad, this.height-pad-pad);

                // grow the laid-out area by the padding for the outline
                Rect2 bounds = stack.layout();
                // Left and top move out by one padding, and right and bottom move out by two, so
                // with padding 8 a layout result of (10, 10, 100, 50) becomes (2, 2, 116, 66).
                bounds.left = bounds.left - pad;
                bounds.top = bounds.top - pad;
                bounds.right = bounds.right + (pad + pad);
                bounds.bottom = bounds.bottom + (pad + pad);

                box.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
                break;
            default: // main bus
                ((Paint) paint).setStrokeWidth(LayoutMetrics.borderWidth);
                // Outline rectangle inset by borderWidth, stroked with the copied paint.
                RectF rect = (RectF) bounds7;
                rect.left = originX + LayoutMetrics.borderWidth;
                rect.right = (originX + this.width) - LayoutMetrics.borderWidth;
                rect.top = originY + LayoutMetrics.borderWidth;
                rect.bottom = (originY + height) - LayoutMetrics.borderWidth;

                float pad2 = LayoutMetrics.padding;
                float stackTop = pad2;

                float buttonHeight = LayoutMetrics.buttonHeight;
				float buttonWidth = LayoutMetrics.buttonWidth;

                ((IndexedButton) primaryButton).setBounds(originX + pad2, originY + pad2, buttonWidth, buttonHeight);

                // stackTop is the stack's top y: pad + pad + button height. For example, pad
                // 8 and height 40 give 56.
                stackTop += pad2 + ((IndexedButton) primaryButton).height;

                // A fresh local stack is built on every bounds change, so its children list never
                // holds entries from earlier calls. Its children, in order: LR label, header, the
                // four DCA labels, the Mutegroup text, one label per mute group, the Dranera text,
                // the X and Y labels, then the knob.
                AxisStack stack1 = new AxisStack(4, LayoutMetrics.padding, 1);
				stack1.alignMode = 1;
				stack1.children.add((ToggleLabel) secondaryButton);
				stack1.children.add(headerLabel);
				for(ToggleLabel dca : ((ToggleLabel[]) dcaStrips)) {
                	stack1.children.add(dca);
				}
				stack1.children.add((TextLabel) muteGroup);
				for(ToggleLabel mg : ((ToggleLabel[]) muteGroupStrips)) {
					stack1.children.add(mg);
				}
				stack1.children.add((TextLabel) dranera);
				for(ToggleLabel aux : ((ToggleLabel[]) auxiliary)) {
					stack1.children.add(aux);
				}
				stack1.children.add((Knob) fader);
				stack1.measureContent(stack1.spacing);
				// The stack starts two paddings in from the left, is four paddings narrower than
				// the strip and fills the height below stackTop. For example, width 200, padding
				// 8, stackTop 56 and height 400 give x origin + 16, width 168 and height 344.
				stack1.setBounds(2f * pad2 + originX, originY + stackTop, this.width - pad2 * 4f, this.height - stackTop);
                break;
        }
    }

    /**
     * Builds the mode 1 tree: the header and the paint stack go into bounds7, and paint holds a
     * DIN stack of three toggles and a USB stack of four.
     */
    public void buildLayout() {

        ((StackLayout) bounds7).children.add(headerLabel);

        AxisStack dins = new AxisStack(4, LayoutMetrics.padding, 0);
        dins.children.add((ToggleControl) primaryButton);
        dins.children.add((ToggleControl) secondaryButton);
        dins.children.add((ToggleControl) muteGroup);
        // Each inner stack is measured before it is added, and each outer stack after its
        // children, so sizes are computed from the innermost level outward.
        dins.measureContent(dins.spacing);
        ((StackLayout) paint).children.add(dins);

        AxisStack usbs = new AxisStack(4, LayoutMetrics.padding, 0);
        usbs.children.add((ToggleControl) dranera);
        usbs.children.add((ToggleControl) dcaStrips);
        usbs.children.add((ToggleControl) muteGroupStrips);
        usbs.children.add((ToggleControl) auxiliary);
        usbs.measureContent(usbs.spacing);
        ((StackLayout) paint).children.add(usbs);

        ((StackLayout) paint).measureContent(((StackLayout) paint).spacing);
        ((StackLayout) bounds7).children.add((StackLayout) paint);

        StackLayout stack = (StackLayout) bounds7;
        stack.measureContent(stack.spacing);
    }
}
