/*
 * Named parameter holding one value whose runtime type (Float, Integer, Boolean, String or other)
 * decides both how incoming OSC messages are converted and how the value is encoded for sending.
 * Incoming messages go through receive, which converts the payload and then posts an
 * ActionRunnable to the given Handler. Local changes go through setValue, which notifies listeners
 * and, for a named parameter with a non-null source, sends the encoded value through
 * MixService.instance. The listener list is guarded by its own lock.
 */
package app.osc;

import android.os.Handler;

import app.connection.ActionRunnable;
import app.network.MultiThreadLoader;

import com.valtanix.xair.core.data.MixService;

import osc.OscCodec;
import osc.OscMessage;

import java.util.ArrayList;
import java.util.List;

public class ParamValue implements Param {

    public final List listeners;
    public String name;
    /**
     * When true, the next incoming message is dropped and the flag is cleared, so exactly one
     * update is skipped.
     */
    public boolean skipNextUpdate;
    public Object value;

    public ParamValue(String paramName, Object paramValue) {
        skipNextUpdate = false;
        listeners = new ArrayList();
        name = paramName;
        value = paramValue;
    }

    public void addListener(ParamListener listener, boolean isLocal) {
        synchronized (listeners) {
            listeners.add(listener);

            if (listeners.size() > 4) {
                toString();
            }

        }
    }

    public byte[] encodePacket() {
        if (value instanceof Float) {
            return OscCodec.packFloatMessage(name, (Float) value);
        } else if (value instanceof Integer) {
            return OscCodec.packIntMessage(name, (Integer) value);
        } else if (value instanceof Boolean) {
            // Booleans travel as the integers 1 or 0; values of any other type encode to null and
            // are not sent.
            return OscCodec.packIntMessage(name, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof String) {
            return OscCodec.packStringMessage(name, (String) value);
        }
        return null;
    }

    public byte[] encode() {
        // Packs only the address, with no value.
        return OscCodec.packString(name);
    }

    public ParamValue copy() {
        // The copy has no name, so its setValue never sends.
        return new ParamValue(null, value);
    }

    public Object getValue() {
        return value;
    }

    public void notifyListeners(Object originator) {
        Object oldValue = getValue();
        synchronized (listeners) {
            // Listeners receive the current value, the originator and this parameter, in that
            // order.
            for (int i = 0; i < listeners.size(); i++) {
                ((ParamListener)listeners.get(i)).onValueChanged(oldValue, originator, this);
            }
        }
    }

    public void pushTo(ParamValue target, MultiThreadLoader executor) {
        // Passing this as the source makes the target send its new value if the target has a name.
        target.setValue(value, this);
        executor.loadOne(target);
    }

    public void receive(OscMessage message, Handler handler, boolean flag) {
        Object parsed;
        if (skipNextUpdate) {
            skipNextUpdate = false;
            return;
        }

        if (value instanceof Float) {
            try {
                // A Float parameter also accepts an Integer payload by converting it; a payload of
                // any other type throws ClassCastException here.
                parsed = (Float)(message.value);
            } catch (ClassCastException e) {
                parsed = ((Integer)(message.value)).floatValue();
            }
            value = parsed;
        } else if (value instanceof Boolean) {
            // Any non-zero integer becomes true.
            value = 0 != (Integer)(message.value);
        } else if (value instanceof Integer) {
            value = (Integer)(message.value);
        } else if (value instanceof String) {
            // Non-string payloads leave a String parameter unchanged, though the runnable is still
            // posted.
            if (message.value instanceof String) {
                value = message.value;
            }
        } else {
            value = message.value;
        }

        new StringBuilder("Packet value: ").append(name).append(" ").append(value);
        handler.post(new ActionRunnable(this));

        // With flag set, the newly stored value is also sent back out.
        if (flag) {
            MixService service = MixService.instance;
            if (service != null) {
                byte[] packet = encodePacket();
                if (packet != null) {
                    service.dataStore.send(packet);
                }
            }
        }
    }

    public void receiveAndNotify(OscMessage paramOscMessage, Handler paramHandler) {
        receive(paramOscMessage, paramHandler, false);
    }

    public void removeListener(ParamListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setValue(Object newValue, Object source) {
        value = newValue;
        notifyListeners(source);

        if (source != null) {
            if (name != null) {
                MixService service = MixService.instance;
                if (service != null) {
                    byte[] packet = encodePacket();
                    if (packet != null) {
                        service.dataStore.send(packet);
                    }
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public void clearListeners() {
        synchronized (this.listeners) {
            this.listeners.clear();
        }
    }
}
