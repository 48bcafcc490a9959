/*
 * Callback receiving raw packet bytes, a start offset and the sender address.
 */
package net;

import java.net.InetAddress;

public interface PacketListener
{ void onPacket(byte[] packet,int offset,InetAddress sender); }
