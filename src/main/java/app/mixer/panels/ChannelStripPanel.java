/*
 * Lays out, draws, updates and routes touches for one strip of controls: an on toggle, three
 * choice widgets, six knobs, a bar view with a meter beside it and a key toggle. layout() computes
 * every control's bounds and fills three background rectangles from LayoutMetrics and the panel
 * size, so it has to run before draw() paints those rectangles. draw(), onTouch() and update()
 * each walk the same controls in a fixed order. When a parameter change arrives, onValueChanged()
 * casts its first argument to Boolean and shows or hides most of the controls.
 */
package app.mixer.panels;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.graph.BarView;
import app.meter.DynamicRangeSurface;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.Knob;
import app.osc.ParamListener;
import app.resources.ImageResources;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

public class ChannelStripPanel extends AbstractChannelStrip implements ParamListener {

    /**
     * Background boxes filled by layout(). headerRect encloses the first column and the bar view
     * with its meter. groupRect encloses the sendC to sendE row, and routeRect encloses the sendF,
     * solo/fader and keyOn row.
     */
    public final RectF headerRect = new RectF();
    public final RectF groupRect = new RectF();
    public final RectF routeRect = new RectF();
    public final ChoiceWidget fader;
    public final ToggleControl onButton;
    public final BarView encoder;
    public final ChoiceWidget mute, solo;
    public final DynamicRangeSurface meter;
    public final Knob sendA, sendB, sendC, sendD, sendE, sendF;
    public final ToggleControl keyOn;

    public ChannelStripPanel(BaseSurface surface) {
        super(surface, 0);
        fader = new ChoiceWidget(surface);
        BitmapFactory.decodeResource(surface.getResources(), ImageResources.faderknob_white);
        meter = new DynamicRangeSurface(surface, 1);
        mute = new ChoiceWidget(surface);
        onButton = new ToggleControl(surface, "ON");
        sendA = new Knob(surface);
        sendB = new Knob(surface);
        sendC = new Knob(surface);
        sendD = new Knob(surface);
        sendE = new Knob(surface);
        sendF = new Knob(surface);
        encoder = new BarView(surface);
        solo = new ChoiceWidget(surface);
        keyOn = new ToggleControl(surface, "Key On");
    }

    @Override
    public void draw(Canvas canvas) {
        // The backgrounds are painted before any control so that every control sits on top of
        // them; fader is drawn last and covers anything it overlaps.
        canvas.drawRect(0f, 0f, width2, height2, Palette.sparePaint09);
        canvas.drawRect(headerRect, Palette.sparePaint10);
        canvas.drawRect(groupRect, Palette.sparePaint10);
        canvas.drawRect(routeRect, Palette.sparePaint10);
        encoder.render(canvas);
        onButton.render(canvas);
        sendA.render(canvas);
        sendB.render(canvas);
        sendC.render(canvas);
        sendD.render(canvas);
        sendE.render(canvas);
        mute.render(canvas);
        meter.render(canvas);
        sendF.render(canvas);
        solo.render(canvas);
        keyOn.render(canvas);
        fader.render(canvas);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Every listed control sees each event wherever it falls, and the panel always reports the
        // event as consumed; encoder and meter receive no touches.
        onButton.handleTouch(event);
        sendA.handleTouch(event);
        sendB.handleTouch(event);
        sendC.handleTouch(event);
        sendD.handleTouch(event);
        sendE.handleTouch(event);
        mute.handleTouch(event);
        sendF.handleTouch(event);
        solo.handleTouch(event);
        keyOn.handleTouch(event);
        fader.handleTouch(event);
        return true;
    }

