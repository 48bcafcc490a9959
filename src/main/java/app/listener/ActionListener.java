/*
 * Callbacks for a long action: start, whole-percentage progress, and stop.
 */
package app.listener;

public interface ActionListener {
    void onStart();

    void onProgress(int percent);

    void onStop();
}
