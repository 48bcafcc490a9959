/*
 * One touch widget class with three fixed layouts chosen by constructor: mode 0 is a framed panel
 * with a SENDS button above a channel strip, mode 1 an outlined cell with an X across it that
 * reports long presses, and mode 2 a scrolling list of text buttons with an optional back row. The
 * four Object fields change meaning per mode, and each override switches on mode and casts them.
 * In every switch the default branch is what runs for mode 2, or for mode 0 where that case is not
 * listed.
 */
package app.graphics.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.widget.OutlineWidget;
import app.widget.TouchWidget;
import app.mixer.surface2.ChannelStripSurface;
import app.mixer.surface2.TextButton;
import app.listener.IntValueListener;
import input.touch.LongPressDetector;
import app.scroll.OrientedScrollable;
import app.scroll.ScrollableSurface;
import ui.paint.Palette;
import ui.surface.IndexedButton;
import ui.surface.LayoutMetrics;

public class MultiModeWidget extends TouchWidget
{
    /**
     * Set once by the constructor used; a switch treats any value it does not list through its
     * default branch.
     */
    public final int							mode;

    // Contents depend on the mode:
    //  0: auxiliary = frame rect, background = frame paint, primary = "SENDS" button, secondary = channel strip
    //  1: auxiliary = long-press detector, background = line paint, primary = outline, secondary = line points
    //  2: auxiliary = back button (may be null), background = outline, primary = scroller, secondary = row buttons
    public Object								auxiliary, background, primary, secondary;

    /**
     * Mode 0: the frame paint is a stroked copy of sparePaint11, and its stroke width is set in
     * onBoundsChanged.
     */
    public MultiModeWidget(BaseSurface surface)
    {
        super(surface, true, false);

        mode = 0;
        auxiliary = new RectF();
        background = new Paint(Palette.sparePaint11);
        ((Paint) background).setStyle(Paint.Style.STROKE);
        primary = new IndexedButton(surface, "SENDS", 4);
        secondary = new ChannelStripSurface(surface);
    }

    /**
     * Mode 1: the caller's paint draws the X lines, and the listener goes to the long-press
     * detector.
     */
    public MultiModeWidget(BaseSurface surface, Paint placeholderPaint, IntValueListener listener)
    {
        super(surface, true, false);

        mode = 1;
        primary = new OutlineWidget();
        secondary = new float[8];
        background = placeholderPaint;
        auxiliary = new LongPressDetector(this, listener, null);
    }

    /**
     * Mode 2: the row array has a fixed length; shifted adds a back button with index -1, added to
     * the scroller before the rows and laid out above them.
     */
    public MultiModeWidget(BaseSurface surface, int buttons, boolean shifted)
    {
        super(surface, true, false);

        mode = 2;
        background = new OutlineWidget();
        primary = new OrientedScrollable(surface, 1);
        secondary = new TextButton[buttons];

        if(shifted)
        {
            auxiliary = new TextButton(surface, "[BACK]", -1, 1);
            ((OrientedScrollable) primary).addChild((TextButton) auxiliary);
        }

        for(int i = 0; i < buttons; i++)
        {
            ((TextButton[]) secondary)[i] = new TextButton(surface, "", i, 1);
            ((OrientedScrollable) primary).addChild(((TextButton[]) secondary)[i]);
        }
    }

    @Override
    public void render(Canvas canvas)
    {
        switch(mode)
        {
            default:

                ((OutlineWidget) background).draw(canvas);
                ((OrientedScrollable) primary).render(canvas);

                break;

            case 1:

                ((OutlineWidget) primary).draw(canvas);
                // The eight floats form two segments, the two diagonals of the inset frame, filled
                // in by onBoundsChanged.
                canvas.drawLines((float[]) secondary, 0, 8, (Paint) background);

                break;

            case 0:

                // Fills the full bounds, then strokes the inset frame; the button and strip are
                // drawn only while visible.
                canvas.drawRect(this.bounds, Palette.sparePaint10);
                canvas.drawRect((RectF) auxiliary, (Paint) background);

                if(this.visible)
                {
                    ((IndexedButton) primary).render(canvas);
                    ((ChannelStripSurface) secondary).render(canvas);
                }

                break;
        }
    }

    @Override
    public void update()
    {
        switch(mode)
        {
            default:

                ((OrientedScrollable) primary).update();

                break;

            // Mode 1 has nothing to update per frame.
            case 1:

                break;

            case 0:

                ((ChannelStripSurface) secondary).update();

                break;
        }
    }

    @Override
    public boolean onTouchDown(float x, float y)
    {
        switch(mode)
        {
            // Modes 0 and 2 decline the touch-down; only mode 1 claims it and starts the
            // long-press timer.
            default:

                return false;

            case 1:

                ((LongPressDetector) auxiliary).startTimer();

                break;
        }

        return true;
    }

    @Override
    public void onTouchDrag(float x, float y)
    {
        switch(mode)
        {
            default:

                return;

            // Lets the detector cancel the press when the finger moves outside.
            case 1:

                ((LongPressDetector) auxiliary).cancelIfOutside(x, y);

                return;
        }
    }

