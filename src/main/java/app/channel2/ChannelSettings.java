/*
 * Holds a channel's name, color and optional input and return source parameters, and decodes text
 * tokens into them. The bridge-wired constructor registers each parameter with the NetworkBridge
 * under the channel path. It creates the source parameters only for the info flags it checks, and
 * onToken then writes parsed values into whichever of them exist. The other two constructors build
 * detached parameters with null paths, one with fixed defaults and one copying name and color from
 * another instance.
 */
package app.channel2;

import app.osc.TokenListener;

import app.osc.StringParam;

import app.osc.ParamValue;

import app.osc.NodeNameParam;

import app.mixer3.ChannelConfig;

import app.mixer3.ChannelInfo;

import app.network.NetworkBridge;

public class ChannelSettings implements TokenListener {
  public StringParam nameParam;
  public ParamValue colorParam;
  public ParamValue inputSourceParam;
  public ParamValue returnSourceParam;

  /**
   * Stays -2 unless the bridge-wired constructor copies info.gainSlot into it.
   */
  public int lastIndex = -2;

  public ChannelSettings() {
    nameParam = new StringParam(null, "", "IDCA");
    colorParam = new ParamValue(null, 7);
  }

  public ChannelSettings(ChannelSettings toCopy) {
    nameParam = new StringParam(null, (String)toCopy.nameParam.value, toCopy.nameParam.defaultValue);
    colorParam = toCopy.colorParam.copy();
  }

  public ChannelSettings(ChannelConfig channelConfig, NetworkBridge bridge, ChannelInfo info) {
    bridge.addAdapter(nameParam = new StringParam(channelConfig.path + "/config/name", "", info.name), true);
    bridge.addAdapter(colorParam = new ParamValue(channelConfig.path + "/config/color", 7), true);

    lastIndex = info.gainSlot;
    if (info.muted) {
      bridge.addAdapter(inputSourceParam = new ParamValue(channelConfig.path + "/config/insrc", 0), true);
    }
    if (info.soloed) {
      bridge.addAdapter(returnSourceParam = new ParamValue(channelConfig.path + "/config/rtnsrc", 0), true);    
    }
    
    // The node parameter is given this object as its TokenListener and is keyed in bridge.adapters
    // by its own nodePath rather than through addAdapter.
    NodeNameParam nodeName = new NodeNameParam(channelConfig.path + "/config", this);
    bridge.adapters.put(nodeName.nodePath, nodeName);
  }

  @Override
  public void onToken(int tokenType, String name) {
    switch(tokenType) {
      case 1:
        nameParam.setValue(name, null);
        break;

      case 2:
        int color = Integer.parseInt(name);
        colorParam.setValue(color, null);
        break;
  
      case 3:
        // Source tokens are told apart by their first character; an empty token makes charAt
        // throw, and a non-numeric tail in the branches below throws NumberFormatException.
        char sourceType = name.charAt(0);

        if (inputSourceParam != null) {
          if (sourceType == 'I') {
            // Digits start at index 2 and are shifted to zero-based, so 'IN05' gives 4.
            int rawNumber = Integer.parseInt(name.substring(2));
            inputSourceParam.setValue(rawNumber - 1, null);
            return;
          }
          
          if (sourceType == 'O') {
            inputSourceParam.setValue(18, null);
            return;
          }
  
          if (sourceType == 'L') {
            inputSourceParam.setValue(16, null);
            return;
          }
  
          if (sourceType == 'R') {
            inputSourceParam.setValue(17, null);
            return;
          }
        }
        
        // Reached for any first letter not handled above, or when no input source parameter
        // exists. Characters 1 and 2 are parsed, and a longer token halves the number with integer
        // division: 'U07' gives 7, 'U07x' gives 3.
        if (returnSourceParam != null && sourceType == 'U') {
          int source = Integer.parseInt(name.substring(1, 3));
          if (name.length() > 3) {
            source /= 2;
          }
          returnSourceParam.setValue(source, null);
        }
        break;

      case 4: 
        if (returnSourceParam != null) {
          // Everything after the first character is parsed and made zero-based, so a token ending
          // in 03 after one leading character gives 2.
          int source = Integer.parseInt(name.substring(1)) - 1;
          returnSourceParam.setValue(source, null);
        }
        break;

      default:
        break;
    }
  }
}
