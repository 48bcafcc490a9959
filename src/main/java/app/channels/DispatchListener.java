/*
 * Acts as one parameter listener whose reaction depends on kind, which is fixed by the constructor
 * used. On each value change it casts the value and the target, then does one of several things:
 * refreshes an options menu, applies mutes, refreshes child strips, updates labels or a subtitle,
 * toggles visibility, restyles a text label, or flips a set of parameter links. Only the kind-3
 * constructor subscribes itself, to the given parameter. It also builds MutualLink pairs between
 * matching parameters of two channel configs, so that parameter's boolean switches linking of the
 * two channels on and off.
 */
package app.channels;

import android.support.v4.app.f_2;
import android.text.TextPaint;

import app.channel2.ChannelSettings2;
import app.channel2.GraphicEq;
import app.control.MutualLink;
import app.layer.ChannelManager;
import app.mixer.surface.ChannelSurface;
import app.mixer.surface.StripGroupSurface;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.Knob;
import app.mixer.ui2.TextLabelWidget;
import app.mixer2.MixerPage;
import app.mixer3.ChannelConfig;
import app.mixer4.MixerSettings;
import app.model.osc.ChannelLabel;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.panel.MonitorSection;
import app.page.ConsolePage;
import buttons.LabelButton;
import com.valtanix.xair.core.activities.SurfaceActivity;
import java.util.ArrayList;
import java.util.List;
import ui.show.RenameListener;
import ui.surface.LayoutMetrics;

public class DispatchListener implements ParamListener {
	/**
	 * Holds either the owning widget, page or model, or for kind 3 a List of MutualLink that
	 * getList casts back.
	 */
	public final Object target;
	/**
	 * The link constructor never sets kind, so it relies on this default of 3. Every other
	 * constructor overwrites it.
	 */
	public int kind = 3;

	public DispatchListener(ParamValue subject, ChannelConfig src, ChannelConfig self) {
		this.target = new ArrayList<MutualLink>();
		subject.addListener(this, false);

		// Pairs fader, mute-on and every dynamics parameter one to one, in the same order for both
		// configs.
		getList().add(new MutualLink(src.faderParam, self.faderParam));
		getList().add(new MutualLink(src.onParam, self.onParam));
		getList().add(new MutualLink(src.dynamics.threshold, self.dynamics.threshold));
		getList().add(new MutualLink(src.dynamics.ratio, self.dynamics.ratio));
		getList().add(new MutualLink(src.dynamics.knee, self.dynamics.knee));
		getList().add(new MutualLink(src.dynamics.detector, self.dynamics.detector));
		getList().add(new MutualLink(src.dynamics.makeupGain, self.dynamics.makeupGain));
		getList().add(new MutualLink(src.dynamics.attack, self.dynamics.attack));
		getList().add(new MutualLink(src.dynamics.hold, self.dynamics.hold));
		getList().add(new MutualLink(src.dynamics.release, self.dynamics.release));
		getList().add(new MutualLink(src.dynamics.mix, self.dynamics.mix));
		getList().add(new MutualLink(src.dynamics.keySource, self.dynamics.keySource));

		// Routing and graphic EQ band links are added only when src has routing. self is cast the
		// same way, so both configs must share one EQ layout.
		if (src.eq.routing != null) {
			getList().add(new MutualLink((ParamValue) src.eq.routing, (ParamValue) self.eq.routing));
			for (int b = 0; b < ((GraphicEq) src.eq.activeChannels).bands.length; b++) {
				getList().add(new MutualLink(((GraphicEq) src.eq.activeChannels).bands[b], ((GraphicEq) self.eq.activeChannels).bands[b]));
			}
		}
		getList().add(new MutualLink((ParamValue) src.eq.sendToggle, (ParamValue) self.eq.sendToggle));

		// Adds four links per parametric band (freq, gain, q, type). For example, 6 bands add 24
		// links.
		for (int b = 0; b < ((ChannelSettings2[]) src.eq.config).length; b++) {
			getList().add(new MutualLink(((ChannelSettings2[]) src.eq.config)[b].freq, ((ChannelSettings2[]) self.eq.config)[b].freq));
			getList().add(new MutualLink(((ChannelSettings2[]) src.eq.config)[b].gain, ((ChannelSettings2[]) self.eq.config)[b].gain));
			getList().add(new MutualLink(((ChannelSettings2[]) src.eq.config)[b].q, ((ChannelSettings2[]) self.eq.config)[b].q));
			getList().add(new MutualLink(((ChannelSettings2[]) src.eq.config)[b].type, ((ChannelSettings2[]) self.eq.config)[b].type));
		}
	}

	/**
	 * Constructor for the ConsolePage delegates
	 */
	public DispatchListener(final ConsolePage page) {
		target = page;
		kind = 1;
	}

	/**
	 * Constructor for AbstractChannelScreen delegates
	 */
	public DispatchListener(final AbstractChannelScreen screen) {
		target = screen;
		kind = 0;
	}

	public DispatchListener(final LabelButton widget, final LayoutMetrics metrics) {
		target = widget;
		kind = 10;
	}

	public DispatchListener(final MonitorSection widget,
			final f_2 fragment) {
		target = widget;
		kind = 6;
	}

