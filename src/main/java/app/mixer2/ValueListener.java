/*
 * Passes a MixerPage param change on to updateSubtitle. The mixer view registers a type-0 instance
 * on the bus-view flag and a type-1 instance on the channel selection, and both types end in the
 * same call.
 */
package app.mixer2;

import app.osc.ParamListener;

public class ValueListener implements ParamListener {
    public int type;
    public final MixerPage page;

    public ValueListener(MixerPage page, int type) {
        // Type 1 stays 1; any other value is stored as 0.
        this.type = type;
        switch(type) {
            case 1:
                this.type = 1;
                this.page = page;
                return;
            default:
                this.type = 0;
                this.page = page;
        }
    }

    @Override
    public void onValueChanged(Object value, Object previous, Object source) {
        // Type 0 casts the value to Boolean and type 1 casts it to Integer, so a param carrying
        // another type throws ClassCastException before the subtitle is updated. Neither cast
        // value is used afterwards.
        switch(this.type) {
            case 0:
                Boolean enabled = (Boolean)value;
                switch(this.type) {
                    case 0:
                    default:
                        this.page.updateSubtitle();
                }
                return;
            default:
                Integer selection = (Integer)value;
                switch(this.type) {
                    case 0:
                    default:
                        this.page.updateSubtitle();
                }
        }
    }
}
