/*
 * Receives each parsed token together with its zero-based position in the reply.
 */
package app.osc;

public interface TokenListener {

    void onToken(int arg1, String arg2);
}
