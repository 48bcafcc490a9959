/*
 * Shows a horizontally scrolling row of 32 vertical faders with a level display behind them. The
 * faders are bound to parameters 0 to 31 or 32 to 63 of a multi-channel effect slot, chosen by
 * bank. Touches go to the faders first and reach the container for scrolling only when no fader
 * takes them.
 */
package app.mixer.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.fx.presets.MultiChannelEffect;
import app.mixer.panels.AbstractChannelStrip;
import app.mixer.surface2.LevelMeter;
import app.model.osc.ChannelStripBase;
import app.parameter.range.ValueScale;
import app.render.Slot;
import app.resources.ImageResources;
import app.ui.faders.VerticalFader;
import app.scroll.OrientedScrollable;
import ui.surface.LayoutMetrics;

public class GraphicEqView extends AbstractChannelStrip {
    public OrientedScrollable container;
    /**
     * Fader titles by index; the constructor reads one entry per fader, so the array needs at
     * least 32 entries.
     */
    public static String[] bandLabels = {"20", "25", "31.5", "40", "50", "63", "80", "100", "125", "160", "200",
            "250", "315", "400", "500", "630", "800", "1k", "1k25", "1k6", "2k", "2k5",
            "3k15", "4k", "5k", "6k3", "8k", "10k", "12k5", "16k", "20k", "Gain"};

    public VerticalFader[] bandFaders;
    public LevelMeter gainFader;


    public GraphicEqView(BaseSurface surface) {
        super(surface, 1);
        container = new OrientedScrollable(this.surface2, 0);

        Bitmap fb = BitmapFactory.decodeResource(surface.getResources(), ImageResources.faderknob_white);

        bandFaders = new VerticalFader[32];
        gainFader = new LevelMeter(surface);
        for (int i = 0; i < bandFaders.length; ++i) {
            bandFaders[i] = new VerticalFader(surface, fb);
            bandFaders[i].setTitle(bandLabels[i]);
            container.addChild(bandFaders[i]);
        }
        container.addChild(gainFader);
    }

    @Override
    public void draw(Canvas c) {
        container.render(c);
    }

    @Override
    public boolean onTouch(MotionEvent e) {
        boolean pass = true;
        // Faders live in the container's scrolled coordinates, so the event is shifted into them
        // first and shifted back before the container sees it. pass stays true only if no fader
        // returned true, yet every fader still gets the event.
        e.offsetLocation(-container.offsetX, -container.offsetY);
        for (VerticalFader w : bandFaders) {
            pass &= !w.handleTouch(e);
        }

        if (pass) {
            e.offsetLocation(container.offsetX, container.offsetY);
            container.handleTouch(e);
        }
        return true;
    }

    @Override
    public void layout() {
        float pleft = 0;
        final float w = LayoutMetrics.faderWidth;
        for (VerticalFader f : bandFaders) {
            f.setBounds(pleft, 0, w, height2);
            pleft += w;
        }
        // pleft ends at 32 fader widths, so the level display spans 31 widths, behind the first 31
        // faders.
        gainFader.setBounds(0, 0, pleft - w, height2);
        container.setBounds(0, 0, width2, height2);

    }

    @Override
    public void update() {
        container.update();
    }


    @Override
    public void bindChannel(Slot c, MixService ctx, int cid, int bank) {
        // Any other slot type leaves the view unbound.
        if (!(c instanceof MultiChannelEffect)) {
            return;
        }
        ChannelStripBase ch = ctx.currentDevice;
        ctx.session.requestMetersFour(false);

        if (ch.labelsBank != null) {
            gainFader.bind(ch.labelsBank.spectrum);
        } else {
            gainFader.setVisible(false);
        }

        // Every band uses the same scale.
        ValueScale vs = ch.gains.eqLowGain;
        // the second bank's bands start at parameter 32
        int boff = bank == 0 ? 0 : 32;
        for (int i = 0; i < bandFaders.length; ++i) {
            bandFaders[i].bind(c.params[boff + i], vs);
        }
    }
}
