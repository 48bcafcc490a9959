/*
 * Shows TouchWidget items in one horizontal row and lets the user drag one to a new place.
 * onTouchDown picks the item under the pointer, onTouchDrag moves it and chooses a drop slot shown
 * by insertMarker, and onTouchUp moves it in the list. onTouchUp then lays the row out again
 * through onBoundsChanged and reports the move to the PairListener. The handlers share
 * pressedIndex, targetIndex and the drag fields, so they expect down, drag, up order.
 */
package ui.reorder;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewConfiguration;

import app.listener.ModeListener;
import app.listener.PairListener;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@SuppressWarnings({"rawtypes"})
public class ReorderList extends TouchWidget {
    public List items;

    public TouchWidget pressedItem;
    public int pressedIndex;
    // Drop slot counted before the grabbed item is removed: -1 for none, items.size() for after
    // the last item.
    public int targetIndex;

    public boolean dragStarted;
    public boolean pressed;
    public float pressX;
    // Item left edge minus pointer x at drag start, so the item keeps its grip point under the
    // finger.
    public float grabOffset;
    // Grabbed item's position before the drag; the slot search uses it because the item's live
    // bounds follow the pointer.
    public float grabItemLeft;
    public float grabItemWidth;
    public RectF insertMarker;
    public Timer pressTimer;

    public PairListener reorderListener;
    public ModeListener callback;

    public static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    public ReorderList(BaseSurface mRenderContext, PairListener orderChangeListener) {
        super(mRenderContext, true, false);
        items = new ArrayList();
        pressedItem = null;
        pressedIndex = -1;
        targetIndex = -1;
        dragStarted = false;
        pressed = false;
        insertMarker = new RectF();
        reorderListener = orderChangeListener;
    }

    @Override
    public void render(Canvas c) {
        for (int x = 0; x < items.size(); x++) {
            ((TouchWidget) items.get(x)).render(c);
        }

        if (pressedItem != null) {
            pressedItem.render(c);
        }

        c.drawRect(insertMarker, Palette.sparePaint32);
    }

    @Override
    public void update() {
        for (int x = 0; x < items.size(); x++) {
            ((TouchWidget) items.get(x)).update();
        }
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        x += originX;
        y += originY;

        pressed = true;
        pressedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            TouchWidget w = (TouchWidget) items.get(i);
            if ((w.originX <= x) && (w.originY <= y) && ((w.originX + w.width) >= x) && ((w.originY + w.height) >= y)) {
                pressedIndex = i;
                pressedItem = w;
                grabItemLeft = pressedItem.originX;
                grabItemWidth = pressedItem.width;
            }
        }

        if (pressedIndex == -1)
            return false;

        // Runs a DelayedUpdateTask once after the system long-press timeout, unless a drag or a
        // touch up cancels the timer first.
        pressTimer = new Timer();
        pressTimer.schedule(new DelayedUpdateTask(this, null), LONG_PRESS_TIMEOUT);
        pressX = x;

        return true;
    }

    @Override
    public void onTouchDrag(float x, float y) {
        if (!pressed)
            return;

        x += originX;

        // The move that crosses dragThreshold only arms the drag; the item starts following the
        // pointer from the next move.
        if (!dragStarted && Math.abs(pressX - x) > LayoutMetrics.dragThreshold) {
            dragStarted = true;
            grabOffset = ((TouchWidget) items.get(pressedIndex)).originX - x;

            if (pressTimer != null) {
                pressTimer.cancel();
                pressTimer = null;
            }
        } else if (dragStarted) {
            TouchWidget grabbed = (TouchWidget) items.get(pressedIndex);
            float newX = x + grabOffset;
            newX = Math.max(newX, 0);
            grabbed.setBounds(newX, grabbed.originY, grabbed.width, grabbed.height);

            // find the slot in front of the first item whose centre lies right of the pointer
            targetIndex = -1;
            boolean found = false;
            for (int i = 0; i < items.size(); i++) {
                float itemLeft, itemWidth;
                if (i == pressedIndex) {
                    itemLeft = grabItemLeft;
                    itemWidth = grabItemWidth;
                } else {
                    TouchWidget item = (TouchWidget) items.get(i);
                    itemLeft = item.originX;
                    itemWidth = item.width;
                }

                // With items at left 20 and 145, width 105 and gap 20, pointer x 100 passes item
                // 0's centre at 72.5 but falls before item 1's centre at 197.5, so the slot is 1
                // and the marker spans 125 to 145.
                if (x < (itemLeft + itemWidth * 0.5f)) {
                    found = true;
                    targetIndex = i;
                    insertMarker.left = itemLeft - LayoutMetrics.contentGap;
                    insertMarker.right = itemLeft;
                }
                if (found)
                    break;
            }

            // Past every centre, the slot is after the last item; if the grabbed item is last, its
            // pre-drag right edge is used because its live position follows the pointer.
            if (targetIndex == -1) {
                targetIndex = items.size();
                TouchWidget lastItem = (TouchWidget) items.get(items.size() - 1);
                insertMarker.left = (pressedIndex == items.size() - 1) ? grabItemLeft + grabItemWidth : lastItem.originX + lastItem.width;
                insertMarker.right = insertMarker.left + LayoutMetrics.contentGap;
            }
        }
    }

    @Override
    public void onTouchUp(float x, float y) {
        pressedItem = null;

        if (pressTimer != null) {
            pressTimer.cancel();
            pressTimer = null;
        }
        dragStarted = false;

        // Only when a drag chose a slot.
        if (pressedIndex != -1 && targetIndex != -1) {
            // Removing the item first shifts later slots left by one: pressing item 0 with slot 3
            // of 4 gives 2, which lands it after the old item 2.
            if (targetIndex > pressedIndex)
                targetIndex--;

            TouchWidget item = (TouchWidget) items.get(pressedIndex);
            items.remove(pressedIndex);
            items.add(targetIndex, item);

            onBoundsChanged();

            // The listener receives the original index and the adjusted final index.
            if (reorderListener != null)
                reorderListener.onPairChanged(pressedIndex, targetIndex);

            targetIndex = -1;
            insertMarker.left = insertMarker.right = 0;

            markDirty();
        }
    }

    @Override
    public void onBoundsChanged() {
        float itemWidth = LayoutMetrics.maxItemWidth;
        // Items share the width left after the gaps, capped at maxItemWidth. Width 500, 4 items
        // and gap 20 give (500 - 80) / 4 = 105.
        itemWidth = Math.min(itemWidth, (width - items.size() * LayoutMetrics.contentGap) / items.size());

        for (int x = 0; x < items.size(); x++) {
            TouchWidget item = (TouchWidget) items.get(x);
            // With originX 0, width 105 and gap 20, item 0 starts at 20 and item 1 at 145, leaving
            // a gap before each item.
            item.setBounds(originX + x * (itemWidth + LayoutMetrics.contentGap) + LayoutMetrics.contentGap, originY, itemWidth, height);
        }

        insertMarker.top = originY;
        insertMarker.bottom = originY + height;
    }
}
