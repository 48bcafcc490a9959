/*
 * Builds one of two control panels chosen by the constructor through mode, with several Object
 * fields holding different widget types in each. Mode 0 is a settings page: sample-rate and USB
 * interface choices with captions, a console caption with an Initialize button wired to the parent
 * listener, a MuteSystemPage, a MainBusStrip and a row of Preamp, EQ, Dynamic and Fader toggles,
 * with two groups framed by OutlineWidgets. Mode 1 is a monitor panel with two dB meters, solo
 * channel and solo bus choices, Mono, Dim and PFL Dim toggles, three knobs, a further choice and
 * two outline frames. draw, onTouch, layout and update switch on mode and cast to match; mode 0 is
 * placed by nested stacks rebuilt on each layout, mode 1 by direct coordinates.
 */
package app.panel;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.graphics.widget.MainBusStrip;
import app.listener.IntValueListener;
import app.meter.DbMeterSurface;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.Knob;
import app.mixer.surface2.TextLabel;
import app.widget.OutlineWidget;
import ui.layout.AxisStack;
import ui.layout.PaddedBox;
import ui.layout.SequenceBox;
import ui.mutes.MuteSystemPage;
import ui.paint.Palette;
import ui.surface.IndexedButton;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

public class MonitorSection extends SurfaceComponent  {
	/**
	 * Mode 0 comes from the listener constructor and 1 from the surface-only one; eqCurve,
	 * eqCurveB, gainMeter, monitorView, bandEditors, faderSection and initControl hold different
	 * types in each, as the casts in every method show.
	 */
	public final int mode;
	public ChoiceWidget pflSection;
	public ToggleControl dimToggle;
	public Object eqCurve;
	public ToggleControl monoToggle;
	public ChoiceWidget pflBus;
	public Object monitorView;
	public TextLabel soloChannel;
	public TextLabel soloBus;
	public TextLabel dimLabel;
	public ToggleControl pflDim;
	public Object gainMeter;
	public Object bandEditors;
	public Object eqCurveB;
	public Object faderSection;
	public Object initControl;

	@Override
	public void draw(Canvas canvas) {
		switch (mode) {
		case 0:
			canvas.drawRect(0.0F, 0.0F, this.width2, this.height2,
					Palette.sparePaint09);
			
			((OutlineWidget) eqCurve).draw(canvas);
			((OutlineWidget) eqCurveB).draw(canvas);

			((MainBusStrip) gainMeter).render(canvas);

			soloChannel.render(canvas);
			((MuteSystemPage) monitorView).render(canvas);
			pflSection.render(canvas);

			soloBus.render(canvas);
			pflBus.render(canvas);

			((TextLabel) bandEditors).render(canvas);

			dimLabel.render(canvas);

			monoToggle.render(canvas);
			dimToggle.render(canvas);
			pflDim.render(canvas);
			
			((ToggleControl) faderSection).render(canvas);

			((IndexedButton) initControl).render(canvas);
			return;
		default:
			canvas.drawRect(0.0F, 0.0F, this.width2, this.height2, Palette.sparePaint09);

			// In mode 1 bandEditors is the array of two frames, drawn right after the background
			// so the meters and controls appear on top of them.
			for (OutlineWidget outlineWidget : (OutlineWidget[]) bandEditors)
				outlineWidget.draw(canvas);

			((DbMeterSurface) gainMeter).render(canvas);
			((DbMeterSurface) monitorView).render(canvas);

			pflSection.render(canvas);
			pflBus.render(canvas);
			((Knob) eqCurve).render(canvas);
			monoToggle.render(canvas);
			((Knob) eqCurveB).render(canvas);
			dimToggle.render(canvas);
			((ChoiceWidget) faderSection).render(canvas);

			soloChannel.render(canvas);
			soloBus.render(canvas);
			dimLabel.render(canvas);
			pflDim.render(canvas);
			((Knob) initControl).render(canvas);
			break;
			
		}
	}

