/*
 * Contract shared by addressable parameters: a name, handling of incoming OSC messages, encoding,
 * listener registration, and reading or setting a value together with its sender.
 */
package app.osc;

import android.os.Handler;

import osc.OscMessage;

public interface Param {

    String getName();

    void receive(OscMessage arg1, Handler arg2, boolean arg3);

    void receiveAndNotify(OscMessage arg1, Handler arg2);

    byte[] encode();

    void addListener(ParamListener arg1, boolean arg2);

    void removeListener(ParamListener arg1);

    Object getValue();

    void setValue(Object val, Object sender);
}
