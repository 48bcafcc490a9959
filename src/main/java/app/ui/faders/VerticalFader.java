/*
 * Touch fader for a Float parameter held between 0 and 1, drawn as a track, tick marks, a thumb
 * bitmap, a title and a formatted value. bind registers the fader as a listener and places the
 * thumb. Dragging moves the value by the finger's travel divided by the track length, snaps it
 * through the ValueScale and writes it back with this widget as owner, which lets onValueChanged
 * skip its own echo. A double tap on the thumb resets the value to 0.5. setValue places the thumb
 * from trackTop and trackLength, so onBoundsChanged must have run first.
 */
package app.ui.faders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewConfiguration;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.mixer.surface2.Parameter;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.parameter.range.ValueScale;
import ui.paint.Palette;
import app.widget.TouchWidget;

public class VerticalFader extends TouchWidget implements ParamListener {
    /**
     * Seven tick positions from 1 down to 0 in steps of one sixth. render draws a tick in
     * whitePaint when its enabled flag is set and in dimPaint otherwise.
     */
    public static Parameter[] TICK_STEPS = new Parameter[]{
            new Parameter(1.0F),
            new Parameter(0.8333334F),
            new Parameter(0.66666675F),
            new Parameter(0.50000006F, true),
            new Parameter(0.33333337F),
            new Parameter(0.16666669F),
            new Parameter(0.0F)
    };
    public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    public RectF trackRect = new RectF();
    public float titleX, titleY;
    public RectF thumbRect = new RectF();
    public float[] tickY = new float[TICK_STEPS.length];
    public float trackTop, trackLength;
    public Paint textPaint;
    public float value;
    public ValueScale range;
    public String valueText;
    public float valueTextX, valueTextY;
    public float tickStartX, tickEndX;
    public String title;
    public Bitmap background;
    public float thumbHeight;
    public long lastTapTime = 0;
    /**
     * Set by the first release and cleared by an applied drag or by a tap after the timeout. A
     * release while it is set resets the value.
     */
    public boolean awaitingDoubleTap = false;
    public float lastTouchY;
    public boolean touched;
    public ParamValue binding;

    public VerticalFader(BaseSurface parent, Bitmap background) {
        super(parent, true, false);
        title = "";
        valueText = "";
        textPaint = new Paint(Palette.textWhite);
        this.background = background;
    }

    @Override
    public void render(Canvas c) {
        if (!visible) {
            return;
        }
        for (int i = 0; i < tickY.length; i++) {
            c.drawLine(tickStartX, tickY[i], tickEndX, tickY[i], TICK_STEPS[i].enabled ? Palette.whitePaint : Palette.dimPaint);
        }
        c.drawRect(trackRect, Palette.blackPaint);
        c.drawText(title, titleX, titleY, textPaint);
        // The overlay is drawn before the thumb and the value text, so it shades the ticks, track
        // and title but not those two.
        if (touched) {
            c.drawRect(this.originX, this.originY, this.originX + this.width, this.originY + this.height, Palette.overlayPaint);
        }
        if (background != null) {
            c.drawBitmap(background, null, thumbRect, null);
        }
        c.drawText(valueText, valueTextX, valueTextY, textPaint);
    }

    @Override
    public void update() {
        // The null check makes repeat calls harmless. Range is cleared too, so drags are ignored
        // until bind runs again.
        if (binding != null) {
            binding.removeListener(this);
            binding = null;
            range = null;
        }
    }

    @Override
    public void onValueChanged(Object value, Object owner, Object target) {
        Float val = (Float) value;
        // Changes that this widget wrote itself carry it as owner and are skipped, because the
        // thumb already shows them.
        if (owner != this) {
            setValue(val);
            markDirty();
        }
    }

    @Override
    public boolean onTouchDown(float ax, float ay) {
        if (thumbRect.contains(originX + ax, originY + ay)) {
            // Only a first tap, or a tap after the timeout, restarts the window. A second tap
            // inside the window leaves awaitingDoubleTap set, so its release resets the value.
            if (lastTapTime == 0 || (System.currentTimeMillis() - lastTapTime) > DOUBLE_TAP_TIMEOUT) {
                lastTapTime = System.currentTimeMillis();
                awaitingDoubleTap = false;
            }
            lastTouchY = ay;
            touched = true;
            markDirty();
            return true;
        }
        return false;
    }

