/*
 * Draws one dynamics-section strip in one of two variants chosen by the constructor's mode. One
 * variant pairs a curve view with a range meter, and the other pairs a bar view with the same
 * meter class built with a different argument. Both variants share a mode toggle, an On toggle and
 * a level knob. render, update, handleTouch and onBoundsChanged each switch on mode and cast the
 * Object-typed curveView and meter back to the class the constructor chose. onBoundsChanged fills
 * the inset outline rectangle and places every child; until it runs, bounds6 is the empty RectF
 * from the constructor.
 */
package app.graphics.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.graph.BarView;
import app.graph.CurveView;
import app.meter.DynamicRangeSurface;
import app.mixer.surface2.Knob;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

public class DynamicsStrip extends TouchWidget {

    /**
     * Outline rectangle inset by LayoutMetrics.borderWidth on every side; it is recomputed in
     * onBoundsChanged and stroked with paint.
     */
    public RectF bounds6;
    public Paint paint;
    public ToggleControl onButton;
    /**
     * Holds a CurveView when mode is not 1 and a BarView when mode is 1; it is typed Object, so
     * each method casts it.
     */
    public Object curveView;
    /**
     * Always a DynamicRangeSurface; its second constructor argument is 0 for the curve variant and
     * 1 for the bar variant.
     */
    public Object meter;
    public Knob levelKnob;
    /**
     * The constructor tests mode != 1, while the other methods treat 0 as the curve variant and
     * any other value as the bar variant, so the casts match only for 0 and 1.
     */
    public final int mode;
    public ToggleControl modeButton;

    /**
     * The On toggle is built on the inherited surface, and every other child is built on the
     * container passed in.
     */
    public DynamicsStrip(BaseSurface container, int mode) {
        super(container, true, false);
        onButton = new ToggleControl(surface, "On");
        bounds6 = new RectF();
        this.mode = mode;
        if(mode != 1) {//dynamics
            // Copying sparePaint11 into a fresh Paint means the stroke style and width set later
            // stay local to this strip and leave the shared palette paint alone.
            paint = new Paint(Palette.sparePaint11);
            paint.setStyle(Paint.Style.STROKE);
            modeButton = new ToggleControl(container, "DYN");
            modeButton.index = 3;
            curveView = new CurveView(container);
            levelKnob = new Knob(container);
            meter = new DynamicRangeSurface(container,0);

        } else {
            paint = new Paint(Palette.sparePaint11);
            paint.setStyle(Paint.Style.STROKE);
            modeButton = new ToggleControl(container, "GATE");
            modeButton.index = 1;
            curveView = new BarView(container);
            levelKnob = new Knob(container);
            meter = new DynamicRangeSurface(container, 1);
        }
    }

    @Override
    public void render(Canvas canvas) {
        // Fills the whole bounds with sparePaint10, then strokes the inset outline; children draw
        // only while visible, after the background so they appear on top of it.
        switch(this.mode) {
            default: //gate
                canvas.drawRect(bounds, Palette.sparePaint10);
                canvas.drawRect(bounds6, paint);

                if (visible) {
                    ((DynamicRangeSurface) meter).render(canvas);
                    modeButton.render(canvas);
                    onButton.render(canvas);
                    ((BarView) curveView).render(canvas);
                    levelKnob.render(canvas);
                    ((DynamicRangeSurface) meter).render(canvas);
                }
                break;
            case 0: //dynamics
                canvas.drawRect(bounds, Palette.sparePaint10);
                canvas.drawRect(bounds6, paint);

                if (visible) {
                    onButton.render(canvas);
                    ((DynamicRangeSurface) meter).render(canvas);
                    modeButton.render(canvas);
                    ((CurveView) curveView).render(canvas);
                    levelKnob.render(canvas);
                }
                break;
        }
    }

