/*
 * Builds a panel of two dB meters, a fader bank, a pan slider, a knob and three rows of toggle
 * buttons with text captions. The parts are arranged through nested AxisStack, PaddedBox and
 * SequenceBox containers. The constructor sizes the button rows from the ChannelStripBase it is
 * given, and adds fixed X and Y buttons. layout() builds a new container tree on every call and
 * ends by giving the root the full panel bounds. draw(), onTouch() and update() reach the controls
 * directly through the fields, not through that tree.
 */
package app.mixer.panels;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.meter.DbMeterSurface;
import app.mixer.surface2.Knob;
import app.mixer.surface2.PaddedPanel;
import app.mixer.surface2.TextLabel;
import app.mixer.ui2.FaderWidget;
import app.mixer.ui2.PanSlider;
import app.model.osc.ChannelStripBase;
import app.resources.ImageResources;
import app.widget.OutlineWidget;
import ui.layout.AxisStack;
import ui.layout.PaddedBox;
import ui.layout.SequenceBox;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

public class GroupsPanel extends AbstractChannelStrip {

	public final FaderWidget faderBank;
	public final PanSlider panKnob;
	public final Knob label;
	public final ToggleControl[] outputKnobs;
	public final ToggleControl[] inputKnobs;
	public final ToggleControl[] xyKnobs;
	public final ToggleControl lrOn;
	public final DbMeterSurface groupA, groupB;
	/**
	 * Outlines that layout() pairs through SequenceBox with the top row, DCA row, mute row and X/Y
	 * row, in that order; they are drawn but never touched or updated.
	 */
	public final OutlineWidget busA, busB, busC, busD;

	/**
	 * Captions placed with their groups; they are rendered but take no touches or updates.
	 */
	public final TextLabel dcaLabel, muteLabel, draneraLabel, pflLabel, aflLabel, mainLrLabel, panLabel;

	public GroupsPanel(BaseSurface surface, ChannelStripBase t, boolean value) {
		super(surface, 0);
		groupA = new DbMeterSurface(surface, true);
		groupB = new DbMeterSurface(surface, true);
		panKnob = new PanSlider(surface);
		label = new Knob(surface);
		busA = new OutlineWidget();
		busB = new OutlineWidget();
		busC = new OutlineWidget();
		busD = new OutlineWidget();
		dcaLabel = new TextLabel(surface, "DCA Group");
		muteLabel = new TextLabel(surface, "Mute Group");
		draneraLabel = new TextLabel(surface, "Dranera");
		pflLabel = new TextLabel(surface, "PFL");
		aflLabel = new TextLabel(surface, "AFL");
		mainLrLabel = new TextLabel(surface, "Main LR");
		panLabel = new TextLabel(surface, "Pan");
		// The fader bank takes the decoded white knob bitmap, and the value flag switches its fine
		// mode.
		Bitmap b = BitmapFactory.decodeResource(surface.getResources(), ImageResources.faderknob_white);
		faderBank = new FaderWidget(surface, b);
		faderBank.setFineMode(value);

		// The DCA row gets one button per t.dynamics.counts.dcaCount, and the mute row gets one
		// per entry in t.params. A zero count gives an empty array, which every loop below simply
		// skips.
		inputKnobs = new ToggleControl[t.dynamics.counts.dcaCount];
		outputKnobs = new ToggleControl[t.params.length];
		xyKnobs = new ToggleControl[2];
		// Captions are 1-based, so three params give buttons labelled 1, 2 and 3.
		for (int i = 0; i < outputKnobs.length; i++) {
			outputKnobs[i] = new ToggleControl(surface, String.valueOf(i + 1));
		}
		for (int i = 0; i < inputKnobs.length; i++) {
			inputKnobs[i] = new ToggleControl(surface, String.valueOf(i+1));
		}
		xyKnobs[0] = new ToggleControl(surface, "X");
		xyKnobs[1] = new ToggleControl(surface, "Y");
		lrOn = new ToggleControl(surface, "LR On");
	}

	@Override
	public void draw(Canvas canvas) {
		// The background is painted first so that every widget lands on top of it.
		canvas.drawRect(0f, 0f, width2, height2, Palette.sparePaint09);
		busA.draw(canvas);
		busB.draw(canvas);
		busC.draw(canvas);
		busD.draw(canvas);
		groupA.render(canvas);
		groupB.render(canvas);
		mainLrLabel.render(canvas);
		lrOn.render(canvas);
		faderBank.render(canvas);
		panLabel.render(canvas);
		panKnob.render(canvas);
		label.render(canvas);
		aflLabel.render(canvas);
		pflLabel.render(canvas);
		dcaLabel.render(canvas);
		muteLabel.render(canvas);
		draneraLabel.render(canvas);
		for (ToggleControl b : outputKnobs) {
			b.render(canvas);
		}
		for (ToggleControl b : inputKnobs) {
			b.render(canvas);
		}
		for (ToggleControl b : xyKnobs) {
			b.render(canvas);
		}
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// Each interactive control sees every event, and the panel always reports it as consumed;
		// meters, captions and outlines get none.
		lrOn.handleTouch(event);
		faderBank.handleTouch(event);
		panKnob.handleTouch(event);
		label.handleTouch(event);
		for (ToggleControl b : outputKnobs) {
			b.handleTouch(event);
		}
		for (ToggleControl b : inputKnobs) {
			b.handleTouch(event);
		}
		for (ToggleControl b : xyKnobs) {
			b.handleTouch(event);
		}
		return true;
	}

