/*
 * Builds a playback panel that lays out, draws and passes touches to a fixed set of labels,
 * transport buttons, switches and four meter surfaces, plus a strip widget that can be replaced,
 * and shows or hides the elapsed-time label from a parameter value. reloadStrips builds the strip
 * widget from bindings, wires each of its buttons to the owner listener and to a USB port's name
 * parameter, and then calls layout. layout nests stacks into two columns that share one
 * proportional layout covering width2 by height2. layout, draw and onTouch all dereference
 * activeStrips, so reloadStrips has to run before any of them.
 */
package app.panel;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.graphics.widget.MultiModeWidget;
import app.listener.IndexListener;
import app.meter.DbMeterSurface;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.PaddedPanel;
import app.mixer.surface2.TextButton;
import app.mixer.surface2.TextLabel;
import app.model.osc.SystemState;
import app.osc.NodeParams;
import app.osc.ParamListener;
import app.surface.FastForwardControl;
import app.surface.TransportControl;
import app.widget.OutlineWidget;
import ui.layout.AxisStack;
import ui.layout.ProportionalLayout;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

public class PlaybackPanel extends SurfaceComponent implements ParamListener {

    /**
     * Receives selection events from the strip widget's auxiliary and secondary buttons;
     * reloadStrips hands it to each newly built strip widget.
     */
    public final IndexListener owner;
    /**
     * Source of the USB path, count, ports and tape state; nothing in this class assigns it, so it
     * must be set before update or reloadStrips, which both dereference it.
     */
    public SystemState bindings;

    public final OutlineWidget background = new OutlineWidget();

    public final TextLabel fileNameLabel = new TextLabel(surface2, "[No File]");
    public final TextLabel folderLabel = new TextLabel(surface2, "/my/folder");
    public final TextLabel timeLabel = new TextLabel(surface2, "00:00:00");
    public final TextLabel totalTimeLabel = new TextLabel(surface2, "00:00:00");

    public final TransportControl prevButton;
    public final TransportControl stopButton;
    public final TransportControl nextButton;
    public final TransportControl playButton;
    public final FastForwardControl rewindButton;
    public final ToggleControl playFolderButton;

    public final OutlineWidget outline = new OutlineWidget();

    public final TextLabel recLeftLabel = new TextLabel(surface2, "Rec Left");
    public final TextLabel recRightLabel = new TextLabel(surface2, "Rec Right");


    public final ChoiceWidget recLeftSwitch = new ChoiceWidget(surface2);
    public final ChoiceWidget recRightSwitch = new ChoiceWidget(surface2);
    public final ChoiceWidget playSwitch = new ChoiceWidget(surface2);
    public final ChoiceWidget loopSwitch = new ChoiceWidget(surface2);


    public final DbMeterSurface leftFader = new DbMeterSurface(surface2, false);
    public final DbMeterSurface rightFader = new DbMeterSurface(surface2, false);
    public final DbMeterSurface leftKnob = new DbMeterSurface(surface2, false);
    public final DbMeterSurface rightKnob = new DbMeterSurface(surface2, false);

    /**
     * Null until the first reloadStrips, which replaces it with a newly built widget on every
     * call.
     */
    public MultiModeWidget activeStrips;

    /**
     * Only the transport controls and the Play Folder toggle are built here on the given surface;
     * the other children come from field initializers.
     */
    public PlaybackPanel(BaseSurface surface, IndexListener owner) {
        super(surface);

        this.owner = owner;

        prevButton = new TransportControl(surface, 0);
        stopButton = new TransportControl(surface, 3);
        nextButton = new TransportControl(surface, 2);
        rewindButton = new FastForwardControl(surface);
        playButton = new TransportControl(surface, 1);

        playFolderButton = new ToggleControl(surface, "Play Folder");
    }

