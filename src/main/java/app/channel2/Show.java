/*
 * Serves several roles, chosen by the constructor, and its four Object fields hold different types
 * in each. The default constructor makes a show: six channel names, an on/off value per strip and
 * a folder name. save writes these to config.show in that folder, followed by encoded packets of
 * the meter name and the LAN address, gateway and mask values. load reads such a file back, runs
 * each stored packet through the session and, unless mixOnly is set, hands the results to a
 * MultiThreadLoader. The EQ constructor and the Show copy constructor use the fields as the EQ on
 * switch, bands, mode and graphic EQ, while the link constructor feeds onIntValue.
 */
package app.channel2;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import app.connection.ConnectClickListener;
import app.connection.DialogActionListener;
import app.listener.ActionListener;
import app.listener.IntValueListener;
import app.mixer.profile.MixerProfile;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.network.MultiThreadLoader;
import app.network.NetworkBridge;
import app.osc.Param;
import app.osc.ParamValue;
import app.parameter.ParamBank;
import app.settings4.LanSettings;
import app.storage.FileUtils;
import com.valtanix.xair.core.data.MixService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import osc.OscCodec;
import osc.OscMessage;

public class Show implements IntValueListener
{
	// The fields hold different objects depending on the constructor used.
	public Object	sendToggle,
			activeChannels,
			config,
			routing;

	// -----------------------------------------------------------------------
	// Constructs the link question for one strip.
	// -----------------------------------------------------------------------
	public Show(ParamValue toggle, ChannelConfig strip, ChannelStripBase strips, Context context)
	{
		// In this form sendToggle is the link toggle, config the strip list, activeChannels the
		// Context for the dialog and routing the strip being asked about.
		this.sendToggle = toggle;
		this.config = strips;
		this.activeChannels = context;
		this.routing = strip;
	}


	// -----------------------------------------------------------------------
	// Saves the show to the storage directory.
	// -----------------------------------------------------------------------
	public static boolean save(Show show, ChannelStripBase settings)
	{
		// Returns false without writing when storage is not set up or there is no show.
		if(!FileUtils.isInitialized() || show == null)
			return false;

		// In the show form config is the show name, so the folder is the storage root followed by
		// that name.
		File showPath = new File(FileUtils.rootDir + (String) show.config);
		FileOutputStream fout = null;

		try
		{
			if(!showPath.exists() && !showPath.mkdir())
				return false;

			File showFile = new File(FileUtils.rootDir + (String) show.config + "/config.show");

			if(!showFile.exists() && !showFile.createNewFile())
				return false;

			// An existing config.show is truncated and rewritten.
			fout = new FileOutputStream(showFile);
			byte oneByte;

			for(int x = 0; x < ((ParamValue[])show.routing).length; x++)
			{
				// Each strip gives two bytes: the low eight bits of its index, then 1 for on or 0
				// for off.
				fout.write(x); 										// writes binary channel number
				oneByte = ((Boolean)((ParamValue[])show.routing)[x].getValue()).booleanValue() ? (byte) 1 : (byte) 0;
				fout.write(oneByte);
			}

			// A byte of -1 (0xFF) closes each of the first two sections.
			fout.write((byte) -1);

			for(int x = 0; x < ((String[])show.activeChannels).length; x++)
			{
				// Each name is written as its index byte, the name's bytes in the platform's
				// default charset and a 0 terminator.
				fout.write((byte) x);
				fout.write(((String[])show.activeChannels)[x].getBytes());
				fout.write((byte) 0);
			}

			fout.write((byte) -1);

			// The rest of the file is a run of encoded packets, which load parses one after
			// another.
			fout.write(settings.meter.name.encodePacket());

			fout.write(((LanSettings) settings.routing.nameParam).addr0.encodePacket());
			fout.write(((LanSettings) settings.routing.nameParam).addr1.encodePacket());
			fout.write(((LanSettings) settings.routing.nameParam).addr2.encodePacket());
			fout.write(((LanSettings) settings.routing.nameParam).addr3.encodePacket());

			fout.write(((LanSettings) settings.routing.nameParam).gateway0.encodePacket());
			fout.write(((LanSettings) settings.routing.nameParam).gateway1.encodePacket());
			fout.write(((LanSettings) settings.routing.nameParam).gateway2.encodePacket());
			fout.write(((LanSettings) settings.routing.nameParam).gateway3.encodePacket());

			fout.write(((LanSettings) settings.routing.nameParam).mask0.encodePacket());
			fout.write(((LanSettings) settings.routing.nameParam).mask1.encodePacket());
			fout.write(((LanSettings) settings.routing.nameParam).mask2.encodePacket());
			fout.write(((LanSettings) settings.routing.nameParam).mask3.encodePacket());

			fout.close();

			return true;
		}
		catch(IOException ioex)
		{
			// Any write failure closes the stream if it was opened and reports false.
			Log.e("Show", "Could not save show");
			if(fout != null)
			{
				try
				{
					fout.close();
				}
				catch(IOException closeEx)
				{
					Log.e("Show", "Could not close show file");
				}
			}
			return false;
		}
	}


