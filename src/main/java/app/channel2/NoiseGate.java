/*
 * Holds a strip's gate settings as ParamValues under path/gate, plus a FilterControls for the
 * gate's own filter at path/gate/filter. The constructor registers each value and a node entry at
 * path/gate that has this object as its listener. onToken turns node tokens into values and clamps
 * each number through its own scale in the shared ParamBank. The copy constructor duplicates every
 * value and the filter but not the scale.
 */
package app.channel2;

import app.mixer3.ChannelConfig;
import app.network.NetworkBridge;
import app.osc.FloatValue;
import app.osc.NodeNameParam;
import app.osc.ParamValue;
import app.osc.TokenListener;
import app.parameter.ParamBank;

public class NoiseGate implements TokenListener
{
	public ParamValue on;

	public ParamValue attack;

	public ParamValue hold;

	public ParamValue release;

	public ParamValue threshold;

	public ParamValue range;

	public ParamValue mode;

	public ParamValue keySource;

	public FilterControls filter; // on, type, fq

	public ParamBank scale;

	public FloatValue params = new FloatValue();

	// -----------------------------------------------------------------------
	// Copy constructor creates a deep copy.
	// -----------------------------------------------------------------------
	public NoiseGate(NoiseGate c)
	{
		this.on = ((ParamValue) c.on).copy();
		this.attack = ((ParamValue) c.attack).copy();
		this.hold = ((ParamValue) c.hold).copy();
		this.release = ((ParamValue) c.release).copy();
		this.threshold = ((ParamValue) c.threshold).copy();
		this.range = ((ParamValue) c.range).copy();
		this.mode = ((ParamValue) c.mode).copy();
		this.keySource = ((ParamValue) c.keySource).copy();

		this.filter = new FilterControls(c.filter);
	}


	// -----------------------------------------------------------------------
	// Handles one parsed token of the /gate node.
	// -----------------------------------------------------------------------
	@Override
	public void onToken(int tokenType, String strValue)
	{
		ParamBank syncValue = this.scale;

		switch(tokenType)
		{
			case 1:
				// Only the second character is read: "ON" gives true and "OFF" gives false.
				this.on.setValue((strValue.charAt(1) == 'N') ? true : false, null);
				break;
			case 2:
				
				// The mode is picked by the fourth character: '2', '3' and '4' give 0, 1 and 2,
				// 'E' gives 3 and 'K' gives 4. Any other character leaves mode unchanged, and text
				// shorter than four characters throws StringIndexOutOfBoundsException.
				switch(strValue.charAt(3))
				{
					case 'K':
						this.mode.setValue(4, null);
						break;
					case '2':
						this.mode.setValue(0, null);
						break;
					case '3':
						this.mode.setValue(1, null);
						break;
					case '4':
						this.mode.setValue(2, null);
						break;
					case 'E':
						this.mode.setValue(3, null);
						break;
				}
				
				break;
			// Tokens 3 to 7 are threshold, range, attack, hold and release, each clamped by a
			// different scale of the bank; for example, threshold uses defaultTen and release uses
			// compRelease.
			case 3:
				this.threshold.setValue( syncValue.defaultTen.clampValue(Float.parseFloat(strValue)), null);
				break;
			case 4:
				this.range.setValue( syncValue.hpfFreq.clampValue(Float.parseFloat(strValue)), null);
				break;
			case 5:
				this.attack.setValue( syncValue.compRatio.clampValue(Float.parseFloat(strValue)), null);
				break;
			case 6:
				this.hold.setValue( syncValue.compAttack.clampValue(Float.parseFloat(strValue)), null);
				break;
			case 7:
				this.release.setValue( syncValue.compRelease.clampValue(Float.parseFloat(strValue)), null);
				break;
		}
	}


	// -----------------------------------------------------------------------
	// Constructs all the gate parameters of a strip.
	// -----------------------------------------------------------------------
	public NoiseGate(ChannelConfig layout, NetworkBridge bridge, ParamBank factor)
	{
		this.scale = factor;

		this.on = new ParamValue(layout.path + "/gate/on", Boolean.FALSE);
		bridge.addAdapter(this.on, true);

		this.attack = new ParamValue(layout.path + "/gate/attack", 0.2f);
		bridge.addAdapter(this.attack, true);

		this.hold = new ParamValue(layout.path + "/gate/hold", 0.2f);
		bridge.addAdapter(this.hold, true);

		this.release = new ParamValue(layout.path + "/gate/release", 0.2f);
		bridge.addAdapter(this.release, true);

		this.threshold = new ParamValue(layout.path + "/gate/thr", 0.0f);
		bridge.addAdapter(this.threshold, true);

		this.range = new ParamValue(layout.path + "/gate/range", 1.0f);
		bridge.addAdapter(this.range, true);

		this.mode = new ParamValue(layout.path + "/gate/mode", 0);
		bridge.addAdapter(this.mode, true);

		// keySource is put in the adapter map directly rather than through addAdapter, and no
		// token sets it.
		this.keySource = new ParamValue(layout.path + "/gate/keysrc", 0);
		bridge.adapters.put(this.keySource.getName(), this.keySource);

		NodeNameParam node = new NodeNameParam(layout.path + "/gate", this);
		bridge.adapters.put(node.nodePath, node);

		// The filter is built last with the gate path as prefix, so its values live at
		// path/gate/filter/f, /type and /on.
		this.filter = new FilterControls(layout.path + "/gate", bridge, factor);
	}
}