    @Override
    public void draw(Canvas canvas) {
        // Children paint in this order, so the background and outline go first and every later
        // child paints over them.
        background.draw(canvas);
        outline.draw(canvas);
        activeStrips.render(canvas);

        fileNameLabel.render(canvas);
        folderLabel.render(canvas);
        timeLabel.render(canvas);
        totalTimeLabel.render(canvas);

        stopButton.render(canvas);
        prevButton.render(canvas);
        nextButton.render(canvas);
        rewindButton.render(canvas);
        playButton.render(canvas);
        playFolderButton.render(canvas);

        recLeftLabel.render(canvas);
        recRightLabel.render(canvas);

        recLeftSwitch.render(canvas);
        recRightSwitch.render(canvas);
        playSwitch.render(canvas);
        loopSwitch.render(canvas);


        leftFader.render(canvas);
        rightFader.render(canvas);
        leftKnob.render(canvas);
        rightKnob.render(canvas);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Every child gets every event and return values are ignored, so a touch inside
        // overlapping children reaches all of them; the panel itself always reports the event as
        // not consumed.
        stopButton.handleTouch(event);

        rewindButton.handleTouch(event);
        prevButton.handleTouch(event);
        playButton.handleTouch(event);
        nextButton.handleTouch(event);
        playFolderButton.handleTouch(event);
        activeStrips.handleTouch(event);

        recLeftSwitch.handleTouch(event);
        recRightSwitch.handleTouch(event);
        playSwitch.handleTouch(event);
        loopSwitch.handleTouch(event);
        return false;
    }

    @Override
    public void layout() {
        // Height kept outside the strip list; with unit 20 this is 40, so a height2 of 400 leaves
        // activeStrips 360 tall.
        float usbListY = LayoutMetrics.unit * 2.f;

        // All four meters get the panel height minus four units, for example 400 - 4 * 20 = 320.
        leftFader.size.y = height2 - 4f * LayoutMetrics.unit;
        rightFader.size.y = height2 - 4f * LayoutMetrics.unit;
        leftKnob.size.y = height2 - 4f * LayoutMetrics.unit;
        rightKnob.size.y = height2 - 4f * LayoutMetrics.unit;

        // Each inner stack calls measureContent with its own spacing before the stack holding it
        // is measured, so measuring goes from the innermost rows outward.
        ProportionalLayout previewRow = new ProportionalLayout(0);
        AxisStack usbColumn = new AxisStack(0, LayoutMetrics.gap, 1);
        usbColumn.alignMode = 1;
        usbColumn.children.add(folderLabel);
        activeStrips.size.y = height2 - usbListY;
        usbColumn.children.add(activeStrips);


        AxisStack usbControlRow = new AxisStack(4, LayoutMetrics.gap, 0);
        usbControlRow.children.add(playFolderButton);
        usbControlRow.measureContent(usbControlRow.spacing);
        usbColumn.children.add(usbControlRow);

        usbColumn.measureContent(usbColumn.spacing);
        previewRow.addChild(usbColumn, 1f);

        AxisStack playbackColumn = new AxisStack(0, LayoutMetrics.gap, 1);
        playbackColumn.alignMode = 1;
        playbackColumn.children.add(fileNameLabel);

        AxisStack meterRow = new AxisStack(4, LayoutMetrics.gap, 0);
        meterRow.alignMode = 1;
        meterRow.children.add(leftFader);
        meterRow.children.add(rightFader);
        meterRow.children.add(new PaddedPanel());

        AxisStack timeControlColumn = new AxisStack(0, LayoutMetrics.gap, 1);
        AxisStack timeLabelRow = new AxisStack(2, LayoutMetrics.gap, 0);
        timeLabelRow.children.add(totalTimeLabel);
        timeLabelRow.children.add(timeLabel);
        timeLabelRow.measureContent(timeLabelRow.spacing);
        timeControlColumn.children.add(timeLabelRow);
        timeControlColumn.children.add(new PaddedPanel());

        AxisStack transportRow = new AxisStack(4, LayoutMetrics.gap, 0);
        transportRow.children.add(stopButton);
        transportRow.children.add(prevButton);
        transportRow.children.add(nextButton);
        transportRow.children.add(rewindButton);
        transportRow.children.add(playButton);
        transportRow.measureContent(transportRow.spacing);
        timeControlColumn.children.add(transportRow);
        timeControlColumn.measureContent(timeControlColumn.spacing);

        meterRow.children.add(timeControlColumn);
        meterRow.children.add(new PaddedPanel());
        meterRow.children.add(leftKnob);
        meterRow.children.add(rightKnob);
        meterRow.measureContent(meterRow.spacing);

        playbackColumn.children.add(meterRow);

        AxisStack leftSwitchRow = new AxisStack(2, LayoutMetrics.gap, 0);
        leftSwitchRow.children.add(recLeftLabel);
        leftSwitchRow.children.add(recLeftSwitch);
        leftSwitchRow.children.add(playSwitch);
        leftSwitchRow.measureContent(leftSwitchRow.spacing);
        playbackColumn.children.add(leftSwitchRow);

        AxisStack rightSwitchRow = new AxisStack(2, LayoutMetrics.gap, 0);
        rightSwitchRow.children.add(recRightLabel);
        rightSwitchRow.children.add(recRightSwitch);
        rightSwitchRow.children.add(loopSwitch);
        rightSwitchRow.measureContent(rightSwitchRow.spacing);
        playbackColumn.children.add(rightSwitchRow);

        playbackColumn.measureContent(playbackColumn.spacing);
        // Both columns are added with the same weight of 1f.
        previewRow.addChild(playbackColumn, 1f);
        // Bounds are set only on the outer layout, covering the full width2 by height2 area; no
        // child gets bounds directly in this method.
        previewRow.setBounds(0f, 0f, width2, height2);
    }

