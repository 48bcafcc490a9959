/*
 * Groups several channels behind one shared fader and on switch and answers questions about the
 * members. Members are kept as IntPair entries in channels; sharedValue compares their slot fields
 * and containsId searches their index fields.
 */
package app.mixer3;

import app.binding.group.BooleanGroup;
import app.binding.group.FloatGroup;
import app.channel2.IntPair;
import app.defaults.DefaultChannel;
import app.parameter.ParamBank;
import java.util.ArrayList;
import java.util.List;

public class ChannelGroup extends ChannelConfig {

    public final List<IntPair> channels = new ArrayList(10);

    /**
     * The fader is a FloatGroup built from the bank's high-pass entry, and the on switch is a
     * BooleanGroup.
     */
    public ChannelGroup(final ParamBank bank) {
        channel = new DefaultChannel();
        faderParam = new FloatGroup(bank.eqHighPass);
        onParam = new BooleanGroup();
    }

    /**
     * Returns the slot shared by all channels of the group.
     * @return -100 for mixed values, -101 for undefined
     */
    public int sharedValue() {
        // Empty group returns -101. Otherwise the first member's slot is kept and the first
        // differing slot returns -100 at once, so slots 3, 3 give 3 and slots 3, 5 give -100.
        final int num =  channels.size();
        if (num == 0) {
            return -101;
        }

        int i = -100;
        for (int a =0 ; a<num  ; a++) {
            if (a == 0) {
                i = channels.get(a).slot;
            } else if (i != channels.get(a).slot) {
                return -100;
            }
        }
        return i;
    }

    public boolean containsId(final int id) {
        for (final IntPair v : channels) {
            // Linear search; the first member with a matching index ends it.
            if (v.index == id) {
                return true;
            }
        }
        return false;
    }

}
