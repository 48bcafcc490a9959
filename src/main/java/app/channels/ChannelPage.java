/*
 * Drives one of several per-channel mixer screens, chosen by the final mode field: 0 input config,
 * 1 dynamics, 2 gate, 3 groups (built by the one-argument constructor), 4 overview, and 5 or any
 * other value a scribble strip covering eight channels. On refresh the matching panel is built
 * once into cachedPage, its widgets are bound to the current strip's parameters from
 * MixService.currentDevice, and the panel is attached to the activity's surface view. The overview
 * sends header taps back through onIntValue, which opens the matching detail page; in scribble
 * mode the same callback opens a color dialog for one strip. Menu, persistence, release and
 * strip-matching rules also branch on mode.
 */
package app.channels;

import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.f_2;
import android.support.v4.app.m_2;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.mixer3.ChannelConfig;
import app.control.BitToggle;
import app.control.IntFloatAdapter;
import ui.surface.IndexedButton;
import ui.surface.TextButton;
import ui.surface.ToggleControl;
import app.graph.CurveView;
import app.mixer.surface2.ChannelStripSurface;
import ui.surface.PresetSelector;
import app.graphics.dialog.ChannelColorDialog;
import app.mixer.surface.StripGroupSurface;
import app.model2.JsonArray;
import app.model2.JsonObject;
import app.listener.IntValueListener;
import app.meter.DynamicRangeSurface;
import app.model.osc.ChannelControls;
import app.model.osc.ChannelStripBase;
import app.model.osc.Headamp;
import app.model.binding.ChannelBinding;
import app.osc.ParamValue;
import app.osc.StringParam;
import app.graphics.widget.EqualizerStrip;
import app.graphics.widget.MainBusStrip;
import app.graphics.widget.PreampStrip;
import app.panel.MultiModePanel;
import app.graphics.widget.MultiModeWidget;
import app.mixer.panels.DynamicsStrip;
import app.channel2.ChannelSettings2;
import app.mixer.panels.GroupsPanel;
import app.mixer.panels.InputChannelStrip;
import app.mixer.panels.RoutingPanel;
import app.mixer.panels.StripEventHandler;
import app.resources.ImageResources;
import app.resources.ViewResources;
import app.parameter.ParamScale;
import app.mixer.panels.ChannelStripPanel;
import app.channel2.ChannelSettings;
import app.channel2.DynamicsSettings;
import app.channel2.GraphicEq;
import app.channel2.FilterControls;
import app.channel2.NoiseGate;
import app.channel2.Snapshot;
import app.channel2.PreampConfig;
import app.channel2.Show;
import app.settings2.RtaSettings;
import app.mixer.strip.DcaStrip;
import app.graph.BarView;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.Knob;
import app.mixer.surface2.TextInputWidget;
import app.mixer.surface2.TextLabel;
import app.mixer.surface2.ToggleLabel;

public class ChannelPage extends AbstractChannelScreen implements IntValueListener {

	/**
	 * Panel built lazily by refresh and reused afterwards; its class depends on mode, and because
	 * mode never changes, each branch can cast it to its own panel type. Only the overview's
	 * release sets it back to null.
	 */
	public Object cachedPage;
	/**
	 * Selects every mode-dependent branch in this class; see the switch statements for the meaning
	 * of each value.
	 */
	public final int mode;

	/**
	 * Builds the config (0), dynamics (1), gate (2), overview (4) or scribble (5) page; any other
	 * value falls through to the scribble behaviour in most switches.
	 */
	public ChannelPage(SurfaceActivity activity, int channelIndex, int mode) {
		// Both super arguments are chosen from mode. Modes 1, 2 and 5 pass channelIndex straight
		// on; mode 4 passes 0; every other mode passes 1.
		super(activity, mode==1 ? 4 : mode==2 ? 2 : mode==4 ? 1 : mode==5 ? 18 : 7, 
				mode==1 || mode==2 || mode==5 ? channelIndex : mode==4 ? 0 : 1);
		this.mode = mode;
		// For modes that did not hand channelIndex to super, the field is set here after super has
		// run, so the requested channel is kept.
		if(mode != 1 && mode != 2 && mode != 5) this.channelIndex = channelIndex;
		// The scribble page shows no subtitle; refresh sets its title instead.
		if(mode == 5) activity.actionBar.setSubtitle(null);
	}

