/*
 * Toggle labelled SOLO built on InvertedToggle, with its second listener set to an m_2 created
 * around this button.
 */
package app.ui.controls;

import android.support.v4.app.m_2;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import ui.paint.Palette;
import ui.surface.InvertedToggle;

public class SoloButton extends InvertedToggle {

    public SoloButton(BaseSurface parent) {
        super(parent, "SOLO", Palette.sparePaint21, Palette.sparePaint22, false);
        listener2 = new m_2(this);
    }
}
