/*
 * Param for a node query: encode sends a "/node" message carrying the name, and a string reply is
 * split into tokens handed one by one, with a zero-based index, to the TokenListener. It keeps no
 * value and ignores listener registration and setValue; receive simply delegates to the tokenizer.
 */
package app.osc;

import android.os.Handler;

import osc.OscCodec;
import osc.OscMessage;

public class NodeNameParam implements Param {

    public final TokenListener listener;
    public final String name;
    public final String nodePath;

    /**
     * A mask such as "/ch/01" gives nodePath "/node/ch/01" and name "ch/01", which is the mask
     * without its first character; a null mask leaves both null.
     */
    public NodeNameParam(String mask, TokenListener callback) {
        listener = callback;
        if (mask == null) {
            name = null;
            nodePath = null;
            return;
        }
        nodePath = Strings.concat("/node", mask);
        name = mask.substring(1);
    }

    public void addListener(ParamListener listener, boolean flag) {
    }

    public void removeListener(ParamListener l) {
    }

    public void setValue(Object value, Object originator) {
    }

    public void receive(OscMessage message, Handler handler, boolean flag) {
        receiveAndNotify(message, handler);
    }

    public byte[] encode() {
        return OscCodec.packStringMessage("/node", name);
    }

    public Object getValue() {
        return null;
    }

    public void receiveAndNotify(OscMessage message, Handler handler) {
        String msg;
        int tokenIndex, start;
        // Replies with any other type tag are ignored.
        if (message.typeTag != 3) {
            return;
        }

        // split the reply into space-separated tokens; quoted tokens may contain spaces
        msg = (String) message.value;
        char ch;
        int len = msg.length();
        boolean inToken = false;
        boolean inQuote = false;
        tokenIndex = 0;
        start = 0;

        // For example, the reply /ch/01 "My Name" 1 ending in a newline yields token 0 /ch/01,
        // token 1 My Name and token 2 1.
        for (int pos = 0; pos < len; ++pos) {
            ch = msg.charAt(pos);
            switch (ch) {
                // A newline ends parsing; a token still open when the string ends without a
                // newline is never emitted.
                case '\n':
                    if (inToken) {
                        emitToken(tokenIndex, msg.substring(start, pos));
                    }
                    return;
                case ' ':
                    if (!inToken || inQuote) {
                        continue;
                    }
                    inToken = false;
                    inQuote = false;
                    emitToken(tokenIndex, msg.substring(start, pos));
                    ++tokenIndex;
                    continue;
                case '"':
                    if (!inToken) {
                        inToken = true;
                        inQuote = true;
                        start = pos + 1;
                        continue;
                    }
                    // A quote inside an unquoted token is kept as an ordinary character.
                    if (!inQuote) {
                        continue;
                    }
                    inToken = false;
                    inQuote = false;
                    emitToken(tokenIndex, msg.substring(start, pos));
                    ++tokenIndex;
                    continue;
            }
            // Any other character starts a token at this position unless one is already open.
            if (inToken) {
                continue;
            }
            inToken = true;
            inQuote = false;
            start = pos;
        }
    }

    public String getName() {
        return nodePath;
    }

    public void emitToken(int index, String value) {
        if (listener != null) {
            listener.onToken(index, value);
        }

    }
}