	/**
	 * Builds the groups page (mode 3) with the subtitle "Main"; callers set channelIndex
	 * afterwards, as onIntValue does.
	 */
	public ChannelPage(SurfaceActivity activity) {
		super(activity, 6, 1);
		mode = 3;
		activity.actionBar.setSubtitle("Main");
	}

	/***************** v ACTIONS v ************************************************/

	/** A few more actions, provided by the mode */
	@Override public void createMenu(Menu menu) {
		// The scribble page adds its own items and skips super.createMenu; the config page adds a
		// Presets submenu before the inherited items.
		switch(mode) {
		case 5:
			f_2.b(menu);
			f_2.a(menu);
				break;
		case 0:
			// The preset submenu appears only when a device is present and its type name is "18".
			if(device!=null && "18".equals(device.typeName())) {
				SubMenu presets = f_2.f("Presets", ImageResources.ic_action_collection, Menu.FLAG_APPEND_TO_GROUP, menu);
				f_2.e(10, "Analog Inputs", -1, 0, presets);
				f_2.e(11, "USB Inputs", -1, 0, presets);
			}
			super.createMenu(menu);
			break;
		default:
			super.createMenu(menu);
		}
	}

	@Override public boolean onMenuItemSelected(MenuItem item) {
		switch(mode) {
		case 0:
			switch(item.getItemId()) {
			// Item 10 (Analog Inputs) passes false and item 11 (USB Inputs) passes true to
			// writeAll on the current session.
			case 10: device.writeAll(false, ((MixService)model).session); break;
			case 11: device.writeAll(true, ((MixService)model).session); break;
			}
			// The inherited handler runs even after a preset item has been handled, and its result
			// is returned.
			return super.onMenuItemSelected(item);
		case 5: {
			int itemId = item.getItemId();
			// Scribble paging moves in steps of 8, matching the eight slots refresh fills; for
			// example, from 8 the next page starts at 16 and the previous one at 0.
			if(itemId == ViewResources.Menu_Nextchannel)
					selectNextChannel(channelIndex + 8);
			else if(itemId == ViewResources.Menu_Prevchannel)
					selectPrevChannel(channelIndex - 8);
			else
					return super.onMenuItemSelected(item);
			// Paging items are consumed here and never reach the inherited handler.
			return true;
		}
		default:
			return super.onMenuItemSelected(item);
		}
	}

	/*************** ^ ACTIONS ^ ************************************************/


