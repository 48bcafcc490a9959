/*
 * Registers mixer-wide link, preference and solo parameters with the NetworkBridge and keeps each
 * channel strip's gain enabled flag in step with the hard mute and DCA mute settings. The
 * constructor subscribes this object to hardMute, dcaMute, every entry of config.params and the on
 * parameters of a range of strips. It also subscribes a DispatchListener to each strip's mute and
 * DCA parameters. This object's own change callback runs applyMutes, which recomputes every strip
 * from scratch.
 */
package app.mixer4;

import android.support.v4.app.f_2;

import app.osc.ParamListener;

import app.osc.ParamValue;

import app.model.osc.ChannelStripBase;

import app.mixer3.ChannelConfig;

import app.model.osc.ChannelCounts;

import app.network.NetworkBridge;

import app.channels.DispatchListener;

public class MixerSettings implements ParamListener {

  public ParamValue linkPreamp;
  public ParamValue linkEq;
  public ParamValue linkDyn;
  public ParamValue linkFdrMute;
  public ParamValue name;
  public ParamValue usbIfMode;
  public ParamValue midiConfig;
  public ParamValue clockRate;
  public ParamValue soloLevel;
  public ParamValue soloChMode;
  public ParamValue soloBusMode;
  public ParamValue soloDimAtt;
  public ParamValue soloDim;
  public ParamValue soloMono;
  public ParamValue soloSource;
  public ParamValue soloDimPfl;
  public ParamValue soloSourceTrim;
 
  public final ChannelStripBase config;
  public ParamValue hardMute;
  public ParamValue dcaMute;
  /**
   * Holds the on parameters of linkCount strips starting at firstLink, in order; applyMutes checks
   * DCA mutes against this array.
   */
  public final ParamValue[] channelLinks;
  
  public MixerSettings(NetworkBridge bridge, ChannelStripBase config) {
    linkPreamp = new ParamValue("/config/linkcfg/preamp", true);
    bridge.adapters.put(linkPreamp.getName(), linkPreamp);
    
    linkEq = new ParamValue("/config/linkcfg/eq", true);
    bridge.adapters.put(linkEq.getName(), linkEq);
    
    linkDyn = new ParamValue("/config/linkcfg/dyn", true);
    bridge.adapters.put(linkDyn.getName(), linkDyn);
    linkFdrMute = new ParamValue("/config/linkcfg/fdrmute", true);
    bridge.adapters.put(linkFdrMute.getName(), linkFdrMute);

    name = new ParamValue("/-prefs/name", "X Air");
    bridge.adapters.put(name.getName(), name);

    // The USB interface mode parameter is created only when config.dynamics.enabled is true, so
    // usbIfMode stays null otherwise.
    if (config.dynamics.enabled) {
      usbIfMode = new ParamValue("/-prefs/usbifcmode", 0);
      bridge.adapters.put(usbIfMode.getName(), usbIfMode);      
    }
    
    midiConfig = new ParamValue("/-prefs/midiconfig", 0);
    bridge.adapters.put(midiConfig.getName(), midiConfig);
    clockRate = new ParamValue("/-prefs/clockrate", 0);
    bridge.adapters.put(clockRate.getName(), clockRate);
    
    soloLevel = new ParamValue("/config/solo/level", 0f);
    bridge.adapters.put(soloLevel.getName(), soloLevel);
    soloChMode = new ParamValue("/config/solo/chmode", 0);
    bridge.adapters.put(soloChMode.getName(), soloChMode);
    soloBusMode = new ParamValue("/config/solo/busmode", 1);
    bridge.adapters.put(soloBusMode.getName(), soloBusMode);
    soloDimAtt = new ParamValue("/config/solo/dimatt", 0f);
    bridge.adapters.put(soloDimAtt.getName(), soloDimAtt);
    soloDim = new ParamValue("/config/solo/dim", false);
    bridge.adapters.put(soloDim.getName(), soloDim);
    soloMono = new ParamValue("/config/solo/mono", false);
    bridge.adapters.put(soloMono.getName(), soloMono);
    soloSource = new ParamValue("/config/solo/source", 0);
    bridge.adapters.put(soloSource.getName(), soloSource);
    soloDimPfl = new ParamValue("/config/solo/dimpfl", false);
    bridge.adapters.put(soloDimPfl.getName(), soloDimPfl);
    soloSourceTrim = new ParamValue("/config/solo/sourcetrim", 0f);
    bridge.adapters.put(soloSourceTrim.getName(), soloSourceTrim);
    
    // config is set before any listener below is registered, since applyMutes reads it whenever a
    // callback arrives.
    this.config = config;
    
    hardMute = new ParamValue("/-prefs/hardmute", false);
    hardMute.addListener(this, false);
    bridge.registerAdapter(hardMute);

    dcaMute = new ParamValue("/-prefs/dcamute", false);
    dcaMute.addListener(this, false);
    bridge.registerAdapter(dcaMute);      

    for (ParamValue p : config.params) {
      p.addListener(this, false);
    }
    
    ChannelCounts types = config.dynamics.counts;
    // Example: firstLink 4 and linkCount 3 fill channelLinks with the on parameters of strips 4, 5
    // and 6; a linkCount of 0 leaves it empty.
    int begin = types.firstLink;
    int end = begin + types.linkCount;
    channelLinks = new ParamValue[types.linkCount];

    int i = 0;
    while (begin < end) {
      ParamValue onParam = config.strips[begin].onParam;
      onParam.addListener(this, false);
      channelLinks[i++] = onParam;
      ++begin;
    }
    
    DispatchListener channelListener = new DispatchListener(this, null);
    
    for (int channelIdx = 0; channelIdx < config.strips.length; channelIdx++) {
      ChannelConfig channelConfig = config.strips[channelIdx];
      // Strips without a gain block get no listener here and are skipped by applyMutes as well.
      if (channelConfig.gain == null) {
        continue;
      }
      channelConfig.gain.mute.addListener(channelListener, false);
      channelConfig.gain.dca.addListener(channelListener, false);      
    }    
  }
    
  public void applyMutes() {
    for (int i=0; i < config.strips.length; i++) {
      ChannelConfig channelConfig = config.strips[i]; 
      if (channelConfig.gain == null) {
        continue;
      }
      
      // A strip's flag starts false on each pass, so it becomes true only when an enabled mute
      // mode yields true.
      boolean mutedBy = false;
      
      if ((Boolean)hardMute.getValue()) {
        mutedBy = f_2.i(channelConfig.gain.mute, config.params, false);
      }
  
      // With both settings on, a true hard mute result skips the DCA check.
      if (!mutedBy && (Boolean)dcaMute.getValue()) {
        mutedBy = f_2.i(channelConfig.gain.dca, channelLinks, true);
      }
        
      // The result is written even when false, so turning a mute setting off clears the flag on
      // the next pass.
      channelConfig.gain.enabled.setValue(mutedBy, this);
    }
  }

  @Override
  public void onValueChanged(Object stripIsEnabled, Object isLink, Object initializing) {
    // The arguments are not used; every change recomputes all strips.
    Boolean isEnabled = (Boolean)stripIsEnabled;
    applyMutes();
  }
}