	public DispatchListener(final TextLabelWidget widget,
			final LayoutMetrics metrics) {
		target = widget;
		kind = 9;
	}

	public DispatchListener(final MixerSettings model,
			final f_2 fragment) {
		target = model;
		kind = 5;
	}

	/**
	 * Constructor for the StripGroupSurface
	 */
	public DispatchListener(final StripGroupSurface surface,
			final f_2 fragment) {
		target = surface;
		kind = 7;
	}

	/**
	 * Constructor for the MixerPage
	 */
	public DispatchListener(final MixerPage page,
			final RenameListener listener) {
		target = page;
		kind = 2;
	}

	/**
	 * Constructor for the ChannelSurface delegates
	 */
	public DispatchListener(final ChannelSurface surface, final f_2 fragment) {
		target = surface;
		kind = 8;
	}

	/**
	 * Constructor for the ChannelManager delegates
	 */
	public DispatchListener(final ChannelManager manager,
			final f_2 fragment) {
		target = manager;
		kind = 4;
	}

	/**
	 * The cast is only valid for kind 3, where target is the link list.
	 */
	@SuppressWarnings("unchecked")
	private List<MutualLink> getList() {
		return (List<MutualLink>) target;
	}

	/**
	 * Kinds 0 and 1 make the activity rebuild its options menu, 5 reapplies mutes, and 7 refreshes
	 * and updates child strips. The default casts to ChannelSurface, which suits kind 8, the only
	 * other caller.
	 */
	public void invalidate() {
		switch (kind) {
		case 0:
			((SurfaceActivity) ((AbstractChannelScreen) target).context).invalidateOptionsMenu();
			break;
		case 1:
			((SurfaceActivity) ((ConsolePage) target).context).invalidateOptionsMenu();
			break;
		case 5:
			((MixerSettings) target).applyMutes();
			break;
		case 7:
			((StripGroupSurface) target).refreshChildren();
			((StripGroupSurface) target).updateChildren();
			break;
		default:
			((ChannelSurface) target).updateLabels();
		}
	}

	/**
	 * Kind 3 sets active on every link. Kind 4 updates the manager's linked flag. The default,
	 * used by kind 6, shows or hides five monitor controls together.
	 */
	public void applyFlag(final Boolean enabled) {
		switch (kind) {
		case 3:
			for (final MutualLink link : getList()) {
				link.active = enabled;
			}
			break;
		case 4:
			// Only an actual change is stored and announced, so a repeated value does not notify
			// the selection's listeners again.
			if (enabled != ((ChannelManager) target).linked) {
				((ChannelManager) target).linked = enabled;
				((ChannelManager) target).selection.notifyListeners(this);
			}
			break;
		default:
			((MonitorSection) target).monoToggle.setVisible(enabled);
			((Knob) ((MonitorSection) target).eqCurveB).setVisible(enabled);
			((MonitorSection) target).dimToggle.setVisible(enabled);
			((ChoiceWidget) ((MonitorSection) target).faderSection).setVisible(enabled);
			((MonitorSection) target).dimLabel.setVisible(enabled);
		}
	}

	/**
	 * The style value indexes dataSource.colors. Text size is 30% of the widget height: a height
	 * of 60 gives 18.
	 */
	public void applyTextStyle(final Integer style) {
		final ChannelLabel label = ((TextLabelWidget) target).dataSource.colors[style.intValue()];
		((TextLabelWidget) target).backgroundPaint = label.fillPaint;
		((TextLabelWidget) target).textPaint = new TextPaint(label.textPaint);
		// The layout is rebuilt only when there is text to lay out.
		if (((TextLabelWidget) target).textPaint != null) {
			((TextLabelWidget) target).textPaint
					.setTextSize(((TextLabelWidget) target).height * 0.3f);
		}
		if (((TextLabelWidget) target).textSource != null) {
			((TextLabelWidget) target).updateLayout();
		}
	}
	
	/**
	 * Kind 2 shows "Current: " plus the text in the action bar. The default, used by kind 10, sets
	 * the button label, recomputes its bounds and marks it for redraw.
	 */
	public void updateSubtitle(final String text) {
		switch (kind) {
		case 2:
			((SurfaceActivity) ((MixerPage) target).context).actionBar
			.setSubtitle("Current: " + text);
			break;
		default:
			((LabelButton) target).label = text;
			((LabelButton) target).onBoundsChanged();
			((LabelButton) target).markDirty();
		}
	}

	@Override
	public void onValueChanged(Object value, Object source, Object view) {
		switch (kind) {
		case 0:
			Boolean flag = (Boolean) value;
			invalidate();
			break;
		case 1:
			flag = (Boolean) value;
			invalidate();
			break;
		case 2:
			updateSubtitle((String) value);
			break;
		case 3:
			applyFlag((Boolean) value);
			break;
		case 4:
			applyFlag((Boolean) value);
			break;
		case 5:
			Integer integer = (Integer) value;
			invalidate();
			break;
		case 6:
			applyFlag((Boolean) value);
			break;
		case 7:
			flag = (Boolean) value;
			invalidate();
			break;
		case 8:
			String string = (String) value;
			invalidate();
			break;
		case 9:
			applyTextStyle((Integer) value);
			break;
		default:
			updateSubtitle((String) value);
		}
	}
}
