/*
 * Lays out and draws an equalizer strip: an EQ toggle and an On toggle stacked at the top, with
 * one rectangle below them shared by the EQ curve and a strip group view. onValueChanged takes an
 * Integer sender and hands it to selectView, which makes exactly one of the two views visible.
 * Only the two toggles receive touches.
 */
package app.graphics.widget;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.mixer.control.CompactEqView;
import app.mixer3.ChannelConfig;
import app.osc.ParamValue;
import app.osc.ParamListener;
import app.widget.OutlineWidget;
import app.widget.TouchWidget;
import app.mixer.surface.StripGroupSurface;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

/**
 * EQ strip; selectView switches between the EQ curve and the alternate view.
 */
public class EqualizerStrip extends TouchWidget implements ParamListener {

    /**
     * Outline inset by borderWidth inside the bounds; render draws it even when the strip is not
     * visible.
     */
    public final OutlineWidget background;
    public final ToggleControl onButton;
    public final ToggleControl eqButton;
    public final CompactEqView eqCurve;

    /**
     * Public and not assigned in this class; update reads it only when it is non-null.
     */
    public ChannelConfig binding;

    public EqualizerStrip(BaseSurface container) {
        super(container, true, false);
        onButton = new ToggleControl(surface, "On");
        background = new OutlineWidget();
        eqButton = new ToggleControl(container, "EQ");
        eqButton.index = 2;
        eqCurve = new CompactEqView(container);
        alternateView = new StripGroupSurface(container);
    }

    public final StripGroupSurface alternateView;

    @Override
    public void render(Canvas canvas) {
            background.draw(canvas);
            if (visible) {
                eqButton.render(canvas);
                eqCurve.render(canvas);
                onButton.render(canvas);
                alternateView.render(canvas);
        }
    }

    @Override
    public void update() {
        if (binding != null && (ParamValue) binding.eq.routing != null) {
            ((ParamValue) binding.eq.routing).removeListener(this);
        }
        onButton.update();
        eqCurve.update();
        alternateView.update();
    }

    @Override
    public void onValueChanged(Object sender, Object attachment, Object arg) {
        // The sender must be an Integer. Any other type fails the cast, and a null sender fails
        // inside selectView when intValue is called.
        int index = (Integer) sender;
        selectView(index);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
            if (visible) {
                // Always returns true, so the event counts as handled whether or not the strip is
                // visible; the curve and the alternate view get no events here.
                eqButton.handleTouch(event);
                onButton.handleTouch(event);
        }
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
        background.setBounds(
                originX + LayoutMetrics.borderWidth,
                originY + LayoutMetrics.borderWidth,
                width - LayoutMetrics.borderWidth * 2f,
                height - LayoutMetrics.borderWidth * 2f);

        float usableX = originX + (0.5f * width);
        // The curve is four border widths narrower than the strip, and its height is 0.6 times its
        // width.
        float eqCurveWidth = width - (LayoutMetrics.borderWidth * 4f);
        float eqCurveHeight = eqCurveWidth * 0.6f;

        // Example: width 100, height 400, borderWidth 2, padding 8, buttonHeight 40 give a 92 by
        // 55.2 curve and modeSpacing (400 - 8 - 55.2 - 40) / 5 = 59.36. A strip too short for the
        // curve and buttons gives a negative spacing, which pulls the curve up over the On toggle.
        float modeSpacing = (height - LayoutMetrics.padding - eqCurveHeight - LayoutMetrics.buttonHeight) / 5f;
        float modeButtonX = usableX - (LayoutMetrics.buttonWidth * 0.5f);
        float modeButtonY = originY + LayoutMetrics.padding;
        eqButton.setBounds(modeButtonX, modeButtonY, LayoutMetrics.buttonWidth, LayoutMetrics.buttonHeight);

        modeButtonY += LayoutMetrics.padding + LayoutMetrics.buttonHeight;
        onButton.setBounds(eqButton.originX, modeButtonY, LayoutMetrics.buttonWidth, LayoutMetrics.buttonHeight);

        // With the example numbers, the On toggle sits at y 56 and the curve top at 56 + 40 +
        // 59.36 = 155.36 from the origin.
        modeButtonY += LayoutMetrics.buttonHeight + modeSpacing;
        float usableY = modeButtonY;
        modeButtonX = usableX - (eqCurveWidth * 0.5f);

        eqCurve.setBounds(modeButtonX, usableY, eqCurveWidth, eqCurveHeight);

        // Same rectangle as eqCurve, so the two views overlap and selectView decides which one
        // shows.
        alternateView.setBounds(modeButtonX, usableY, eqCurveWidth, eqCurveHeight);
    }

    public void selectView(Integer index) {
        // Zero selects the EQ curve; any other value selects the alternate view.
        if (index.intValue() == 0) {
            eqCurve.setVisible(true);
            alternateView.setVisible(false);
        } else {
            eqCurve.setVisible(false);
            alternateView.setVisible(true);
        }
    }
}
