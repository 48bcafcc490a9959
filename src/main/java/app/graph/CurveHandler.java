/*
 * Routes parameter-change callbacks to a CurveView, making it rebuild its transfer curve. kind
 * records which value type the handler listens to and sets how the first callback argument is
 * cast: Float for 0, Boolean for 1, and Integer for any other value.
 */
package app.graph;

import app.osc.ParamListener;

import ui.surface.LayoutMetrics;

public class CurveHandler implements ParamListener {
    public int kind;

    public final CurveView target;

    public CurveHandler(CurveView target, int kind) {
        this.kind = kind;
        if (kind != 1){
            if (kind != 2) {
                this.target = target;
                return;
            }else{
                this.target = target;
                return;
            }
        }else{
            this.target = target;
        }
    }
    /**
     * Kinds 1 and 2 pass through and every other number becomes 0; the LayoutMetrics argument is
     * not read.
     */
    public CurveHandler(CurveView callTarget, LayoutMetrics layoutMetrics, int i) {
        this(callTarget, i == 1 ? 1 : i == 2 ? 2 : 0);
    }

    public void refresh(){
        switch (kind) {
            case 0:
            target.rebuildCurves();
                break;
            case 1:
            target.rebuildCurves();
                break;
            default:
            target.rebuildCurves();
                break;
        }
    }

    @Override
    public void onValueChanged(Object arg1, Object arg2, Object arg3) {
        // A cast mismatch throws ClassCastException before refresh runs, so each handler must be
        // attached only to parameters whose values match its kind.
        switch (kind) {
            case 0:
                Float newCompValue = (Float) arg1;
                refresh();
                break;
            case 1:
                Boolean thresholdChanged = (Boolean) arg1;
                refresh();
                break;
            default:
                Integer index = (Integer) arg1;
                refresh();
                break;
        }
    }
}
