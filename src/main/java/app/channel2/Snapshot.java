/*
 * Serves as the network settings, the snapshot list or a strip's mix, chosen by the constructor,
 * and its three Object fields hold different types in each. The mix form builds pan, LR and one
 * ChannelSettings2 per send. The copy constructor assumes that form and copies whichever fields
 * are set.
 */
package app.channel2;

import app.mixer3.ChannelConfig;
import app.model.osc.ChannelControls;
import app.network.NetworkBridge;
import app.osc.ParamValue;
import app.settings4.SecurityModesBasic;
import app.settings4.WifiSettingsWpa3;
import app.settings4.LanSettings;
import app.settings4.WifiSettings;

public class Snapshot
{
	// The fields hold different objects depending on the constructor used.
	public Object	snapshots,
			nameParam,
			indexParam;

	// -----------------------------------------------------------------------
	// Constructs the network settings; extended selects the other access
	// point and wifi settings.
	// -----------------------------------------------------------------------
	public Snapshot(NetworkBridge bridge, boolean extended)
	{
		this.nameParam = new LanSettings(bridge);

		// With extended, indexParam and snapshots get the other security and wifi classes;
		// otherwise indexParam holds the access point preferences of ChannelSettings2.
		if(extended)
		{
			this.indexParam = new SecurityModesBasic(bridge);
			this.snapshots = new WifiSettingsWpa3(bridge);
		}
		else
		{
			this.indexParam = new ChannelSettings2(bridge);
			this.snapshots = new WifiSettings(bridge);
		}
	}


	// -----------------------------------------------------------------------
	// Returns the snapshot index from a receiving param path like /-snap/05/fade
	// -----------------------------------------------------------------------
	public int parseSnapIndex(String parmPath)
	{
		// For "/-snap/05/fade" the parts are "", "-snap", "05" and "fade", so the result is 5. A
		// path with fewer than three parts gives 0, and a non-numeric third part throws
		// NumberFormatException.
		String[] parts = parmPath.split("/");

		return (parts.length > 2) ? Integer.parseInt(parts[2]) : 0; 
	}


	// -----------------------------------------------------------------------
	// Constructs a snapshot from paths.
	// -----------------------------------------------------------------------
	public Snapshot(NetworkBridge bridge)
	{
		int upto = 64;

		this.snapshots = new ChannelControls[upto];

		this.nameParam = new ParamValue("/-snap/name", "");
		bridge.registerAdapter((ParamValue) this.nameParam);

		this.indexParam = new ParamValue("/-snap/index", 0);
		bridge.registerAdapter((ParamValue) this.indexParam);

		// Each of the 64 entries is built from the "/-snap/" prefix and its index.
		for(int i = 0; i < upto; i++)
			((ChannelControls[])this.snapshots)[i] = new ChannelControls(bridge, "/-snap/", i);
	}


	// -----------------------------------------------------------------------
	// Copy constructor; only the fields that are set get copied.
	// -----------------------------------------------------------------------
	public Snapshot(Snapshot c)
	{
		if(c.nameParam != null)
			this.nameParam = ((ParamValue) c.nameParam).copy();

		if(c.indexParam != null)
			this.indexParam = ((ParamValue) c.indexParam).copy();

		if(c.snapshots != null)
		{
			this.snapshots = new ChannelSettings2[ ((ChannelSettings2[])c.snapshots).length ];

			// Uses the copy constructor that skips a null q, since sends built without pan have
			// none.
			for(int x = 0; x < ((ChannelSettings2[])this.snapshots).length; x++)
				((ChannelSettings2[])this.snapshots)[x] = new ChannelSettings2( ((ChannelSettings2[])c.snapshots)[x] );
		}
	}


	// -----------------------------------------------------------------------
	// Builds the mix parameters of a strip: pan, LR and the sends.
	// -----------------------------------------------------------------------
	public Snapshot(ChannelConfig layout, NetworkBridge bridge, MixFlags panPole,
	 MixLayout sizes)
	{
		if(panPole.hasPan)
		{
			this.indexParam = new ParamValue(layout.path + "/mix/pan", 0.5f);
			bridge.adapters.put( ((ParamValue) this.indexParam).getName(), (ParamValue) this.indexParam);
		}

		if(panPole.hasLr)
		{
			this.nameParam = new ParamValue(layout.path + "/mix/lr", Boolean.TRUE);
			bridge.adapters.put( ((ParamValue) this.nameParam).getName(), (ParamValue) this.nameParam);
		}

		// Without sizes, or with no paired sends, snapshots stays null and extraCount is ignored.
		if(sizes != null && sizes.channelCount > 0)
		{
			this.snapshots = new ChannelSettings2[ sizes.channelCount + sizes.extraCount ];

			int x = 0, max = sizes.channelCount;

			for(; x < max; x++)
			{
				// With 4 paired and 2 extra sends, sends 0 and 2 create pan values, sends 1 and 3
				// reuse them, and sends 4 and 5 have none.
				boolean flag = (x % 2 == 0) ? true: false;

				((ChannelSettings2[])this.snapshots)[x] = new ChannelSettings2(
					layout.path + "/mix/", bridge, x, flag );

				// odd sends share the pan of the send before them
				if(flag == false)
					((ChannelSettings2[])this.snapshots)[x].q = ((ChannelSettings2[])this.snapshots)[x - 1].q;
			}

			max = sizes.channelCount + sizes.extraCount;

			// The extra sends follow the paired ones and are built without pan, so their q stays
			// null.
			for(; x < max; x++)
				((ChannelSettings2[])this.snapshots)[x] = new ChannelSettings2(
					layout.path + "/mix/", bridge, x, false );
		}
	}
}