	// -----------------------------------------------------------------------
	// Loads a show from its config.show file and sends the stored parameters.
	// -----------------------------------------------------------------------
	public static Show load(MixService mixer, String showName, ActionListener listener, boolean mixOnly)
	{
		File showFile = new File(FileUtils.rootDir + showName + "/config.show");
		byte[] fdata;

		try
		{
			// A missing or unreadable file returns null before the listener is called.
			fdata = FileUtils.readBytes(showFile); 
		}
		catch(IOException ioex)
		{
			return null;
		}

		Show show = new Show(mixer.currentDevice);

		show.config = showName;

		int x = 0, y = 0;

		try
		{
			// channel number and on/off pairs, ended by -1
			while(true)
			{
				if(x >= fdata.length)
				{
					x = 0;
					break;
				}

				// The pair loop stops at the -1; each pair's first byte indexes the per-strip
				// on/off array and the second byte is 1 for on.
				if(fdata[x] == -1)
					break;

				((ParamValue[])show.routing)[fdata[x]].setValue( (fdata[x + 1]  == 1 ? true : false ), null );
				x += 2;
			}

			int pos = x + 1;
			y = pos;
			byte currentTrackNumber = 0;	// we need to load current channel names

			// channel number and zero-terminated name, ended by -1
			for(int i = 0; pos < fdata.length; pos++)
			{
				if(fdata[pos] == -1)
				{
					// x keeps the position of the -1 so that the packet loop starts right after
					// it.
					x = pos;
					break;
				}

				// i is 0 while an index byte is expected and 1 while inside a name, and y marks
				// where the name starts; for example, the bytes 3, 'A', 'b', 0 set name 3 to "Ab".
				if(i == 0)
				{
					currentTrackNumber = fdata[pos];
					i = 1;
					y = pos + 1;
				}
				else
				{
					if(i == 1 && fdata[pos] == 0)
					{
						((String[])show.activeChannels)[ currentTrackNumber ] = new String(fdata, y, pos - y);
						x = pos;
						i = 0;
					}
				}
			}
		}
		catch(Exception ex)
		{
			// Any exception while reading the first two sections, such as an index outside the
			// arrays, stops the listener and returns null.
			Log.e("Show", "Invalid file format");
			listener.onStop();
			return null;
		}

		MultiThreadLoader sendThread;
		sendThread = new MultiThreadLoader(mixer.session);

		ArrayList<ParamValue> list = new ArrayList<ParamValue>( 100 );

		OscMessage oscPacket = new OscMessage();
		OscCodec oscCodec = new OscCodec();

		int next;

		for(int cursor = x + 1; cursor < fdata.length; cursor = next)	// past the -1 on the fdata[] array
		{
			next = oscCodec.parse(fdata, cursor, oscPacket);

			// A parse that does not advance the cursor means the bytes are not a packet; loading
			// stops here, because the loop would otherwise never end.
			if(next == cursor)
			{
				sendThread.stop();
				Log.e("Show", "Invalid OSC");
				listener.onStop();
				return null;
			}

			// Every packet goes through the session's parseAdapter, but its result is queued for
			// sending only when mixOnly is false.
			Param parseResult = mixer.session.parseAdapter(oscPacket, false);

			if(mixOnly == false) {
				list.add( (ParamValue) parseResult );
			}
		}

		sendThread.listener = listener;

		// A failed load stops the loader and returns null; on success the loader is stopped and
		// the listener's onStart runs before the show is returned.
		if(sendThread.loadAll(list) == false)
		{
			sendThread.stop();
			return null;
		}

		sendThread.stop();

		listener.onStart();

		return show;
	}


	// -----------------------------------------------------------------------
	// Returns the name of the folder that this show is stored in.
	// -----------------------------------------------------------------------
	public String getFolder()
	{
		// The folder is only meaningful in the show form, where config holds the name.
		return (FileUtils.rootDir + (String) config + "/");
	}


