/*
 * Shows one compressor channel strip: two level meters, on and limit toggles, three knobs and a
 * fader graph, placed one after another by an AxisStack inside an outline. bindChannel connects
 * each control to a slot parameter, and each meter and the graph to data on the current device's
 * fader node. layout places the children through the stack and then sizes the outline from the
 * bounds the stack returns. draw, onTouch and update forward to the children in a fixed order.
 */
package app.mixer.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.config.Parameter;
import app.control.FloatToggle;
import app.ui.faders.ChannelFader;
import app.geometry.Point;
import app.geometry.Rect2;
import ui.layout.AxisStack;
import app.meter.DbMeterSurface;
import app.mixer.panels.AbstractChannelStrip;
import app.render.RenderNode;
import app.render.Slot;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;
import app.mixer.surface2.Knob;
import app.widget.OutlineWidget;
import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

import java.util.ArrayList;

public class CompressorPanel extends AbstractChannelStrip {
    public final Knob gainKnob = new Knob(surface2);
    public final Knob peakReductionKnob = new Knob(surface2);
    public final Knob outGainKnob = new Knob(surface2);
    public final ToggleControl onToggle = new ToggleControl(surface2, "On");
    public final ToggleControl limitToggle = new ToggleControl(surface2, "Limit");
    /**
     * Two meters: index 0 is the first child of the stack and index 1 the last; they read overlays
     * meterIndex and meterIndex + 2.
     */
    public final DbMeterSurface[] meters = new DbMeterSurface[2];
    public final ChannelFader graph = new ChannelFader(surface2, 2);
    public final OutlineWidget background = new OutlineWidget();

    public CompressorPanel(BaseSurface dev_) {
        super(dev_, 1);
        for (int i = 0; i < meters.length; i++) {
            // The meters are built on dev_, while the knobs, toggles and graph use surface2.
            meters[i] = new DbMeterSurface(dev_, false);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The outline is painted first so that every control drawn after it appears on top.
        background.draw(canvas);
        for (DbMeterSurface meter : meters) {
            meter.render(canvas);
        }

        onToggle.render(canvas);
        gainKnob.render(canvas);
        peakReductionKnob.render(canvas);
        outGainKnob.render(canvas);
        limitToggle.render(canvas);
        graph.render(canvas);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Every control is offered every event and decides for itself whether it applies; the
        // meters and graph get none, and the method returns false whatever happens.
        onToggle.handleTouch(event);
        gainKnob.handleTouch(event);
        peakReductionKnob.handleTouch(event);
        outGainKnob.handleTouch(event);
        limitToggle.handleTouch(event);
        return false;
    }

    @Override
    public void layout() {
        float margin = LayoutMetrics.margin;
        Rect2 bounds;
        Rect2 rect;
        // The order of the children added below is the order in which the stack places them.
        AxisStack stack = new AxisStack(4, margin, 0);
        stack.children.add(meters[0]);
        stack.children.add(onToggle);
        stack.children.add(graph);

        stack.children.add(gainKnob);
        stack.children.add(peakReductionKnob);
        stack.children.add(outGainKnob);

        stack.children.add(limitToggle);
        stack.children.add(meters[1]);

        stack.measureContent(stack.spacing);

        // The panel is at least 5.3 units wide: with width2 = 1000 and unit = 100, 0.7 * 1000 =
        // 700 beats 530, so width is 700.
        float width = Math.max(0.7f * width2, 5.3f * LayoutMetrics.unit);
        float height = 2.2f * LayoutMetrics.knobHeight;

        stack.measureContent(stack.spacing);
        Point extent = new Point(0f, 0f);
        new ArrayList<>();
        Point size = stack.size;
        extent.x = size.x + margin + margin;
        extent.y = size.y + margin + margin;
        new ArrayList<>();

        // Centres a width by height box in the surface and hands the stack that box inset by one
        // margin on each side; in the example the left edge is 500 - 350 + margin.
        stack.setBounds(0.5f*width2 - 0.5f * width + margin, height2 * 0.5f - 0.5f * height + margin, width - margin - margin, height - margin - margin);
        bounds = stack.layout();

        // grow the stack's bounds by one margin on every side for the outline
        rect = bounds;
        // rect is the same object layout() returned, so these edits change that Rect2 rather than
        // a copy.
        rect.left -= margin;
        rect.top -= margin;
        rect.right = margin + margin + rect.right;
        rect.bottom = margin + margin + rect.bottom;

        background.setBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public void update() {
        for (DbMeterSurface meter : meters) {
            meter.update();
        }
        onToggle.update();

        gainKnob.update();
        peakReductionKnob.update();
        outGainKnob.update();
        limitToggle.update();
        outGainKnob.update();
        graph.update();
    }

    @Override
    public void bindChannel(Slot channel, MixService data, int device, int index) {
        Parameter[] group = channel.children;
        // Each index owns five consecutive parameters in the order on, gain, peak reduction,
        // limit, out gain; index 1 uses params 5 to 9, and group[i - 1] is the child matching the
        // parameter just read.
        int i = index * 5;
        onToggle.bind(new FloatToggle(channel.params[i++]));
        gainKnob.bindWithLabel(channel.params[i++], group[i - 1].createControl(), "Gain");
        peakReductionKnob.bindWithLabel(channel.params[i++], group[i - 1].createControl(), "Peak reduction");
        limitToggle.bind(new FloatToggle(channel.params[i++]));
        outGainKnob.bindWithLabel(channel.params[i++], group[i - 1].createControl(), "Out gain");

        RenderNode node = data.currentDevice.fader;
        // Four overlays per device: device 1, index 0 gives meterIndex 4, so the meters read
        // overlays 4 and 6.
        int meterIndex = (device << 2) + index;

        meters[0].bindValue(node.overlays[meterIndex + 0]);
        meters[1].bindValue(node.overlays[meterIndex + 2]);
        // The graph reads the node buffer at an offset of ten per device.
        graph.bind(node.buffer, 10*device);
    }
}
