/*
 * Fader widget that shows a string parameter's value as fitted, centred text near the top and its
 * title near the bottom, drawing both before the base widget's own content. Fitting goes through
 * the mode 1 TextFitter, which update also detaches from the parameter.
 */
package app.mixer.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.osc.StringParam;
import com.valtanix.xair.core.surface.backend.BaseSurface;
import ui.paint.Palette;

public class TextLabelWidget2 extends FaderWidget {
    public StringParam parameter;
    public float textY;
    public float textX;
    public String text = "";
    public Paint paint = new Paint(Palette.textWhite);
    public TextFitter fitter = new TextFitter(this, null, 1);
    public TextFitter spareFitter = new TextFitter(this, null, 0);

    public TextLabelWidget2(BaseSurface surface, Bitmap bmp) {
        super(surface, bmp);
    }

    @Override
    public void drawOffscreen(Canvas canvas) {
        canvas.drawText(this.text, this.textX, this.textY, this.paint);
        canvas.drawText(this.title, this.labelTextX, this.labelTextY, this.valuePaint);
        super.drawOffscreen(canvas);
    }

    @Override
    public void onBoundsChanged() {
        // The base layout runs first, then the text is refitted to the current width; with text
        // size 20 and height 100, textY becomes 44 and labelTextY 98.
        super.onBoundsChanged();
        if (this.parameter != null) {
            this.fitter.fitText();
        }

        this.textY = this.valuePaint.getTextSize() * 2.2F;
        this.labelTextY = height - 0.1F * this.valuePaint.getTextSize();
    }

    @Override
    public void update() {
        super.update();
        if (this.parameter != null) {
            this.parameter.removeListener(this.fitter);
            this.parameter = null;
        }

    }
}
