/*
 * Parses each incoming OSC packet and routes it. /meters messages go to the current page's
 * onMessage. Any other address is looked up in a map from address to Param, and the matching Param
 * updates itself and notifies through the Handler. Params enter that map through registerAdapter
 * or addAdapter, or wait in pendingQueue until flushPending moves them in. Outgoing requests are
 * sent at once through NetworkIO and also kept in sendQueue. requestInfo keeps its request in slot
 * 0, and clearQueue drops every entry after that slot.
 */
package app.network;

import android.os.Handler;
import android.util.Log;
import app.net.NetworkIO;
import app.osc.Param;
import app.osc.ParamValue;
import app.page.BasePage;
import net.ConnectionCallback;
import net.PacketListener;
import osc.OscCodec;
import osc.OscMessage;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives OSC packets and dispatches them to registered parameter adapters; keeps a queue of outgoing requests.
 */
public class NetworkBridge implements PacketListener {

    /**
     * Bound to the Looper of the thread that constructs the bridge; Param notifications are
     * delivered through it.
     */
    public final Handler handler;
    public final OscMessage reader;
    public final OscCodec requestBuilder;
    public boolean sending;
    public boolean connected;
    /**
     * Set by every packet of at least 2 bytes, and cleared by ConnectionWatchdog at the start of
     * each 5-second round.
     */
    public boolean receivedRecently;
    public final NetworkIO sender;
    public AdapterSet adapter;
    public ConnectionCallback connection;
    public MultiThreadLoader loader;
    public final List sendQueue;
    public final List pendingQueue;
    /**
     * Keys are OSC address strings and values are the Params that handle them.
     */
    public final HashMap adapters;
    public BasePage meterListener;
    public PacketParser parser;

    public NetworkBridge(final NetworkIO networkIO) {
        this.handler = new Handler();
        this.reader = new OscMessage();
        this.requestBuilder = new OscCodec();
        this.sendQueue = new ArrayList();
        this.pendingQueue = new ArrayList();
        this.adapters = new HashMap();
        this.meterListener = null;
        this.sender = networkIO;
        this.parser = new PacketParser(networkIO);
    }

    @Override
    public void onPacket(final byte[] array, final int size, final InetAddress inetAddress) {
        // Packets shorter than 2 bytes are dropped and do not count as traffic for the watchdog.
        if (size < 2) {
            return;
        }
        this.receivedRecently = true;
        this.requestBuilder.parse(array, 0, this.reader);
        if (this.reader.address == null) {
            return;
        }
        if (this.reader.address.startsWith("/meters")) {
            // A meter reply carries a byte blob, which is passed on without parsing.
            final byte[] data = (byte[])this.reader.value;
            if (this.meterListener != null) {
                this.meterListener.onMessage(this.reader.address, data);
            }
            return;
        }
        Param param = (Param)this.adapters.get(this.reader.address);
        // Fallback for a "node" reply with a string value: the first word of that string, prefixed
        // with /node, becomes the lookup key.
        if (param == null && this.reader.address.equals("node") && this.reader.typeTag == 3) {
            // Take the first space-terminated word of the node string
            final String str = (String) this.reader.value;
            final int length = str.length();
            int state = 0;
            int i = 0;
            int index = 0;
            String substring = "";
            // Leading spaces are skipped, and the word ends at the next space. For "  /ch/01 x"
            // the word starts at index 2 and stops at index 9, giving "/ch/01" and the key
            // "/node/ch/01". A word with no trailing space leaves substring empty.
            while (i < length) {
                final char ch = str.charAt(i);
                if (ch == ' ') {
                    if (state == 1) {
                        substring = str.substring(index, i);
                        break;
                    }
                } else {
                    if (state == 0) {
                        state = 1;
                        index = i;
                    }
                }
                ++i;
            }
            param = (Param) this.adapters.get("/node" + substring);
        }
        if (param != null) {
            try {
                param.receiveAndNotify(this.reader, this.handler);
                if (this.adapter != null) {
                    // Clears the first of the three slots that holds this Param, marking that
                    // request as answered.
                    for (int j = 0; j < 3; ++j) {
                        if (this.adapter.slots[j] == param) {
                            final AdapterSet adapter = this.adapter;
                            adapter.slots[j] = null;
                            break;
                        }
                    }
                }
            }
            catch (Exception e) {
                Log.w("NetworkBridge", "Exception caught while setting data adapter");
            }
            if (this.loader != null) {
                final MultiThreadLoader loader = this.loader;
                final String address = this.reader.address;
                for (int k = 0; k < 1; ++k) {
                    // Marks worker k's request as answered when the reply address equals the name
                    // of the ParamValue that worker last sent.
                    if (loader.data[k] != null && address.equals(loader.data[k].name)) {
                        loader.progress[k] = 1;
                    }
                }
            }
        }
    }

    /**
     * Pending adapters wait until flushPending. Otherwise the adapter is keyed by its name, which
     * requires it to be a ParamValue.
     */
    public void addAdapter(final Param adapter, final boolean pending) {
        if (pending) {
            this.pendingQueue.add(adapter);
            return;
        }
        this.adapters.put(((ParamValue)adapter).name, adapter);
    }

