/*
 * Callback that receives the new integer index after it changes.
 */
package app.listener;

public interface IndexListener {

	public void onIndexChanged(int index);
}
