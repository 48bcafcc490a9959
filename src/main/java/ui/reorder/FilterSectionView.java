/*
 * Manages one index of channelData.mix.snapshots. A TextLabelWidget2 edits that entry's freq, a
 * PanSlider its q, a ToggleControl its gain and a ChoiceWidget its type, and a meter shows the
 * channel's meterA. updateSelection binds everything for the current index, and releaseControls
 * undoes the bindings. A value change on this view rebinds from scratch. ModeListener instances
 * then choose which controls are visible and rerun onBoundsChanged. session, channelData, index
 * and levelSource must be set before updateSelection or any value change.
 */
package ui.reorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.channel2.ChannelSettings2;
import app.meter.DbMeterSurface;
import app.mixer.profile.MixerProfile;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.ui2.PanSlider;
import app.mixer.ui2.TextLabelWidget2;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.widget.TouchWidget;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

public class FilterSectionView extends TouchWidget implements ParamListener {
    /**
     * Read in updateSelection to decide whether the pan slider is bound; update removes this view
     * from its listeners.
     */
    public ParamValue enabledFlag;
    /**
     * Boolean param that decides the source spinner's visibility each time a ModeListener updates.
     */
    public ParamValue levelSource;
    /**
     * Indexes snapshots directly, and is offset by counts.start to pick the channel strip.
     */
    public int index;
    /**
     * The mode-1 listener created with the view; onValueChanged and the per-type listeners call
     * its updateState directly.
     */
    public ModeListener listener;
    public final Paint borderPaint;
    public ChannelStripBase session;
    public ChannelConfig channelData;

    public TextLabelWidget2 gainKnob;
    public DbMeterSurface panKnob;
    public ToggleControl toggleButton;
    public PanSlider levelMeter;
    public ChoiceWidget sourceSpinner;

    /**
     * Records the single ModeListener attached to a type param, so it can be detached before
     * another is attached; null when none is attached.
     */
    private ModeListener typeListener;
    private ParamValue typeSource;

    public FilterSectionView(BaseSurface surface, Bitmap drawable, boolean drawLabel, Paint borderPaint) {
        super(surface, true, false);
        this.listener = new ModeListener(this, null, 1);

        this.borderPaint = borderPaint;
        this.gainKnob = new TextLabelWidget2(surface, drawable);
        gainKnob.setFineMode(drawLabel);
        this.panKnob = new DbMeterSurface(surface, false);
        this.toggleButton = new ToggleControl(surface, "On");
        this.levelMeter = new PanSlider(surface);
        this.sourceSpinner = new ChoiceWidget(surface);
    }

    /**
     * The bounds are filled with borderPaint even while hidden; the children are drawn only when
     * visible.
     */
    @Override public void render(Canvas canvas) {
        canvas.drawRect(bounds, this.borderPaint);
        if (!visible) {
            return;
        }

        this.gainKnob.render(canvas);
        this.toggleButton.render(canvas);
        this.sourceSpinner.render(canvas);
        this.panKnob.render(canvas);
    }

    /**
     * Unbinds the controls, then stops listening to enabledFlag.
     */
    @Override
    public void update() {
        this.releaseControls();
        ParamValue flag = this.enabledFlag;
        if (flag != null) {
            flag.removeListener(this);
        }
    }

    /**
     * The incoming value is not used; the view rebinds from its current fields. updateState runs
     * last, so its visibility choices override those made in updateSelection.
     */
    @Override
    public void onValueChanged(Object value, Object source, Object extra) {
        Boolean enabled = (Boolean) value;
        this.releaseControls();
        this.updateSelection();
        this.listener.updateState(((Boolean) levelSource.getValue()));
    }

    /**
     * All four children get the event with no hit test; returns true only while visible.
     */
    @Override public boolean handleTouch(MotionEvent event) {
        if (!visible) {
            return false;
        }

        this.gainKnob.handleTouch(event);
        this.toggleButton.handleTouch(event);
        this.levelMeter.handleTouch(event);
        this.sourceSpinner.handleTouch(event);
        return true;
    }

