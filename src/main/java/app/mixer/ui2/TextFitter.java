/*
 * Listens for value changes and refits the owner label's text. Any mode other than 1 is stored as
 * 0, and mode 1 sends every change to fitText.
 */
package app.mixer.ui2;

import android.graphics.Paint;
import app.osc.ParamListener;
import ui.surface.LayoutMetrics;

public class TextFitter implements ParamListener {
    public int mode;
    public final TextLabelWidget2 owner;

    public TextFitter(TextLabelWidget2 owner, LayoutMetrics metrics, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.mode = 0;
            this.owner = owner;
        } else {
            this.mode = 1;
            this.owner = owner;
        }
    }

    @Override
    public void onValueChanged(Object value, Object oldValue, Object source) {
        switch (this.mode) {
            case 0: {
                Integer colorValue = (Integer) value;
                this.owner.getClass();
                colorValue.intValue();
                throw null;
            }
            default:
                // The new value is not used here: fitText rereads the text from the owner's
                // parameter.
                String newText = (String) value;
                fitText();
                return;
        }
    }

    // Shrinks the paint until the text fits the owner's width, then centres it horizontally.
    public void fitText() {
        Paint paint = owner.paint;
        
        owner.text = owner.parameter.getValueOrDefault();
        // Each fit starts again from the value paint's size, so a label that shrank can grow
        // again; paint is the same object as owner.paint.
        owner.paint.setTextSize(owner.valuePaint.getTextSize());
        
        // With zero or negative width, no fitting is done and the previous textX is kept.
        if (owner.width > 0) {
            float textSize = owner.paint.measureText(owner.text);
            while (textSize > owner.width) {
                paint.setTextSize(paint.getTextSize() * 0.8F);
                textSize = owner.paint.measureText(owner.text);
            }
            // Centres the measured text: a width of 200 and text 150 wide give a textX of 25.
            owner.textX = (owner.width * 0.5F) - (0.5F * textSize);
        }
    }
}
