/*
 * Draws one of two kinds of content, and the constructor that is called fixes which one. In strip
 * mode the widget listens to the scene manager's selection and mode parameters, and on each change
 * it refreshes every ChannelStrip and loads the selected layer's channels into them. It also
 * splits its width evenly among the strips. In bar mode refreshPanel lays out a frame, a centre
 * band and 31 bars; updateRailLevels sets each bar's height from the band values of levelSource,
 * and drawOffscreen paints these shapes. update() removes the listeners that belong to the current
 * mode.
 */
package app.mixer.surface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.widget.TouchWidget;

import app.channels.DispatchListener;

import app.osc.ParamListener;
import app.osc.ParamValue;

import app.channel2.GraphicEq;
import app.channel2.Show;

import app.layer.ChannelManager;
import app.layer.LayerStrip;

import app.model.osc.ChannelStripBase;

import app.resources.ImageResources;

import ui.paint.Palette;

import ui.reorder.ChannelStrip;

import ui.surface.LayoutMetrics;

/**
 * Works in one of two fixed modes. The one-argument constructor builds a 31-bar level display. The
 * MixService constructor builds a row of channel strips, one for each sceneManager.selected.
 */
public class StripGroupSurface extends TouchWidget implements ParamListener {

    /**
     * Sets up the shapes used by bar mode only. The strip fields, sceneManager and routing are
     * left null, so the strip-mode methods cannot be used on this instance.
     */
    public StripGroupSurface(BaseSurface surface) {
        super(surface, false, true);
        mode = MODE_BARS;
        paneRect = new RectF();
        barRects = new RectF[31];
        sepRect = new RectF();
        sepPaint = new Paint(Palette.sparePaint11);
        sepPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 31; ++i) {
            barRects[i] = new RectF();
        }
    }

    /**
     * Creates one strip for each sceneManager.selected, all sharing a single decoded knob bitmap.
     * Selection and mode changes reach onValueChanged directly, while bus changes go through the
     * separate dispatch listener.
     */
    public StripGroupSurface(BaseSurface surface, MixService service) {
        super(surface, true, false);
        mode = MODE_GROUP;
        sceneManager = service.sceneManager;
        routing = service.currentDevice;
        levelListener = new DispatchListener(this, null);
        this.service = service;
        Bitmap knobBmp = BitmapFactory.decodeResource(surface.getResources(), ImageResources.faderknob_white);
        int count = sceneManager.selected;
        strips = new ChannelStrip[count];
        for (int i = 0; i < strips.length; ++i) {
            strips[i] = new ChannelStrip(surface, knobBmp, service.settings);
        }
        sceneManager.selectedIndex.addListener(this, false);
        sceneManager.modeParam.addListener(this, false);
        sceneManager.busParam.addListener(levelListener, false);
    }

    @Override
    public void update() {
        switch (mode) {
            case MODE_GROUP:
                // Removes the three listeners registered by the strip-mode constructor, then lets
                // each strip update itself.
                sceneManager.selectedIndex.removeListener(this);
                sceneManager.modeParam.removeListener(this);
                sceneManager.busParam.removeListener(levelListener);
                refreshChildren();
                return;
            default:
                // Bar mode detaches from each band only when a level source has been set.
                if (levelSource != null) {
                    for (ParamValue level : ((GraphicEq) levelSource.activeChannels).bands) {
                        level.removeListener(this);
                    }
                }
                return;
        }
    }

    @Override
    public void render(Canvas canvas) {
        switch (mode) {
            case MODE_GROUP:
                for (ChannelStrip strip : strips) {
                    strip.render(canvas);
                }
                return;
            default:
                super.render(canvas);
                return;
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        switch (mode) {
            case MODE_GROUP:
                for (ChannelStrip strip : strips) {
                    strip.handleTouch(event);
                }
                // In strip mode the event is offered to every strip, but false is always returned.
                return false;
            default:
                return super.handleTouch(event);
        }
    }

    @Override
    public void onBoundsChanged() {
        switch (mode) {
            case MODE_GROUP:
                float borderWidth = LayoutMetrics.lineWidth;
                // The strips share the width with gaps of 0.8 line widths between them. For
                // example, with a width of 400, 4 strips and a line width of 5, the gap is 4 and
                // each strip is (400 - 12) / 4 = 97 wide, placed at originX + i * 101.
                float spacing = borderWidth * 0.8f;
                int count = strips.length;
                float stripWidth = (width - (count - 1) * spacing) / count;
                for (int i = 0; i < count; ++i) {
                    strips[i].setBounds(originX + i * (stripWidth + spacing), originY, stripWidth, height);
                }
                return;
            default:
                refreshPanel();
                return;
        }
    }

    @Override
    public void onValueChanged(Object value, Object oldValue, Object source) {
        updateLayout();
    }

    public void updateChildren() {
        // Reads the layer at the current selectedIndex. Strips at positions below its channel
        // count load the matching channel, and the remaining strips are hidden. For example, with
        // 8 strips and a 6-channel layer, strips 6 and 7 are hidden.
        LayerStrip mainLayer = sceneManager.layerAt(
            (Integer) sceneManager.selectedIndex.getValue()
        );
        int mainCount = mainLayer.channels.size();
        int totalChannels = sceneManager.countChannels();

        for (int i = 0; i < strips.length; ++i) {
            if (i < mainCount) {
                strips[i].loadChannel(i, mainLayer, routing, totalChannels);
            } else {
                strips[i].setVisible(false);
            }
        }
    }

    public void updateLayout() {
        switch (mode) {
            case MODE_GROUP:
                // The strips update before channels are reloaded into them.
                refreshChildren();
                updateChildren();
                return;
            default:
                updateRailLevels();
                return;
        }
    }

    public void refreshChildren() {
        for (ChannelStrip strip : strips) {
            strip.update();
        }
    }

    /**
     * Each band value sets its bar's top to height * (1 - value), while the bottom stays at the
     * centre line set by refreshPanel. For example, with a height of 200 and a value of 0.75, the
     * top is at 50. The band values are cast to Float, and levelSource must not be null here.
     */
    private void updateRailLevels() {
        for (int i = 0; i < barRects.length; ++i) {
            RectF bar = barRects[i];
            float level = 1.0f - ((Float) ((GraphicEq) levelSource.activeChannels).bands[i].getValue()).floatValue();
            float top = height * level;
            bar.top = top;
        }
        // Marks the widget for redrawing so the offscreen shapes are painted again.
        markDirty();
    }

    @Override
    public void drawOffscreen(Canvas canvas) {
        // Draws only in bar mode; in strip mode this call draws nothing.
        if (mode == MODE_BARS) {
            canvas.drawRect(paneRect, Palette.sparePaint39);
            canvas.drawRect(sepRect, sepPaint);
            for (RectF rect : barRects) {
                canvas.drawRect(rect, Palette.sparePaint39);
            }
        }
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

    private void refreshPanel() {
        float lw = LayoutMetrics.lineWidth;
        sepPaint.setStrokeWidth(lw);
        // The frame is inset by one line width on the right and bottom. The centre band is two
        // line widths tall and centred on half the height.
        sepRect.left = 0.0f;
        sepRect.right = width - lw;
        sepRect.top = 0.0f;
        sepRect.bottom = height - lw;
        float midY = height * 0.5f;
        paneRect.left = lw;
        paneRect.right = width - lw * 2.0f;
        paneRect.top = midY - lw;
        paneRect.bottom = midY + lw;
        // The band's right edge is divided into 31 equal bars, laid out from x = lw. For example,
        // with a width of 320 and a line width of 2, the right edge is 316, each bar is about
        // 10.19 wide, and the last bar ends at 318.
        float barWidth = paneRect.right / barRects.length;
        float x = lw;
        for (RectF rect : barRects) {
            rect.left = x;
            rect.bottom = midY;
            x += barWidth;
            rect.right = x;
        }
        // Bar tops depend on the new height, so they are recalculated whenever a level source is
        // present.
        if (levelSource != null) {
            updateRailLevels();
        }
    }

    private static final int MODE_GROUP = 0;
    private static final int MODE_BARS = 1;
    // Chosen by the constructor: a row of channel strips or a bar display.
    public final int mode;

    public ChannelStrip[] strips;
    public ChannelManager sceneManager;
    public MixService service;
    public ChannelStripBase routing;
    public DispatchListener levelListener;
    // Source of the bar levels in bar mode; may be null.
    public Show levelSource;
    public RectF paneRect;
    public RectF[] barRects;
    public RectF sepRect;
    public Paint sepPaint;
}
