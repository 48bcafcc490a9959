/*
 * Presents a mixer side panel with two scrollable groups: a left column of option controls ending
 * in a primary fader, and a right column with one fader for each mixer layer. The constructor
 * builds and hides controls according to the settings. onBoundsChanged stacks both columns.
 * handleTouch passes each event to the controls and, unless a scroll drag is under way, to the
 * faders in scrolled coordinates. The shared selectedIndex parameter is -1 while the primary fader
 * is chosen and otherwise holds a layer index; lastSelected keeps the last layer index so the -1
 * state can be undone.
 */
package app.mixer.surface;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.widget.TouchWidget;

import app.channels.DispatchListener;

import app.osc.ParamListener;

import app.listener.IntValueListener;
import app.listener.TouchListener;

import app.layer.ChannelManager;

import app.model.osc.ChannelCounts;
import app.model.osc.ChannelStripBase;

import app.control.ValueToggle;

import app.settings.SettingsStore;

import app.mixer.surface2.ChoiceWidget;

import ui.layout.AxisStack;

import app.scroll.OrientedScrollable;

import ui.surface.IndexedButton;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

public class ChannelSurface extends TouchWidget implements IntValueListener, ParamListener, TouchListener {
    public ChannelSurface(BaseSurface surface, MixService service) {
        super(surface, true, false);

        mixModel = service.sceneManager;
        routing = service.currentDevice;
        controlGroup.gestureListener = this;

        sndFader = new ToggleControl(surface, "Snd->Fader");
        SettingsStore settings = service.settings;
        // When the sends button is turned off in the settings, the label chooser and the mutes
        // button are hidden along with it.
        if (!settings.discovery.showSendsOnFaderButton) {
            sndFader.setVisible(false);
            labelControl.setVisible(false);
            muteControl.setVisible(false);
        }

        // Both sizes are zeroed as well as hidden. onBoundsChanged checks only
        // draneraXControl.visible to decide whether to stack both.
        if (settings.discovery.accessEnabled || !(Boolean)settings.showDranera.getValue()) {
            draneraXControl.setSize(0.0f, 0.0f);
            draneraYControl.setSize(0.0f, 0.0f);
            draneraXControl.setVisible(false);
            draneraYControl.setVisible(false);
        }

        // The primary fader is bound to selectedIndex with the value -1, and each channel fader
        // below is bound with its own index, so these bindings together cover every value of
        // selectedIndex.
        primaryFader = new ToggleControl(surface, mixModel.mainLayer.name);
        // This surface is registered as the fader's listener.
        primaryFader.listener = this;
        primaryFader.busy = true;
        primaryFader.bindValue(new ValueToggle(mixModel.selectedIndex, -1), true);

        controlGroup.addChild(draneraXControl);
        controlGroup.addChild(draneraYControl);
        controlGroup.addChild(fineControl);
        controlGroup.addChild(muteControl);
        controlGroup.addChild(sndFader);
        controlGroup.addChild(labelControl);
        controlGroup.addChild(primaryFader);

        // There is one fader for each layer that mixModel reports, and the array order matches the
        // layer order.
        channelFaders = new ToggleControl[mixModel.layerCount()];
        for (int i = 0; i < channelFaders.length; ++i) {
            ToggleControl fader = new ToggleControl(surface, mixModel.layerAt(i).name);
            fader.index = i;
            fader.bindValue(new ValueToggle(mixModel.selectedIndex, i), true);
            faderGroup.addChild(fader);
            channelFaders[i] = fader;
        }
    }

    @Override
    public void update() {
        // Detaches the dispatch listener from the name parameter of every strip in both channel
        // ranges, then from the bus parameter, and then updates each child control.
        ChannelCounts firstCounts = routing.dynamics.counts;
        int firstOffset = firstCounts.firstOffset;
        int firstEnd = firstOffset + firstCounts.firstCount;

        for (int i = firstOffset; i < firstEnd; ++i) {
            routing.strips[i].channel.nameParam.removeListener(listener);
        }

        ChannelCounts secondCounts = routing.dynamics.counts;
        int secondOffset = secondCounts.secondOffset;
        int secondEnd = secondOffset + secondCounts.secondCount;

        for (int i = secondOffset; i < secondEnd; ++i) {
            routing.strips[i].channel.nameParam.removeListener(listener);
        }

        mixModel.busParam.removeListener(this);
        sndFader.update();
        labelControl.update();
        fineControl.update();
        primaryFader.update();
        draneraXControl.update();
        draneraYControl.update();

        // The faders in this array are children of faderGroup, so they are updated here one by one
        // as well.
        for (ToggleControl fader : channelFaders) {
            fader.update();
        }

        return;
    }

    @Override
    public void render(Canvas canvas) {
        faderGroup.render(canvas);
        controlGroup.render(canvas);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        draneraXControl.handleTouch(event);
        draneraYControl.handleTouch(event);
        primaryFader.handleTouch(event);
        sndFader.handleTouch(event);
        labelControl.handleTouch(event);
        fineControl.handleTouch(event);
        muteControl.handleTouch(event);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        controlGroup.handleTouch(event);
        faderGroup.handleTouch(event);

        // A drag in progress means the gesture is scrolling the fader column, so each fader's
        // touch state is reset rather than being treated as a press.
        if (faderGroup.dragStarted) {
            for (ToggleControl fader : channelFaders) {
                fader.resetTouch();
            }
        } else {
            // The faders sit inside the scrolled group, so the event is shifted by the scroll
            // offset into their coordinates. It is shifted back afterwards because the same
            // MotionEvent object may be used after this method returns.
            event.offsetLocation(-faderGroup.offsetX, -faderGroup.offsetY);
            for (ToggleControl fader : channelFaders) {
                fader.handleTouch(event);
            }
            event.offsetLocation(faderGroup.offsetX, faderGroup.offsetY);
        }

        // Reports the event as consumed whether or not any child reacted to it.
        return true;
    }

