/*
 * Draws a horizontal fader as a black track, a thin white centre mark and a bitmap thumb, and
 * turns horizontal drags and double taps into a linear position in 0..1. onSizeChanged derives all
 * geometry from the view size, updateThumb places the thumb from position, and onDraw paints what
 * those two laid out. Touch input goes through setValueInternal, which clamps, stores position and
 * pushes the converted value to listener with this fader as source. onValueChanged ignores updates
 * carrying that source and otherwise converts the incoming value back through formatter.toLinear.
 */
package com.valtanix.xair.core.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.graphics.dialog.AbstractFader;
import app.osc.Param;
import app.resources.ImageResources;

/**
 * Fader whose linear position, in 0..1, is kept in position; dragStep holds the latest drag step.
 */
public class HorizontalFader extends AbstractFader {
    public Paint labelPaint;
    public Paint grayPaint;
    public Paint whitePaint;
    public Paint blackPaint;
    public Bitmap thumbBitmap;

    /**
     * X where the current drag increment is measured from; it is reset on down and after each
     * applied step.
     */
    public float touchStartX;
    /**
     * Pointer id that owns the gesture, or -1 when none; while it is set, events from other
     * pointers are ignored.
     */
    public int activePointerId;

    public float leftPadding;
    public float rightPadding;
    public float thumbWidth;
    public float thumbHeight;
    public float trackWidth;

    public RectF thumbRect;
    public RectF trackRect;
    public RectF indicatorRect;

    /**
     * Multiplier on drag sensitivity: with 2.0, a drag across half the track moves position by a
     * full 1.0.
     */
    public float dragScale = 1.0f;

    /**
     * Time of the first down of a possible double tap, or 0 when none is pending; tapArmed turns
     * true on the first up and makes the next qualifying up reset to the default.
     */
    public long lastTapTime = 0;
    public boolean tapArmed = false;
    public static final int DOUBLE_TAP_TIMEOUT =
            ViewConfiguration.getDoubleTapTimeout();

    public HorizontalFader(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.indicatorRect = new RectF();
        setFocusable(true);
        setFocusableInTouchMode(true);

        labelPaint = new Paint();
        labelPaint.setARGB(255, 255, 255, 255);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);

        grayPaint = new Paint();
        grayPaint.setColor(Color.GRAY);
        grayPaint.setStrokeWidth(2.0f);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(2.0f);

        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setAntiAlias(true);

