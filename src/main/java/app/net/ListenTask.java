/*
 * Receive loop for a UdpNetworkIO: while the owner is listening it blocks on the owner's socket
 * and passes each datagram's bytes, length and sender to the owner's backend.
 */
package app.net;

import android.util.Log;

import net.PacketListener;

import java.io.IOException;
import java.net.DatagramPacket;

public class ListenTask implements Runnable
{
	public DatagramPacket packet;
	public final UdpNetworkIO owner;
	public int errorCount;
	public byte[] buffer;

	public ListenTask(UdpNetworkIO owner)
	{
		this.owner = owner;
		buffer = new byte[512];
		errorCount = 0;
		packet = new DatagramPacket(buffer, buffer.length);
	}

	@Override
	public void run()
	{
		while(owner.listening)
		{
			try
			{
				owner.socket.receive(packet);
				((PacketListener)owner.backend).onPacket(packet.getData(), packet.getLength(), packet.getAddress());
				// receive shrinks the length to each datagram's size, so it is restored to the
				// full 512 bytes before the next call.
				packet.setLength(512);
			}
			catch(IOException e)
			{
				Log.e("UDPNetworkIO", "ListenThread: IOException");
				// The count is never reset, so the sixteenth IOException in total stops listening.
				if(++errorCount > 15) owner.listening = false;
			}
			catch(UnsupportedOperationException e)
			{
				Log.e("UDPNetworkIO", "ListenThread: UnsupportedOperationException", e);
				packet.setLength(512);
			}
		}
	}
}
