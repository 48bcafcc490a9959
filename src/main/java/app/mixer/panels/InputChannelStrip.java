/*
 * Builds the input section of a channel panel: a compact fader strip at the left edge, then framed
 * groups for polarity and link, the trim/phase block with its toggles and knobs, lowcut, and an
 * insert row along the bottom. layout sets all bounds and frames, and draw paints the background,
 * then the frames, then the controls. onTouch offers each event to every control before returning
 * true. As a ParamListener, an Integer source value picks a headamp through selectRouting and
 * rebinds the gain knob and +48V toggle to it. routing and channel are not set here, so they must
 * be assigned before selectRouting or update runs.
 */
package app.mixer.panels;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.Knob;
import app.model.osc.ChannelStripBase;
import app.listener.IntValueListener;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.parameter.ParamScale;
import app.render.Slot;
import app.resources.ImageResources;
import app.settings2.RtaSettings;
import app.mixer3.ChannelConfig;
import app.model.osc.Headamp;
import ui.paint.Palette;
import ui.reorder.CompactChannelStrip;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;
import scene.SurfaceSync;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public class InputChannelStrip extends AbstractChannelStrip implements ParamListener {
    public ChannelStripBase routing;
    /**
     * Created in mode 1, so the value changes it receives refresh insertSlider's items rather than
     * toggling visibility.
     */
    public StripEventHandler handler = new StripEventHandler(this, (SurfaceSync)null, 1);
    /**
     * Frame around the polarity and link buttons.
     */
    public RectF inputRect = new RectF();
    /**
     * Frame around the two-column block of trim, phase, Input, USB, +48V and the two knobs below.
     */
    public RectF usbRect = new RectF();
    public RectF lowcutRect = new RectF();
    public RectF insertRect = new RectF();
    public CompactChannelStrip fader;
    public ChoiceWidget trimKnob;
    public ChoiceWidget phaseKnob;
    public ToggleControl inputLabel;
    public ToggleControl usbLabel;
    public Knob gainSlider;
    public Knob usbSlider;
    public ToggleControl lowcutLabel;
    public Knob lowcutSlider;
    public ToggleControl insertLabel;
    public ChoiceWidget insertSlider;
    public ToggleControl phantomLabel;
    public ToggleControl polarityLabel;
    public ToggleControl linkLabel;
    public ChannelConfig channel;

    public InputChannelStrip(BaseSurface surface, RtaSettings settings, IntValueListener nameListener) {
        super(surface, 0);
        Bitmap knobBitmap = BitmapFactory.decodeResource(surface.getResources(), ImageResources.faderknob_white);
        // The fader gets the decoded knob bitmap and starts from the current settings.enabled
        // value.
        this.fader = new CompactChannelStrip(surface, knobBitmap, (Boolean)settings.enabled.getValue());
        this.fader.waveform.setVisible(true);
        this.fader.nameLabel.listener = nameListener;
        this.trimKnob = new ChoiceWidget(surface);
        this.phaseKnob = new ChoiceWidget(surface);
        this.inputLabel = new ToggleControl(surface, "Input");
        this.inputLabel.inverted = true;
        this.usbLabel = new ToggleControl(surface, "USB");
        this.gainSlider = new Knob(surface);
        this.usbSlider = new Knob(surface);
        this.lowcutLabel = new ToggleControl(surface, "Lowcut");
        this.lowcutSlider = new Knob(surface);
        this.insertLabel = new ToggleControl(surface, "Insert");
        this.insertSlider = new ChoiceWidget(surface);
        this.phantomLabel = new ToggleControl(surface, "+48V");
        ToggleControl phantom = this.phantomLabel;
        phantom.locked = true;
        phantom.listener = new SurfaceSync(this, surface);
        this.polarityLabel = new ToggleControl(surface, "Ø");
        this.linkLabel = new ToggleControl(surface, "LINK");
        this.linkLabel.busy = true;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0.0F, 0.0F, this.width2, this.height2, Palette.sparePaint09);
        canvas.drawRect(this.inputRect, Palette.sparePaint10);
        canvas.drawRect(this.usbRect, Palette.sparePaint10);
        canvas.drawRect(this.lowcutRect, Palette.sparePaint10);
        canvas.drawRect(this.insertRect, Palette.sparePaint10);
        this.fader.render(canvas);
        this.lowcutSlider.render(canvas);
        this.gainSlider.render(canvas);
        this.usbSlider.render(canvas);
        this.trimKnob.render(canvas);
        this.phaseKnob.render(canvas);
        this.usbLabel.render(canvas);
        this.inputLabel.render(canvas);
        this.phantomLabel.render(canvas);
        this.linkLabel.render(canvas);
        this.polarityLabel.render(canvas);
        this.lowcutLabel.render(canvas);
        this.insertLabel.render(canvas);
        this.insertSlider.render(canvas);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        this.fader.handleTouch(event);
        this.lowcutSlider.handleTouch(event);
        this.trimKnob.handleTouch(event);
        this.phaseKnob.handleTouch(event);
        this.usbLabel.handleTouch(event);
        this.inputLabel.handleTouch(event);
        this.phantomLabel.handleTouch(event);
        this.linkLabel.handleTouch(event);
        this.polarityLabel.handleTouch(event);
        this.gainSlider.handleTouch(event);
        this.usbSlider.handleTouch(event);
        this.lowcutLabel.handleTouch(event);
        this.insertLabel.handleTouch(event);
        this.insertSlider.handleTouch(event);
        return true;
    }

    @Override
    public void layout() {
        float scale = LayoutMetrics.scale;
        // Example with scale 1: gap 12 and groupGap 35; with buttonWidth 80 the centred row is
        // 4·80 + 2·35 + 3·12 = 426 wide, so on a 1000-wide panel left = 500 − 213 = 287.
        float gap = 12.0F * scale;
        float groupGap = scale * 35.0F;
        float buttonWidth = LayoutMetrics.buttonWidth;
        float buttonHeight = LayoutMetrics.buttonHeight;
        float knobHeight = LayoutMetrics.knobHeight;
        float knobWidth = LayoutMetrics.knobWidth;
        float left = this.width2 * 0.5F - (3.0F * gap + (groupGap * 2.0F + 4.0F * buttonWidth)) * 0.5F;
        // The polarity/link column starts one button height plus a gap lower than the other
        // groups, which begin at y = gap.
        float top = gap * 2.0F + buttonHeight;
        // The fader is pinned to the left edge at framePad, one button wide and full panel height,
        // independent of the centred row.
        this.fader.setBounds(LayoutMetrics.framePad, 0.0F, buttonWidth, this.height2);
        float pad = LayoutMetrics.framePad;
        this.inputRect.left = left - pad;
        this.inputRect.top = top - pad;
        this.polarityLabel.setBounds(left, top, buttonWidth, buttonHeight);
        float linkTop = this.polarityLabel.height + gap + top;
        this.linkLabel.setBounds(left, linkTop, buttonWidth, buttonHeight);
        pad = LayoutMetrics.framePad;
        this.inputRect.bottom = linkTop + buttonHeight + pad;
        this.inputRect.right = left + buttonWidth + pad;
        // The second group starts groupGap to the right of the link button.
        float usbLeft = this.linkLabel.width + groupGap + left;
        this.usbRect.left = usbLeft - pad;
        this.usbRect.top = gap - pad;
        this.trimKnob.setBounds(usbLeft, gap, buttonWidth, buttonHeight);
        float rowStep = buttonHeight + gap;
        float secondRow = gap + rowStep;
        this.inputLabel.setBounds(usbLeft, secondRow, buttonWidth, buttonHeight);
        float thirdRow = secondRow + rowStep;
        this.phantomLabel.setBounds(usbLeft, thirdRow, buttonWidth, buttonHeight);
        // Gain goes one row below +48V and is centred under its button column; with button 80 and
        // knob 60 it sits 10 right of usbLeft.
        float gainTop = this.phantomLabel.height + gap + thirdRow;
        float halfKnob = knobWidth * 0.5F;
        this.gainSlider.setBounds(buttonWidth * 0.5F + usbLeft - halfKnob, gainTop, knobWidth, knobHeight);
        float usbColumn = buttonWidth + gap + usbLeft;
        this.phaseKnob.setBounds(usbColumn, gap, buttonWidth, buttonHeight);
        this.usbLabel.setBounds(usbColumn, secondRow, buttonWidth, buttonHeight);
        // secondRow plus two row steps equals gainTop when +48V is one button tall, so the two
        // knobs line up; usbRect's bottom is taken from this knob.
        float usbSliderTop = rowStep * 2.0F + secondRow;
        this.usbSlider.setBounds(this.usbLabel.width * 0.5F + usbColumn - halfKnob, usbSliderTop, knobWidth, knobHeight);
        pad = LayoutMetrics.framePad;
        this.usbRect.right = usbColumn + buttonWidth + pad;
        this.usbRect.bottom = usbSliderTop + knobHeight + pad;
        // Lowcut forms a third group, groupGap to the right of the second column.
        float lowcutLeft = groupGap + buttonWidth + usbColumn;
        this.lowcutRect.left = lowcutLeft - pad;
        this.lowcutRect.top = gap - pad;
        this.lowcutLabel.setBounds(lowcutLeft, gap, buttonWidth, buttonHeight);
        // The label's height plus two gaps equals its bottom plus one gap, since the label starts
        // at y = gap.
        float lowcutTop = this.lowcutLabel.height + gap + gap;
        this.lowcutSlider.setBounds(this.lowcutLabel.width * 0.5F + lowcutLeft - halfKnob, lowcutTop, knobWidth, knobHeight);
        pad = LayoutMetrics.framePad;
        this.lowcutRect.right = lowcutLeft + buttonWidth + pad;
        this.lowcutRect.bottom = lowcutTop + knobHeight + pad;
        // The insert row aligns with the left column and hugs the panel bottom.
        float insertLeft = this.linkLabel.originX;
        float insertTop;
        // In layout mode 1 the row sits framePad above the bottom, otherwise 1.5 button heights
        // up; height 500, button 40 and pad 4 give 456 versus 440.
        if (LayoutMetrics.layoutMode == 1) {
            insertTop = this.height2 - buttonHeight - pad;
        } else {
            insertTop = this.height2 - 1.5F * buttonHeight;
        }

        this.insertRect.left = insertLeft - pad;
        this.insertRect.top = insertTop - pad;
        this.insertLabel.setBounds(insertLeft, insertTop, buttonWidth, buttonHeight);
        float sliderLeft = this.insertLabel.width + gap + insertLeft;
        // The insert choice is two buttons wide and sits a gap right of the Insert toggle.
        float sliderWidth = buttonWidth * 2.0F;
        this.insertSlider.setBounds(sliderLeft, insertTop, sliderWidth, buttonHeight);
        pad = LayoutMetrics.framePad;
        this.insertRect.right = sliderLeft + sliderWidth + pad;
        this.insertRect.bottom = insertTop + buttonHeight + pad;
    }

    /**
     * Maps a source number to a headamp and points the gain knob and +48V toggle at it; numbers
     * past the end of the headamp array hide both controls instead. With a 16-entry array, sources
     * 16 and 17 both end up out of range.
     */
    public void selectRouting(Integer source) {
        // Unboxing means a null source throws NullPointerException here.
        int index = source;
        // Source 17 shares the headamp of source 16
        if (index == 17) {
            index = 16;
        }

        Headamp[] headamps = this.routing.inputs;
        if (index < headamps.length) {
            Headamp headamp = headamps[index];
            this.gainSlider.update();
            this.phantomLabel.update();
            // A headamp without a phantom parameter gets a fixed ParamScale(17) for its gain;
            // otherwise the scale comes from routing.gains.eqHighMidGain.
            if (headamp.phantom == null) {
                ParamValue gain = headamp.gain;
                this.gainSlider.bind(gain, new ParamScale(17));
            } else {
                this.gainSlider.bind(headamp.gain, this.routing.gains.eqHighMidGain);
            }

            this.phantomLabel.bind(this.routing.inputs[index].phantom);
        } else {
            this.phantomLabel.setVisible(false);
            this.gainSlider.setVisible(false);
        }

    }

    @Override
    public void bindChannel(Slot slot, MixService service, int index, int count) {
    }

    @Override
    public void onValueChanged(Object value, Object previous, Object origin) {
        // Expects an Integer; any other value type fails the cast.
        this.selectRouting((Integer)value);
    }

    @Override
    public void update() {
        this.fader.update();
        // Detaches this strip from the channel's input-source parameter; the null check skips
        // channels that have none.
        ParamValue source = this.channel.channel.inputSourceParam;
        if (source != null) {
            source.removeListener(this);
        }

        this.trimKnob.update();
        this.phaseKnob.update();
        this.inputLabel.update();
        this.usbLabel.update();
        this.phantomLabel.update();
        this.linkLabel.update();
        this.polarityLabel.update();
        this.gainSlider.update();
        this.usbSlider.update();
        this.lowcutLabel.update();
        this.lowcutSlider.update();
        this.insertLabel.update();
        this.insertSlider.update();

        // Likewise removes handler from the cache of every slot on routing.fader.
        for(int i = 0; i < this.routing.fader.slots.length; ++i) {
            this.routing.fader.slots[i].cache.removeListener(this.handler);
        }

    }
}
