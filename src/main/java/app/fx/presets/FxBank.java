/*
 * Builds a render node holding one remote-bound FxPreset per page under the "/fx/" namespace, each
 * wired to the shared NetworkBridge and placed at item 0.
 */
package app.fx.presets;

import android.support.v4.app.k_2;
import app.network.NetworkBridge;
import app.osc.FloatValue;
import app.render.RenderNode;
import app.render.Slot;

public class FxBank extends RenderNode {
    public FxBank(NetworkBridge bridge, int pageCount, int slotsPerPage, int inputs, k_2 context) {
        super(context);
        // overlays is inherited and must already be allocated by super(context); every entry gets
        // a fresh FloatValue.
        for(int i=0; i<overlays.length; i++) {
            overlays[i] = new FloatValue();
        }
        slots = new Slot[pageCount];
        this.slotCount = slotsPerPage;

        for(int i=0; i<slots.length; i++) {
            slots[i] = new FxPreset("/fx/", i, bridge, context, this);
            slots[i].placeItem(0);
        }
    }
}
