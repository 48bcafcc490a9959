/*
 * Bundles a NetworkIO and an adapter array with three-entry slot, level and value arrays and
 * cursor counters. NetworkBridge clears a slot to null when a packet for the Param in that slot
 * arrives. Its reset clears dirty before it drops the set.
 */
package app.network;

import app.net.NetworkIO;
import app.osc.Param;

import java.util.ArrayList;
import java.util.List;

public class AdapterSet {

    public final NetworkIO config;

    public final List pending;
    public final Param[] slots;

    public final int[] levels;
    public final int[] values;
    public final Param[] adapters;

    public boolean dirty;
    public int cursor;
    public int position;
    public int activeCount;

    public AdapterSet(final NetworkIO config, final Param[] adapters) {
        this.pending = new ArrayList();
        this.slots = new Param[3];
        this.levels = new int[3];
        this.values = new int[3];
        this.dirty = false;
        this.position = 0;
        this.config = config;
        this.adapters = adapters;
    }
}
