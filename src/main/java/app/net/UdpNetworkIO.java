/*
 * UDP implementation of NetworkIO on port 10024. start opens a broadcast-enabled socket and
 * launches two threads: ListenTask reads incoming datagrams, and a send task is given this object
 * and the shared proxyOutput queue. send and broadcast only build packets and queue them through
 * enqueue. stop clears the listening flag, interrupts both threads and closes the socket. send
 * drops data until setTarget has been called.
 */
package app.net;

import android.util.Log;

import app.config.Parameter;
import app.connection.ErrorDialogTask;
import app.model.osc.ChannelStripBase;
import app.render.Slot;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Queue;

public class UdpNetworkIO extends NetworkIO
{
	public DatagramSocket socket;
	public DatagramPacket remotePacket;
	public boolean listening = false;
	public final int port;
	public Thread listenThread;
	public Thread sendThread;
	public final Queue<DatagramPacket> proxyOutput;
	
	public UdpNetworkIO()
	{ 		
		super(0);
		this.port = 10024;
		proxyOutput = new LinkedList<DatagramPacket>();
	}
	
	@Override
	public void setTarget(InetAddress address)
	{
		// The one-byte payload only carries the target address and port; send reuses just its
		// socket address.
		byte[] dummy = { 0 };
		remotePacket = new DatagramPacket(dummy, dummy.length, address, port);
	}
	
	@Override
	public boolean isClosed() { return socket == null; }
	
	@Override
	public void send(byte[] data)
	{ 
		if(remotePacket != null)
			enqueue(new DatagramPacket(data, data.length, remotePacket.getSocketAddress()));
	}

	@Override
	public void broadcast(byte[] data)
	{
		try
		{
			// Sends to the limited broadcast address, unless the system property xair.broadcast names
			// another, on the same port. This needs the setBroadcast call made in start.
			enqueue(new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("xair.broadcast", "255.255.255.255")), port));
		}
		catch(UnknownHostException e)
		{
			Log.e("UDPNetworkIO", "Broadcast address not found");
		}
		catch(NullPointerException e)
		{
			Log.e("UDPNetworkIO", "NPE while broadcasting");
		}
	}

	// Start a new networking task
	@Override
	public void start()
	{
		// The listening flag prevents a second socket and thread pair; on SocketException the flag
		// stays false, so start can be called again.
		if(!listening)
		{
			try
			{
				socket = new DatagramSocket();
				socket.setBroadcast(true);
				listening = true;
				listenThread = new Thread(new ListenTask(this), "NetListen");
				sendThread = new Thread(new ErrorDialogTask(this, proxyOutput), "NetSend");
				listenThread.start();
				sendThread.start();
			}
			catch(SocketException e)
			{
				listening = false;
				Log.e("UDPNetworkIO", "Socket exception white start listening");
			}
		}
		else
		{
			Log.e("UDPNetworkIO", "Is already listening, will not start a new thread");
		}
	}

	@Override
	public void stop()
	{
		// Clearing the flag first lets ListenTask's loop exit, and closing the socket makes a
		// blocked receive throw, which returns control to that loop check.
		listening = false;
		if(sendThread != null)
		{
			sendThread.interrupt();
			sendThread = null;
		}
		
		if(listenThread != null)
		{
			listenThread.interrupt();
			listenThread = null;
		}
		
		if(socket != null)
		{
			socket.close();
			socket = null;
		}
	}
	
	public final void enqueue(DatagramPacket packet)
	{
		// Callers on other threads share proxyOutput with the send thread, so each add and the
		// interrupt that follows are made while holding the queue's monitor.
		synchronized(proxyOutput)
		{
			proxyOutput.add(packet);
			if(sendThread != null) sendThread.interrupt();
		}
	}

	/**
	 * The pointer and message hooks do nothing for this transport; hitTest and handleMessage
	 * always report false.
	 */
	@Override
	public boolean hitTest(float x, float y)
	{
		return false;
	}
	
	@Override
	public void moveTo(float x, float y)
	{
		
	}

	@Override
	public void dragTo(float x, float y)
	{
	}

	@Override
	public void release()
	{
	}

	@Override
	public boolean handleMessage(ChannelStripBase base, Slot slot, Parameter multiParam, int offset)
	{
		return false;
	}
}
