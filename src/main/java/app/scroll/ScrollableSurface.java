/*
 * Touch widget that holds child widgets in a list and shows them through a clipped window shifted
 * by offsetX and offsetY. onBoundsChanged measures the content from the children's positions and
 * sets the offset limits and scroll bar scale. handleTouch turns a drag on the active pointer into
 * scrollBy calls once it passes touch slop, and on release a FlingAnimator thread keeps calling
 * scrollBy with a decaying velocity. Orientation is read by casting this to OrientedScrollable.
 * Touches that never start a drag go to gestureListener in content coordinates.
 */
package app.scroll;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import java.util.ArrayList;
import java.util.List;

import app.listener.TouchListener;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public abstract class ScrollableSurface extends TouchWidget {
    /**
     * Set when the last down landed inside bounds; it gates forwarding to gestureListener.
     */
    public boolean pressed;

    /**
     * Scroll bar rectangle in parent coordinates, drawn only while scrolling is set.
     */
    public RectF viewport = new RectF();

    /**
     * Content offsets, kept between minOffset and 0 by scrollBy. They are volatile because
     * FlingAnimator also writes them, from its own thread.
     */
    public volatile float offsetX = 0.0f;
    public volatile float offsetY = 0.0f;
    /**
     * Visible fraction of the content on each axis, view size over content size. Below 1 the
     * content overflows, and the bar length is that fraction of the view.
     */
    public float scaleX;
    public float scaleY;
    /**
     * View size minus content size, negative when content overflows; this is the most negative
     * offset allowed.
     */
    public float minOffsetX;
    public float minOffsetY;

    public VelocityTracker velocityTracker;
    /**
     * Press position until the drag passes slop, then the previous move position, both relative to
     * this widget's origin.
     */
    public float lastX;
    public float lastY;
    /**
     * True only when content overflows on the scroll axis; scrollBy does nothing while it is
     * false.
     */
    public boolean scrollable;
    /**
     * Set once movement passes touch slop. FlingAnimator clears it when the fling ends.
     */
    public boolean dragStarted;
    /**
     * Time the current drag passed touch slop; FlingAnimator uses it to keep the bar visible.
     */
    public long lastFlingTime;
    /**
     * Controls whether render draws the scroll bar.
     */
    public boolean scrolling;
    public Thread flingThread;
    /**
     * Release velocity in pixels per 20 ms, the same step FlingAnimator sleeps between scrolls.
     */
    public float flingVelocityX;
    public float flingVelocityY;
    /**
     * Receives touches that do not turn into a drag.
     */
    public TouchListener gestureListener;
    /**
     * Guarded by its own lock in render, update and addChild.
     */
    public final List children = new ArrayList();

    public ScrollableSurface(BaseSurface surface) {
        super(surface, true, false);
        this.velocityTracker = null;
        this.scrollable = false;
        this.scrolling = false;
        this.lastFlingTime = 0;
    }

    @Override
    public void render(Canvas canvas) {
        canvas.save();
        canvas.clipRect(this.bounds);
        // Children are drawn in content coordinates, and the translate shifts them on screen by
        // the offset.
        canvas.translate(this.offsetX, this.offsetY);
        synchronized (this.children) {
            for (TouchWidget touchWidget : (List<TouchWidget>) this.children) {
                float left = touchWidget.originX;
                float top = touchWidget.originY;
                float right = left + touchWidget.width;
                float bottom = top + touchWidget.height;
                RectF rectF = this.bounds;
                // A child counts as visible when its rectangle, shifted by the offset, overlaps
                // this widget's bounds. Other children are marked hidden and not rendered.
                if (rectF.left <= right + this.offsetX && rectF.top <= bottom + this.offsetY && rectF.right >= left + this.offsetX && rectF.bottom >= top + this.offsetY) {
                    touchWidget.setVisibleOptionalRedraw(true, false);
                    touchWidget.render(canvas);
                } else {
                    touchWidget.setVisibleOptionalRedraw(false, false);
                }
            }
        }
        canvas.restore();
        if (this.scrolling) {
            canvas.drawRect(this.viewport, Palette.sparePaint16);
        }
    }

    @Override
    public void update() {
        // Refreshes every child while holding the list lock.
        synchronized (this.children) {
            for (TouchWidget touchWidget : (List<TouchWidget>) this.children) {
                touchWidget.update();
            }
        }
        // Releases the tracker when no drag holds it. The next press obtains a new one.
        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null && !this.dragging) {
            tracker.recycle();
            this.velocityTracker = null;
        }
    }

    @Override
    public boolean handleTouch(MotionEvent motionEvent) {
        boolean handled = false;
        if (this.visible) {
            int action = motionEvent.getActionMasked();
            int actionIndex = motionEvent.getActionIndex();
            int pointerId = motionEvent.getPointerId(actionIndex);
            // Action 2 is a move, and only the pointer that started the drag is followed.
            if (action == 2) {
                if (this.dragging) {
                    int count = motionEvent.getPointerCount();
                    for (int i = 0; i < count; i++) {
                        if (motionEvent.getPointerId(i) == this.activePointerId) {
                            float x = motionEvent.getX(i) - this.originX;
                            float y = motionEvent.getY(i) - this.originY;
                            this.velocityTracker.addMovement(motionEvent);
                            // Before the drag starts, movement is measured from the press point on
                            // the scroll axis only. Once it exceeds touchSlop the start point
                            // resets to the current position, so the slop distance itself never
                            // scrolls. With a slop of 8, a 12 pixel move starts the drag without
                            // scrolling, and the next 5 pixel move scrolls 5.
                            if (!this.dragStarted) {
                                float startX = this.lastX;
                                float startY = this.lastY;
                                boolean passedSlop = false;
                                switch (((OrientedScrollable) this).orientation) {
                                    case 0:
                                        if (Math.abs(x - startX) > LayoutMetrics.touchSlop) {
                                            passedSlop = true;
                                        }
                                        break;
                                    default:
                                        if (Math.abs(y - startY) > LayoutMetrics.touchSlop) {
                                            passedSlop = true;
                                        }
                                        break;
                                }
                                if (passedSlop) {
                                    this.scrolling = true;
                                    this.lastFlingTime = System.currentTimeMillis();
                                    this.dragStarted = true;
                                    this.lastX = x;
                                    this.lastY = y;
                                }
                            } else {
                                float dx = x - this.lastX;
                                this.lastX = x;
                                float dy = y - this.lastY;
                                this.lastY = y;
                                // Both deltas are passed, and scrollBy drops the one that is off
                                // the scroll axis.
                                scrollBy(dx, dy);
                            }
                            break;
                        }
                    }
                    // Moves are reported as handled while a drag is active, even before slop is
                    // passed.
                    handled = true;
                }
            } else if (action == 0 || action == 5) {
                if (this.bounds.contains(motionEvent.getX(actionIndex), motionEvent.getY(actionIndex))) {
                    this.pressed = true;
                    float x = motionEvent.getX(actionIndex) - this.originX;
                    float y = motionEvent.getY(actionIndex) - this.originY;
                    this.dragStarted = false;
                    // A press stops any running fling, so the content stays where the finger
                    // lands.
                    Thread thread = this.flingThread;
                    if (thread != null) {
                        thread.interrupt();
                        this.flingThread = null;
                    }
                    // Any tracker left from an earlier press is recycled before a new one is
                    // obtained.
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                    }
                    this.velocityTracker = VelocityTracker.obtain();
                    this.velocityTracker.addMovement(motionEvent);
                    this.lastX = x;
                    this.lastY = y;
                    this.activePointerId = pointerId;
                    this.dragging = true;
                    handled = true;
                } else {
                    this.pressed = false;
                }
            } else if (action == 1 || action == 3 || action == 6) {
                if (this.dragging && pointerId == this.activePointerId) {
                    motionEvent.getX(actionIndex);
                    motionEvent.getY(actionIndex);
                    // A fling follows only a drag that passed slop; a tap releases without moving
                    // anything.
                    if (this.dragStarted) {
                        this.velocityTracker.addMovement(motionEvent);
                        // Units of 20 give pixels per 20 ms, which matches FlingAnimator's step,
                        // so its first step moves about as far as the finger did in 20 ms.
                        this.velocityTracker.computeCurrentVelocity(20);
                        this.flingVelocityX = this.velocityTracker.getXVelocity();
                        this.flingVelocityY = this.velocityTracker.getYVelocity();
                        this.flingThread = new FlingAnimator(this, null);
                        this.flingThread.start();
                    }
                    VelocityTracker tracker = this.velocityTracker;
                    if (tracker != null) {
                        tracker.recycle();
                        this.velocityTracker = null;
                    }
                    this.dragging = false;
                    this.activePointerId = -1;
                }
                handled = true;
            } else {
                handled = true;
            }
        }
        // Touches are forwarded only when the press began inside bounds and no drag has started,
        // so a scroll gesture never reaches the listener.
        if (this.gestureListener == null || this.dragStarted || !this.pressed) {
            return handled;
        }
        // Coordinates are shifted into content space for the listener, then shifted back so the
        // caller sees the original event.
        motionEvent.offsetLocation(-this.offsetX, -this.offsetY);
        this.gestureListener.onTouchEvent(motionEvent);
        motionEvent.offsetLocation(this.offsetX, this.offsetY);
        return true;
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        return false;
    }

    @Override
    public void onTouchDrag(float x, float y) {
    }

    @Override
    public void onTouchUp(float x, float y) {
    }

    @Override
    public void onBoundsChanged() {
        // With no children, scrolling is disabled, and the offsets, scale and bar stay unchanged.
        int size = this.children.size();
        if (size == 0) {
            this.scrollable = false;
            return;
        }
        float maxX = 0.0f;
        float maxY = 0.0f;
        int maxXIndex = 0;
        int maxYIndex = 0;
        // Picks the child with the largest origin on each axis, not the one with the largest far
        // edge; ties keep the earlier child.
        for (int i = 0; i < size; i++) {
            TouchWidget touchWidget = (TouchWidget) this.children.get(i);
            if (touchWidget.originX > maxX) {
                maxX = touchWidget.originX;
                maxXIndex = i;
            }
            if (touchWidget.originY > maxY) {
                maxY = touchWidget.originY;
                maxYIndex = i;
            }
        }
        boolean canScroll = false;
        TouchWidget rightmost = (TouchWidget) this.children.get(maxXIndex);
        float contentWidth = (rightmost.originX + rightmost.width) - this.originX;
        // Example: a width of 400 and a last child ending 1000 past this widget's origin give
        // minOffsetX -600 and scaleX 0.4.
        this.minOffsetX = this.width - contentWidth;
        this.scaleX = this.width / contentWidth;
        TouchWidget lowest = (TouchWidget) this.children.get(maxYIndex);
        float contentHeight = (lowest.originY + lowest.height) - this.originY;
        this.minOffsetY = this.height - contentHeight;
        this.scaleY = this.height / contentHeight;
        switch (((OrientedScrollable) this).orientation) {
            case 0:
                if (this.minOffsetX < 0.0f) {
                    canScroll = true;
                }
                break;
            default:
                if (this.minOffsetY < 0.0f) {
                    canScroll = true;
                }
                break;
        }
        this.scrollable = canScroll;
        // Offsets reset to the start, then scrollBy(0, 0) places the bar for that position without
        // moving the content.
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        scrollBy(0.0f, 0.0f);
    }

    /**
     * Adds a child without recomputing extents, so onBoundsChanged has to run afterwards for the
     * new child to count toward the scroll limits.
     */
    public void addChild(TouchWidget touchWidget) {
        synchronized (this.children) {
            this.children.add(touchWidget);
        }
    }

    /**
     * Clamps each delta so the offset stays between minOffset and 0, updates the scroll bar along
     * the scroll axis, and zeroes the delta on the other axis. It returns false when nothing
     * moved, which FlingAnimator uses to stop at a limit.
     */
    public final boolean scrollBy(float dx, float dy) {
        if (this.children.size() == 0) {
            return false;
        }
        if (!this.scrollable) {
            return false;
        }
        // Scrolling toward positive offsets stops at 0, and toward negative offsets stops at
        // minOffsetX. With offset -550, minOffset -600 and dx -100, dx becomes -50.
        if (dx > 0.0f && this.offsetX + dx > 0.0f) {
            dx = -this.offsetX;
        }
        if (dx < 0.0f && this.offsetX + dx < this.minOffsetX) {
            dx = this.minOffsetX - this.offsetX;
        }
        switch (((OrientedScrollable) this).orientation) {
            case 0:
                if (this.scaleX >= 1.0f) {
                    this.viewport.top = 0.0f;
                    this.viewport.bottom = 0.0f;
                    break;
                } else {
                    // The bar moves across the width the bar itself does not cover, in proportion
                    // to offset over minOffset. With width 400 and scaleX 0.4 the bar is 160 wide,
                    // and offset -300 of -600 puts its left edge 120 past originX.
                    float barLeft = ((this.offsetX + dx) / this.minOffsetX) * (this.width - (this.width * this.scaleX));
                    this.viewport.left = this.originX + barLeft;
                    this.viewport.right = this.viewport.left + (this.width * this.scaleX);
                    break;
                }
            // Any non-zero orientation ignores horizontal movement.
            case 1:
                dx = 0.0f;
                break;
            default:
                dx = 0.0f;
                break;
        }
        this.offsetX += dx;
        if (dy > 0.0f && this.offsetY + dy > 0.0f) {
            dy = -this.offsetY;
        }
        if (dy < 0.0f && this.offsetY + dy < this.minOffsetY) {
            dy = this.minOffsetY - this.offsetY;
        }
        switch (((OrientedScrollable) this).orientation) {
            case 0:
                dy = 0.0f;
                break;
            default:
                if (this.scaleY >= 1.0f) {
                    this.viewport.top = 0.0f;
                    this.viewport.bottom = 0.0f;
                    break;
                } else {
                    float barTop = ((this.offsetY + dy) / this.minOffsetY) * (this.height - (this.height * this.scaleY));
                    this.viewport.top = this.originY + barTop;
                    this.viewport.bottom = this.viewport.top + (this.height * this.scaleY);
                    break;
                }
        }
        this.offsetY += dy;
        // The result reflects the clamped deltas, so it is false at a limit and for movement only
        // off the scroll axis.
        return (dx == 0.0f && dy == 0.0f) ? false : true;
    }
}
