package app.util.ticker;

/**
 * Called by BlinkTimer on its own thread at every tick, with the new blink phase.
 */
public interface BlinkListener {
    void onBlink(boolean on);
}
