/*
 * Callback that is handed a single integer value.
 */
package app.listener;

public interface IntValueListener {

    void onIntValue(int value);
}
