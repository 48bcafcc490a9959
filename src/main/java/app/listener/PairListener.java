/*
 * Callback that receives an integer category and value pair.
 */
package app.listener;

public interface PairListener {

	void onPairChanged(int category, int value);
}
