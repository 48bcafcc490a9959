/*
 * Keeps a filter's frequency, type and on state as ParamValues registered under path/filter, and
 * turns the text tokens of the /filter node into those values. onToken converts the on text, the
 * type names and the frequency strings, and clamps the frequency through the shared ParamBank.
 * writeTo saves the three values as path:value lines. parseLine reads such a line back, sets the
 * matching value with itself as source and passes that value to the loader.
 */
package app.channel2;

import app.network.MultiThreadLoader;
import app.network.NetworkBridge;
import app.osc.NodeNameParam;
import app.osc.ParamValue;
import app.osc.Strings;
import app.osc.TokenListener;
import app.parameter.ParamBank;
import app.parameter.range.ValueScale;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilterControls implements TokenListener
{
	public ParamValue type, freq, on;

	public ParamBank scale;


	// -----------------------------------------------------------------------
	// Copy constructor creates a deep copy.
	// -----------------------------------------------------------------------
	public FilterControls(FilterControls c)
	{
		// Only the three values are copied; scale stays null in the copy.
		this.type = ((ParamValue) c.type).copy();
		this.freq = ((ParamValue) c.freq).copy();
		this.on = ((ParamValue) c.on).copy();
	}


	// -----------------------------------------------------------------------
	// Handles one parsed token of the /filter node.
	// -----------------------------------------------------------------------
	@Override
	public void onToken(int tokenType, String strValue)
	{
		ParamBank syncValue = this.scale;

		switch(tokenType)
		{
			case 1:
				// Only the second character is checked, so "ON" gives true and "OFF" gives false.
				this.on.setValue((strValue.charAt(1) == 'N') ? true : false, null);
				break;
			case 2:
			{
				// Unlisted text keeps 0, the first FILTER_TYPES entry; the listed names follow
				// FILTER_TYPES order, so "HC6" gives 2, the entry "HC 6".
				int filterType = 0;

				switch(strValue)
				{
					case "LC12":
						filterType = 1;
						break;
					case "HC6":
						filterType = 2;
						break;
					case "HC12":
						filterType = 3;
						break;
					case "1.0":
						filterType = 4;
						break;
					case "2.0":
						filterType = 5;
						break;
					case "3.0":
						filterType = 6;
						break;
					case "5.0":
						filterType = 7;
						break;
					case "10.0":
						filterType = 8;
						break;
					default:
						break;
				}

				this.type.setValue(filterType, null);
				break;
			}
			case 3:
				// frequency text such as "1k25" or "31.5"
				ParamValue floatSource = this.freq;
				ValueScale pot = syncValue.eqLowMidGain;
				char kchar = new char[] { 'k' }[0];
				char dchar = new char[] { '.' }[0];
				// mul records the last separator seen: 0 for none, 1 for 'k', 2 for '.'.
				int mul = 0;
				float calc = 0.0F;

				int stepper = 0, endPos;

				// Example: "1k25" gives 1 * 1000 at the 'k', then 25 * 10 = 250, for 1250; "31.5"
				// gives 31 at the '.', then 5 / 10, for 31.5; "200" is read whole.
				for(int x = 0, length = strValue.length(); x < length; x++)
				{
					char       ochar = strValue.charAt(x);

					if(ochar == dchar)
					{
						calc += Integer.parseInt(strValue.substring(stepper, x));
						stepper = x + 1;
						mul = 2;
					}
					else if(ochar == kchar)
					{
						calc = Integer.parseInt(strValue.substring(stepper, x)) * 1000;
						stepper = x + 1;
						mul = 1;
					}
				}

				endPos = strValue.length();
				switch(mul)
				{
					case 0:
						calc = Integer.parseInt(strValue);
						break;
					case 1:
					{
						// The digits after 'k' are scaled to fill three places, so "1k6" adds 6 *
						// 100 = 600 for 1600, and "2k" leaves an empty tail and stays at 2000.
						String frac = strValue.substring(stepper, endPos);
						if(!frac.isEmpty())
							calc += Integer.parseInt(frac) * (float) Math.pow(10, 3 - frac.length());
						break;
					}
					case 2:
				calc += Integer.parseInt(strValue.substring(stepper, endPos)) / 10.0f;		
				}

				// The parsed number is clamped by the eqLowMidGain scale of the bank before it is
				// stored.
				floatSource.setValue( pot.clampValue(calc), null );

				break;
			default:
				// ignored
		}
	}


	// -----------------------------------------------------------------------
	// Applies a saved value line to the filter controls.
	// -----------------------------------------------------------------------
	public void parseLine(String lineStr, String digiStr, MultiThreadLoader loader)
	{
		// The "/filter/f" check comes first and matches neither of the other paths, so each line
		// sets at most one value.
		if(lineStr.contains("/filter/f"))
		{
			// Unlike onToken, this passes itself as the source of the change, then hands the value
			// to the loader.
			this.freq.setValue(Float.parseFloat(digiStr), this);
			loader.loadOne(this.freq);
		}
		else if(lineStr.contains("/filter/type"))
		{
			this.type.setValue(Integer.parseInt(digiStr), this);
			loader.loadOne(this.type);
		}
		else if(lineStr.contains("/filter/on"))
		{
			this.on.setValue(Boolean.parseBoolean(digiStr), this);
			loader.loadOne(this.on);
		}
	}


	// -----------------------------------------------------------------------
	// Writes into a text file.
	// -----------------------------------------------------------------------
	public void writeTo(String header, FileOutputStream fout) throws IOException
	{
		// Each value becomes one line of path, colon and the value's text, such as
		// "P/filter/on:false", which the matching parse call in parseLine reads back.
		fout.write((header + "/filter/f").getBytes());
		fout.write((byte) ':');
		fout.write(((Float)this.freq.getValue()).toString().getBytes());
		fout.write((byte) '\n');

		fout.write((header + "/filter/type").getBytes());
		fout.write((byte) ':');
		fout.write(((Integer)this.type.getValue()).toString().getBytes());
		fout.write((byte) '\n');

		fout.write((header + "/filter/on").getBytes());
		fout.write((byte) ':');
		fout.write(((Boolean)this.on.getValue()).toString().getBytes());
		fout.write((byte) '\n');
	}

	/**
	 * Display names indexed by the type value, 0 to 8, in the same order as the mapping in
	 * onToken.
	 */
	public static final String[] FILTER_TYPES = {
			"LC 6",
			"LC 12",
			"HC 6",
			"HC 12",

			"Q 1.0",
			"Q 2.0",
			"Q 3.0",
			"Q 5.0",
			"Q 10.0"
	};


	// -----------------------------------------------------------------------
	// Constructs the filter parameters under the given path.
	// -----------------------------------------------------------------------
	public FilterControls(String numStr, NetworkBridge bridge, ParamBank factor)
	{
		this.scale = factor;

		this.freq = new ParamValue(
			Strings.concat(numStr, "/filter/f"), 0.0f);
		bridge.addAdapter(this.freq, true);

		this.type = new ParamValue(
			Strings.concat(numStr, "/filter/type"), 0);
		bridge.addAdapter(this.type, true);

		this.on = new ParamValue(
			Strings.concat(numStr, "/filter/on"), Boolean.FALSE);
		bridge.addAdapter(this.on, true);

		// The node entry at path/filter is keyed by its own node path and gets this object as its
		// listener.
		NodeNameParam node = new NodeNameParam(Strings.concat(numStr, "/filter"), this);
		bridge.adapters.put(node.nodePath, node);
	}
}
