/*
 * Draws a scene on a SurfaceView from its own thread at about 32 frames a second, and sends
 * touches to an overlay when one is set, otherwise to the scene. The constructor also fills the
 * static LayoutMetrics from screen density and size bucket, so the last view constructed sets them
 * for every reader. The draw thread starts only when surfaceCreated and attachScene have both run,
 * in either order. surfaceDestroyed stops the thread and clears both flags, so a scene must be
 * attached again after the surface comes back. The volatile drawing flag is how other threads tell
 * the loop to stop.
 */
package com.valtanix.xair.core.surface.backend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import dranodor.DranoDorSection;

import app.panel.SurfaceComponent;

import ui.paint.Palette;

import ui.surface.LayoutMetrics;

@SuppressLint({"ClickableViewAccessibility"})
public class BaseSurface extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, Runnable {
    public DranoDorSection overlay;
    public SurfaceHolder holder;
    public SurfaceComponent scene;
    public Thread drawThread;
    public boolean sceneAttached = false;
    public boolean surfaceReady = false;
    public volatile boolean drawing = false;

    public BaseSurface(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // screen size bucket: 1/2 small and normal, 3 large, 4 xlarge
        int screenSize = context.getResources().getConfiguration().screenLayout & 15;
        // baseUnit is 10 dp in pixels, so 20 at density 2.
        LayoutMetrics.density = context.getResources().getDisplayMetrics().density;
        LayoutMetrics.baseUnit = LayoutMetrics.density * 10.0f;
        // Buckets 1 and 2, and any bucket other than 3 or 4, use the defaults. Buckets 3 and 4
        // differ only in sizeClass (2 or 4), lineWidth (a fixed 5 or 7, not scaled),
        // smallTextSize, buttonHeight and iconSize. At density 2 in bucket 3, textSize is 30 px
        // and stripWidth is 180 px.
        if (screenSize == 1 || screenSize == 2) {
            LayoutMetrics.applyDefaults();
        } else if (screenSize == 3) {
            LayoutMetrics.sizeClass = 2;
            LayoutMetrics.padding = 3.0f * LayoutMetrics.density;
            LayoutMetrics.lineWidth = 5.0f;
            LayoutMetrics.textSize = 15.0f * LayoutMetrics.density;
            LayoutMetrics.smallTextSize = 9.0f * LayoutMetrics.density;
            LayoutMetrics.stripWidth = 90.0f * LayoutMetrics.density;
            LayoutMetrics.faderWidth = 80.0f * LayoutMetrics.density;
            LayoutMetrics.panelWidth = 90.0f * LayoutMetrics.density;
            LayoutMetrics.headerHeight = 60.0f * LayoutMetrics.density;
            LayoutMetrics.touchSize = 48.0f * LayoutMetrics.density;
            LayoutMetrics.cornerRadius = 7.0f * LayoutMetrics.density;
            LayoutMetrics.buttonHeight = 40.0f * LayoutMetrics.density;
            LayoutMetrics.rowHeight = 40.0f * LayoutMetrics.density;
            LayoutMetrics.iconSize = LayoutMetrics.density * 33.0f;
            LayoutMetrics.labelTextSize = LayoutMetrics.density * 15.0f;
            LayoutMetrics.smallLabelTextSize = LayoutMetrics.density * 13.0f;
            LayoutMetrics.applyLargeLayout();
        } else if (screenSize != 4) {
            LayoutMetrics.applyDefaults();
        } else {
            LayoutMetrics.sizeClass = 4;
            LayoutMetrics.padding = 3.0f * LayoutMetrics.density;
            LayoutMetrics.lineWidth = 7.0f;
            LayoutMetrics.textSize = 15.0f * LayoutMetrics.density;
            LayoutMetrics.smallTextSize = 10.0f * LayoutMetrics.density;
            LayoutMetrics.stripWidth = 90.0f * LayoutMetrics.density;
            LayoutMetrics.faderWidth = 80.0f * LayoutMetrics.density;
            LayoutMetrics.panelWidth = 90.0f * LayoutMetrics.density;
            LayoutMetrics.headerHeight = 60.0f * LayoutMetrics.density;
            LayoutMetrics.touchSize = 48.0f * LayoutMetrics.density;
            LayoutMetrics.cornerRadius = 7.0f * LayoutMetrics.density;
            LayoutMetrics.buttonHeight = 45.0f * LayoutMetrics.density;
            LayoutMetrics.rowHeight = 40.0f * LayoutMetrics.density;
            LayoutMetrics.iconSize = LayoutMetrics.density * 35.0f;
            LayoutMetrics.labelTextSize = LayoutMetrics.density * 15.0f;
            LayoutMetrics.smallLabelTextSize = LayoutMetrics.density * 13.0f;
            LayoutMetrics.applyLargeLayout();
        }
        // Registers this view for surface callbacks and for its own touches; holder stays null
        // until surfaceCreated.
        getHolder().addCallback(this);
        setOnTouchListener(this);
    }