	// -----------------------------------------------------------------------
	// Deep copy operator.
	// -----------------------------------------------------------------------
	public Show(Show c)
	{
		// Assumes the EQ form: it copies sendToggle, the band array and, when routing is set, the
		// mode and the graphic EQ.
		this.sendToggle = ((ParamValue) c.sendToggle).copy();

		this.config = new ChannelSettings2[((ChannelSettings2[])c.config).length];

		for(int x = 0; x < ((ChannelSettings2[])this.config).length; x++)
			((ChannelSettings2[])this.config)[x] = new ChannelSettings2( ((ChannelSettings2[])c.config)[x], null );

		// routing and activeChannels are set together only with extendedEq, so one null check
		// covers both.
		if(c.routing != null)
		{
			this.activeChannels = new GraphicEq( (GraphicEq) c.activeChannels );

			this.routing = ((ParamValue) c.routing).copy();
		}
	}

	// -----------------------------------------------------------------------
	// Builds the EQ parameters of a strip: on, the bands, and with
	// extendedEq also the mode and the graphic EQ.
	// -----------------------------------------------------------------------
	public Show(ChannelConfig layout, NetworkBridge bridge,
	 int paramLevel, boolean extendedEq, ParamBank factor)
	{
		this.sendToggle = new ParamValue(layout.path + "/eq/on", Boolean.FALSE);
		bridge.adapters.put( ((ParamValue) this.sendToggle).getName(), (ParamValue) this.sendToggle);

		this.config = new ChannelSettings2[ paramLevel ];

		// Band x gets paths under path/eq/ numbered from 1, so x 0 gives path/eq/1/f.
		for(int x = 0; x < paramLevel; x++)
			((ChannelSettings2[])this.config)[x] = new ChannelSettings2(layout.path + "/eq/", bridge, x);

		if(extendedEq)
		{
			this.routing = new ParamValue(layout.path + "/eq/mode", 0);
			bridge.adapters.put( ((ParamValue) this.routing).getName(), (ParamValue) this.routing);

			this.activeChannels = new GraphicEq(layout.path, bridge, factor);
		}
	}


	// -----------------------------------------------------------------------
	// To start things up with default values.
	// -----------------------------------------------------------------------
	public Show(ChannelStripBase settingsObj)
	{
		this.activeChannels = new String[] { "1", "2", "3", "4", "5", "6" };

		this.routing = new ParamValue[ settingsObj.strips.length ];

		for(int x = 0; x < ((ParamValue[])this.routing).length; x++)
			((ParamValue[])this.routing)[x] = new ParamValue(null, Boolean.FALSE);

		this.config = "MyShow";	// the show name
	}


	// -----------------------------------------------------------------------
	// Asks whether to link the strip with its neighbour, or turns the
	// toggle off if it is on.
	// -----------------------------------------------------------------------
	@Override
	public void onIntValue(int someInt)
	{
		// When the toggle is on, the press only turns it off; otherwise the dialog decides the
		// link.
		if(!((Boolean)((ParamValue)this.sendToggle).getValue()))
		{
			int               channelNums[] = new int[2];
			ChannelConfig     leftStrip,
			                  rightStrip;
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder((Context)this.activeChannels);
			String              leftName      = "",
			                    rightName     = "";

			// channelNums holds the left and right indexes of the pair, and both start at the
			// strip's own index.
			channelNums[0] = ((ChannelStripBase)this.config).indexOf((ChannelConfig)this.routing);
			channelNums[1] = channelNums[0];

			// above the boundary an odd index starts a pair, up to it an even one
			if(channelNums[0] > ((ChannelStripBase)this.config).dynamics.counts.usbStart)
			{
				// Above usbStart an odd index pairs with the next one (7 gives 7 and 8) and an
				// even one with the previous one (8 gives 7 and 8).
				if((channelNums[0] % 2) != 0)
					channelNums[1]++;
				else
					channelNums[0]--;
			}
			else
			{
				// Up to usbStart an even index pairs with the next one (4 gives 4 and 5) and an
				// odd one with the previous one (5 gives 4 and 5).
				if((channelNums[0] % 2) == 0)
					channelNums[1]++;
				else
					channelNums[0]--;
			}

			leftStrip  = ((ChannelStripBase)this.config).strips[ channelNums[0] ];
			rightStrip = ((ChannelStripBase)this.config).strips[ channelNums[1] ];

			leftName  = leftStrip.channel.nameParam.getValueOrDefault();
			rightName = rightStrip.channel.nameParam.getValueOrDefault();

			// The dialog cannot be dismissed; Yes passes both strips to ConnectClickListener, and
			// No goes to DialogActionListener.
			dialogBuilder.setCancelable(false).setTitle("Channel Link")
				.setMessage("Do you want to link " + leftName + " and " + rightName + " ?")
				.setPositiveButton("Yes", new ConnectClickListener(this, leftStrip, rightStrip))
				.setNegativeButton("No", new DialogActionListener(this)).show();
		}
		else
		{
			((ParamValue) this.sendToggle).setValue(Boolean.FALSE, this);
		}
	}
}
