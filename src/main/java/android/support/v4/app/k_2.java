/*
 * Builds three kinds of objects from plain inputs: a Notification from an i_2 holder, an effect
 * Slot from a numeric type id, and a console profile from a model name. None of the methods read
 * the kind field, so an instance's role is only agreed among its callers, and any instance can
 * call any method. Each call creates a new object and keeps no state between calls.
 */
package android.support.v4.app;

import android.app.Notification;

import app.fx.presets.Combinator;
import app.fx.presets.DualCombinator;
import app.fx.presets.DualDeEsser;
import app.fx.presets.DualFairCompressor;
import app.fx.presets.DualLeisureCompressor;
import app.fx.presets.DualUltimoCompressor;
import app.fx.presets.EffectPreset;
import app.fx.presets.FairCompressorFx;
import app.fx.presets.FxPreset;
import app.fx.presets.LeisureCompressorFx;
import app.fx.presets.MidSideFairCompressor;
import app.fx.presets.MultiChannelEffect;
import app.fx.presets.PrecisionLimiterFx;
import app.fx.presets.SoundMaxer;
import app.fx.presets.StereoDeEsser;
import app.fx.presets.UltimoCompressorFx;
import app.fx.presets.WaveDesignerFx;
import app.mixer.profile.ExtendedMixerProfile;
import app.model.osc.ChannelStripBase;
import app.render.Slot;
import app.resources.ImageResources;
import app.resources.StringResources;
import app.routing.ChannelConfig16Legacy;
import inputsources.UsbInputSources;

/**
 * Factory whose role is set by a: 0 builds the legacy notification (l_2.a), 5 and 6 build console
 * profiles (ThemeColors), 7 builds effect slots (FxBank).
 */
public class k_2 {
    /**
     * Fixed at construction; only callers read it to tell which role this instance was made for.
     */
    public final int a;

    /**
     * Any int is accepted; nothing checks it against the kinds listed above.
     */
    public k_2(int kind) {
        a = kind;
    }

    /** Builds the notification from the parts the caller filled in. */
    public Notification a(i_2 parts) {
        // Only the title resource, text and tap intent, plus the icon, time and ongoing bit of the
        // template, are copied; other template fields and flags are dropped. For example, flags
        // holding FLAG_ONGOING_EVENT give setOngoing(true), and flags of 0 give false.
        return new Notification.Builder(parts.a)
                .setContentTitle(parts.a.getText(StringResources.app_name))
                .setContentText(parts.b)
                .setContentIntent(parts.c)
                .setSmallIcon(parts.e.icon)
                .setWhen(parts.e.when)
                .setOngoing((parts.e.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .getNotification();
    }

    /** The effect for an FX slot 1 to 4. */
    public Slot b(int type) {
        // Passes the id through unchanged, so slots share c's table, and an id outside 0 to 60
        // gives null here too.
        return c(type);
    }

    /**
     * The effect of a type id, which is the N of its fx_N image; null for an unknown id, which
     * leaves the slot as it is. Its label is the name the rack lists for that type.
     */
    public Slot c(int type) {
        // Each case builds a new object. EffectPreset has three constructors: one taking the
        // number alone, one with an a_2 marker and one with a b_2 marker. The null marker only
        // picks which one runs, so a marker must stay with its number when a case is edited.
        switch (type) {
            case 0: return new EffectPreset(18, (a_2) null);
            case 1: return new EffectPreset(1);
            case 2: return new EffectPreset(23, (b_2) null);
            case 3: return new EffectPreset(24, (b_2) null);
            case 4: return new EffectPreset(2);
            case 5: return new EffectPreset(21, (b_2) null);
            case 6: return new FxPreset(11);
            case 7: return new FxPreset(12);
            case 8: return new EffectPreset(17, (a_2) null);
            case 9: return new EffectPreset(22, (b_2) null);
            case 10: return new EffectPreset(28, (b_2) null);
            case 11: return new EffectPreset(0);
            case 12: return new EffectPreset(26, (b_2) null);
            case 13: return new EffectPreset(27, (b_2) null);
            case 14: return new FxPreset(1);
            case 15: return new FxPreset(4);
            case 16: return new EffectPreset(7);
            case 17: return new EffectPreset(20, (b_2) null);
            case 18: return new EffectPreset(25, (b_2) null);
            case 19: return new FxPreset(10);
            case 20: return new FxPreset(9);
            case 21: return new EffectPreset(4);
            case 22: return new EffectPreset(3);
            case 23: return new EffectPreset(16, (a_2) null);
            case 24: return new EffectPreset(5);
            case 25: return new EffectPreset(6);
            case 26: return new EffectPreset(19, (a_2) null);
            // The graphic EQs: two channels (dual) or one (stereo) of 32 bands each.
            case 27: return new MultiChannelEffect(2, "Dual Graphic EQ", ImageResources.fx_27);
            case 28: return new MultiChannelEffect(1, "Stereo Graphic EQ", ImageResources.fx_28);
            // As in cases 27 and 28, the first argument is the channel count, and the image is the
            // fx_N of the case's own id.
            case 29: return new MultiChannelEffect(2, "Dual TEQ", ImageResources.fx_29);
            case 30: return new MultiChannelEffect(1, "Stereo TEQ", ImageResources.fx_30);
            // Cases 31, 32, 37 to 47 and 54 use classes of their own built without arguments; the
            // other ids reuse EffectPreset and FxPreset.
            case 31: return new DualDeEsser();
            case 32: return new StereoDeEsser();
            case 33: return new FxPreset(7);
            case 34: return new EffectPreset(13, (a_2) null);
            case 35: return new FxPreset(8);
            case 36: return new EffectPreset(14, (a_2) null);
            case 37: return new WaveDesignerFx();
            case 38: return new PrecisionLimiterFx();
            case 39: return new Combinator();
            case 40: return new DualCombinator();
            case 41: return new FairCompressorFx();
            case 42: return new MidSideFairCompressor();
            case 43: return new DualFairCompressor();
            case 44: return new LeisureCompressorFx();
            case 45: return new DualLeisureCompressor();
            case 46: return new UltimoCompressorFx();
            case 47: return new DualUltimoCompressor();
            case 48: return new EffectPreset(8);
            case 49: return new EffectPreset(29, (b_2) null);
            case 50: return new EffectPreset(9);
            case 51: return new FxPreset(0);
            case 52: return new FxPreset(3);
            case 53: return new EffectPreset(15, (a_2) null);
            case 54: return new SoundMaxer();
            case 55: return new EffectPreset(10);
            case 56: return new FxPreset(2);
            case 57: return new EffectPreset(12, (a_2) null);
            case 58: return new FxPreset(6);
            case 59: return new EffectPreset(11);
            case 60: return new FxPreset(5);
            // Negative ids and ids above 60 both land here.
            default: return null;
        }
    }

    /**
     * The console profile for a model name such as "X18" or "XR16"; null when it names none of
     * the three consoles.
     */
    public ChannelStripBase d(String model) {
        // The substring tests run in this order, so a name holding both "18" and "16" gets the 18
        // profile, and "XR18" and "X18" match alike. model must not be null, since contains is
        // called on it.
        if (model.contains("18")) return new ExtendedMixerProfile();
        if (model.contains("16")) return new ChannelConfig16Legacy();
        // For instance, "XR12" reaches this test after failing the 18 and 16 tests.
        if (model.contains("12")) return new UsbInputSources();
        return null;
    }
}
