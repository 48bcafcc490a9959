/*
 * Holds a 31-band graphic EQ as one ParamValue per band, each registered under path/geq/ followed
 * by the band's frequency text. When a token for the /geq node arrives, it updates the matching
 * band and clamps the level through the shared ParamBank.
 */
package app.channel2;

import app.network.NetworkBridge;
import app.osc.NodeNameParam;
import app.osc.ParamValue;
import app.osc.Strings;
import app.osc.TokenListener;
import app.parameter.ParamBank;

public class GraphicEq implements TokenListener
{
	public ParamValue bands[];

	public ParamBank scale;

	public static final String[] BAND_FREQS = {
		"20", "25", "31.5", "40",
		"50", "63", "80", "100",
		"125", "160", "200", "250",
		"315", "400", "500", "630",
		"800", "1k", "1k25", "1k6",
		"2k", "2k5", "3k15", "4k",
		"5k", "6k3", "8k", "10k",
		"12k5", "16k", "20k"
	};


	// -----------------------------------------------------------------------
	// Copy constructor creates a deep copy.
	// -----------------------------------------------------------------------
	public GraphicEq(GraphicEq c)
	{
		// The copy has the same band count but no scale.
		this.bands = new ParamValue[ c.bands.length ];

		for(int x = 0; x < c.bands.length; x++)
			this.bands[x] = c.bands[x].copy();
	}


	// -----------------------------------------------------------------------
	// Constructs all the graphic EQ data for a mixer.
	// -----------------------------------------------------------------------
	public GraphicEq(String stripStr, NetworkBridge bridge, ParamBank factor)
	{
		String path;

		this.scale = factor;

		this.bands = new ParamValue[ BAND_FREQS.length ];

		for(int i = 0; i < this.bands.length; i++)
		{
			// Band i uses BAND_FREQS[i] as the last path part, so band 0 is path/geq/20 and band
			// 17 is path/geq/1k.
			path = stripStr + "/geq/" + BAND_FREQS[i];

			this.bands[i] = new ParamValue(path, 0.5f);

			bridge.addAdapter(this.bands[i], true);
		}

		NodeNameParam node = new NodeNameParam(Strings.concat(stripStr, "/geq"), this);
		bridge.adapters.put(node.nodePath, node);
	}


	// -----------------------------------------------------------------------
	// Sets the band given by the token number, counted from 1.
	// -----------------------------------------------------------------------
	@Override
	public void onToken(int tokenType, String strValue)
	{
		ParamBank syncValue = this.scale;

		// Token 0 and below are ignored; token 1 sets the "20" band and token 31 the "20k" band.
		if(tokenType > 0)
		{
			float newLevel = Float.parseFloat(strValue);
			// The level is clamped with the limiterThreshold scale before it is stored.
			newLevel = syncValue.limiterThreshold.clampValue(newLevel);
			this.bands[tokenType - 1].setValue(newLevel, null);
		}
	}
}