    /**
     * Keeps slot 0 and drops the rest: a queue of size 4 loses entries 1 to 3. It also resets the
     * meter page's state to 0.
     */
    public void clearQueue() {
        final int size = this.sendQueue.size();
        if (size > 1) {
            this.sendQueue.subList(1, size).clear();
        }
        if (this.meterListener != null) {
            this.meterListener.state = 0;
        }
    }

    /**
     * Same lookup as onPacket but for a message parsed elsewhere, with no meters or node fallback.
     * It returns the Param it found, or null when none is registered for the address.
     */
    public Param parseAdapter(final OscMessage oscMessage, final boolean notify) {
        final Param param = (Param)this.adapters.get(oscMessage.address);
        if (param != null) {
            try {
                param.receive(oscMessage, this.handler, notify);
            }
            catch (Exception ex) {
                Log.w("NetworkBridge", "parseInternal exception");
            }
            return param;
        }
        return null;
    }

    /**
     * A later registration for the same name replaces the earlier Param in the map.
     */
    public void registerAdapter(final Param param) {
        this.adapters.put(param.getName(), param);
    }

    /**
     * Passing true does nothing; stop in MultiThreadLoader passes false.
     */
    public void requestInfo(final boolean disabled) {
        if (disabled) {
            return;
        }
        final byte[] packString = OscCodec.packString("/xremotenfb");
        // Overwriting slot 0 keeps repeated calls from growing the queue.
        if (this.sendQueue.size() > 0) {
            this.sendQueue.set(0, packString);
        }
        else {
            this.sendQueue.add(packString);
        }
        this.sender.send(packString);
    }

    /**
     * Builds the /meters message by hand. The address starts at offset 0, the ",si" type tags
     * follow at 8 + addressPad, and the string argument comes 4 bytes later. The id integer is
     * written 10 + argPad bytes past the start of that string. The new byte array starts zeroed,
     * so the gaps after each string act as terminators and padding.
     */
    public void requestMeterSet(final int id) {
        this.clearQueue();
        if (this.meterListener != null) {
            this.meterListener.menuId = id;
        }
        final int addressPad = OscCodec.padding(8);
        final int argPad = OscCodec.padding(10);
        final byte[] array = new byte[18 + addressPad + argPad + 8];
        System.arraycopy("/meters".getBytes(), 0, array, 0, 7);
        int offset = 8 + addressPad;
        System.arraycopy(",si".getBytes(), 0, array, offset, 3);
        offset += 4;
        System.arraycopy("/meters/0".getBytes(), 0, array, offset, 9);
        OscCodec.writeInt(id, array, 10 + argPad + offset);
        this.sender.send(array);
        this.sendQueue.add(array);
    }

    /**
     * Subscribes to the meter blocks /meters/1, /meters/8 and /meters/7 and records each request
     * in sendQueue. markActive sets the meter page's state to 2.
     */
    public void requestMeters(final boolean clear, final boolean markActive) {
        if (clear) {
            this.clearQueue();
        }
        if (this.meterListener != null && markActive) {
            this.meterListener.state = 2;
        }
        final byte[] packStringMessage = OscCodec.packStringMessage("/meters", "/meters/1");
        this.sender.send(packStringMessage);
        this.sendQueue.add(packStringMessage);
        final byte[] packStringMessage2 = OscCodec.packStringMessage("/meters", "/meters/8");
        this.sender.send(packStringMessage2);
        this.sendQueue.add(packStringMessage2);
        final byte[] packStringMessage3 = OscCodec.packStringMessage("/meters", "/meters/7");
        this.sender.send(packStringMessage3);
        this.sendQueue.add(packStringMessage3);
    }

    public void requestMetersFour(final boolean clear) {
        if (clear) {
            this.clearQueue();
        }
        final byte[] packStringMessage = OscCodec.packStringMessage("/meters", "/meters/4");
        this.sender.send(packStringMessage);
        this.sendQueue.add(packStringMessage);
    }

    public void requestMetersThree(final boolean clear) {
        if (clear) {
            this.clearQueue();
        }
        final byte[] packStringMessage = OscCodec.packStringMessage("/meters", "/meters/3");
        this.sender.send(packStringMessage);
        this.sendQueue.add(packStringMessage);
    }

    /**
     * Moves every queued Param into the address map under its name, then empties the queue.
     */
    public void flushPending() {
        for (final Param adapter : (List<Param>) this.pendingQueue) {
            this.adapters.put(adapter.getName(), adapter);
        }
        this.pendingQueue.clear();
    }

    /**
     * Clears the connection flags, marks any adapter set not dirty before detaching it, and stops
     * the sender.
     */
    public void reset() {
        this.sending = false;
        this.connected = false;
        if (this.adapter != null) {
            this.adapter.dirty = false;
            this.adapter = null;
        }
        this.sender.stop();
    }
}