    /**
     * Forwards update to the strip widget and to every control, label, switch and meter.
     */
    @Override
    public void update() {
        bindings.tapeState.removeListener(this);
        activeStrips.update();
        stopButton.update();
        rewindButton.update();
        prevButton.update();
        playButton.update();
        nextButton.update();
        fileNameLabel.update();
        folderLabel.update();
        totalTimeLabel.update();
        timeLabel.update();
        playFolderButton.update();
        recLeftSwitch.update();
        recRightSwitch.update();
        playSwitch.update();
        loopSwitch.update();


        leftFader.update();
        rightFader.update();
        leftKnob.update();
        rightKnob.update();
    }

    /**
     * Rebuilds the strip widget from the current bindings and swaps it in. The visible flag is
     * true only when the USB path value is a non-empty string; a null value throws at the equals
     * call. Secondary buttons are bound by index to usbPorts, so usbPorts needs at least as many
     * entries as there are secondary buttons. The old widget gets one last update before it is
     * dropped, and layout runs at the end so the new widget is placed.
     */
    public void reloadStrips() {
        boolean visible = !((String) bindings.usbPath.getValue()).equals("");

        MultiModeWidget newstrips = new MultiModeWidget(surface2, (int) bindings.usbCount.getValue(), visible);

        IndexListener listener = owner;
        // The auxiliary button may be absent; when it exists, it is cast to TextButton like the
        // secondary buttons.
        if (null != newstrips.auxiliary) ((TextButton) newstrips.auxiliary).selectionListener = listener;
        for(TextButton strip : (TextButton[]) newstrips.secondary) {
            strip.selectionListener = listener;
        }

        NodeParams[] usbs = bindings.usbPorts;
        for (int i = 0; i < ((TextButton[]) newstrips.secondary).length; i++) {
            TextButton gui = ((TextButton[]) newstrips.secondary)[i];


            // Each button keeps its port's name parameter and registers for its changes, so later
            // renames reach the button.
            gui.listener = usbs[i].nameParam;
            usbs[i].nameParam.addListener(gui, true);
            // The current name is copied in at once so the button does not wait for a change. The
            // label text is set directly, so onBoundsChanged and markDirty follow to have it
            // redrawn with the new name.
            String value = (String) usbs[i].nameParam.getValue();

            gui.label.text = value;
            gui.label.onBoundsChanged();
            gui.label.markDirty();
        }
        if (null != activeStrips) {
            activeStrips.update();
        }

        // Assigned before layout so that layout places the new widget and not the old one.
        activeStrips = newstrips;
        layout();
    }

    @Override
    public void onValueChanged(Object value, Object param, Object node) {
        // the time label is hidden only in states 3 and 4
        int state = (int)value;
        switch (state) {
            case 3:
            case 4:
                timeLabel.setVisible(false);
                break;
            default:
                timeLabel.setVisible(true);
        }


    }



}