    @Override
    public void layout() {
        // The meter is two and a half layout units wide, and the send knobs use the small size.
        float knobSizePx = 2.5f * LayoutMetrics.unit;
        float pad = LayoutMetrics.gap;
        float smallKnobSizePx = LayoutMetrics.smallWidth;
        float fullWidth = LayoutMetrics.cellWidth;
        float fullHeight = LayoutMetrics.cellHeight;
        float groupHeight = LayoutMetrics.smallHeight;

        float centerX = width2 / 2f;
        float x = pad * 2f;
        float y = pad * 2f;
        float sizePx = (2 * groupHeight);
        // size is the side of the square bar view: the smaller of the remaining width and the
        // height minus two group rows, less one meter width. For example, with height2 400,
        // groupHeight 50, knobSizePx 25 and a width term above 300, size = 400 − 100 − 25 = 275.
        float size = Math.min(width2 - x - LayoutMetrics.SideMargin * (fullWidth + pad), height2 - sizePx) - knobSizePx;
        float combinedWidth = size + knobSizePx;
        // The span is four small knobs, the bar view with its meter, one full cell and seven gaps;
        // subtracting half of it from centerX centres the span horizontally.
        float totalWidth = smallKnobSizePx * 4f + combinedWidth + fullWidth + pad * 7f;
        float groupX = centerX - totalWidth / 2;

        headerRect.left = groupX - pad;
        headerRect.top = y - pad;

        onButton.setBounds(groupX, y, fullWidth, fullHeight);
        y += fullHeight + pad;
        mute.setBounds(groupX, y, fullWidth, fullHeight);
        y += fullHeight + pad;
        // sendA is centred in the first column, offset by half of (cell width − knob width); sendB
        // reuses its originX so it stays aligned below.
        sendA.setBounds(groupX + (fullWidth - smallKnobSizePx) / 2f, y, smallKnobSizePx, groupHeight);
        y += groupHeight + pad;
        sendB.setBounds(sendA.originX, y, smallKnobSizePx, groupHeight);

        // Move to the second column. y restarts at the top so the bar view lines up with onButton.
        groupX += fullWidth + pad;

        y = pad * 2f;
        encoder.setBounds(groupX, y, size, size);
        // vertical meter to the right of the encoder
        meter.setBounds(groupX + size, encoder.originY, knobSizePx, size);

        headerRect.right = meter.originX + meter.width + pad;
        // The bottom takes whichever is lower, the first column or the meter, so the box encloses
        // both.
        headerRect.bottom = Math.max(sendB.originY + sendB.height, meter.originY + meter.height) + pad;

        // The third column starts after the bar view and meter plus three gaps, and groupRect
        // begins one pad outside it.
        x = groupX + size + knobSizePx + 3 * pad;
        groupRect.left = x - pad;
        groupRect.top = y - pad;

        sendC.setBounds(x, y, smallKnobSizePx, groupHeight);
        x += smallKnobSizePx + pad;
        sendD.setBounds(x, y, smallKnobSizePx, groupHeight);
        x += smallKnobSizePx + pad;
        sendE.setBounds(x, y, smallKnobSizePx, groupHeight);
        groupRect.right = x + smallKnobSizePx + pad;
        groupRect.bottom = y + groupHeight + pad;

        x = sendC.originX;
        // The route row sits four gaps below the sendC row and starts at sendC's x.
        y += sendC.height+ 4 * pad;
        routeRect.left = x - pad;
        routeRect.top = y - pad;

        sendF.setBounds(x, y, smallKnobSizePx, groupHeight);
        routeRect.bottom = y + groupHeight + pad;
        x += smallKnobSizePx + pad;
        // solo and fader share one cell, stacked vertically
        y += (groupHeight - fullHeight) / 2;
        // solo and fader each get half a cell height. For example, with fullHeight 40 and
        // groupHeight 50, y moves down 5, solo spans y..y+20 and fader spans y+20..y+40,
        // vertically centred on the knob row.
        solo.setBounds(x, y, fullWidth, 0.5f * fullHeight);
        fader.setBounds(x, y + solo.height, fullWidth, 0.5f * fullHeight);
        x += fullWidth + pad;
        // keyOn uses the same centred y at full cell height.
        keyOn.setBounds(x, y, fullWidth, fullHeight);

        routeRect.right = x + fullWidth + pad;
    }


    @Override
    public void update() {
        meter.update();
        onButton.update();
        sendA.update();
        sendB.update();
        sendC.update();
        sendD.update();
        sendE.update();
        encoder.update();
        mute.update();
        sendF.update();
        solo.update();
        keyOn.update();
        fader.update();

    }

    @Override
    public void onValueChanged(Object arg0, Object arg1, Object arg2) {
        // Only arg0 is read. A non-Boolean first argument fails this cast with ClassCastException.
        Boolean run = (Boolean) arg0;
        setOn(run);
    }

    /**
     * onButton, sendA, encoder and meter are left as they are; only the other nine controls follow
     * run.
     */
    public void setOn(Boolean run) {
        sendB.setVisible(run);
        sendC.setVisible(run);
        sendD.setVisible(run);
        sendE.setVisible(run);
        mute.setVisible(run);
        sendF.setVisible(run);
        solo.setVisible(run);
        keyOn.setVisible(run);
        fader.setVisible(run);
    }
}