	/**
	 * Mode 0 hands the mute page's hardMutes and dcaGroups the touch directly rather than the page
	 * itself; captions and frames get no touches in either mode.
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		switch (mode) {
		case 0:
			((MainBusStrip) gainMeter).handleTouch(event);

			MuteSystemPage muter = ((MuteSystemPage) monitorView);
			muter.hardMutes.handleTouch(event);
			muter.dcaGroups.handleTouch(event);
			pflSection.handleTouch(event);
			pflBus.handleTouch(event);

			monoToggle.handleTouch(event);
			dimToggle.handleTouch(event);
			pflDim.handleTouch(event);
			((ToggleControl) faderSection).handleTouch(event);
			((IndexedButton) initControl).handleTouch(event);
			return false;
		default:
			pflSection.handleTouch(event);
			pflBus.handleTouch(event);
			((Knob) eqCurve).handleTouch(event);
			monoToggle.handleTouch(event);
			((Knob) eqCurveB).handleTouch(event);
			dimToggle.handleTouch(event);
			((ChoiceWidget) faderSection).handleTouch(event);
			pflDim.handleTouch(event);
			((Knob) initControl).handleTouch(event);
			break;
		}
		// Mode 1 returns true, while mode 0 returns false above.
		return true;
	}

	@Override
	public void layout() {
		switch (mode) {
		case 0: {
			float gap = LayoutMetrics.gap;
			// The stacks, boxes and frames are rebuilt on every layout call and only set the
			// widgets' bounds; draw renders the widgets themselves and never these containers.
			// Each inner stack is measured once its children are in and before it joins its
			// parent, so parents measure already-sized children.
			AxisStack root = new AxisStack(4, gap, 1);
			root.children.add((MainBusStrip) gainMeter);
			AxisStack settingsColumn = new AxisStack(0, LayoutMetrics.gap, 0);

			AxisStack sampleRateRow = new AxisStack(4, LayoutMetrics.gap, 1);
			sampleRateRow.alignMode = 2;
			sampleRateRow.children.add(soloChannel);
			sampleRateRow.children.add(pflSection);
			sampleRateRow.measureContent(sampleRateRow.spacing);
			settingsColumn.children.add(sampleRateRow);

			AxisStack usbRow = new AxisStack(4, LayoutMetrics.gap, 1);
			usbRow.alignMode = 2;
			usbRow.children.add(soloBus);
			usbRow.children.add(pflBus);
			usbRow.measureContent(usbRow.spacing);
			settingsColumn.children.add(usbRow);

			AxisStack consoleRow = new AxisStack(4, LayoutMetrics.gap, 1);
			consoleRow.alignMode = 2;
			consoleRow.children.add((TextLabel) bandEditors);
			consoleRow.children.add((IndexedButton) initControl);
			consoleRow.measureContent(consoleRow.spacing);
			settingsColumn.children.add(consoleRow);

			AxisStack upperRow = new AxisStack(4, LayoutMetrics.gap, 0);
			upperRow.children.add((MuteSystemPage) monitorView);
			settingsColumn.measureContent(settingsColumn.spacing);
			PaddedBox settingsBox = new PaddedBox(settingsColumn);
			settingsBox.resizeToChild();
			// eqCurve's outline is joined to the padded settings column in a SequenceBox, and that
			// pair is what the upper row places beside the mute page.
			SequenceBox settingsFrame = new SequenceBox(settingsBox, (OutlineWidget) eqCurve);
			upperRow.children.add(settingsFrame);
			upperRow.measureContent(upperRow.spacing);
			root.children.add(upperRow);

			AxisStack linkColumn = new AxisStack(4, LayoutMetrics.gap, 1);
			linkColumn.children.add(dimLabel);
			AxisStack linkRow = new AxisStack(4, LayoutMetrics.gap, 0);
			linkRow.children.add(monoToggle);
			linkRow.children.add(dimToggle);
			linkRow.children.add(pflDim);
			linkRow.children.add((ToggleControl) faderSection);
			linkRow.measureContent(linkRow.spacing);
			linkColumn.children.add(linkRow);
			linkColumn.measureContent(linkColumn.spacing);
			PaddedBox linkBox = new PaddedBox(linkColumn);
			linkBox.resizeToChild();
			SequenceBox linkFrame = new SequenceBox(linkBox, (OutlineWidget) eqCurveB);
			root.children.add(linkFrame);
			root.measureContent(root.spacing);

			// root is inset by one gap on every side; with gap 8 and width2 800 it is 784 wide.
			float margin = 2.0F * gap;
			root.setBounds(gap, gap, width2 - margin, height2 - margin);
			return;
		}
		default: {
			float unit = LayoutMetrics.density;
			float margin = 12.0F * unit;
			float controlWidth = LayoutMetrics.controlWidth;
			float controlHeight = LayoutMetrics.controlHeight;
			float knobHeight = LayoutMetrics.knobHeight;
			float knobWidth = LayoutMetrics.knobWidth;
			// left centers a block of three margins, two 35-unit spans and six control widths;
			// with density 2 and controlWidth 100 the block is 72 + 140 + 600 = 812, so on width2
			// 1000 left is 500 - 406 = 94.
			float left = width2 * 0.5F - (margin * 3.0F + (unit * 35.0F * 2.0F + 6.0F * controlWidth)) * 0.5F;

			OutlineWidget soloFrame = ((OutlineWidget[]) bandEditors)[0];
			float gap = LayoutMetrics.gap;
			float meterPair = LayoutMetrics.meterWidth * 2.0F;
			float doubleMargin = margin * 2.0F;
			float doubleControl = controlWidth * 2.0F;
			// The first frame starts one gap up and left of the meters, spans both meters, two
			// margins, two control widths and four gaps, and ends one gap above the bottom, since
			// its top is margin - gap and its height height2 - margin.
			soloFrame.setBounds(left - gap, margin - gap, gap * 4.0F + (meterPair + doubleMargin) + doubleControl, height2 - margin);

			((DbMeterSurface) gainMeter).setBounds(left, margin, LayoutMetrics.meterWidth, height2 - doubleMargin);
			float meterWidth = LayoutMetrics.meterWidth;
			// The second meter sits one gap right of the first and copies the first meter's height
			// as set by the call above.
			float secondMeterX = LayoutMetrics.gap + meterWidth + left;
			((DbMeterSurface) monitorView).setBounds(secondMeterX, margin, meterWidth, ((DbMeterSurface) gainMeter).height);

			// The solo column starts one margin past the second meter; captions are half a control
			// high, each choice follows its caption after a gap, and rowStep (control height plus
			// margin) separates a choice from the item below it.
			float soloX = LayoutMetrics.meterWidth + margin + secondMeterX;
			float labelHeight = 0.5F * controlHeight;
			soloChannel.setBounds(soloX, margin, controlWidth, labelHeight);
			float channelY = soloChannel.height + LayoutMetrics.gap + margin;
			pflSection.setBounds(soloX, channelY, controlWidth, controlHeight);
			float rowStep = controlHeight + margin;
			float busLabelY = channelY + rowStep;
			soloBus.setBounds(soloX, busLabelY, controlWidth, labelHeight);
			float busY = soloBus.height + LayoutMetrics.gap + busLabelY;
			pflBus.setBounds(soloX, busY, controlWidth, controlHeight);
			((Knob) eqCurve).setBounds(soloX, busY + rowStep, knobWidth, knobHeight);

			float columnStep = controlWidth + margin;
			float dimX = soloX + columnStep;
			// PFL Dim lines up with the solo channel choice rather than its caption, and its knob
			// sits one rowStep lower.
			float channelTop = pflSection.originY;
			pflDim.setBounds(dimX, channelTop, controlWidth, controlHeight);
			((Knob) initControl).setBounds(dimX, channelTop + rowStep, knobWidth, knobHeight);

			float wideMargin = 4.0F * margin;
			// The monitor group begins four margins after the PFL Dim column.
			float monitorX = controlWidth + wideMargin + dimX;
			OutlineWidget monitorFrame = ((OutlineWidget[]) bandEditors)[1];
			float frameGap = LayoutMetrics.gap;
			float monitorWidth = doubleControl + margin;
			// The frame's height covers the half-height caption, a control, a knob and four
			// margins plus two gaps; with controlHeight 40, knobHeight 60, margin 24 and gap 8
			// that is 60 + 60 + 96 + 16 = 232.
			monitorFrame.setBounds(monitorX - frameGap, margin - frameGap, 3.0F * frameGap + monitorWidth,
					frameGap * 2.0F + (1.5F * controlHeight + knobHeight + wideMargin));
			dimLabel.setBounds(monitorX, margin, monitorWidth, labelHeight);
			// The toggles start two margins plus the caption height below the top, leaving one
			// margin between the caption and the toggles.
			float monitorY = dimLabel.height + margin + margin;
			dimToggle.setBounds(monitorX, monitorY, controlWidth, controlHeight);
			((Knob) eqCurveB).setBounds(monitorX, monitorY + rowStep, knobWidth, knobHeight);

			// The Mono column sits one control width plus a margin right of Dim, at the same top.
			float monoX = monitorX + columnStep;
			float monoY = dimLabel.height + margin + margin;
			monoToggle.setBounds(monoX, monoY, controlWidth, controlHeight);
			((ChoiceWidget) faderSection).setBounds(monoX, monoY + rowStep, controlWidth, controlHeight);
			return;
		}
		}
	}

	/**
	 * Only meters and input widgets are refreshed; captions and frames are left as they are.
	 */
	@Override
	public void update() {
		switch (mode) {
		default:
			((DbMeterSurface) gainMeter).update();
			((DbMeterSurface) monitorView).update();
			pflSection.update();
			pflBus.update();
			((Knob) eqCurve).update();
			monoToggle.update();
			((Knob) eqCurveB).update();
			dimToggle.update();
			((ChoiceWidget) faderSection).update();
			pflDim.update();
			((Knob) initControl).update();
			return;
		case 0:
			((MainBusStrip) gainMeter).update();

			pflSection.update();
			((MuteSystemPage) monitorView).update();
			pflBus.update();

			monoToggle.update();
			dimToggle.update();
			pflDim.update();
			((ToggleControl) faderSection).update();
		}
	}

