/*
 * Base type for channel-strip panels: it hands the surface to SurfaceComponent and supplies an
 * empty bindChannel that subclasses may override.
 */
package app.mixer.panels;

import app.panel.SurfaceComponent;
import app.render.Slot;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public abstract class AbstractChannelStrip extends SurfaceComponent {
    public AbstractChannelStrip(BaseSurface surface, int variant) {
        super(surface);
    }

    public void bindChannel(Slot slot, MixService service, int index, int count) {}
}
