/*
 * Shows a centred mute-groups panel: a titled box with a header control, Mute Lock, Unmute All and
 * Mute All buttons, a hint line, and one toggle per entry of the config's params. setBounds must
 * run before render, since it lays out every child. render and handleTouch then pass the canvas or
 * event to each child, and update refreshes the buttons. onModeChanged drives the onParam of every
 * strip for the mode values 0 and 1, and onIntValue clears the surface overlay and the parent's
 * data helper.
 */
package dranodor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;

import app.ui.controls.MuteButton;
import app.mixer3.ChannelConfig;
import app.connection.SurfaceConnectionCallback;
import buttons.LabelButton;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;
import app.mixer.surface2.TextLabel;
import ui.layout.AxisStack;
import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.model.osc.ChannelStripBase;
import ui.paint.Palette;
import app.graphics.widget.MultiModeWidget;
import app.widget.OutlineWidget;
import app.widget.TouchWidget;

import com.valtanix.xair.core.surface.backend.BaseSurface;

public class DranoDorSection extends TouchWidget implements ModeListener, IntValueListener {
    public final MultiModeWidget headerControl;
    public final TextLabel titleLabel = new TextLabel(surface, "");
    public final ChannelStripBase groupsConfig;
    public final Paint linePaint;

    /**
     * Full area handed to setBounds, shaded with shadowPaint behind the box.
     */
    public RectF bounds = new RectF();

    /**
     * rowY is the y of the divider under the title; leftX and rightX are its endpoints at the box
     * edges.
     */
    public float rowY;
    public float leftX;
    public float rightX;
    public final TextLabel editHintLabel;
    public final OutlineWidget background;
    public SurfaceConnectionCallback parent;
    public final ToggleControl muteAllButton;
    public final ToggleControl unmuteAllButton;
    public final ToggleControl muteLockButton;
    public ToggleControl[] groupButtons;

    public DranoDorSection(BaseSurface surface, ChannelStripBase c, ModeListener listener) {
        super(surface, true, false);
        new RectF();
        new TextPaint(Palette.textWhite);
        background = new OutlineWidget();
        linePaint = new Paint(Palette.sparePaint11);
        linePaint.setStrokeWidth(LayoutMetrics.divider);
        headerControl = new MultiModeWidget(surface, linePaint, this);
        titleLabel.fontScale = 1.5f;
        groupsConfig = c;
        muteAllButton = new MuteButton(surface);
        unmuteAllButton = new MuteButton(surface);
        muteLockButton = new MuteButton(surface);
        muteAllButton.setText("Mute All");
        muteAllButton.inverted = false;
        unmuteAllButton.setText("Unmute All");
        unmuteAllButton.inverted = false;
        muteLockButton.setText("Mute Lock");

        editHintLabel = new TextLabel(surface, "Dranodor (hold to edit)");
        Paint p = Palette.textGrey;
        editHintLabel.textPaint = new TextPaint(p);

        titleLabel.setText("Mute Groups");
        // Group buttons follow the params array in length and order, each bound to its param.
        groupButtons = new ToggleControl[c.params.length];

        unmuteAllButton.index = 1;
        muteAllButton.busy = true;

        unmuteAllButton.busy = true;
        // The two all-buttons report to this section, while group buttons report to the listener
        // passed in.
        muteAllButton.secondaryListener = this;
        unmuteAllButton.secondaryListener = this;

        for (int i = 0; i < groupButtons.length; i++) {
            ToggleControl muteButton =new MuteButton(surface);

            muteButton.inverted = false;
            muteButton.secondaryListener = listener;
            muteButton.index = i;

            muteButton.bindValue(c.params[i], true);
            groupButtons[i] = muteButton;
        }
        // Indices 0 and 1 match the two values onModeChanged acts on.
        muteAllButton.index = 0;
        unmuteAllButton.index = 1;
    }

