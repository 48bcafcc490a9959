/*
 * Builds an EQ panel from a control column and an EQ display and switches between parametric and
 * graphic display modes. bind must run before resetDefaults and before any selection callback,
 * because those read the fx and on fields. bind chooses the mode from the EQ routing value, shows
 * or hides controls, and binds each one to parameters. layout then places the controls, skipping
 * the lowcut button when it is hidden. Selecting a band in the parametric view calls onIntValue,
 * which points the filter type selector at that band's type.
 */
package app.mixer.panels;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.channel2.ChannelSettings2;
import app.listener.IntValueListener;
import app.channel2.GraphicEq;
import app.mixer.control.FilterTypeSelector;
import app.mixer.control.ParametricEqView;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.LevelMeter;
import app.mixer.surface2.SimpleChoiceWidget;
import app.mixer.surface2.TextLabel;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.osc.ParamValue;
import app.parameter.range.ValueScale;
import app.settings2.RtaSettings;
import app.ui.faders.VerticalFader;
import ui.paint.Palette;
import ui.reorder.BandsView;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

/**
 * EQ strip: a column of controls on the left and the EQ display (parametric or
 * graphic bands) on the right.
 */
public class ChannelStrip extends AbstractChannelStrip implements IntValueListener {

	public ParametricEqView levelFader;
	public BandsView panKnob;
	public LevelMeter gateControl;
	public ToggleControl onButton;
	public FilterTypeSelector meterControl;
	public ToggleControl lowcutButton;
	public SimpleChoiceWidget sendControl;
	public TextLabel rtaButton;
	public ToggleControl followButton;
	public ToggleControl postButton;
	public ChoiceWidget eqSection;
	public RectF leftRect = new RectF();
	public RectF rightRect = new RectF();
	public RectF centerRect = new RectF();

	public ChannelConfig fx;
	public ChannelStripBase on;

	public ChannelStrip(BaseSurface c) {
		super(c, 0);
		levelFader = new ParametricEqView(c, false);
		panKnob = new BandsView(c);
		// Band selections in the parametric view arrive here through onIntValue as a band index.
		levelFader.selectionListener = this;
		onButton = new ToggleControl(c, "ON");
		meterControl = new FilterTypeSelector(c);
		lowcutButton = new ToggleControl(c, "Lowcut");
		gateControl = new LevelMeter(c);
		sendControl = new SimpleChoiceWidget(c);
		rtaButton = new TextLabel(c, "RTA");
		followButton = new ToggleControl(c, "Follow");
		postButton = new ToggleControl(c, "Post");
		eqSection = new ChoiceWidget(c);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(0, 0, width2, height2, Palette.sparePaint09);
		// The graphic band view is drawn before the side strips, so the strips paint over anything
		// it draws outside its horizontal span.
		canvas.drawRect(centerRect, Palette.sparePaint10);
		panKnob.render(canvas);
		canvas.drawRect(leftRect, Palette.sparePaint09);
		canvas.drawRect(rightRect, Palette.sparePaint09);
		gateControl.render(canvas);
		onButton.render(canvas);
		lowcutButton.render(canvas);
		meterControl.render(canvas);
		levelFader.render(canvas);
		eqSection.render(canvas);
		rtaButton.render(canvas);
		sendControl.render(canvas);
		followButton.render(canvas);
		postButton.render(canvas);
	}

	@Override
	public void onIntValue(int param1Int) {

		meterControl.update();
		// An unbound strip, a cleared selection (-1), or an index past the EQ band count all
		// unbind the type selector rather than index out of range.
		if (fx == null || param1Int == -1 || param1Int >= ((ChannelSettings2[]) fx.eq.config).length)
			meterControl.bindType(null);
		else {
			ChannelSettings2 chanset2 = ((ChannelSettings2[]) fx.eq.config)[param1Int];
			meterControl.bindType(chanset2.type);
		}
	}

	@Override
	public boolean onTouch(MotionEvent paramMotionEvent) {
		// Every event goes to every touch-capable control, and true is always returned. The level
		// meter and the RTA label get no touches.
		onButton.handleTouch(paramMotionEvent);
		levelFader.handleTouch(paramMotionEvent);
		lowcutButton.handleTouch(paramMotionEvent);
		meterControl.handleTouch(paramMotionEvent);
		sendControl.handleTouch(paramMotionEvent);
		followButton.handleTouch(paramMotionEvent);
		postButton.handleTouch(paramMotionEvent);
		panKnob.handleTouch(paramMotionEvent);
		eqSection.handleTouch(paramMotionEvent);
		return true;
	}

