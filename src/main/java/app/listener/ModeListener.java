/*
 * Callback that is told the new integer mode after a change.
 */
package app.listener;

public interface ModeListener {

	void onModeChanged(int mode);
}
