/*
 * Draws a preamp strip as one centred column over a filled background with an inset outline. The
 * column holds a CONFIG button, a gain knob, then phase, +48V and LINK toggles. onValueChanged
 * receives a Headamp, and applyState binds the gain knob and the +48V toggle to its gain and
 * phantom values, or hides them when there is none. All five controls get touches while the strip
 * is visible.
 */
package app.graphics.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.m_2;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.model.binding.ChannelBinding;
import app.model.osc.Headamp;
import app.mixer.surface2.Knob;
import app.osc.ParamListener;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.IndexedButton;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

public class PreampStrip extends TouchWidget implements ParamListener {

    /**
     * Outline rectangle inset by borderWidth, recomputed on each bounds change.
     */
    public RectF bounds5;
    public Paint outlinePaint;
    /**
     * Public and assigned from outside; applyState dereferences it whenever it binds a non-null
     * Headamp.
     */
    public ChannelBinding channelSource;
    public IndexedButton configButton;
    public ToggleControl linkButton;
    public ToggleControl phaseButton;
    public ToggleControl phantomButton;
    public Knob gainKnob;

    public PreampStrip(BaseSurface container) {
        super(container, true, false);
        bounds5 = new RectF();
        outlinePaint = new Paint(Palette.sparePaint11);
        // Copied from sparePaint11, so the stroke width set later stays local to this strip.
        outlinePaint.setStyle(Paint.Style.STROKE);
        configButton = new IndexedButton(container, "CONFIG", 0);
        phantomButton = new ToggleControl(container, "+48V");
        phantomButton.locked = true;
        phantomButton.listener = new m_2(this);
        phaseButton = new ToggleControl(container, "\u00d8");
        linkButton = new ToggleControl(container, "LINK");
        linkButton.busy = true;
        gainKnob = new Knob(container);
    }

    @Override
    public void render(Canvas canvas) {
        canvas.drawRect(bounds, Palette.sparePaint10);
        canvas.drawRect(bounds5, outlinePaint);

        if (visible) {
            configButton.render(canvas);
            phantomButton.render(canvas);
            phaseButton.render(canvas);
            gainKnob.render(canvas);
            linkButton.render(canvas);
        }
    }

    @Override
    public void update() {
        channelSource.clearListeners();
        gainKnob.update();
        phantomButton.update();
        phaseButton.update();
        linkButton.update();
    }

    @Override
    public void onValueChanged(Object sender, Object attachment, Object arg) {
        // The cast accepts null, which reaches applyState and hides the controls; a sender of any
        // other type fails the cast.
        Headamp headamp = (Headamp) sender;
        applyState(headamp);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        if (visible) {
            configButton.handleTouch(event);
            phantomButton.handleTouch(event);
            phaseButton.handleTouch(event);
            gainKnob.handleTouch(event);
            linkButton.handleTouch(event);
        }
        // Returns true even when the strip is hidden, so the event is treated as consumed.
        return true;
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
        outlinePaint.setStrokeWidth(LayoutMetrics.borderWidth);
        bounds5.left = originX + LayoutMetrics.borderWidth;
        bounds5.right = (originX + width) - LayoutMetrics.borderWidth;
        bounds5.top = originY + LayoutMetrics.borderWidth;
        bounds5.bottom = (originY + height) - LayoutMetrics.borderWidth;

        float pad = LayoutMetrics.padding;
        float usableX = originX + (0.5f * width);

        float configAreaY = LayoutMetrics.buttonHeight;
        // The spare height is divided by 10 while only four gaps are used, so the rest of it ends
        // up below the LINK toggle. With height 400, padding 8, buttonHeight 40, knobHeight 60 and
        // smallButtonHeight 30, the spacing is (400 - 8 - 160) / 10 = 23.2.
        float configButtonSpacing1 = (height - pad - (2*LayoutMetrics.smallButtonHeight + configAreaY + LayoutMetrics.knobHeight))/10;
        float usableY = originY + pad;
        float configX = usableX - 0.5f*LayoutMetrics.buttonWidth;
        configButton.setBounds(configX, usableY, LayoutMetrics.buttonWidth, configAreaY);

        // Continuing the example from origin 0: CONFIG at 8, knob at 71.2, phase at 154.4, +48V at
        // 207.6 and LINK at 260.8, ending at 290.8.
        usableY += configAreaY + configButtonSpacing1;
        float gainKnobX = usableX - 0.5f*LayoutMetrics.knobWidth;
        gainKnob.setBounds(gainKnobX, usableY, LayoutMetrics.knobWidth, LayoutMetrics.knobHeight);

        usableY += LayoutMetrics.knobHeight + configButtonSpacing1;
        float phaseKnobX = usableX - 0.5f*LayoutMetrics.smallButtonWidth;
        phaseButton.setBounds(phaseKnobX, usableY, LayoutMetrics.smallButtonWidth, LayoutMetrics.smallButtonHeight);

        usableY += LayoutMetrics.smallButtonHeight + configButtonSpacing1;
        float phantomKnobX = usableX - 0.5f*LayoutMetrics.smallButtonWidth;
        phantomButton.setBounds(phantomKnobX, usableY, LayoutMetrics.smallButtonWidth, LayoutMetrics.smallButtonHeight);

        usableY += LayoutMetrics.smallButtonHeight + configButtonSpacing1;
        float linkKnobX = usableX - 0.5f*LayoutMetrics.smallButtonWidth;
        linkButton.setBounds(linkKnobX, usableY, LayoutMetrics.smallButtonWidth, LayoutMetrics.smallButtonHeight);
    }

    public void applyState(Headamp headamp) {
        // Both controls are updated before they are rebound or hidden.
        gainKnob.update();
        phantomButton.update();
        // A null Headamp hides the gain knob and the +48V toggle; only this path changes their
        // visibility.
        if(headamp == null) {
            gainKnob.setVisible(false);
            phantomButton.setVisible(false);
        } else {
            // channelSource must be set before a non-null Headamp arrives, since its binding is
            // read here.
            gainKnob.bind(headamp.gain, channelSource.binding);
            phantomButton.bind(headamp.phantom);
        }
    }
}
