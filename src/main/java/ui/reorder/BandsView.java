/*
 * Builds one of two band panels, chosen by which constructor runs. Mode 1 makes one toggle per
 * channel, bound to the param at the same index and placed in a flow layout inside a scrollable.
 * Mode 0 makes 31 vertical faders plus a level meter inside a scrollable. The three Object fields
 * hold different types in each mode, so every method switches on mode and casts them to match.
 * Drawing, updates, touches and layout all go to the active mode's scrollable. In mode 0 the
 * faders are offered each touch first.
 */
package ui.reorder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.mixer.ui.GraphicEqView;
import app.mixer.surface2.LevelMeter;
import app.mixer3.ChannelConfig;
import app.osc.Param;
import app.resources.ImageResources;
import app.ui.faders.VerticalFader;
import app.widget.TouchWidget;
import ui.layout.FlowLayout;
import app.scroll.OrientedScrollable;
import app.scroll.ScrollableSurface;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;
import app.listener.TouchListener;

public class BandsView extends TouchWidget implements TouchListener {
    /**
     * ToggleControl[] with one entry per channel in mode 1, VerticalFader[] with 31 entries in
     * mode 0; always cast according to mode before use.
     */
    public Object bandsArray;
    /**
     * FlowLayout in mode 1, used only to position the toggles; OrientedScrollable in mode 0, which
     * owns the faders and the meter.
     */
    public Object faderGroup;
    /**
     * OrientedScrollable in mode 1, which owns, draws and feeds touches to the toggles; LevelMeter
     * in mode 0, added as the last child of faderGroup.
     */
    public Object secondaryGroup;
    /**
     * Set to 1 by the channel constructor and 0 by the fader constructor, and never changed
     * afterwards.
     */
    public final int mode;

    /**
     * channels and params are read in parallel by index, so params must have at least
     * channels.length entries or the loop throws.
     */
    public BandsView(BaseSurface surface, ChannelConfig[] channels, Param[] params) {
        super(surface, false, false);
        this.mode = 1;
        this.faderGroup = new FlowLayout();
        // Registers this view as the scrollable's gesture listener; the TouchListener callbacks
        // below do nothing, and onTouchDown returns false.
        this.secondaryGroup = new OrientedScrollable(surface, 1);
        ((OrientedScrollable)this.secondaryGroup).gestureListener = this;
        this.bandsArray = new ToggleControl[channels.length];

        for(int j2 = 0; j2 < ((ToggleControl[])this.bandsArray).length; ++j2) {
            ToggleControl band = new ToggleControl(surface, channels[j2].toString());
            // Each toggle goes into both containers: the scrollable draws it and routes touches to
            // it, and the flow layout's item list positions it in onBoundsChanged.
            band.bindValue(params[j2], true);
            ((OrientedScrollable)this.secondaryGroup).addChild(band);
            ((FlowLayout)this.faderGroup).items.add(band);
            ((ToggleControl[])this.bandsArray)[j2] = band;
        }
    }

    public BandsView(BaseSurface surface) {
        super(surface, true, false);
        this.mode = 0;
        this.faderGroup = new OrientedScrollable(this.surface, 0);
        // Decodes the knob bitmap once and shares it across all 31 faders.
        Bitmap faderKnob = BitmapFactory.decodeResource(surface.getResources(), ImageResources.faderknob_white);
        // Titles are read from GraphicEqView.bandLabels at indices 0 through 30, so that array
        // needs at least 31 entries.
        this.bandsArray = new VerticalFader[31];
        // The meter is created before the loop but added to the scrollable after it, so it becomes
        // the last child, following the faders.
        this.secondaryGroup = new LevelMeter(surface);

        for(int j2 = 0; j2 < ((VerticalFader[])this.bandsArray).length; ++j2) {
            ((VerticalFader[])this.bandsArray)[j2] = new VerticalFader(surface, faderKnob);
            ((VerticalFader[])this.bandsArray)[j2].setTitle(GraphicEqView.bandLabels[j2]);
            ((OrientedScrollable)this.faderGroup).addChild(((VerticalFader[])this.bandsArray)[j2]);
        }

        ((OrientedScrollable)this.faderGroup).addChild(((LevelMeter)this.secondaryGroup));
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        // Returning false leaves the press unclaimed.
        return false;
    }

    @Override
    public void onTouchDrag(float x, float y) {
    }

    @Override
    public void onTouchUp(float x, float y) {
    }

