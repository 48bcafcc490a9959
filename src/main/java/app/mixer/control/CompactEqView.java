/*
 * Compact graph that only displays the EQ: it draws the same curves with a background and no grid
 * labels, uses fewer response points, and ignores node touches.
 */
package app.mixer.control;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.channel2.PreampConfig;
import app.channel2.Show;
import app.parameter.ParamBank;

public class CompactEqView extends ParametricEqView {

    public CompactEqView(BaseSurface surface) {
        super(surface, true);
        // showLabels is static, so this hides labels for every graph until another
        // ParametricEqView constructor sets it back to true.
        showLabels = false;
    }

    // fewer response points for the compact view
    @Override
    public void setBands(Show bandSet, PreampConfig extraBand, ParamBank scale) {
        super.initBands(bandSet, extraBand, scale, 30);
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        return false;
    }

    @Override
    public void onTouchDrag(float x, float y) { }

    @Override
    public void onTouchUp(float x, float y){ }

}
