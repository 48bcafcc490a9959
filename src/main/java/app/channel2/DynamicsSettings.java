/*
 * Groups one channel's dynamics parameters together with a FilterControls instance. The
 * bridge-wired constructor creates each parameter under channelConfig.path plus a '/dyn/' suffix
 * and registers it in bridge.adapters by its name. The key source parameter exists only when
 * hasKeySource is true. The copy constructor duplicates every parameter with copy() and builds its
 * FilterControls from the original's.
 */
package app.channel2;

import app.osc.FloatValue;

import app.osc.ParamValue;

import app.parameter.ParamBank;

import app.mixer3.ChannelConfig;

import app.network.NetworkBridge;

public class DynamicsSettings {
  
  /**
   * Created by this field initializer under either constructor; the copy constructor does not take
   * it from the original.
   */
  public FloatValue dynamicsState = new FloatValue();  
  
  public ParamValue keySource;
  public ParamValue mix;
  public ParamValue knee;
  public ParamValue ratio;
  public ParamValue threshold;
  public ParamValue enabled;
  public ParamValue makeupGain;
  public ParamValue release;
  public ParamValue hold;
  public ParamValue attack;
  public ParamValue detector;
  public ParamValue envelope;
  public ParamValue mode;

  public FilterControls dynamics;
  
  /**
   * Every parameter of orig except keySource must be non-null, or the matching copy() call throws
   * NullPointerException.
   */
  public DynamicsSettings(DynamicsSettings orig) {
    attack = orig.attack.copy();
    hold = orig.hold.copy();
    release = orig.release.copy();
    makeupGain = orig.makeupGain.copy();
    enabled = orig.enabled.copy();
    threshold = orig.threshold.copy();
    ratio = orig.ratio.copy();
    knee = orig.knee.copy();
    envelope = orig.envelope.copy();
    detector = orig.detector.copy();
    mode = orig.mode.copy();
    mix = orig.mix.copy();
    // keySource is null when the original was built without a key source, so the copy leaves it
    // null too.
    if (orig.keySource != null) {
      keySource = orig.keySource.copy();
    }
    dynamics = new FilterControls(orig.dynamics);
  }
  
  public DynamicsSettings(ChannelConfig channelConfig, NetworkBridge bridge, boolean hasKeySource, ParamBank parameterBank) {
    // Defaults: mode, detector and on start false, envelope true, attack, hold and release 0.2,
    // makeup gain, threshold and knee 0, ratio the integer 0, and mix 1.
    mode = new ParamValue(channelConfig.path + "/dyn/mode", false);
    bridge.adapters.put(mode.getName(), mode);
    
    envelope = new ParamValue(channelConfig.path + "/dyn/env", true);
    bridge.adapters.put(envelope.getName(), envelope);
    
    detector = new ParamValue(channelConfig.path + "/dyn/det", false);
    bridge.adapters.put(detector.getName(), detector);
    
    attack = new ParamValue(channelConfig.path + "/dyn/attack", 0.2f);
    bridge.adapters.put(attack.getName(), attack);
    
    hold = new ParamValue(channelConfig.path + "/dyn/hold", 0.2f);
    bridge.adapters.put(hold.getName(), hold);
    
    release = new ParamValue(channelConfig.path + "/dyn/release", 0.2f);
    bridge.adapters.put(release.getName(), release);
    
    makeupGain = new ParamValue(channelConfig.path + "/dyn/mgain", 0f);
    bridge.adapters.put(makeupGain.getName(), makeupGain);
    
    enabled = new ParamValue(channelConfig.path + "/dyn/on", false);
    bridge.adapters.put(enabled.getName(), enabled);
    
    threshold = new ParamValue(channelConfig.path + "/dyn/thr", 0f);
    bridge.adapters.put(threshold.getName(), threshold);

    ratio = new ParamValue(channelConfig.path + "/dyn/ratio", 0);
    bridge.adapters.put(ratio.getName(), ratio);
    
    knee = new ParamValue(channelConfig.path + "/dyn/knee", 0f);
    bridge.adapters.put(knee.getName(), knee);
    
    mix = new ParamValue(channelConfig.path + "/dyn/mix", 1f);
    bridge.adapters.put(mix.getName(), mix);

    // Registered through addAdapter rather than the direct put used for the parameters above.
    if (hasKeySource) {
      bridge.addAdapter(keySource = new ParamValue(channelConfig.path + "/dyn/keysrc", 0), true);
    }

    dynamics = new FilterControls(channelConfig.path + "/dyn", bridge, parameterBank);
  }
}