    @Override public void render(Canvas canvas) {
        switch(this.mode) {
            case 0: {
                // Only mode 0 checks visibility; mode 1 draws its scrollable even when this view
                // is hidden.
                if (!visible) {
                    return;
                }

                ((OrientedScrollable)this.faderGroup).render(canvas);
                return;
            }
            default: {
                ((OrientedScrollable)this.secondaryGroup).render(canvas);
                return;
            }
        }
    }

    @Override
    public void update() {
        switch(this.mode) {
            case 0: {
                ((OrientedScrollable)this.faderGroup).update();
                return;
            }
            default: {
                ((OrientedScrollable)this.secondaryGroup).update();
                return;
            }
        }
    }

    /**
     * The cast requires bandsArray to be a ToggleControl[], which holds only in mode 1; every
     * toggle gets the raw event with no hit test.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
        ToggleControl[] toggles = (ToggleControl[])this.bandsArray;
        int
                length = toggles.length,
                  index;
        for(index = 0; index < length; ++index) {
            toggles[index].handleTouch(event);
        }
    }

    /**
     * Returns true in mode 0 whenever visible, and false in mode 1 even after the scrollable has
     * handled the event.
     */
    @Override public boolean handleTouch(MotionEvent event) {
        int index1;
        boolean flag;
        VerticalFader[] faderArray;
        switch(this.mode) {
            case 0: {
                if (!visible)
                    return false;
                // Faders are laid out in scrolled coordinates
                ScrollableSurface scroller = (OrientedScrollable)this.faderGroup;
                // Shifts the event into fader coordinates: with offsetX 200, a touch at x 250
                // reaches the faders as x 50.
                event.offsetLocation(-scroller.offsetX, -scroller.offsetY);
                faderArray = (VerticalFader[])this.bandsArray;
                // Stays true only if no fader reports handling the event. The loop does not stop
                // early, so every fader sees the event.
                flag = true;
                int length = faderArray.length;

                for (index1 = 0; index1 < length; ++index1) {
                    if (faderArray[index1].handleTouch(event)) {
                        flag = false;
                    }
                }

                ScrollableSurface restored = (OrientedScrollable) faderGroup;
                // Undoes the shift so the scrollable receives the event in its original
                // coordinates; it is offered the event only when no fader took it.
                event.offsetLocation(restored.offsetX, restored.offsetY);
                if (flag) {
                    ((OrientedScrollable) faderGroup).handleTouch(event);
                }

                return true;
            }

            default: {
                ((OrientedScrollable)this.secondaryGroup).handleTouch(event);
                return false;
            }
        }
    }

    /**
     * Mode 0 places the faders left to right, each bandWidth wide and full height. With bandWidth
     * 40, fader k starts at originX + 40k and the last one at originX + 1200. The meter spans 31 ×
     * 40 = 1240, while the scrollable gets only this view's bounds.
     */
    @Override public void onBoundsChanged() {
        float bandWidth;
        float itemHeight;
        VerticalFader[] faderArray;
        float xPos;
        int
            length,
            index
        ;
        switch(this.mode) {
            case 0: {
                bandWidth = LayoutMetrics.bandWidth;
                xPos = originX;
                faderArray = (VerticalFader[])this.bandsArray;
                length = faderArray.length;

                for(index = 0; index < length; ++index) {
                    faderArray[index].setBounds(xPos, originY, bandWidth, height);
                    // Advances to the next fader's left edge.
                    xPos += bandWidth;
                }

                ((LevelMeter)this.secondaryGroup).setBounds(originX, originY, LayoutMetrics.bandWidth * ((VerticalFader[])this.bandsArray).length, height);
                ((OrientedScrollable)this.faderGroup).setBounds(originX, originY, width, height);
                return;
            }

            default: {
                // Mode 1 gives every flow cell the same size, knobWidth by rowHeight, and lays the
                // cells out within width starting at the origin; the scrollable covers the whole
                // view.
                itemHeight = LayoutMetrics.rowHeight;
                bandWidth = LayoutMetrics.knobWidth;
                ((FlowLayout)this.faderGroup).itemWidth = bandWidth;
                ((FlowLayout)this.faderGroup).itemHeight = itemHeight;
                ((FlowLayout)this.faderGroup).layout(originX, originY, width);
                ((OrientedScrollable)this.secondaryGroup).setBounds(originX, originY, width, height);
            }
        }
    }
}
