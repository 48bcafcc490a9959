/*
 * Handles discovery replies. Each packet is parsed into one reused OscMessage. When the address is
 * /info, arguments 1 to 3 (name, model and version) and the sender's address go to a ConsoleAdder
 * posted on MixService's handler. INFO_REQUEST holds the packed /info request message.
 */
package app.network;

import app.net.NetworkIO;
import com.valtanix.xair.core.data.MixService;

import java.net.InetAddress;
import net.DiscoveryCallback;
import net.PacketListener;
import osc.OscCodec;
import osc.OscMessage;

public class InfoListener implements PacketListener {

	public static final byte[] INFO_REQUEST = OscCodec.packString("/info");
	
	public NetworkIO sender;
	public DiscoveryCallback owner;
	
	public OscCodec parser;
	public boolean sending;
	public boolean received;
	public final OscMessage info;

	public InfoListener() {
		this.parser = new OscCodec();
		this.sending = false;
		this.received = false;
		this.info = new OscMessage();
	}
	
	
	@Override
	public void onPacket(byte[] buffer, int len, InetAddress from) {
		if (buffer != null) {
			// info is reused for every packet, so its fields only ever reflect the latest parse.
			parser.parse(buffer, 0, info);
			
			if (info.address != null && info.arguments != null) {
				if (info.address.equals("/info")) {
					// Add the console on the service handler's thread
					MixService.handler.post(new ConsoleAdder(this,
							info.arguments[1].value.toString(),
							info.arguments[2].value.toString(),
							info.arguments[3].value.toString(),
							from));
				}
			}
		}
	}
}