    @Override
    public void onTouchUp(float x, float y)
    {
        switch(mode)
        {
            default:

                return;

            case 1:

                ((LongPressDetector) auxiliary).finishPress();

                return;
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event)
    {
        // Mode 1 falls to the base handler, which leads to the onTouch methods above.
        switch(mode)
        {
            default:

                return super.handleTouch(event);

            case 2:

                ((OrientedScrollable) primary).handleTouch(event);

                ScrollableSurface scroll = ((OrientedScrollable) primary);

                // Rows only see the event while the scroller is pressed; shifting by the scroll
                // offset turns screen coordinates into the scrolled content's coordinates.
                if(scroll.pressed)
                {
                    event.offsetLocation(-scroll.offsetX, -scroll.offsetY);

                    if(auxiliary != null)
                    {
                        ((TextButton) auxiliary).handleTouch(event);
                    }

                    for(TextButton button : (TextButton[]) secondary)
                    {
                        button.handleTouch(event);
                    }
                }

                break;

            case 0:

                if(this.visible)
                {
                    ((IndexedButton) primary).handleTouch(event);
                }

                break;
        }

        // Returns true even when a mode 0 panel is hidden, so the event is consumed here.
        return true;
    }

    @Override
    public void onBoundsChanged()
    {
        switch(mode)
        {
            default:

                ((OutlineWidget) background).setBounds(originX, originY, width, height);

                // With no rows and no back button, layout is skipped and the scroller keeps its
                // earlier bounds.
                if((((TextButton[]) secondary).length != 0) || (auxiliary != null))
                {
                    float rowGap = LayoutMetrics.spacing;
                    float ypos = originY + rowGap;
                    float xpos = originX + rowGap * 2;
                    float rowHeight = LayoutMetrics.rowHeight;
                    // Rows sit two gaps in from each side, within a scroller inset by one gap:
                    // width 200 with spacing 5 gives rows 180 wide at originX + 10.
                    float rowWidth = width - rowGap * 4;

                    if(auxiliary != null)
                    {
                        ((TextButton) auxiliary).setBounds(xpos, ypos, rowWidth, rowHeight);
                        // Each row moves down by rowHeight + spacing: with 40 and 5, the back
                        // button sits at originY + 5 and the first row at originY + 50.
                        ypos += rowHeight + rowGap;
                    }

                    for(TextButton button : (TextButton[]) secondary)
                    {
                        button.setBounds(xpos, ypos, rowWidth, rowHeight);
                        ypos += rowHeight + rowGap;
                    }

                    ((OrientedScrollable) primary).setBounds(originX + rowGap, originY + rowGap, width - rowGap * 2, height - rowGap * 2);
                }

                break;

            case 1:

                ((OutlineWidget) primary).setBounds(originX, originY, width, height);

                float frame = LayoutMetrics.lineWidth;
                float[] selectionBounds = (float[]) secondary;
                float outerLeft = originX + frame;
                float outerTop = originY + frame;
                float outerRight = originX + width - frame;
                float outerBottom = originY + height - frame;

                // Indices 0..3 give the segment from top-left to bottom-right and 4..7 from
                // top-right to bottom-left, each corner inset by one line width.
                selectionBounds[6] = (selectionBounds[0] = outerLeft);
                selectionBounds[5] = (selectionBounds[1] = outerTop);
                selectionBounds[4] = (selectionBounds[2] = outerRight);
                selectionBounds[7] = (selectionBounds[3] = outerBottom);

                break;

            case 0:

                ((Paint) background).setStrokeWidth(LayoutMetrics.lineWidth);
                ((RectF) auxiliary).left = (originX + LayoutMetrics.lineWidth);
                ((RectF) auxiliary).right = (originX + width - LayoutMetrics.lineWidth);
                ((RectF) auxiliary).top = (originY + LayoutMetrics.lineWidth);
                ((RectF) auxiliary).bottom = (originY + height - LayoutMetrics.lineWidth);

                // The button top is spacing below originY.
                float buttonBaseY = LayoutMetrics.spacing;
                float buttonHeight = LayoutMetrics.rowHeight;
                float contentWidth = LayoutMetrics.buttonWidth;

                float buttonCenterX = originX + width * 0.5F;
                // The button has a fixed width and is centred horizontally.
                float buttonLeft = buttonCenterX - contentWidth * 0.5F;

                ((IndexedButton) primary).setBounds(buttonLeft, originY + buttonBaseY, contentWidth, buttonHeight);

                // The strip starts one spacing below the button and stops one spacing above the
                // bottom: spacing 5, rowHeight 40 and height 300 give stripTop 50 and strip height
                // 245, with width reduced by two spacings and centred.
                float stripTop = buttonBaseY + buttonHeight + buttonBaseY;
                float stripWidth = width - LayoutMetrics.spacing * 2.0F;
                float stripLeft = buttonCenterX - stripWidth * 0.5F;

                ((ChannelStripSurface) secondary).setBounds(stripLeft, originY + stripTop, stripWidth, height - stripTop - buttonBaseY);
        }
    }
}