    public void attachScene(SurfaceComponent surfaceComponent) {
        this.sceneAttached = true;
        this.scene = surfaceComponent;
        // Lays the scene out at the current view size right away, a step skipped while either side
        // is still 1 pixel or less, then starts drawing if the surface is ready.
        surfaceChanged(this.holder, 0, getWidth(), getHeight());
        startDrawThread();
    }

    public final void startDrawThread() {
        // The null check stops a second thread from starting; drawing is set before start so the
        // loop does not exit at once.
        if (this.surfaceReady && this.sceneAttached && this.drawThread == null) {
            this.drawThread = new Thread(this, "Draw thread");
            this.drawing = true;
            this.drawThread.start();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // When an overlay is set it takes every touch and the scene gets none; the event is
        // reported as handled even when neither is present.
        if (this.overlay != null) {
            this.overlay.handleTouch(event);
            return true;
        }
        if (this.scene != null) {
            this.scene.onTouch(event);
        }
        return true;
    }

    @Override
    public void run() {
        // On that one device, the thread waits 500 ms before the first frame.
        if (Build.BRAND.equalsIgnoreCase("google") && Build.MANUFACTURER.equalsIgnoreCase("asus") && Build.MODEL.equalsIgnoreCase("Nexus 7")) {
            Log.w("surface", "Sleep 500ms (Device: Asus Nexus 7)");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
        // The clear colour is read once per thread, so later Palette changes show only when a new
        // draw thread starts.
        int red = Palette.minuteSpan;
        int green = Palette.secondSpan;
        int blue = Palette.tickSpan;
        while (this.drawing) {
            // surfaceDestroyed clears holder, which ends the loop.
            if (this.holder == null) {
                return;
            }
            long nanoTime = System.nanoTime();
            Canvas lockCanvas = this.holder.lockCanvas();
            // A null canvas skips drawing for that frame, but the loop still sleeps.
            if (lockCanvas != null) {
                lockCanvas.drawARGB(255, red, green, blue);
                if (this.scene != null) {
                    // An exception from the scene or the overlay is only logged and the canvas is
                    // still posted; the overlay draws on top of the scene.
                    try {
                        this.scene.draw(lockCanvas);
                        if (this.overlay != null) {
                            this.overlay.render(lockCanvas);
                        }
                    } catch (Exception e2) {
                        Log.e("surface", "drawException");
                    }
                }
                this.holder.unlockCanvasAndPost(lockCanvas);
            }
            // Frames are paced to 31 ms: a 10 ms frame sleeps 21 ms, while a frame of 31 ms or
            // more goes straight on.
            long elapsedMillis = (System.nanoTime() - nanoTime) / 1000000;
            if (elapsedMillis < 31) {
                try {
                    Thread.sleep(31 - elapsedMillis);
                } catch (InterruptedException e3) {
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Sizes of 1 or less are ignored, as is any call made while no scene is attached.
        if (width > 1 && height > 1 && this.scene != null) {
            this.scene.width2 = width;
            this.scene.height2 = height;
            this.scene.layout();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.holder = surfaceHolder;
        // A thread still recorded from earlier is stopped and joined before drawing resumes;
        // drawThread keeps its value, so startDrawThread starts a thread only once
        // surfaceDestroyed has cleared it.
        if (this.drawThread != null) {
            this.drawing = false;
            try {
                this.drawThread.join();
            } catch (InterruptedException e) {
            }
        }
        this.surfaceReady = true;
        startDrawThread();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        boolean z = true;
        if (this.drawThread != null) {
            this.drawing = false;
            while (z) {
                try {
                    // join(5000) returns after at most 5 s even if the thread is still running;
                    // only an exception from join repeats the wait.
                    this.drawThread.join(5000);
                    z = false;
                } catch (Exception e) {
                    Log.e("surface", "Could not join with draw thread");
                }
            }
            // Clearing drawThread and both flags means drawing resumes only after surfaceCreated
            // and attachScene have both run again.
            this.drawThread = null;
        }
        surfaceHolder.getSurface().release();
        this.holder = null;
        this.surfaceReady = false;
        this.sceneAttached = false;
    }
}
