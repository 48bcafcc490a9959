/*
 * Single callback fired on a change; each caller defines what its three arguments hold.
 */
package app.osc;

public interface ParamListener {

    void onValueChanged(Object arg1, Object arg2, Object arg3);
}
