/*
 * Toggle labelled MUTE that can follow a second parameter besides its normal value binding.
 * onActiveChanged switches the label paint between red and a spare palette colour, and update
 * releases the second binding after the base class has done its own update.
 */
package app.ui.controls;

import android.graphics.Paint;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.osc.ParamValue;
import ui.paint.Palette;
import ui.surface.ArrowToggle;

public class MuteButton extends ArrowToggle {

    public ParamValue binding2;

    public MuteButton(BaseSurface parent) {
        super(parent, "MUTE", Palette.sparePaint19, Palette.sparePaint20);
        inverted = true;
        direction = 1;
    }

    @Override
    public void bindPair(ParamValue binding, ParamValue binding2) {
        // The second binding is stored before listening starts, so update can later find it and
        // remove this button from its listeners.
        this.binding2 = binding2;
        binding2.addListener(this, false);
        bindValue(binding, true);
    }

    @Override
    public void onActiveChanged(boolean active) {
        Paint paint;
        if (active) {
            paint = new Paint(Palette.warningRed);
        } else {
            paint = new Paint(Palette.sparePaint13);
        }
        // A paint copied from the palette carries the palette's text size, so the size already set
        // on this button is copied onto it.
        paint.setTextSize(textPaint.getTextSize());
        textPaint = paint;
    }

    @Override
    public void update() {
        super.update();
        if (binding2 != null) {
            binding2.removeListener(this);
            binding2 = null;
        }
    }
}