	@Override public void refresh() {
		// Each case returns on its own, so no mode falls into another.
		switch(mode) {
		
		case 0: { // Input Strip
			super.refresh();
			((SurfaceActivity)context).actionBar.setSubtitle("Config");

			((MixService)model).session.requestMeterSet(channelIndex);

			// The InputChannelStrip is created once with an m_2 built from this page and then
			// reused on later refreshes.
			if(cachedPage == null)
				cachedPage = new InputChannelStrip(((SurfaceActivity)context).surfaceView, ((MixService)model).lock, 
						new m_2(this, null));
			InputChannelStrip p = (InputChannelStrip)cachedPage;
			ChannelConfig strip = this.strip;
			MixService service = (MixService)model;
			ChannelStripBase router = service.currentDevice;
			RtaSettings globalSettings = service.lock;
			
			p.routing = router;
			p.channel = strip;
			// Input routing / link
			if(strip.settings.active) {
				// The link label binds to the router parameter at this strip's index; Show is its
				// tap listener.
				ParamValue path = router.paramAt(router.indexOf(strip));
				p.linkLabel.bind(path);
				p.linkLabel.listener = new Show(path, strip, router, p.surface2.getContext());
			} else {
				p.linkLabel.setVisible(false);
			}
			p.fader.loadChannel(strip, router);
			// Source selection or trim
			ChannelSettings channelSettings = strip.channel;
			ParamValue sourceParam = channelSettings.inputSourceParam;
			// A strip with a selectable input source gets the source knob, and the panel's routing
			// view is chosen from the current source value.
			if(sourceParam != null) {
				sourceParam.addListener(p, false);
				p.trimKnob.bindItems(strip.channel.inputSourceParam, router.labelNames());
				p.selectRouting((Integer)strip.channel.inputSourceParam.getValue());
			} else {
				// Without a source parameter, lastIndex picks the router input whose gain becomes
				// the trim slider; -2 means there is none, so the slider is hidden.
				int inputIndex = channelSettings.lastIndex;
				if(inputIndex != -2) {
					p.gainSlider.bindWithLabel(router.inputs[inputIndex].gain, new ParamScale(1), "Trim");

				} else {
					p.gainSlider.setVisible(false);
				}
				p.trimKnob.setVisible(false);
				p.phantomLabel.setVisible(false);
			}

			// A strip with a return source gets the phaseKnob as a choice list named from
			// router.detailNames, plus a return-trim slider.
			ParamValue gain = strip.channel.returnSourceParam;
			if(gain != null) {
				ChoiceWidget gainSlider = p.phaseKnob;
				String[] names = router.detailNames(strip);
				gainSlider.binding = gain;
				gainSlider.visible = true;
				gain.addListener(gainSlider, true);
				gainSlider.setItems(names);
				p.usbSlider.bindWithLabel(strip.preamp.rtnTrim, router.gains.eqHighGain, "Trim");
			} else {
				p.phaseKnob.setVisible(false);
				p.usbSlider.setVisible(false);
			}

			// Both labels bind to the same rtnSw parameter, and they are shown only when a return
			// source exists.
			if(strip.channel.returnSourceParam != null) {
				p.inputLabel.bind(strip.preamp.rtnSw);
				p.usbLabel.bind(strip.preamp.rtnSw);
			} else {
				p.inputLabel.setVisible(false);
				p.usbLabel.setVisible(false);
			}

			// Low Cut
			if(strip.hasPreamp()) {
				p.lowcutLabel.bind(strip.preamp.hpOn);
				p.lowcutSlider.bindWithLabel(strip.preamp.hpFilter, router.gains.eqHighMidFreq, "Low Cut");
				p.polarityLabel.bind(strip.preamp.invert);
			} else {
				p.lowcutLabel.setVisible(false);
				p.lowcutSlider.setVisible(false);
				p.polarityLabel.setVisible(false);
			}

			ChannelControls inserts = strip.insert;
			if(inserts != null) {
				p.insertLabel.bind(inserts.primary);
				p.insertSlider.bindItems(strip.insert.secondary, router.stripNames(strip));
				// The panel's handler is registered on the cache of every fader slot, not just
				// this strip's.
				for(int i=0; i<router.fader.slots.length; i++)
					router.fader.slots[i].cache.addListener(p.handler, true);
			} else {
				p.insertSlider.setVisible(false);
				p.insertLabel.setVisible(false);
			}

			// The handler is registered for changes to the global enabled flag and is also called
			// once now with the current value, so the panel starts in the matching state.
			StripEventHandler onScribbleSetup = new StripEventHandler(p, null, 0);
			globalSettings.enabled.addListener(onScribbleSetup, false);
			onScribbleSetup.onToggle((Boolean)globalSettings.enabled.getValue());
			((InputChannelStrip)cachedPage).fader.waveform.setFineMode((Boolean)((MixService)model).lock.enabled.getValue());

			((SurfaceActivity)context).surfaceView.attachScene((InputChannelStrip)cachedPage);
		} return;

		case 1: { // Dynamics
			super.refresh();
			((SurfaceActivity)context).actionBar.setSubtitle("Dynamic");

			((MixService)model).session.requestMeterSet(channelIndex);

			if(cachedPage == null) cachedPage = new DynamicsStrip(((SurfaceActivity)context).surfaceView);
			DynamicsStrip p = (DynamicsStrip)cachedPage;
			ChannelConfig strip = this.strip;
			MixService service = (MixService)model;
			ChannelStripBase router = service.currentDevice;
			RtaSettings globalSettings = service.lock;

			p.graph.bindValue(strip.dynamics.dynamicsState);
			p.onLabel.bind(strip.dynamics.enabled);
			p.thresholdSlider.bindWithLabel(strip.dynamics.threshold, router.gains.compMakeup, "Thr");
			// The ratio parameter is wrapped in IntFloatAdapter before being given to the slider.
			p.ratioSlider.bindWithLabel(new IntFloatAdapter(strip.dynamics.ratio), router.gains.ratioBank, "Ratio");
			p.kneeSlider.bindWithLabel(strip.dynamics.knee, router.gains.gateRange, "Knee");
			p.gainSlider.bindWithLabel(strip.dynamics.makeupGain, router.gains.gateThreshold, "Gain");
			p.attackSlider.bindWithLabel(strip.dynamics.attack, router.gains.compRatio, "Attack");
			p.holdSlider.bindWithLabel(strip.dynamics.hold, router.gains.compAttack, "Hold");
			p.releaseSlider.bindWithLabel(strip.dynamics.release, router.gains.compRelease, "Release");
			p.keyGraph.bind(strip.dynamics, router.gains, strip.meterA);
			p.linLabel.bind(strip.dynamics.envelope);
			p.logLabel.bind(strip.dynamics.envelope);
			p.peakLabel.bind(strip.dynamics.detector);
			p.rmsLabel.bind(strip.dynamics.detector);
			p.compLabel.bind(strip.dynamics.mode);
			p.expLabel.bind(strip.dynamics.mode);
			p.rangeSlider.bindWithLabel(strip.dynamics.mix, router.gains.compThreshold, "Mix");
			p.makeupSlider.bindWithLabel(strip.dynamics.dynamics.freq, router.gains.eqLowMidGain, "Key Freq");
			p.keyLabel.bindItems(strip.dynamics.dynamics.type, FilterControls.FILTER_TYPES);
			p.keyOnLabel.bind(strip.dynamics.dynamics.on);
			p.levelMeter.bindItems(strip.dynamics.keySource, router.controlNames());

			globalSettings.enabled.addListener(p, false);
			// The panel listens to the global enabled flag and is set to its current value
			// straight away.
			p.setEnabledAll((Boolean)globalSettings.enabled.getValue());

			((SurfaceActivity)context).surfaceView.attachScene((DynamicsStrip)cachedPage);
		} return;

		case 2: { // Gate
			super.refresh();
			((SurfaceActivity)context).actionBar.setSubtitle("Gate");

			((MixService)model).session.requestMeterSet(channelIndex);

			if(cachedPage == null) cachedPage = new ChannelStripPanel(((SurfaceActivity)context).surfaceView);
			ChannelStripPanel p = (ChannelStripPanel)cachedPage;
			ChannelConfig strip = this.strip;
			MixService service = (MixService)model;
			ChannelStripBase router = service.currentDevice;
			RtaSettings globalSettings = service.lock;

			p.meter.bindValue(strip.gate.params);

			p.onButton.bind(strip.gate.on);
			p.sendA.bindWithLabel(strip.gate.threshold, router.gains.newRangeTen(), "Thr");
			p.sendB.bindWithLabel(strip.gate.range, router.gains.hpfFreq, "Range");
			p.sendC.bindWithLabel(strip.gate.attack, router.gains.compRatio, "Attack");
			p.sendD.bindWithLabel(strip.gate.hold, router.gains.compAttack, "Hold");
			p.sendE.bindWithLabel(strip.gate.release, router.gains.compRelease, "Release");
			// The mode choice shows five names; value 0 is "EXP 2" and value 4 is "Duck".
			p.mute.bindItems(strip.gate.mode, new String[]{ "EXP 2", "EXP 3", "EXP 4", "Gate", "Duck" });
			p.encoder.bind(strip.gate, router.gains);
			p.sendF.bindWithLabel(strip.gate.filter.freq, router.gains.eqLowMidGain, "Key Freq");
			p.solo.bindItems(strip.gate.filter.type, FilterControls.FILTER_TYPES);
			p.keyOn.bind(strip.gate.filter.on);
			p.fader.bindItems(strip.gate.keySource, router.controlNames());

			globalSettings.enabled.addListener(p, false);
			p.setOn((Boolean)globalSettings.enabled.getValue());

			((SurfaceActivity)context).surfaceView.attachScene((ChannelStripPanel)cachedPage);
		} return;

		case 3: { // Groups Panel
			super.refresh();

			if(cachedPage == null) {
				MixService service = (MixService)model;
				// The enabled flag is read only when the panel is first built; later changes do
				// not reach this constructor argument.
				cachedPage = new GroupsPanel(((SurfaceActivity)context).surfaceView, service.currentDevice, 
						(Boolean)service.lock.enabled.getValue());
			}
			GroupsPanel p = (GroupsPanel)cachedPage;
			ChannelConfig strip = this.strip;
			ChannelStripBase router = ((MixService)model).currentDevice;

			Snapshot output = strip.mix;
			// Strips without a mix snapshot lose their LR and pan controls.
			if(output == null) {
				p.lrOn.setVisible(false);
				p.panKnob.setVisible(false);
			} else {
				p.lrOn.bind((ParamValue)output.nameParam);
				p.panKnob.bindPan((ParamValue)strip.mix.indexParam, router.gains.eqHighQ);
			}
			p.faderBank.bind(strip.faderParam, router.gains.eqHighPass);
			p.groupA.bindValue(strip.meterA);
			p.groupB.bindValue(strip.meterC);

			ChannelControls dranera = strip.auxSend;
			if(dranera != null) {
				p.label.bindWithLabel(dranera.secondary, router.gains.weight(), "Weight");
				for(int i=0; i<p.xyKnobs.length; i++) {
					// Button i toggles bit i of the dranera state.
					BitToggle bit = new BitToggle(strip.auxSend.primary, i);
					// Dranera bits are inverted on this panel, so a set bit shows as off. The
					// overview binds the same bits without inversion.
					bit.inverted = true;
					p.xyKnobs[i].bind(bit);
				}
			} else {
				p.label.setVisible(false);
				for(ToggleControl button : p.xyKnobs) button.setVisible(false);
			}

			if(strip.gain != null) {
				for(int i=0; i<p.outputKnobs.length; i++) {
					// Mute-group buttons use inverted bits like the dranera buttons above, but the
					// DCA buttons below are not inverted.
					BitToggle bit = new BitToggle(strip.gain.mute, i);
					bit.inverted = true;
					p.outputKnobs[i].bind(bit);
				}
				for(int i=0; i<p.inputKnobs.length; i++)
					p.inputKnobs[i].bind(new BitToggle(strip.gain.dca, i));
			} else {
				for(ToggleControl button : p.outputKnobs) button.setVisible(false);
				for(ToggleControl button : p.inputKnobs) button.setVisible(false);
			}

			((SurfaceActivity)context).surfaceView.attachScene((GroupsPanel)cachedPage);
		} return;

		case 4: { // Overview
			super.refresh();
			((SurfaceActivity)context).actionBar.setSubtitle("Overview");

			if(cachedPage == null) {
				MixService service = (MixService)model;
				cachedPage = new RoutingPanel(((SurfaceActivity)context).surfaceView, service.currentDevice, 
						service.lock, new m_2(this, null, null));
			}
			RoutingPanel p = (RoutingPanel)cachedPage;
			ChannelConfig strip = this.strip;
			ChannelStripBase router = ((MixService)model).currentDevice;

			p.input.loadChannel(strip, router);

			// Preamp
			PreampStrip preamp = p.gain;
			ChannelSettings channelSettings = strip.channel;
			// The preamp config button is shown if the strip has any of an input source, a return
			// source, a preamp or an insert.
			boolean hasPreamp = channelSettings.inputSourceParam != null || channelSettings.returnSourceParam != null || strip.preamp != null || strip.insert != null;
			preamp.configButton.setVisible(hasPreamp);
			ChannelStripBase device = router;
			(preamp.channelSource = new ChannelBinding(device, strip)).addListener(preamp, false);
			// A new ChannelBinding is made on every refresh; applyState is called with its current
			// value so the preamp section starts in sync before any change arrives.
			preamp.applyState((Headamp)preamp.channelSource.value);
			PreampConfig preampConfig = strip.preamp;
			if(preampConfig != null) {
				preamp.phaseButton.bind(preampConfig.invert);
			} else {
				preamp.phaseButton.setVisible(false);
			}
			if(strip.settings.active) {
				ParamValue path = router.paramAt(router.indexOf(strip));
				preamp.linkButton.bind(path);
				preamp.linkButton.listener = new Show(path, strip, router, preamp.surface.getContext());
			} else {
				preamp.linkButton.setVisible(false);
			}

			// Gate
			app.graphics.widget.DynamicsStrip gateSection = p.phase;
			NoiseGate gate = strip.gate;
			if(gate != null) {
				gateSection.visible = true;
				gateSection.onButton.bind(gate.on);
				((BarView)gateSection.curveView).bind(gate, router.gains);
				gateSection.levelKnob.bindWithLabel(gate.threshold, router.gains.newRangeTen(), "Thr");
				((DynamicRangeSurface)gateSection.meter).bindValue(gate.params);
			} else {
				gateSection.visible = false;
			}

			// Dynamics
			app.graphics.widget.DynamicsStrip dynamicsSection = p.mute;
			DynamicsSettings dynamics = strip.dynamics;
			if(dynamics != null) {
				dynamicsSection.visible = true;
				dynamicsSection.onButton.bind(dynamics.enabled);
				((CurveView)dynamicsSection.curveView).bind(dynamics, router.gains, null);
				dynamicsSection.levelKnob.bindWithLabel(dynamics.threshold, router.gains.compMakeup, "Thr");
				((DynamicRangeSurface)dynamicsSection.meter).bindValue(dynamics.dynamicsState);
			} else {
				dynamicsSection.visible = false;
			}

			// Sends
			MultiModeWidget sends = p.polarity;
			Snapshot output = strip.mix;
			// The sends section needs both a mix snapshot and its per-send array; otherwise the
			// whole section is hidden.
			if(output != null && (ChannelSettings2[])output.snapshots != null) {
				sends.visible = true;
				ChannelStripSurface bars = (ChannelStripSurface)sends.secondary;
				bars.setVisibleOptionalRedraw(true, false);
				bars.channels = router;
				bars.snapshot = output;
				// The three arrays are sized to the send count, so each send i owns one bar, one
				// label rect and one paint.
				int length = ((ChannelSettings2[])output.snapshots).length;
				// Send i is labelled with the strip at busStart + i; for example, with busStart 16
				// and 6 sends, strips 16 to 21 supply the names.
				bars.firstIndex = router.dynamics.counts.busStart;
				bars.barRects = new RectF[length];
				bars.barPaints = new Paint[length];
				bars.labelRects = new RectF[length];
				for(int i=0; i<length; i++) {
					ChannelSettings2 send = ((ChannelSettings2[])output.snapshots)[i];
					send.freq.addListener(bars, true);
					send.gain.addListener(bars.sourceListener, true);
					// The name listener is attached to that bus strip's name, so renaming a bus
					// updates its send label.
					router.strips[bars.firstIndex + i].channel.nameParam.addListener(bars.nameListener, true);
					ParamValue tap = send.type;
					if(tap != null) {
						tap.addListener(bars.muteListener, true);
					}
					bars.barRects[i] = new RectF();
					bars.labelRects[i] = new RectF();
					bars.barPaints[i] = new Paint();
				}
				// Rows are laid out only after every rect and paint has been created.
				bars.layoutRows();
			} else {
				sends.visible = false;
			}

			// Dranera and groups
			MainBusStrip groups = p.delay;
			Snapshot mainOutput = strip.mix;
			if(mainOutput != null) {
				((ToggleLabel)groups.secondaryButton).bind((ParamValue)mainOutput.nameParam);
			}
			((TextLabel)groups.dranera).setVisible(strip.auxSend != null);
			ChannelControls dranera = strip.auxSend;
			if(dranera != null) {
				((Knob)groups.fader).bindWithLabel(dranera.secondary, router.gains.weight(), "Weight");
				ToggleLabel[] draneraButtons = (ToggleLabel[])groups.auxiliary;
				// Unlike on the groups page, these dranera buttons bind the bits without
				// inversion.
				for(int i=0; i<draneraButtons.length; i++)
					draneraButtons[i].bind(new BitToggle(strip.auxSend.primary, i));
			} else {
				((Knob)groups.fader).setVisible(false);
				for(ToggleLabel button : (ToggleLabel[])groups.auxiliary) button.setVisible(false);
			}
			if(strip.gain != null) {
				((TextLabel)groups.muteGroup).setVisible(true);
				groups.headerLabel.setVisible(true);
				ToggleLabel[] muteButtons = (ToggleLabel[])groups.muteGroupStrips;
				for(int i=0; i<muteButtons.length; i++)
					muteButtons[i].bind(new BitToggle(strip.gain.mute, i));
				ToggleLabel[] dcaButtons = (ToggleLabel[])groups.dcaStrips;
				for(int i=0; i<dcaButtons.length; i++)
					dcaButtons[i].bind(new BitToggle(strip.gain.dca, i));
			} else {
				for(ToggleLabel button : (ToggleLabel[])groups.muteGroupStrips) button.setVisible(false);
				((TextLabel)groups.muteGroup).setVisible(false);
				groups.headerLabel.setVisible(false);
				for(ToggleLabel button : (ToggleLabel[])groups.dcaStrips) button.setVisible(false);
			}

			// Equalizer
			EqualizerStrip eqSection = p.meterBar;
			Show eq = strip.eq;
			if(eq != null) {
				eqSection.binding = strip;
				eqSection.visible = true;
				eqSection.onButton.bind((ParamValue)eq.sendToggle);
				eqSection.eqCurve.initBands(strip.eq, strip.preamp, router.gains, 30);
				Show currentEq = strip.eq;
				// The band list and the routing listener are set up only when the EQ has a routing
				// parameter.
				if((ParamValue)currentEq.routing != null) {
					StripGroupSurface bandList = eqSection.alternateView;
					if((ParamValue)currentEq.routing != null) {
						bandList.levelSource = currentEq;
						for(ParamValue band : ((GraphicEq)currentEq.activeChannels).bands)
							band.addListener(bandList, false);
					} else {
						bandList.setVisible(false);
					}
					((ParamValue)strip.eq.routing).addListener(eqSection, true);
					// The EQ view is chosen from the routing parameter's current integer value.
					eqSection.selectView((Integer)((ParamValue)strip.eq.routing).getValue());
				} else {
					eqSection.alternateView.setVisible(false);
				}
			} else {
				eqSection.visible = false;
			}

			((RoutingPanel)cachedPage).input.waveform.setFineMode((Boolean)((MixService)model).lock.enabled.getValue());
			// Setting this page as the listener of each header makes every header tap arrive in
			// onIntValue with a button index from 0 to 5.
			RoutingPanel panel = (RoutingPanel)cachedPage;
			// Section headers open the matching detail page
			panel.gain.configButton.listener = this;
			panel.phase.modeButton.listener = this;
			panel.mute.modeButton.listener = this;
			((IndexedButton)panel.polarity.primary).listener = this;
			((IndexedButton)panel.delay.primaryButton).listener = this;
			panel.meterBar.eqButton.listener = this;
			((SurfaceActivity)context).surfaceView.attachScene(panel);
		} return;

		default: { // Scribble Strip
			// The first channel is rounded down to a multiple of 8; for example, 13 becomes 8, so
			// the page covers channels 8 to 15.
			channelIndex -= channelIndex % 8;
			super.refresh();
			((MixService)model).session.requestMeterSet(0);
			((SurfaceActivity)context).actionBar.setTitle("Scribble Strip");

			if(cachedPage == null) cachedPage = new MultiModePanel(((SurfaceActivity)context).surfaceView, this);
			MultiModePanel p = (MultiModePanel)cachedPage;
			ChannelStripBase router = ((MixService)model).currentDevice;
			int firstChannel = channelIndex;
			int count = router.strips.length;
			// Each of the 8 slots maps to strip firstChannel + i.
			for(int i=0; i<8; i++) {
				int index = i + firstChannel;
				// Slots past the last strip are hidden; with 20 strips and first channel 16, slots
				// 0 to 3 show strips 16 to 19 and slots 4 to 7 are hidden.
				if(index < count) {
					ChannelConfig channelStrip = router.strips[index];
					((TextLabel[])p.elements_)[i].setVisibleOptionalRedraw(true, false);
					((TextLabel[])p.elements_)[i].setText(channelStrip.channel.nameParam.getValueOrDefault());
					PresetSelector[] colorPickers = (PresetSelector[])p.buttons_;
					// The picker keeps the absolute strip index, which onIntValue later uses to
					// pick the strip.
					colorPickers[i].index = index;
					colorPickers[i].bindPresets(channelStrip.channel.colorParam, router.dynamics.options);
					TextInputWidget[] nameInputs = (TextInputWidget[])p.textFields_;
					TextInputWidget nameInput = nameInputs[i];
					StringParam name = channelStrip.channel.nameParam;
					nameInput.label = name.getValueOrDefault();
					nameInputs[i].bind(name);
				} else {
					((TextLabel[])p.elements_)[i].setVisible(false);
					((IndexedButton[])p.buttons_)[i].setVisible(false);
					((TextInputWidget[])p.textFields_)[i].setVisible(false);
				}
			}
			((SurfaceActivity)context).surfaceView.attachScene((MultiModePanel)cachedPage);
		} return;

		}
	}
	@Override public void onDetach(JsonObject out) {
		switch(mode) {
		case 5: return;
		// Every mode except the scribble page saves the channel as "channelID".
		default: out.entries.put("channelID", new JsonArray(channelIndex));
		}
	}

