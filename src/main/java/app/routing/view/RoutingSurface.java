/*
 * Routing surface that lays a strip group panel and a channel panel side by side. It forwards
 * drawing, touch and updates to both panels. It also mirrors two settings flags onto the left
 * panel's strips. settings must be assigned before update() or syncFlags() runs, because both
 * dereference it.
 */
package app.routing.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.mixer.surface.ChannelSurface;
import app.mixer.surface.StripGroupSurface;
import app.model.osc.ChannelStripBase;
import app.osc.ParamListener;
import app.panel.SurfaceComponent;
import app.settings2.RtaSettings;
import ui.reorder.ChannelStrip;
import ui.surface.LayoutMetrics;

public class RoutingSurface extends SurfaceComponent implements ParamListener {

    public StripGroupSurface leftPanel;
    public ChannelSurface rightPanel;
    public RtaSettings settings;

    public final ChannelStripBase routingModel;

    public RoutingSurface(BaseSurface surfaceView, MixService model) {
        super(surfaceView);
        leftPanel = new StripGroupSurface(surfaceView, model);
        rightPanel = new ChannelSurface(surfaceView, model);
        this.routingModel = model.currentDevice;
    }

    @Override
    public void draw(Canvas canvas) {
        leftPanel.render(canvas);
        rightPanel.render(canvas);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Both panels see every event, whatever its position. Returning false means this component
        // never reports the touch as consumed.
        leftPanel.handleTouch(event);
        rightPanel.handleTouch(event);
        return false;
    }

    @Override
    public void layout() {
        // right panel holds two columns with spacing, left panel takes the rest
        float rightWidth = LayoutMetrics.spacing * 2 + LayoutMetrics.columnWidth * 2;
        // With spacing 10, columnWidth 100 and width2 1000, the right panel is 220 wide and the
        // left is 770. The right panel starts at 780, so the two fill the width exactly.
        float leftWidth = width2 - rightWidth - LayoutMetrics.spacing;

        leftPanel.setBounds(0, 0,
                leftWidth,
                height2);

        rightPanel.setBounds(
                leftWidth + LayoutMetrics.spacing,
                0,
                rightWidth,
                height2);
    }

    @Override
    public void update() {
        // Detaches this component from both settings parameters before the panels update.
        settings.enabled.removeListener(this);
        settings.spectrum.removeListener(this);
        leftPanel.update();
        rightPanel.update();
    }

    public void syncFlags() {

        // The enabled flag sets fine mode on the waveform of each strip in the left panel.
        boolean enabled = (Boolean) settings.enabled.getValue();

        for (ChannelStrip strip : leftPanel.strips) {
            strip.waveform.setFineMode(enabled);
        }

        // Gate options are marked busy when spectrum is off. Strips without gate options are
        // skipped.
        boolean enableGates = !(Boolean) settings.spectrum.getValue();

        for (ChannelStrip strip2 : leftPanel.strips) {
            if (strip2.gateOptions != null) {
                strip2.gateOptions.busy = enableGates;
            }
        }
    }


    @Override
    public void onValueChanged(Object value, Object oldvalue, Object object) {
        // A change to either parameter re-applies both flags, whatever the value passed in.
        syncFlags();
    }
}