    @Override
    public void onTouchDrag(float ax, float ay) {
        if (range == null) return;
        // Upward travel gives a positive change: moving 40 pixels up on a 400-pixel track adds
        // 0.1.
        float delta = (float) (lastTouchY - ay) / (float) trackLength * (1);
        // lastTouchY moves only when a change is applied, so movements smaller than one step add
        // up until they reach it.
        if (Math.abs(delta) >= range.step) {
            awaitingDoubleTap = false;
            lastTouchY = ay;
            setValue(range.snap(value + delta));
            if (binding != null)
                binding.setValue(value, this);
            markDirty();
        }
    }

    @Override
    public void onTouchUp(float ax, float ay) {
        if (!awaitingDoubleTap) {
            awaitingDoubleTap = true;
        } else {
            if (binding != null)
                binding.setValue(0.5f, this);
            setValue(0.5f);
            lastTapTime = 0;
        }
        touched = false;
        markDirty();
    }

    @Override
    public void onBoundsChanged() {
        textPaint.setTextSize(width * 0.24f);
        this.valueTextY = this.originY + textPaint.getTextSize() * 1.2f;
        // Example for width 100: the thumb spans 90 pixels and thumbHeight is about 150. A fader
        // 600 pixels high then gets a 450-pixel track starting 75 pixels below its top, so the
        // thumb centre stays inside the bounds.
        thumbRect.left = this.originX + width * 0.5f - width * 0.45f;
        thumbRect.right = this.originX + width * 0.5f + width * 0.45f;
        thumbHeight = thumbRect.width() * 1.667f;
        trackLength = height - thumbHeight;
        trackTop = this.originY + thumbHeight * 0.5f;
        float trackWidth = thumbRect.width() * 0.1f;
        trackRect.left = originX + width * 0.5f - trackWidth * 0.5f;
        trackRect.top = trackTop;
        trackRect.right = trackRect.left + trackWidth;
        trackRect.bottom = trackRect.top + trackLength;
        for (int i = 0; i < TICK_STEPS.length; i++) {
            // Value 1 sits at trackTop and value 0 at trackTop plus trackLength, matching where
            // setValue puts the thumb centre.
            tickY[i] = trackTop + trackLength * (1 - TICK_STEPS[i].value);
        }
        tickStartX = originX + width * 0.5f - width * 0.35f;
        tickEndX = originX + width * 0.5f + width * 0.35f;

        titleY = originY + height - textPaint.getTextSize() * 0.1f;
        if (title != null) {
            float textWidth = textPaint.measureText(title);
            titleX = originX + width * 0.5f - textWidth * 0.5f;
        }
        if (binding != null) {
            setValue((Float) binding.getValue());
        }
    }

    public void bind(ParamValue binding, ValueScale range) {
        this.binding = binding;
        this.range = range;
        binding.addListener(this, true);
        setValue((Float) binding.getValue());
        markDirty();
    }

    public void setTitle(String newTitle) {
        title = newTitle;
        float textWidth = textPaint.measureText(title);
        titleX = originX + 0.5f * width - textWidth * 0.5f;
        markDirty();
    }

    public void setValue(float newValue) {
        if (newValue < 0) newValue = 0f;
        else if (newValue > 1) newValue = 1f;
        value = newValue;
        // bottom first holds the thumb centre, and the next two lines turn it into a full-height
        // thumb around that centre. Value 1 puts the top at originY, and value 0 puts the bottom
        // at originY plus height.
        thumbRect.bottom = trackTop + trackLength * (1 - value);
        thumbRect.top = thumbRect.bottom - thumbHeight * 0.5f;
        thumbRect.bottom = thumbRect.top + thumbHeight;
        valueText = range.format(newValue);
        float textWidth = textPaint.measureText(valueText);
        valueTextX = originX + 0.5f * width - textWidth * 0.5f;
    }
}
