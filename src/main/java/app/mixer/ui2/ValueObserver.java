/*
 * Forwards parameter change callbacks to a FaderPeakIndicator, with kind choosing both the
 * expected value type and the owner method that runs. Kinds 0 and 1 recompute the owner's
 * visibility, and any other kind rebuilds only its arrow path.
 */
package app.mixer.ui2;

import app.osc.ParamListener;
import ui.surface.LayoutMetrics;

public class ValueObserver implements ParamListener {

    public final FaderPeakIndicator owner;
    public int kind;

    public ValueObserver(FaderPeakIndicator owner, LayoutMetrics metrics, int kind) {
        // Any kind other than 1 or 2 becomes 0.
        this(owner, (kind == 1) ? 1 : ((kind == 2) ? 2 : 0));
    }

    public ValueObserver(FaderPeakIndicator owner, int kind) {
        this.kind = kind;
        switch (kind) {
            case 0: this.owner = owner; break;
            case 1: this.owner = owner; break;
            case 2: this.owner = owner; break;
            default:this.owner = owner; break;
        }
    }

    public void refresh() {
        switch (kind) {
            case 0: owner.updateVisibility(); break;
            case 1: owner.updateVisibility(); break;
            default:owner.updateArrowPath(); break;
        }
    }

    /**
     * Each branch casts newValue to the type its kind expects (Boolean, Integer or Float) before
     * refreshing.
     */
    @Override public void onValueChanged(Object newValue, Object source, Object extra) {
        switch (kind) {
            case 0: {
                Boolean bool = (Boolean)newValue;
                refresh();
            } break;
            case 1: {
                Integer mask = (Integer)newValue;
                refresh();
            } break;
            default: {
                Float value = (Float)newValue;
                refresh();
            } break;
        }
    }

}
