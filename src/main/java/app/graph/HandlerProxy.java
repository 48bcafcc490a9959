/*
 * Forwards parameter-change callbacks to a BarView so it rebuilds its bars. The constructor sets
 * kind to 1 only when passed 1, and to 0 otherwise; kind 0 expects a Boolean first argument and
 * kind 1 an Integer.
 */
package app.graph;

import app.osc.ParamListener;

import ui.surface.LayoutMetrics;

public class HandlerProxy implements ParamListener {
    public int kind;
    public final BarView target;

    public HandlerProxy(BarView target, LayoutMetrics layoutMetrics, int i) {
        if (i != 1){
            kind = 0;
            this.target = target;
        }else{
            kind = 1;
            this.target = target;
        }
    }

    @Override
    public void onValueChanged(Object arg1, Object arg2, Object arg3) {
        // Both branches end in rebuildBars and differ only in the cast; a value of the wrong type
        // throws ClassCastException before the rebuild.
        switch (kind) {
            case 0:
                Boolean enableChanged = (Boolean) arg1;
                switch (kind){
                    case 0:
                        target.rebuildBars();
                        break;
                    default:
                        target.rebuildBars();
                        break;
                }
                break;

            default:
                Integer modeChanged = (Integer) arg1;
                switch (kind){
                    case 0:
                        target.rebuildBars();
                        break;
                    default:
                        target.rebuildBars();
                        break;
                }
                break;
        }
    }
}
