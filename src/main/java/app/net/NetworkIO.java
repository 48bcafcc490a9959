/*
 * Abstract transport declaring start and stop, target selection, unicast send and broadcast, plus
 * pointer and message-handling hooks. The constructor's port is not stored here, and backend holds
 * the receiver that incoming data is passed to.
 */
package app.net;

import app.config.Parameter;
import app.model.osc.ChannelStripBase;
import app.render.Slot;

import java.net.InetAddress;

public abstract class NetworkIO
{
	public Object backend;
	
	public NetworkIO(int port) { }
	
	abstract public void start();
	abstract public void setTarget(InetAddress address);
	abstract public void stop();
	abstract public boolean isClosed();
	abstract public boolean hitTest(float x, float y);
	abstract public void moveTo(float x, float y);
	abstract public void dragTo(float x, float y);
	abstract public void release();
	abstract public void send(byte[] message);
	abstract public void broadcast(byte[] message);
	abstract public boolean handleMessage(ChannelStripBase base, Slot slot, Parameter multiParam, int offset);

}