        Resources res = getResources();
        thumbBitmap = BitmapFactory.decodeResource(res, ImageResources.faderknob_white_horizont);
        activePointerId = -1;
    }

    /**
     * Places the thumb from position: position 0.5 with trackWidth 288.8 and padding 25 gives left
     * 169.4. Returns early until onSizeChanged has created thumbRect.
     */
    public final void updateThumb() {
        formatter.format(position);
        if (thumbRect == null) {
            return;
        }
        thumbRect.left = position * trackWidth + leftPadding;
        thumbRect.right = thumbRect.left + thumbWidth;
    }

    @Override
    public void onValueChanged(Object object, Object object2, Object object3) {
        Float value = (Float) object;
        // Updates whose source is this fader came from setValueInternal, where position is already
        // set, so they are not converted back.
        if (object2 != this) {
            position = formatter.toLinear(value);
            updateThumb();
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(trackRect, blackPaint);
        canvas.drawRect(indicatorRect, whitePaint);
        if (thumbBitmap != null) {
            canvas.drawBitmap(thumbBitmap, null, thumbRect, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED keeps the superclass size; AT_MOST and EXACTLY both take the spec sizes for
        // width and height, whatever the height mode.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(desiredWidth, desiredHeight);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        float h = height;
        float centerY = 0.5f * h;
        // For a 400 x 40 view the thumb is 36 high and 61.2 wide, trackWidth is 400 - 61.2 - 50 =
        // 288.8, and the track band spans y 18.4..21.6 and x 30.6..363.28.
        thumbHeight = 0.9f * h;
        thumbWidth = 1.7f * thumbHeight;
        leftPadding = 25;
        rightPadding = 25;

        // Only the vertical extent matters here; updateThumb below sets left and right.
        thumbRect = new RectF(0, centerY - 0.5f * thumbHeight,
                0.5f, centerY + 0.5f * thumbHeight);

        float w = width;
        trackWidth = w - thumbWidth - leftPadding - rightPadding;
        trackRect = new RectF(0.5f * thumbWidth, centerY - 0.04f * h,
                w - 0.6f * thumbWidth, centerY + 0.04f * h);
        float halfTrack = 0.5f * trackWidth;
        // At position 0.5 this puts the 2-px mark under the thumb centre: 144.4 + 30.6 - 1 + 25 =
        // 199, so it spans 199..201 while the thumb centre is 169.4 + 30.6 = 200.
        float lineHalf = halfTrack + 0.5f * thumbWidth - 1 + leftPadding;
        indicatorRect.set(lineHalf, centerY - 0.4f * thumbHeight,
                lineHalf + 2.0f, centerY + 0.4f * thumbHeight);
        updateThumb();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A cancelled gesture releases the control pointer and sends the current value.
        if (activePointerId != -1 && event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            activePointerId = -1;
            setValueInternal(position);
            return true;
        }
        if (activePointerId == -1) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                    || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                // Take the pointer that went down as the control pointer.
                activePointerId =
                        event.getPointerId(event.getActionIndex());
                touchStartX = event.getX();
                long currentTimeMillis = System.currentTimeMillis();
                // A down within DOUBLE_TAP_TIMEOUT of the recorded first tap keeps tapArmed and
                // the old timestamp, so the window is measured from the first down.
                if (this.lastTapTime != 0 && currentTimeMillis - this.lastTapTime <= DOUBLE_TAP_TIMEOUT) {
                } else {
                    // First tap
                    this.lastTapTime = System.currentTimeMillis();
                    this.tapArmed = false;
                }
                invalidate();
                // HACK WE ALWAYS TAKE THE FIRST TOUCH
                return true;
            }
        } else if (activePointerId == event.getPointerId(
                event.getActionIndex())) {
            // Drag distance relative to the track width, scaled by dragScale
            float xdiff = (event.getX() - touchStartX) / trackWidth * dragScale;
            dragStep = xdiff;
            // Smaller moves are not applied and touchStartX stays put, so they add up until the
            // total reaches formatter.step; with trackWidth 288.8 and dragScale 1, 28.88 px gives
            // 0.1. Any applied step disarms the double tap.
            if (Math.abs(dragStep) >= formatter.step) {
                tapArmed = false;
                setValueInternal(formatter.snap(position + dragStep));
                // Continue the drag from the current position
                touchStartX = event.getX();
            }
            // Move events of the control pointer fall through to return false after any step
            // above.
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                if (tapArmed == false) {
                    // Arm for a possible double tap
                    tapArmed = true;
                } else {
                    // Double tap resets to the default value
                    position = formatter.defaultValue;
                    // With lastTapTime at 0, the next down starts a fresh tap sequence and clears
                    // tapArmed.
                    lastTapTime = 0;
                }
                activePointerId = -1;
                // Up always publishes the position, including an unchanged one after a plain tap.
                setValueInternal(position);
                return true;
            }
        }
        return false;
    }

    /**
     * Out-of-range input is clamped, so 1.3 stores 1.0 and -0.2 stores 0.0, before the listener
     * receives formatter.fromLinear of the clamped value.
     */
    public void setValueInternal(float f) {
        if (f > 1.0f) {
            f = 1.0f;
        } else if (f < 0.0f) {
            f = 0.0f;
        }
        this.position = f;
        Param param = this.listener;
        if (param != null) {
            param.setValue(this.formatter.fromLinear(f), this);
        }
        updateThumb();
        invalidate();
    }
}