	@Override public void onAttach(JsonObject saved) {
		switch(mode) {
		// The scribble page skips the inherited restore, matching onDetach, which saves nothing
		// for it.
		case 5: return;
		}
		super.onAttach(saved);
	}

	@Override public void release() {
		switch(mode) {
			case 1: super.release(); if(cachedPage != null) ((DynamicsStrip)cachedPage).update(); break;
			case 2: super.release(); if(cachedPage != null) ((ChannelStripPanel)cachedPage).update(); break;

			case 4: super.release();
				// Only the overview drops its panel here, so its next refresh builds a fresh
				// RoutingPanel.
				if(cachedPage != null) { ((RoutingPanel)cachedPage).update(); cachedPage = null; } break;

			case 0: super.release(); if(cachedPage != null) ((InputChannelStrip)cachedPage).update(); break;
			case 3: super.release(); if(cachedPage != null) ((GroupsPanel)cachedPage).update(); break;

			default: super.release(); if(cachedPage != null) ((MultiModePanel)cachedPage).update(); return;
		}
	}

	@Override public boolean hasExpertToggle() {
		// Modes 0 to 3 offer the expert toggle; the overview and scribble pages do not.
		switch(mode) { case 0: case 1: case 2: case 3: return true; default: return false; }
	}
	@Override public boolean supportsPresets() {
		// Only the dynamics, gate and overview pages support presets.
		switch(mode) { case 1: case 2: case 4: return true; default: return false; }
	}
	@Override public boolean matchesStrip(ChannelConfig strip, int channelIndex) {
		switch(mode) {
		case 4: case 3:
				return !(strip instanceof DcaStrip);
		case 2: return strip.gate != null;
		case 1: return strip.dynamics != null;
		case 0: return strip.insert != null || strip.preamp != null;
		default:
				// The scribble page matches only channel indices that start a bank of 8, such as
				// 0, 8 or 16.
				return (channelIndex % 8) == 0;
		}
	}

