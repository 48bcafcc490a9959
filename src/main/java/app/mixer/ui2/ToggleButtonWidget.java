/*
 * A push button linked to a boolean ParamValue. Value changes swap the label paint and border
 * colour between two palette styles. A tap reports index to listener and does not write the
 * parameter itself. onBoundsChanged insets a stroked border and shrinks the label until it fits,
 * and bind hides the widget when given null. update detaches the listener.
 */
package app.mixer.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.listener.IntValueListener;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class ToggleButtonWidget extends TouchWidget implements ParamListener {

    public ParamValue source;
    public IntValueListener listener;
    public int index;
    public String label = "";
    public Paint textPaint = new Paint(Palette.sparePaint07);
    public float textX, textY;
    public RectF borderRect = new RectF();
    public Paint borderPaint;
    /**
     * Set on touch down and cleared when the tap is reported.
     */
    public boolean pressed = false;

    public ToggleButtonWidget(BaseSurface parent) {
        super(parent, true, true);
        borderPaint = new Paint(Palette.sparePaint04);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void update() {
        if (source != null) {
            source.removeListener(this);
            source = null;
        }
    }

    @Override
    public void onValueChanged(Object newValue, Object source, Object extra) {
        Boolean state = (Boolean) newValue;
        updateStyle(state, source);
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        // Every touch down is accepted and arms the tap.
        pressed = true;
        return true;
    }

    @Override
    public void onTouchDrag(float x, float y) {
    }

    @Override
    public void onTouchUp(float x, float y) {
        // onTouchDrag does nothing, so lifting outside the button still counts as a tap.
        if (pressed) {
            pressed = false;
            if (listener != null) {
                listener.onIntValue(index);
            }
        }
    }

    @Override
    public void drawOffscreen(Canvas canvas) {
        canvas.drawRect(0.0f, 0.0f, width, height, Palette.sparePaint06);
        canvas.drawRect(borderRect, borderPaint);
        canvas.drawText(label, textX, textY, textPaint);
    }

    @Override
    public void onBoundsChanged() {
        // Layout is skipped until the widget has a width.
        if (width <= 0.0f) return;

        // The padding serves as both the border inset and its stroke width.
        float padding = LayoutMetrics.strokeWidth * 2.0f;
        borderPaint.setStrokeWidth(padding);
        float right = width - padding;
        float bottom = height - padding;

        borderRect.left = padding;
        borderRect.top = padding;
        borderRect.right = right;
        borderRect.bottom =bottom;

        Rect textBounds = new Rect();

        textPaint.setTextSize(LayoutMetrics.textSize);
        textPaint.getTextBounds(label, 0, label.length(), textBounds);

        // Shrinks the text by 30% per pass until its bounds fit within the border's right and
        // bottom coordinates, or the size can shrink no further. A starting size of 20 goes to
        // 14, then 9.8, and so on.
        while ((textBounds.width() > right || textBounds.height() > bottom)
                && textPaint.getTextSize() * 0.7f < textPaint.getTextSize()) {
            textPaint.setTextSize(textPaint.getTextSize() * 0.7f);
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
        }
        // The text is centred horizontally from its measured width.
        textX = width * 0.5f - textBounds.width() * 0.5f;
        // The baseline is centred by subtracting the bounds' bottom. For example, with height 40,
        // a text height of 12 and bottom 3, textY is 20 + 6 − 3 = 23.
        textY = height * 0.5f + textBounds.height() * 0.5f - textBounds.bottom;
    }

    public void bind(ParamValue source) {
        if (source != null) {
            visible = true;
            this.source = source;
            source.addListener(this, true);
            // A null tag makes updateStyle apply the current value.
            updateStyle((Boolean)source.getValue(), null);
        } else {
            visible = false;
        }
    }

    public void updateStyle(Boolean mode, Object source) {
        // Changes tagged as coming from this widget are ignored.
        if (source != this) {
            Paint paint;
            // True uses sparePaint07 text with a sparePaint04 border, and false uses sparePaint08
            // with sparePaint05.
            if (mode) {
                paint = new Paint(Palette.sparePaint07);
                borderPaint.setColor(Palette.sparePaint04.getColor());
            } else {
                paint = new Paint(Palette.sparePaint08);
                borderPaint.setColor(Palette.sparePaint05.getColor());
            }
            // The new paint keeps the size fitted in onBoundsChanged, so the label does not regrow
            // past the border.
            paint.setTextSize(textPaint.getTextSize());
            textPaint = paint;
            markDirty();
        }
    }

}
