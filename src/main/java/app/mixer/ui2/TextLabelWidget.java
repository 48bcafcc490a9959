/*
 * A tappable text label. It rebuilds a centred StaticLayout from textSource whenever that text
 * changes or the bounds change. bind attaches a DispatchListener to a second Param and passes its
 * integer value to applyTextStyle. A touch down schedules DelayedUpdateTask after the system
 * long-press timeout. Leaving the bounds or lifting the finger cancels it, and a lift while still
 * pressed reports index to listener. update cancels the timer and detaches both listeners.
 */
package app.mixer.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.ViewConfiguration;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import java.util.Timer;

import app.channels.DispatchListener;
import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.osc.Param;
import app.osc.ParamListener;
import app.osc.StringParam;
import app.routing.colors.ColorPalette;
import app.widget.TouchWidget;
import ui.reorder.DelayedUpdateTask;

public class TextLabelWidget extends TouchWidget implements ParamListener {

    public StringParam textSource;
    public ColorPalette dataSource;
    public Param valueSource;

    public StaticLayout layout;
    public float layoutY;
    public TextPaint textPaint;
    public Paint backgroundPaint;

    public int index;
    public IntValueListener listener;
    public ModeListener touchListener;

    /**
     * The system long-press delay, in milliseconds, is used as the Timer delay.
     */
    public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    public Timer pressTimer;
    public boolean pressed = false;

    public TextLabelWidget(BaseSurface parent) {
        super(parent, true, true);
    }

    @Override
    public void update() {
        if (pressTimer != null) {
            pressTimer.cancel();
        }
        if (textSource != null) {
            textSource.removeListener(this);
            textSource = null;
        }
        if (valueSource != null) {
            valueSource.removeListener(valueObserver);
            valueSource = null;
        }
    }

    @Override
    public void onValueChanged(Object newValue, Object source, Object extra) {
        // The layout is rebuilt from textSource rather than from newValue.
        String text = (String)newValue;
        updateLayout();
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        // A pending task is cancelled first so that at most one delayed task is scheduled.
        if (pressTimer != null) {
            pressTimer.cancel();
        }
        pressTimer = new Timer();
        pressTimer.schedule(new DelayedUpdateTask(this, null), LONG_PRESS_TIMEOUT);
        pressed = true;
        return true;
    }

    @Override
    public void onTouchDrag(float x, float y) {
        // Moving outside the widget cancels both the tap and the pending task. pressTimer was
        // created in onTouchDown.
        if (x < 0.0f || x > width) {
            pressed = false;
            pressTimer.cancel();
        }
        else if (y < 0.0f || y > height) {
            pressed = false;
            pressTimer.cancel();
        }
    }

    @Override
    public void onTouchUp(float x, float y) {
        if (pressTimer != null) {
            pressTimer.cancel();
        }
        // A tap is reported only if the finger stayed inside the bounds the whole time.
        if (listener != null && pressed) {
            pressed = false;
            listener.onIntValue(index);
        }
        else {
            pressed = false;
        }
    }

    @Override
    public void drawOffscreen(Canvas canvas) {
        if (backgroundPaint != null) {
            canvas.drawRect(0.0f, 0.0f, width, height, backgroundPaint);
        }
        if (layout != null) {
            canvas.save();
            canvas.translate(0.0f, layoutY);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onBoundsChanged() {
        if (textPaint != null) {
            // The text size is 30% of the height, so a height of 50 gives 15.
            textPaint.setTextSize(height * 0.3f);
        }
        // updateLayout reads textSource, so it runs only when one is set.
        if (textSource != null) {
            updateLayout();
        }
    }

    public void bind(Param source, ColorPalette dataSource) {
        this.dataSource = dataSource;
        valueSource = source;
        // The style is then applied once from the current value, so it shows before any change
        // arrives.
        valueSource.addListener(valueObserver, true);
        valueObserver.applyTextStyle((Integer)valueSource.getValue());
    }

    /**
     * Instance initialisers run before the constructor body, so this exists before bind can use
     * it.
     */
    public DispatchListener valueObserver = new DispatchListener(this, null);

    /**
     * This needs textSource and textPaint set and uses the widget width as the wrap width.
     */
    public void updateLayout() {
        layout = new StaticLayout(textSource.getValueOrDefault(), textPaint,
                (int)width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        // The text block is centred vertically; with height 50 and a layout height of 18, layoutY
        // is 16.
        layoutY = height * 0.5f - layout.getHeight() * 0.5f;
        markDirty();
    }


}