    @Override
    public void setBounds(float cLeft, float cTop, float cRight, float cBottom) {
        // cRight and cBottom act as width and height: bounds spans cLeft..cLeft+cRight, while the
        // box below is centred in 0..cRight by 0..cBottom without the cLeft and cTop offset.
        bounds.set(cLeft, cTop, cLeft + cRight, cTop + cBottom);
        float unit = LayoutMetrics.unit;
        float toolHeight = 1.6f * LayoutMetrics.rowHeight;
        // Box holding the title, the header control and the button rows
        float groupHeight = toolHeight + 5 * unit;
        float groupWidth = 4 * LayoutMetrics.buttonWidth + 3 * unit;
        // With unit 10, rowHeight 50, buttonWidth 100, cRight 1000 and cBottom 600: toolHeight 80,
        // groupHeight 130, groupWidth 430, usableHeight 235, and a 470 x 365 box at left 265, top
        // 117.5.
        float usableHeight = (cBottom - groupHeight) * 0.5f;
        float boxHeight = usableHeight + groupHeight;
        float boxWidth = groupWidth + 4 * unit;
        float boxLeft = 0.5f * cRight - 0.5f * boxWidth;
        float boxTop = 0.5f * cBottom - 0.5f * boxHeight;
        super.setBounds(boxLeft, boxTop, boxWidth, boxHeight);
        background.setBounds(boxLeft, boxTop, boxWidth, boxHeight);
        leftX = boxLeft;
        rightX = boxLeft + boxWidth;

        float bodyLeft = boxLeft + 2 * unit;
        float bodyTop = boxTop;
        titleLabel.setBounds(bodyLeft, bodyTop, boxWidth, toolHeight);
        // The header control is a toolHeight square flush with the right edge of the box, because
        // bodyLeft already adds 2 * unit.
        headerControl.setBounds(bodyLeft + boxWidth - toolHeight - 2 * unit, bodyTop, toolHeight, toolHeight);
        rowY = toolHeight + unit + bodyTop;

        float buttonTop = rowY + 2 * unit;
        // The stacks are rebuilt on every setBounds call, and each row is measured before it is
        // added so buttonBox can measure and place its children.
        AxisStack buttonBox = new AxisStack(4, LayoutMetrics.unit, 1);
        AxisStack topRow = new AxisStack(4, LayoutMetrics.unit, 0);
        topRow.children.add(muteLockButton);
        topRow.children.add(unmuteAllButton);
        topRow.children.add(muteAllButton);
        topRow.measureContent(topRow.spacing);
        buttonBox.children.add(topRow);
        // The hint label is given the full group width inside the stack.
        editHintLabel.size.x = groupWidth;
        buttonBox.children.add(editHintLabel);
        AxisStack groupRow = new AxisStack(4, LayoutMetrics.unit, 0);
        for (ToggleControl b : groupButtons) {
            groupRow.children.add(b);
        }
        groupRow.measureContent(groupRow.spacing);
        buttonBox.children.add(groupRow);
        buttonBox.measureContent(buttonBox.spacing);
        buttonBox.setBounds(bodyLeft, buttonTop, groupWidth, usableHeight);
    }

    @Override
    public void render(Canvas canvas) {
        // The shadow is drawn first across the whole bounds so the box and controls sit on top of
        // it.
        canvas.drawRect(bounds, Palette.shadowPaint);
        background.draw(canvas);
        titleLabel.render(canvas);
        headerControl.render(canvas);
        canvas.drawLine(leftX, rowY, rightX, rowY, linePaint);
        muteLockButton.render(canvas);
        unmuteAllButton.render(canvas);
        muteAllButton.render(canvas);
        editHintLabel.render(canvas);
        for (ToggleControl b : groupButtons) {
            b.render(canvas);
        }
    }

    @Override
    public void onModeChanged(int value) {
        // Only 0 and 1 act: 0 sets every onParam to false and 1 sets it to true, with this section
        // as the source.
        if (value == 0) {
                try {
                    // Each strip is followed by a 5 ms pause, so N strips block the caller for at
                    // least 5N ms; an interrupt ends the loop and leaves the later strips
                    // unchanged.
                    for (ChannelConfig i : groupsConfig.strips) {
                        i.onParam.setValue(Boolean.FALSE, this);
                        Thread.sleep(5);
                    }
                } catch (InterruptedException e) {
                }
        } else if (value == 1) {
                try {
                    for (ChannelConfig i : groupsConfig.strips) {
                        i.onParam.setValue(true, this);
                        Thread.sleep(5);
                    }
                } catch (InterruptedException e) {
                }
        }
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        return true;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Every event is passed to every child with no position check here, and the section always
        // reports it as handled.
        headerControl.handleTouch(event);
        muteLockButton.handleTouch(event);
        unmuteAllButton.handleTouch(event);
        muteAllButton.handleTouch(event);
        for (ToggleControl b : groupButtons) {
            b.handleTouch(event);
        }
        return true;
    }

    @Override
    public void onIntValue(int value) {
        release();
    }

    public void release() {
        // The overlay gets a final update before its reference is cleared; if there is no overlay
        // or no parent, that step is skipped.
        if (surface.overlay != null) {
            surface.overlay.update();
            surface.overlay = null;
        }
        if (parent != null) {
            parent.activity.dataHelper = null;
        }
    }

    @Override
    public void update() {
        for (ToggleControl b : groupButtons) {
            b.update();
        }
        muteLockButton.update();
        muteAllButton.update();
        unmuteAllButton.update();
    }

    @Override
    public void onTouchDrag(float dx, float dy) {

    }

    @Override
    public void onTouchUp(float x, float y) {

    }

    @Override
    public void setVisible(boolean z) {

    }

    @Override
    public void onBoundsChanged() {

    }
}
