/*
 * Reacts to parameter changes on behalf of an InputChannelStrip in one of two modes. Mode 0 shows
 * or hides the strip's optional controls from a Boolean, and any other mode reloads the insert
 * choice list from the routing's strip names.
 */
package app.mixer.panels;

import app.osc.ParamListener;
import scene.SurfaceSync;

public class StripEventHandler implements ParamListener {
    public int mode;
    public final InputChannelStrip strip;

    public StripEventHandler(InputChannelStrip strip, SurfaceSync sync, int mode) {
        // Any mode other than 1 is stored as 0.
        this.mode = mode;
        if (mode == 1) {
            this.mode = 1;
            this.strip = strip;
        } else {
            this.mode = 0;
            this.strip = strip;
        }
    }

    public void onToggle(Boolean enabled) {
        // Showing depends on what the channel has, but hiding covers all five controls
        // unconditionally.
        if (enabled) {
            if (this.strip.channel.hasPreamp()) {
                this.strip.polarityLabel.setVisible(true);
                this.strip.lowcutSlider.setVisible(true);
            }

            InputChannelStrip target = this.strip;
            if (target.channel.channel.returnSourceParam != null) {
                target.usbSlider.setVisible(true);
            }

            target = this.strip;
            if (target.channel.insert != null) {
                target.insertLabel.setVisible(true);
                this.strip.insertSlider.setVisible(true);
            }
        } else {
            this.strip.lowcutSlider.setVisible(false);
            this.strip.polarityLabel.setVisible(false);
            this.strip.usbSlider.setVisible(false);
            this.strip.insertLabel.setVisible(false);
            this.strip.insertSlider.setVisible(false);
        }

    }

    @Override
    public void onValueChanged(Object value, Object previous, Object origin) {
        switch(this.mode) {
        case 0:
            this.onToggle((Boolean)value);
            break;
        default:
            Integer selected = (Integer)value;
            InputChannelStrip target = this.strip;
            // Items are rebuilt from routing.stripNames for the strip's own channel.
            target.insertSlider.setItems(target.routing.stripNames(target.channel));
        }

    }
}
