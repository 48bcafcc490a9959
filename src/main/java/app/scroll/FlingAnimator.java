/*
 * Background thread that continues a released drag as a decaying scroll of its owning
 * ScrollableSurface, then hides the scroll bar. It reads the starting velocity from the owner's
 * fling fields and calls scrollBy every 20 ms. It writes dragStarted and scrolling back on the
 * owner. ScrollableSurface starts it on release and interrupts it on the next press.
 */
package app.scroll;

import ui.surface.LayoutMetrics;

public class FlingAnimator extends Thread {
    public final ScrollableSurface owner;

    public FlingAnimator(ScrollableSurface owner, LayoutMetrics layoutMetrics) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean stoppedX;
        boolean stoppedY;
        ScrollableSurface surface = this.owner;
        float velocityX = surface.flingVelocityX;
        float velocityY = surface.flingVelocityY;
        boolean finished = false;
        // Velocity decays every 20 ms until both axes settle or scrolling hits a limit.
        while (true) {
            if (!finished && !this.isInterrupted()) {
                ScrollableSurface current = this.owner;
                current.scrolling = true;
                // Velocity drops by a factor of 0.91 per 20 ms step, and an axis at or under 0.1
                // in magnitude counts as stopped. A start of 10 falls to about 0.098 after 49
                // steps, so it stops after about one second.
                velocityX *= 0.91f;
                if (velocityX == 0.0f || ((velocityX > 0.0f && velocityX <= 0.1f) || (velocityX < 0.0f && velocityX >= -0.1f))) {
                    stoppedX = true;
                    velocityX = 0.0f;
                } else {
                    stoppedX = false;
                }
                velocityY *= 0.91f;
                if (velocityY == 0.0f || ((velocityY > 0.0f && velocityY <= 0.1f) || (velocityY < 0.0f && velocityY >= -0.1f))) {
                    stoppedY = true;
                    velocityY = 0.0f;
                } else {
                    stoppedY = false;
                }
                finished = stoppedX && stoppedY;
                // A false return from scrollBy means no movement was possible, such as at a limit,
                // so the fling ends there.
                if (finished || !current.scrollBy(velocityX, velocityY)) {
                    break;
                }
                try {
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    // An interrupt during sleep sets finished, which ends the loop on the next
                    // check.
                    finished = true;
                }
            } else {
                break;
            }
        }
        this.owner.dragStarted = false;
        long currentTimeMillis = System.currentTimeMillis();
        ScrollableSurface target = this.owner;
        long elapsed = currentTimeMillis - target.lastFlingTime;
        // Keep the scroll bar visible for at least 600 ms after the drag began.
        if (elapsed < 600 && elapsed > 10) {
            try {
                Thread.sleep(600 - elapsed);
                ScrollableSurface finishing = this.owner;
                finishing.scrolling = false;
                finishing.markDirty();
            } catch (InterruptedException e) {
            }
        }
        // Reached on every path, including when the sleep was skipped or interrupted. Only the
        // slept path also calls markDirty.
        this.owner.scrolling = false;
    }
}
