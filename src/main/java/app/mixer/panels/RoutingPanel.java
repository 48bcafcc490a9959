/*
 * Arranges seven strips side by side at the panel's full height: a compact channel strip, a preamp
 * strip, two dynamics strips, an equalizer strip, a multi-mode widget and a main bus strip. The
 * constructor decodes the knob bitmap for the channel strip and reads the RTA settings' enabled
 * value as a Boolean. It also hands the strip's name label the given listener. layout() fixes the
 * widths of the three outer strips and splits the rest among the other four; draw(), onTouch() and
 * update() visit all seven.
 */
package app.mixer.panels;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.graphics.widget.DynamicsStrip;
import app.graphics.widget.EqualizerStrip;
import app.graphics.widget.MainBusStrip;
import app.graphics.widget.MultiModeWidget;
import app.graphics.widget.PreampStrip;
import app.listener.IntValueListener;
import app.model.osc.ChannelStripBase;
import app.resources.ImageResources;
import app.settings2.RtaSettings;
import ui.paint.Palette;
import ui.reorder.CompactChannelStrip;
import ui.surface.LayoutMetrics;

public class RoutingPanel extends AbstractChannelStrip {

    public DynamicsStrip phase, mute;
    public PreampStrip gain;
    public CompactChannelStrip input;
    public MultiModeWidget polarity;
    public MainBusStrip delay;
    public EqualizerStrip meterBar;

    public RoutingPanel(BaseSurface surface, ChannelStripBase output, RtaSettings settings, IntValueListener listener) {
        super(surface, 0);

        Bitmap b = BitmapFactory.decodeResource(surface.getResources(), ImageResources.faderknob_white);
        // settings.enabled has to hold a Boolean; any other type fails the cast.
        input = new CompactChannelStrip(surface, b, (Boolean) settings.enabled.getValue());
        input.waveform.setFineMode(true);
        input.nameLabel.listener = listener;
        gain = new PreampStrip(surface);
        phase = new DynamicsStrip(surface, 1);
        mute = new DynamicsStrip(surface, 0);
        polarity = new MultiModeWidget(surface);
        delay = new MainBusStrip(surface, output);
        meterBar = new EqualizerStrip(surface);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, width2, height2, Palette.sparePaint09);
        input.render(canvas);
        mute.render(canvas);
        phase.render(canvas);
        gain.render(canvas);
        meterBar.render(canvas);
        polarity.render(canvas);
        delay.render(canvas);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Every strip sees each event, and the panel always reports it as consumed.
        input.handleTouch(event);
        gain.handleTouch(event);
        phase.handleTouch(event);
        mute.handleTouch(event);
        polarity.handleTouch(event);
        delay.handleTouch(event);
        meterBar.handleTouch(event);
        return true;
    }

    @Override
    public void layout() {
        float pad = LayoutMetrics.gap;
        float leftWidth = LayoutMetrics.cellWidth;

        // input takes the first column at x = pad. gain follows at cellWidth + 2·pad with width
        // cellWidth + 2·pad, and delay is anchored to the right edge with that same width.
        input.setBounds(pad + 0 * (pad + leftWidth), 0, leftWidth, height2);
        gain.setBounds(leftWidth + 2 * pad, 0, leftWidth + 2 * pad, height2);
        delay.setBounds(width2 - leftWidth - 2 * pad, 0, leftWidth + 2 * pad, height2);
        // width left between the fixed-size strips, shared 20/40/20/20
        float w2 = width2 - delay.width - gain.width - input.width - 3 * pad;
        // Each middle strip starts one pad after the previous one and gives up one pad of its
        // share. For example, with width2 1000, cellWidth 100 and pad 10, w2 = 1000 − 340 − 30 =
        // 630, so the widths are 116, 242, 116 and 116 px.
        phase.setBounds(pad + gain.originX + gain.width, 0, w2 * .2f - pad, height2);
        meterBar.setBounds(pad + phase.originX + phase.width, 0, w2 * .4f - pad, height2);
        mute.setBounds(pad + meterBar.originX + meterBar.width, 0, w2 * .2f - pad, height2);
        polarity.setBounds(pad + mute.originX + mute.width, 0, w2 * .2f - pad, height2);
    }

    @Override
    public void update() {
        input.update();
        gain.update();
        phase.update();
        mute.update();
        polarity.update();
        delay.update();
        meterBar.update();
    }
}