    /**
     * Places the slider at the top, the spinner at the bottom when visible, and the toggle just
     * above the spinner, or at the bottom when the spinner is hidden. The gain control and meter
     * fill what is left below the slider.
     */
    @Override public void onBoundsChanged() {
        float f_gap = LayoutMetrics.gap;
        float f_sliderH = LayoutMetrics.sliderHeight;
        this.levelMeter.setBounds(originX, originY + f_gap, width * 2.0F, f_sliderH);
        // Reserves five gaps plus the slider. With height 400, gap 10 and slider 30, this leaves
        // 320; a visible spinner of 40 takes it to 280, and a visible toggle of 40 takes it to
        // 240.
        float elemHeight = height - levelMeter.height - 5.0F * f_gap;
        float btnHeight = LayoutMetrics.buttonHeight;
        float yPos = originY + height - btnHeight - f_gap;
        if (sourceSpinner.visible) {
            sourceSpinner.setBounds(originX, yPos, width, btnHeight);
            elemHeight -= (sourceSpinner.height);
            yPos -= (f_gap + btnHeight);
        }

        // The toggle is always positioned, but its height is subtracted only when it is visible.
        toggleButton.setBounds(originX, yPos, width, btnHeight);
        yPos = levelMeter.originY + levelMeter.height + f_gap;
        if (toggleButton.visible) {
            elemHeight = (float) ((double) elemHeight - (double) toggleButton.height);
        }

        // Centres a group of width × 0.78: with width 100 the gain control starts at originX + 11
        // and is 70 wide, and the 8-wide meter starts 70.35 further on.
        float posX = width * 0.5F + originX - (width * 0.7F + width * 0.08F) * 0.5F;
        gainKnob.setBounds(posX, yPos, width * 0.7F, elemHeight);
        posX = posX + (gainKnob.width * 1.005F);
        panKnob.setBounds(posX, yPos, width * 0.08F, elemHeight);
    }

    /**
     * Must run after releaseControls, since it adds listeners and rebinds every control without
     * removing earlier bindings.
     */
    public final void updateSelection() {
        boolean stereo = index % 2 == 0;
        ChannelStripBase strips = session;
        int globalIndex = strips.dynamics.counts.start + this.index;
        ChannelConfig channel = strips.strips[globalIndex];
        // The pan slider is bound only when enabledFlag is set and true and index is even;
        // otherwise it is hidden.
        if (enabledFlag != null && ((boolean) ((Boolean) enabledFlag.getValue())) && stereo) {
            levelMeter.bindPan(((ChannelSettings2[]) channelData.mix.snapshots)[index].q, session.gains.eqHighQ);
        } else {
            levelMeter.setVisible(false);
        }

        gainKnob.parameter = channel.channel.nameParam;
        // Refits the name text now, and again whenever the name param changes.
        gainKnob.parameter.addListener(this.gainKnob.fitter, true);
        gainKnob.fitter.fitText();
        gainKnob.bind(((ChannelSettings2[]) channelData.mix.snapshots)[index].freq, session.gains.eqHighPass);
        // Indices at or above counts.extra get five source choices and a hidden toggle. Lower
        // indices get a sixth choice, "Group", a type listener and the toggle bound to gain.
        if (index >= session.dynamics.counts.extra) {
            MixerProfile profile = (MixerProfile) session;
            sourceSpinner.bindItems(((ChannelSettings2[]) channelData.mix.snapshots)[index].type, new String[] {"IN", "PreEQ", "PostEQ", "Pre", "Post"});
            toggleButton.setVisible(false);
        } else {
            MixerProfile profile = (MixerProfile) session;
            sourceSpinner.bindItems(((ChannelSettings2[]) channelData.mix.snapshots)[index].type, new String[] {"IN", "PreEQ", "PostEQ", "Pre", "Post", "Group"});
            ModeListener modeListener = new ModeListener(this, null, 0);
            // Detaching first keeps at most one type listener from this view on any param.
            this.detachTypeListener();
            ((ChannelSettings2[]) channelData.mix.snapshots)[index].type.addListener(modeListener, false);
            this.typeListener = modeListener;
            this.typeSource = ((ChannelSettings2[]) channelData.mix.snapshots)[index].type;
            toggleButton.bind(((ChannelSettings2[]) channelData.mix.snapshots)[index].gain);
        }

        // Uses the name param's raw value field as the title.
        gainKnob.setTitle((String) channel.channel.nameParam.value);
        panKnob.bindValue(channel.meterA);
    }

    /**
     * Removes the recorded listener if any, then clears both fields; calling it again does
     * nothing.
     */
    private void detachTypeListener() {
        if (this.typeSource != null) {
            this.typeSource.removeListener(this.typeListener);
        }
        this.typeSource = null;
        this.typeListener = null;
    }

    public final void releaseControls() {
        this.detachTypeListener();
        this.toggleButton.update();
        this.gainKnob.update();
        this.panKnob.update();
        this.levelMeter.update();
        // The spinner's indices are cleared before its reset.
        this.sourceSpinner.indices = null;
        this.sourceSpinner.update();
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        // Claims every touch-down.
        return true;
    }

    @Override
    public void onTouchDrag(float x, float y) {
    }

    @Override
    public void onTouchUp(float x, float y) {
    }
}