	@Override
	public void layout() {
		// Side of every square toggle in the bottom rows: 70 percent of one cell width, so 100 px
		// cells give 70 px buttons.
		float w0 = LayoutMetrics.cellWidth * .7f;
		float columnWidth = LayoutMetrics.panelWidth;

		{
			// Root
			AxisStack root = new AxisStack(4, columnWidth, 0);
			root.alignMode = 1;
			{
				// Top row
				AxisStack topRow = new AxisStack(0, columnWidth, 0);
				topRow.alignMode = 1;
				{
					// PFL Stack
					AxisStack stack = new AxisStack(0, columnWidth, 1);
					stack.alignMode = 1;
					{
						stack.children.add(pflLabel);
						stack.children.add(groupA);
					}
					// Each nested stack is measured before it is added to its parent, and a parent
					// is measured only after all its children; this inner-to-outer order repeats
					// through the whole method.
					stack.measureContent(stack.spacing);
					topRow.children.add(stack);
				}
				{
					// Filler
					PaddedPanel spacer = new PaddedPanel();
					topRow.children.add(spacer);
				}
				{
					// Fader Bank
					topRow.children.add(faderBank);
				}
				{
					// LR / Pan
					AxisStack stack = new AxisStack(0, columnWidth, 1);
					stack.alignMode = 1;
					{
						stack.children.add(mainLrLabel);
						stack.children.add(lrOn);
						stack.children.add(new PaddedPanel()); // Filler
						stack.children.add(panLabel);
						stack.children.add(panKnob);
					}
					stack.measureContent(stack.spacing);
					topRow.children.add(stack);
				}
				{
					// Filler
					PaddedPanel spacer = new PaddedPanel();
					topRow.children.add(spacer);
				}
				{
					// AFL
					AxisStack stack = new AxisStack(0, columnWidth, 1);
					stack.alignMode = 1;
					{
						stack.children.add(aflLabel);
						stack.children.add(groupB);
					}
					stack.measureContent(stack.spacing);
					topRow.children.add(stack);
				}
				topRow.measureContent(topRow.spacing);

				// The measured top row is wrapped in a PaddedBox resized to it and paired with
				// busA. Each bottom row gets the same wrap-and-pair with busB, busC and busD.
				PaddedBox paddedBox = new PaddedBox(topRow);
				paddedBox.resizeToChild();
				root.children.add(new SequenceBox(paddedBox, busA));
			}

			root.children.add(new PaddedPanel());

			{
				//Bottom rows
				AxisStack stack = new AxisStack(4, LayoutMetrics.gap, 1);
				stack.alignMode = 2;
				{
					{
						// DCA (Input)
						AxisStack internal = new AxisStack(0, LayoutMetrics.gap, 1);
						internal.alignMode = 2;
						{
							internal.children.add(dcaLabel);
							{
								AxisStack row = new AxisStack(4, LayoutMetrics.gap, 0);
								for (ToggleControl input : inputKnobs) {
									// Buttons get their square size before their row is measured,
									// so the measurement sees the w0 × w0 size.
									input.setSize(w0, w0);
									row.children.add(input);
								}
								row.measureContent(row.spacing);

								PaddedBox paddedBox = new PaddedBox(row);
								paddedBox.resizeToChild();
								internal.children.add(new SequenceBox(paddedBox, busB));
							}
						}
						internal.measureContent(internal.spacing);
						stack.children.add(internal);
					}
					{
						// Mute Group (Output)
						AxisStack internal = new AxisStack(0, LayoutMetrics.gap, 1);
						internal.alignMode = 2;
						{
							internal.children.add(muteLabel);
							{
								AxisStack row = new AxisStack(4, LayoutMetrics.gap, 0);
								for (ToggleControl output : outputKnobs) {
									output.setSize(w0, w0);
									row.children.add(output);
								}
								row.measureContent(row.spacing);

								PaddedBox paddedBox = new PaddedBox(row);
								paddedBox.resizeToChild();
								internal.children.add(new SequenceBox(paddedBox, busC));
							}
						}
						internal.measureContent(internal.spacing);
						stack.children.add(internal);
					}
					{
						// Dranera
						AxisStack internal = new AxisStack(0, LayoutMetrics.gap, 1);
						internal.alignMode = 1;
						{
							internal.children.add(draneraLabel);
							{
								AxisStack row = new AxisStack(4, LayoutMetrics.gap, 0);
								for (ToggleControl input : xyKnobs) {
									input.setSize(w0, w0);
									row.children.add(input);
								}
								// The knob follows the X and Y buttons in the same row.
								row.children.add(label);
								row.measureContent(row.spacing);
								row.measureContent(row.spacing);

								PaddedBox paddedBox = new PaddedBox(row);
								paddedBox.resizeToChild();
								internal.children.add(new SequenceBox(paddedBox, busD));
							}
						}
						internal.measureContent(internal.spacing);
						stack.children.add(internal);
					}
				}
				stack.measureContent(stack.spacing);
				root.children.add(stack);
			}

			root.children.add(new PaddedPanel());
			{
				// Root only
				root.measureContent(root.spacing);
				// Only the root gets explicit bounds here, covering the panel from (0, 0) to
				// width2 by height2.
				root.setBounds(0f, 0f, width2, height2);
			}
		}
	}

	@Override
	public void update() {
		// Meters, fader bank, toggles, pan slider and knob are refreshed; captions and outlines
		// are not.
		groupA.update();
		groupB.update();
		faderBank.update();
		lrOn.update();
		panKnob.update();
		label.update();
		for (ToggleControl b : outputKnobs) {
			b.update();
		}
		for (ToggleControl b : inputKnobs) {
			b.update();
		}
		for (ToggleControl b : xyKnobs) {
			b.update();
		}
	}
}