	@Override
	public void layout() {
		float f1 = LayoutMetrics.margin;
		float f2 = LayoutMetrics.controlWidth;
		float f3 = LayoutMetrics.controlHeight;
		onButton.setBounds(f1, f1, f2, f3);
		// The left column stacks downward from the top margin: ON button, optional Lowcut, filter
		// type, then the EQ type choice.
		float y = onButton.height + f1 + f1;
		// Visibility is read here, so bind must run before layout for a hidden Lowcut button to
		// leave no gap.
		if (lowcutButton.visible) {
			lowcutButton.setBounds(f1, y, f2, f3);
			y += lowcutButton.height + f1;
		}
		meterControl.setBounds(f1, y, f2, f3);
		y += meterControl.height + f1;
		eqSection.setBounds(f1, y, f2, f3);
		// Bottom buttons take a quarter of the remaining height, capped at the control height; for
		// example height 600, y 200 and control height 50 give min(50, 87.5) = 50.
		float f4 = Math.min(f3, (height2 - y - f3) / 4.0F);
		// The bottom group stacks upward from the bottom margin: Post, Follow, then the send
		// choice.
		float f5 = height2 - f4 - f1;
		postButton.setBounds(f1, f5, f2, f4);
		f5 -= f4 + f1;
		followButton.setBounds(f1, f5, f2, f4);
		f5 -= f4 + f1;
		sendControl.setBounds(f1, f5, f2, f4);
		// The RTA label sits just above the send choice and is 40% of a control's height.
		rtaButton.setBounds(f1, f5 - f3 * 0.4F, f2, f3 * 0.4F);
		// From here f2 holds the display's left edge, two margins right of the filter type
		// selector.
		f2 = (meterControl.originX + meterControl.width + 2.0F * f1);
		float top = 2.0F * LayoutMetrics.margin;
		levelFader.setBounds(f2, top, width2 - 2.0F * f1 - f2, height2 - 4.0F * f1 - f3);
		// centerRect frames the display with one margin of padding on each side.
		centerRect.left = (f2 - LayoutMetrics.margin);
		centerRect.top = (top - LayoutMetrics.margin);
		centerRect.right = (levelFader.originX + levelFader.width + LayoutMetrics.margin);
		centerRect.bottom = (levelFader.originY + levelFader.height + LayoutMetrics.margin);
		// The graphic bands share the parametric view's bounds, so either mode fills the same
		// area.
		panKnob.setBounds(f2, top, levelFader.width, levelFader.height);
		// The level meter covers only the parametric view's inner plot area, not its full bounds.
		gateControl.setBounds(levelFader.originX + levelFader.plotLeft, levelFader.originY + levelFader.plotTop,
				levelFader.plotWidth, levelFader.plotHeight);
		// The side strips cover the full height to the left and right of the display area.
		leftRect.left = 0.0F;
		leftRect.right = panKnob.originX;
		rightRect.left = (panKnob.originX + panKnob.width);
		leftRect.top = rightRect.top = 0.0F;
		leftRect.bottom = rightRect.bottom = height2;
		rightRect.right = width2;
	}

	@Override
	public void update() {
		onButton.update();
		levelFader.update();
		meterControl.update();
		lowcutButton.update();
		panKnob.update();
		eqSection.update();
		gateControl.update();
		sendControl.update();
		followButton.update();
		postButton.update();
	}

	/**
	 * Stores the EQ config and the channel source, binds the shared controls, then picks a display
	 * mode from the EQ routing value.
	 */
	public void bind(ChannelConfig fx, ChannelStripBase source, RtaSettings osc) {
		this.fx = fx;
		on = source;
		sendControl.bindItems(osc.source, source.controlNames());
		followButton.bind(source.labelsBank.enabled);
		postButton.bind(osc.pos);
		// A channel without a preamp hides Lowcut, so it takes no slot in the next layout.
		if (fx.hasPreamp())
			lowcutButton.bind(fx.preamp.hpOn);
		else
			lowcutButton.setVisible(false);
		onButton.bind((ParamValue) fx.eq.sendToggle);
		if (fx.eq.routing != null) {
			eqSection.bindItems((ParamValue) fx.eq.routing, EQ_TYPES);
			// Routing index 0 is PEQ, the parametric view; any other index shows graphic bands.
			if (((Integer) ((ParamValue) fx.eq.routing).getValue()).intValue() != 0) {
				// graphic bands replace the parametric display
				panKnob.visible = true;
				ValueScale meterSource = on.gains.eqLowGain;
				RtaSettings labels = on.labelsBank;
				if (labels != null)
					((LevelMeter) panKnob.secondaryGroup).bind(labels.spectrum);
				if (fx.eq.activeChannels != null) {
					// The fader count comes from the band view, so the graphic EQ needs at least
					// that many bands; every fader uses the channel's eqLowGain scale.
					for (int i = 0; i < ((VerticalFader[]) panKnob.bandsArray).length; i++)
						((VerticalFader[]) panKnob.bandsArray)[i].bind(((GraphicEq) fx.eq.activeChannels).bands[i], meterSource);
				}
				meterControl.setVisible(false);
				gateControl.setVisible(false);
				levelFader.setVisible(false);
			} else
				resetDefaults();
		} else {
			// Without a routing parameter the EQ type choice is hidden and the strip stays
			// parametric.
			eqSection.setVisible(false);
			resetDefaults();
		}
	}

	/**
	 * Parametric mode: feeds the parametric view its bands from the EQ, preamp and gain scales,
	 * hides the graphic bands and binds the level meter to the spectrum. It reads fx, on and
	 * on.labelsBank, so all must be set.
	 */
	public final void resetDefaults() {
		levelFader.setBands(fx.eq, fx.preamp, on.gains);
		panKnob.setVisible(false);
		gateControl.bind(on.labelsBank.spectrum);
	}

	private static final String EQ_TYPES[] = { "PEQ", "GEQ", "TEQ" };
}