    @Override
    public void onIntValue(int value) {
        // Toggles the selection between the primary fader and the last layer. For example, if
        // selectedIndex is 3, lastSelected becomes 3 and the index becomes -1; the next call puts
        // 3 back.
        if ((Integer) mixModel.selectedIndex.getValue() == -1) {
            mixModel.selectedIndex.setValue(lastSelected, this);
        } else {
            lastSelected = (Integer) mixModel.selectedIndex.getValue();
            mixModel.selectedIndex.setValue(-1, this);
        }
    }

    @Override
    public void onValueChanged(Object value, Object oldValue, Object source) {
        // The incoming value is cast to Boolean, so this listener expects only Boolean values.
        setFaderEnabled((Boolean) value);
    }

    @Override
    public void onBoundsChanged() {
        float left = originX;
        float colWidth = LayoutMetrics.stripWidth;
        float rowHeight = LayoutMetrics.gap;

        // Adds only the visible option controls to the stack, so hidden ones take up no space.
        // Either both drawbar controls are added or neither is, depending on the X control alone.
        AxisStack stack = new AxisStack(0, rowHeight, 1);

        if (draneraXControl.visible) {
            stack.children.add(draneraXControl);
            stack.children.add(draneraYControl);
        }

        stack.children.add(fineControl);
        stack.children.add(muteControl);
        if (sndFader.visible)
            stack.children.add(sndFader);
        if (labelControl.visible)
            stack.children.add(labelControl);
        stack.children.add(primaryFader);

        stack.measureContent(stack.spacing);
        // The stack gets a fixed height of 1500, while the scroll group gets the panel height
        // minus the top gap.
        stack.setBounds(left, rowHeight, colWidth, 1500.0f);
        controlGroup.setBounds(left, rowHeight, colWidth, height - rowHeight);

        // The fader column begins one strip width plus one gap to the right. For example, with a
        // strip width of 100, a gap of 10 and originX 0, the column starts at x = 110. Each fader
        // is rowGap tall, the first starts at y = 10, and every following one starts rowGap + 10
        // further down.
        float rightColX = LayoutMetrics.stripWidth + rowHeight + left;
        float rowY = rowHeight;

        for (ToggleControl fader : channelFaders) {
            fader.setBounds(rightColX, rowY,
                    LayoutMetrics.stripWidth, LayoutMetrics.rowGap);
            rowY += LayoutMetrics.rowGap + rowHeight;
        }

        faderGroup.setBounds(rightColX, rowHeight,
                LayoutMetrics.stripWidth, height - rowHeight);
    }

    public void setFaderEnabled(Boolean enabled) {
        primaryFader.setVisible(enabled);
        // Hiding the primary fader while it is the current selection (-1) returns the selection to
        // lastSelected, so the selection never points at a hidden control.
        if (!enabled && (Integer) mixModel.selectedIndex.getValue() == -1) {
            mixModel.selectedIndex.setValue(lastSelected, this);
            return;
        }
    }

    public final void updateLabels() {
        // Builds the chooser items from the names of both channel ranges, first range first. For
        // example, a first range with offset 0 and count 4 and a second range with offset 8 and
        // count 2 give six labels, taken from strips 0 to 3 and then 8 to 9.
        ChannelCounts counts = routing.dynamics.counts;
        int firstStart = counts.firstOffset;
        int firstEnd = firstStart + counts.firstCount;
        int secondStart = counts.secondOffset;
        int secondEnd = secondStart + counts.secondCount;
        String[] labels = new String[(firstEnd - firstStart) + (secondEnd - secondStart)];
        int idx = 0;

        for (int i = firstStart; i < firstEnd; ++i) {
            labels[idx++] = routing.strips[i].channel.nameParam.getValueOrDefault();
        }

        for (int i = secondStart; i < secondEnd; ++i) {
            labels[idx++] = routing.strips[i].channel.nameParam.getValueOrDefault();
        }

        labelControl.setItems(labels);
    }

    /**
     * Returns false, so this widget claims no touch-down gesture of its own; touches are handled
     * in handleTouch.
     */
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

    public final ChannelStripBase routing;
    public final ChannelManager mixModel;
    public final DispatchListener listener = new DispatchListener(this, null);
    public final ToggleControl primaryFader;
    public ToggleControl[] channelFaders;
    public final ToggleControl sndFader;
    public final ToggleControl draneraXControl = new ToggleControl(surface, "Dranera X");
    public final ToggleControl draneraYControl = new ToggleControl(surface, "Dranera Y");
    public ChoiceWidget labelControl = new ChoiceWidget(surface);
    public final ToggleControl fineControl = new ToggleControl(surface, "Fine");
    public final IndexedButton muteControl = new IndexedButton(surface, "Mutes", 0);
    public final OrientedScrollable faderGroup = new OrientedScrollable(surface, 1);
    public final OrientedScrollable controlGroup = new OrientedScrollable(surface, 1);
    /**
     * Starts at layer 0, so an early restore from the -1 state selects the first layer.
     */
    public int lastSelected = 0;
}