	public MonitorSection(BaseSurface baseSurface, IntValueListener parent) {
		super(baseSurface);
		mode = 0;
		soloChannel = new TextLabel(baseSurface, "Samplerate");
		gainMeter = new MainBusStrip(baseSurface);
    monitorView = new MuteSystemPage(baseSurface);
    eqCurve = new OutlineWidget();
    soloBus = new TextLabel(baseSurface, "USB Interface");
    pflBus = new ChoiceWidget(baseSurface);
    dimLabel = new TextLabel(baseSurface, "Link Config");
    monoToggle = new ToggleControl(baseSurface, "Preamp");
    dimToggle = new ToggleControl(baseSurface, "EQ");
    pflDim = new ToggleControl(baseSurface, "Dynamic");
    faderSection = new ToggleControl(baseSurface, "Fader");

    bandEditors = new TextLabel(baseSurface, "Console");
    initControl = new IndexedButton(baseSurface, "Initialize", 0);
		
		((IndexedButton) initControl).listener = parent;
		eqCurveB = new OutlineWidget();
		pflSection = new ChoiceWidget(baseSurface);
	}

	public MonitorSection(BaseSurface baseSurface) {
		super(baseSurface);
		mode = 1;
		// bandEditors holds the two frames, index 0 around the meters and solo controls and index
		// 1 around the monitor group; the loop below fills both before draw or layout reads them.
		bandEditors = new OutlineWidget[2];
		pflDim = new ToggleControl(baseSurface, "PFL Dim");
		initControl = new Knob(baseSurface);
		int i = 0;
		gainMeter = new DbMeterSurface(baseSurface, false);
		monitorView = new DbMeterSurface(baseSurface, false);
		soloChannel = new TextLabel(baseSurface, "Solo Channel");
		soloBus = new TextLabel(baseSurface, "Solo Bus  ");
		dimLabel = new TextLabel(baseSurface, "Monitor");
		pflSection = new ChoiceWidget(baseSurface);
		pflBus = new ChoiceWidget(baseSurface);
		eqCurve = new Knob(baseSurface);
		monoToggle = new ToggleControl(baseSurface, "Mono");
		eqCurveB = new Knob(baseSurface);
		dimToggle = new ToggleControl(baseSurface, "Dim");
		faderSection = new ChoiceWidget(baseSurface);
		while (i < ((OutlineWidget[]) bandEditors).length) {
			((OutlineWidget[]) bandEditors)[i] = new OutlineWidget();
			i++;
		}
	}
}