	/**
	 * In overview mode the value is a header index that opens a detail page for the same channel;
	 * in other modes it is a strip index whose color is edited.
	 */
	@Override public void onIntValue(int button) {
		switch(mode) {
		case 4:
			switch(button) {
			case 0: {
				ChannelPage inputPage = new ChannelPage((SurfaceActivity)context, channelIndex, 0);
				inputPage.channelIndex = channelIndex;
				((SurfaceActivity)context).setPage(inputPage, false);
			} break;
			case 1: {
				// The gate and dynamics pages get 1 as their constructor channel argument, and
				// channelIndex is assigned afterwards to select the real channel.
				ChannelPage gatePage = new ChannelPage((SurfaceActivity)context, 1, 2);
				gatePage.channelIndex = channelIndex;
				((SurfaceActivity)context).setPage(gatePage, false);
			} break;
			case 2: {
				EqScreen eqPage = new EqScreen((SurfaceActivity)context, 1);
				eqPage.channelIndex = channelIndex;
				((SurfaceActivity)context).setPage(eqPage, false);
			} break;
			case 3: {
				ChannelPage dynamicsPage = new ChannelPage((SurfaceActivity)context, 1, 1);
				dynamicsPage.channelIndex = channelIndex;
				((SurfaceActivity)context).setPage(dynamicsPage, false);
			} break;
			case 4: {
				GlobalChannelMenu inputMenu = new GlobalChannelMenu((SurfaceActivity)context);
				inputMenu.channelIndex = channelIndex;
				((SurfaceActivity)context).setPage(inputMenu, false);
			} break;
			case 5: {
				ChannelPage groupsPage = new ChannelPage((SurfaceActivity)context);
				groupsPage.channelIndex = channelIndex;
				((SurfaceActivity)context).setPage(groupsPage, false);
			} break;
			} return;
		default:

			// The value is used directly as an index into currentDevice.strips; the scribble color
			// pickers store absolute strip indices for this.
			ParamValue color = ((MixService)model).currentDevice.strips[button].channel.colorParam;
			ChannelColorDialog d = new ChannelColorDialog((SurfaceActivity)context, ((MixService)model).currentDevice.dynamics.options, color);
			d.show();
		}
	}
}
