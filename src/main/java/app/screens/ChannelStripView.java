/*
 * Builds a row of DCA assignment toggles, one per qualifying strip, and passes drawing, touch,
 * layout and update straight to a single BandsView that owns them.
 */
package app.screens;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.control.BitToggle;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.osc.Param;
import app.panel.SurfaceComponent;
import ui.reorder.BandsView;

import java.util.ArrayList;

public class ChannelStripView extends SurfaceComponent {

    public final BandsView stripController;

    public ChannelStripView(BaseSurface g, ChannelStripBase c, int i){
        super(g);
        // only strips that expose a DCA assignment get a toggle
        ArrayList<ChannelConfig> r = new ArrayList<>();
        for (ChannelConfig r2 : c.strips) {
            boolean ok = r2.gain != null && r2.gain.dca != null;
            if (ok) r.add(r2);
        }
        // s and m are index-aligned, so m[j] is the toggle for s[j]; a strip without gain or
        // gain.dca is dropped from both, making them shorter than c.strips.
        ChannelConfig[] s = r.toArray(new ChannelConfig[r.size()]);
        Param[] m = new Param[s.length];
        for (int j = 0; j < m.length; ++j){
            // Every toggle watches the same bit index i, each on its own strip's DCA parameter,
            // and each is marked exclusive.
            BitToggle g2 = new BitToggle(s[j].gain.dca, i);
            g2.exclusive = true;
            m[j] = g2;
        }
        stripController = new BandsView(g, s, m);
    }

    @Override
    public void draw(Canvas b) {
        stripController.render(b);
    }

    @Override
    public boolean onTouch(MotionEvent t) {
        stripController.handleTouch(t);
        // Returns false whether or not BandsView acted on the event.
        return false;
    }

    @Override
    public void layout() {
        // BandsView covers the whole component from its own origin, sized by width2 and height2.
        stripController.setBounds(0, 0, width2, height2);
    }

    @Override
    public void update(){
        stripController.update();
    }

}
