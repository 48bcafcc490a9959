package app.util.ticker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlinkTimer implements Runnable {
    public final Thread thread;
    public volatile boolean running;
    public volatile boolean blinkOn = false;
    public final int intervalMillis;
    public final List listeners = new CopyOnWriteArrayList();

    /**
     * The thread starts at the end of the constructor, after every field it reads is set.
     */
    public BlinkTimer(int interval) {
        this.intervalMillis = interval;
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(intervalMillis);
                blinkOn = !blinkOn;
                // Listeners run on the timer thread. If the list changes during the loop, that
                // tick still reaches the listeners present when it began.
                for (BlinkListener l : (List<BlinkListener>) listeners) {
                    l.onBlink(blinkOn);
                }
            } catch (InterruptedException e) {
                // An interrupt stops the loop for good.
                running = false;
            }
        }
    }

}