    @Override
    public void update() {
        switch(this.mode) {
            default: // gate
                onButton.update();
                ((BarView) curveView).update();
                levelKnob.update();
                ((DynamicRangeSurface) meter).update();
                break;
            case 0: //dynamics
                onButton.update();
                ((CurveView) curveView).update();
                levelKnob.update();
                ((DynamicRangeSurface) meter).update();
                break;
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Only the two toggles and the knob receive events; the curve or bar view and the meter
        // get none here. Returns true even when hidden, so the event counts as consumed either
        // way.
        switch(this.mode) {
            default: //gate
                if (visible) {
                    modeButton.handleTouch(event);
                    onButton.handleTouch(event);
                    levelKnob.handleTouch(event);
                }
                break;
            case 0: //dynamics
                if (visible) {
                    modeButton.handleTouch(event);
                    onButton.handleTouch(event);
                    levelKnob.handleTouch(event);
                }
                break;
        }
        return true;
    }

    /**
     * The strip reports no touch-down handling of its own; its child controls get events through
     * handleTouch.
     */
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
            // A switch body is one block, so the locals declared in this branch stay in scope for
            // case 0 below, which reassigns them without redeclaring; removing or moving this
            // branch breaks case 0.
            default: //gate
                // The stroke width is set on every bounds change so the outline tracks the current
                // borderWidth.
                paint.setStrokeWidth(LayoutMetrics.borderWidth);
                bounds6.left = originX + LayoutMetrics.borderWidth;
                bounds6.right = (originX + width) - LayoutMetrics.borderWidth;
                bounds6.top = originY + LayoutMetrics.borderWidth;
                bounds6.bottom = (originY + height) - LayoutMetrics.borderWidth;

                float pad = LayoutMetrics.padding;
                // usableX is the horizontal centre of the strip; the buttons, the curve-plus-meter
                // block and the knob are all centred on it.
                float usableX = originX + (0.5f * width);

                float modeButtonX = usableX - 0.5f * LayoutMetrics.buttonWidth;
                float modeButtonY = originY + pad;
                modeButton.setBounds(modeButtonX, modeButtonY, LayoutMetrics.buttonWidth, LayoutMetrics.buttonHeight);

                // Vertical offset of the On toggle below the top: padding, one button height, then
                // padding again.
                float buttonSpacer = LayoutMetrics.padding + LayoutMetrics.buttonHeight + pad;
                float onButtonX = modeButton.originX;
                float onButtonY = originY + buttonSpacer;
                onButton.setBounds(onButtonX, onButtonY, LayoutMetrics.buttonWidth, LayoutMetrics.buttonHeight);

                // The content block is a square of side 0.8 * width with the knob under it; it is
                // centred vertically and then pushed down by buttonSpacer. Example: origin (0,0),
                // width 100, height 400, padding 8, buttonHeight 40, knobHeight 60, meterWidth 10
                // gives buttonSpacer 56, contentHeight 140, contentY 200 - 70 + 56 = 186 and
                // contentX 50 - 45 = 5.
                float contentHeight = (0.8f * width) + LayoutMetrics.knobHeight;
                float contentY = originY + (0.5f * height) - 0.5f * contentHeight + buttonSpacer;
                float contentX = usableX - (0.5f * (0.8f * width + LayoutMetrics.meterWidth));
                ((BarView) curveView).setBounds(contentX, contentY, 0.8f * width, 0.8f * width);

                // The meter starts one square side to the right of the bar view's originX; with
                // the numbers above it spans x 85 to 95, so the square and the meter together are
                // centred on x 50.
                contentX = ((BarView) curveView).originX + 0.8f * width;
                ((DynamicRangeSurface) meter).setBounds(contentX, contentY, LayoutMetrics.meterWidth, 0.8f * width);

                // knob Y is at the bottom
                contentY += 0.8f * width + pad;
                // Continuing the example, the knob top is 186 + 80 + 8 = 274, one padding below
                // the square.
                float levelKnobX = usableX - 0.5f * LayoutMetrics.knobWidth;
                levelKnob.setBounds(levelKnobX, contentY, LayoutMetrics.knobWidth, LayoutMetrics.knobHeight);
                break;
            // Same arithmetic as the branch above, reusing its locals, with curveView cast to
            // CurveView.
            case 0: // dynamics
                paint.setStrokeWidth(LayoutMetrics.borderWidth);
                bounds6.left = originX + LayoutMetrics.borderWidth;
                bounds6.right = (originX + width) - LayoutMetrics.borderWidth;
                bounds6.top = originY + LayoutMetrics.borderWidth;
                bounds6.bottom = (originY + height) - LayoutMetrics.borderWidth;

                float pad2 = LayoutMetrics.padding;
                float usableX2 = originX + (0.5f * width);

                modeButtonX = usableX2 - 0.5f * LayoutMetrics.buttonWidth;
                modeButtonY = originY + pad2;
                modeButton.setBounds(modeButtonX, modeButtonY, LayoutMetrics.buttonWidth, LayoutMetrics.buttonHeight);

                buttonSpacer = LayoutMetrics.padding + LayoutMetrics.buttonHeight + pad2;
                onButtonX = modeButton.originX;
                onButtonY = originY + buttonSpacer;
                onButton.setBounds(onButtonX, onButtonY, LayoutMetrics.buttonWidth, LayoutMetrics.buttonHeight);

                contentHeight = (0.8f * width) + LayoutMetrics.knobHeight;
                contentY = originY + (0.5f * height) - 0.5f * contentHeight + buttonSpacer;
                contentX = usableX2 - (0.5f * (0.8f * width + LayoutMetrics.meterWidth));
                ((CurveView) curveView).setBounds(contentX, contentY, 0.8f * width, 0.8f * width);

                contentX = ((CurveView) curveView).originX + 0.8f * width;
                ((DynamicRangeSurface) meter).setBounds(contentX, contentY, LayoutMetrics.meterWidth, 0.8f * width);

                // knob Y is at the bottom
                contentY += 0.8f * width + pad2;
                levelKnobX = usableX2 - 0.5f * LayoutMetrics.knobWidth;
                levelKnob.setBounds(levelKnobX, contentY, LayoutMetrics.knobWidth, LayoutMetrics.knobHeight);
                break;
        }
    }
}
