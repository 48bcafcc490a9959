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
import curves.CompressorCurve;
import curves.GateCurve;
import devices.MixerDevice;
import app.graphics.dialog.ChannelColorDialog;
import eq.EqCurve;
import app.model2.JsonArray;
import app.model2.JsonObject;
import app.listener.IntValueListener;
import meters.MeterView;
import app.model.osc.ChannelControls;
import app.model.osc.ChannelStripBase;
import mixer.SourceInfo;
import observers.SourceObserver;
import app.osc.ParamValue;
import osc.TextParam;
import overview.EqSection;
import overview.GroupsSection;
import overview.PreampSection;
import overview.ProcessorSection;
import overview.SendsSection;
import panels.DynamicsStrip;
import panels.GateStrip;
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
import sections.EqBands;
import app.channel2.FilterControls;
import app.channel2.NoiseGate;
import sections.OutputSection;
import app.channel2.PreampConfig;
import sections.SendSettings;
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

	public Object cachedPage;
	public final int mode;

	public ChannelPage(SurfaceActivity activity, int channelIndex, int mode) {
		// The super arguments depend on mode: 1 gives 4, 2 gives 2, 4 gives 1, 5 gives 18, and
		// every other mode gives 7. Modes 1, 2 and 5 pass channelIndex as the second argument,
		// mode 4 passes 0, and the others pass 1.
		super(activity, mode==1 ? 4 : mode==2 ? 2 : mode==4 ? 1 : mode==5 ? 18 : 7, 
				mode==1 || mode==2 || mode==5 ? channelIndex : mode==4 ? 0 : 1);
		this.mode = mode;
		// Modes 1, 2 and 5 hand their index only to super. For every other mode the super call got
		// a fixed value, so the real index is stored here.
		if(mode != 1 && mode != 2 && mode != 5) this.channelIndex = channelIndex;
		if(mode == 5) activity.actionBar.setSubtitle(null);
	}

	/**
	 * The groups page always runs in mode 3.
	 */
	public ChannelPage(SurfaceActivity activity) {
		super(activity, 6, 1);
		mode = 3;
		activity.actionBar.setSubtitle("Main");
	}

	/***************** v ACTIONS v ************************************************/

	/** A few more actions, provided by the mode */
	@Override public void createMenu(Menu menu) {
		switch(mode) {
		// The scribble strip builds its menu without the base menu entries.
		case 5:
			f_2.b(menu);
			f_2.a(menu);
				break;
		case 0:
			// The preset submenu appears only for banks of type "18". Item ids 10 and 11 must
			// match the cases in onMenuItemSelected.
			if(bank!=null && "18".equals(bank.typeName())) {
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
			// Writes all presets of the bank, with false for analog inputs.
			case 10: bank.writeAll(false, ((MixService)model).session); break;
			// With true the USB inputs are written instead.
			case 11: bank.writeAll(true, ((MixService)model).session); break;
			}
			// Even after a preset write, the item is still passed on to super.
			return super.onMenuItemSelected(item);
		case 5: {
			int itemId = item.getItemId();
			// Paging moves by eight because the scribble strip shows eight channels at once.
			if(itemId == ViewResources.Menu_Nextchannel)
					selectNextChannel(channelIndex + 8);
			else if(itemId == ViewResources.Menu_Prevchannel)
					selectPrevChannel(channelIndex - 8);
			else
					return super.onMenuItemSelected(item);
			return true;
		}
		default:
			return super.onMenuItemSelected(item);
		}
	}

	/*************** ^ ACTIONS ^ ************************************************/


	@Override public void refresh() {
		switch(mode) {
		
		case 0: { // Input Strip
			super.refresh();
			((SurfaceActivity)context).actionBar.setSubtitle("Config");

			((MixService)model).session.requestMeterSet(channelIndex);

			// The panel is built once and reused. Each refresh binds it again to the current
			// strip.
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
			if(strip.settings.linked) {
				ParamValue path = router.paramAt(router.indexOf(strip));
				p.linkLabel.bind(path);
				p.linkLabel.listener = new Show(path, strip, router, p.view.getContext());
			} else {
				p.linkLabel.setVisible(false);
			}
			p.fader.bind(strip, router);
			// Source selection or trim
			ChannelSettings channelSettings = strip.channel;
			ParamValue sourceParam = channelSettings.source;
			if(sourceParam != null) {
				sourceParam.addListener(p, false);
				p.sourceSelector.bind(strip.channel.source, router.labelNames());
				// Applies the current source at once so the page starts in the right routing
				// state.
				p.selectRouting((Integer)strip.channel.source.getValue());
			} else {
				int inputIndex = channelSettings.inputIndex;
				// An inputIndex of -2 means there is no trim to bind, so the knob is hidden.
				if(inputIndex != -2) {
					p.trimKnob.bindWithLabel(router.inputs[inputIndex].trim, new ParamScale(1), "Trim");

				} else {
					p.trimKnob.setVisible(false);
				}
				p.sourceSelector.setVisible(false);
				p.phantomLabel.setVisible(false);
			}

			ParamValue gain = strip.channel.gain;
			if(gain != null) {
				ChoiceWidget gainSlider = p.gainSlider;
				String[] names = router.detailNames(strip);
				gainSlider.param = gain;
				gainSlider.active = true;
				gain.addListener(gainSlider, true);
				gainSlider.setOptions(names);
				p.usbSlider.bindWithLabel(strip.preamp.usbTrim, router.gains.trim, "Trim");
			} else {
				p.gainSlider.setVisible(false);
				p.usbSlider.setVisible(false);
			}

			// Uses the same condition as the gain block above, so these labels appear only
			// together with the gain controls.
			if(strip.channel.gain != null) {
				p.inputLabel.bind(strip.preamp.usbSelect);
				p.usbLabel.bind(strip.preamp.usbSelect);
			} else {
				p.inputLabel.setVisible(false);
				p.usbLabel.setVisible(false);
			}

			// Low Cut
			if(strip.hasLowCut()) {
				p.lowcutLabel.bind(strip.preamp.lowCutOn);
				p.lowcutSlider.bindWithLabel(strip.preamp.lowCutFreq, router.gains.lowCut, "Low Cut");
				p.polarityLabel.bind(strip.preamp.polarity);
			} else {
				p.lowcutLabel.setVisible(false);
				p.lowcutSlider.setVisible(false);
				p.polarityLabel.setVisible(false);
			}

			ChannelControls inserts = strip.insert;
			if(inserts != null) {
				p.insertLabel.bind(inserts.state);
				p.insertSlider.bind(strip.insert.value, router.insertLabels(strip));
				// The insert page is notified whenever any fader slot changes its type.
				for(int i=0; i<router.fader.slots.length; i++)
					router.fader.slots[i].typeParam.addListener(p.handler, true);
			} else {
				p.insertSlider.setVisible(false);
				p.insertLabel.setVisible(false);
			}

			StripEventHandler onScribbleSetup = new StripEventHandler(p, null, 0);
			globalSettings.enabled.addListener(onScribbleSetup, false);
			// Applies the current advanced setting right away so the first layout matches it
			// before any change arrives.
			onScribbleSetup.onToggle((Boolean)globalSettings.enabled.getValue());
			((InputChannelStrip)cachedPage).fader.modeButton.setChecked((Boolean)((MixService)model).lock.enabled.getValue());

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

			p.graph.setValue(strip.dynamics.reduction);
			p.onLabel.bind(strip.dynamics.on);
			p.thresholdSlider.bindWithLabel(strip.dynamics.threshold, router.gains.threshold, "Thr");
			p.ratioSlider.bindWithLabel(new IntFloatAdapter(strip.dynamics.ratio), router.gains.ratio, "Ratio");
			p.kneeSlider.bindWithLabel(strip.dynamics.knee, router.gains.knee, "Knee");
			p.gainSlider.bindWithLabel(strip.dynamics.gain, router.gains.gain, "Gain");
			p.attackSlider.bindWithLabel(strip.dynamics.attack, router.gains.attack, "Attack");
			p.holdSlider.bindWithLabel(strip.dynamics.hold, router.gains.hold, "Hold");
			p.releaseSlider.bindWithLabel(strip.dynamics.release, router.gains.release, "Release");
			p.levelMeter.bind(strip.dynamics, router.gains, strip.meter);
			p.linLabel.bind(strip.dynamics.scaleMode);
			p.logLabel.bind(strip.dynamics.scaleMode);
			p.peakLabel.bind(strip.dynamics.detector);
			p.rmsLabel.bind(strip.dynamics.detector);
			p.compLabel.bind(strip.dynamics.processMode);
			p.expLabel.bind(strip.dynamics.processMode);
			p.mixSlider.bindWithLabel(strip.dynamics.mix, router.gains.mix, "Mix");
			p.keyFreqSlider.bindWithLabel(strip.dynamics.keyFilter.freq, router.gains.keyFreq, "Key Freq");
			p.filterType.bind(strip.dynamics.keyFilter.type, FilterControls.FILTER_TYPES);
			p.filterOn.bind(strip.dynamics.keyFilter.on);
			p.keySource.bind(strip.dynamics.keySource, router.keySourceLabels());

			globalSettings.enabled.addListener(p, false);
			// Applies the current advanced setting now so the first layout matches it.
			p.onValueChanged((Boolean)globalSettings.enabled.getValue());

			((SurfaceActivity)context).surfaceView.attachScene((DynamicsStrip)cachedPage);
		} return;

		case 2: { // Gate
			super.refresh();
			((SurfaceActivity)context).actionBar.setSubtitle("Gate");

			((MixService)model).session.requestMeterSet(channelIndex);

			if(cachedPage == null) cachedPage = new GateStrip(((SurfaceActivity)context).surfaceView);
			GateStrip p = (GateStrip)cachedPage;
			ChannelConfig strip = this.strip;
			MixService service = (MixService)model;
			ChannelStripBase router = service.currentDevice;
			RtaSettings globalSettings = service.lock;

			p.graph.setValue(strip.gate.reduction);

			p.gateLabel.bind(strip.gate.on);
			p.thresholdSlider.bindWithLabel(strip.gate.threshold, router.gains.gateThreshold(), "Thr");
			p.rangeSlider.bindWithLabel(strip.gate.range, router.gains.range, "Range");
			p.attackSlider.bindWithLabel(strip.gate.attack, router.gains.attack, "Attack");
			p.holdSlider.bindWithLabel(strip.gate.hold, router.gains.hold, "Hold");
			p.releaseSlider.bindWithLabel(strip.gate.release, router.gains.release, "Release");
			p.modeSelector.bind(strip.gate.mode, new String[]{ "EXP 2", "EXP 3", "EXP 4", "Gate", "Duck" });
			p.curve.bind(strip.gate, router.gains);
			p.keyFreqSlider.bindWithLabel(strip.gate.keyFilter.freq, router.gains.keyFreq, "Key Freq");
			p.filterType.bind(strip.gate.keyFilter.type, FilterControls.FILTER_TYPES);
			p.filterOn.bind(strip.gate.keyFilter.on);
			p.keySource.bind(strip.gate.keySource, router.keySourceLabels());

			globalSettings.enabled.addListener(p, false);
			// Same as for dynamics: the current advanced setting is applied before any change
			// arrives.
			p.onValueChanged((Boolean)globalSettings.enabled.getValue());

			((SurfaceActivity)context).surfaceView.attachScene((GateStrip)cachedPage);
		} return;

		case 3: { // Groups Panel
			super.refresh();

			if(cachedPage == null) {
				MixService service = (MixService)model;
				// The expert mode value is read only when the panel is first built.
				cachedPage = new GroupsPanel(((SurfaceActivity)context).surfaceView, service.currentDevice, 
						(Boolean)service.lock.enabled.getValue());
			}
			GroupsPanel p = (GroupsPanel)cachedPage;
			ChannelConfig strip = this.strip;
			ChannelStripBase router = ((MixService)model).currentDevice;

			OutputSection output = strip.output;
			if(output == null) {
				p.outputOn.setVisible(false);
				p.outputLevel.setVisible(false);
			} else {
				p.outputOn.bind((ParamValue)output.on);
				p.outputLevel.bind((ParamValue)strip.output.level, router.gains.outputLevel);
			}
			p.faderSlider.bind(strip.faderLevel, router.gains.fader);
			p.meter.setValue(strip.meter);
			p.postMeter.setValue(strip.postMeter);

			ChannelControls dranera = strip.dranera;
			if(dranera != null) {
				p.weightKnob.bindWithLabel(dranera.value, router.gains.weight(), "Weight");
				for(int i=0; i<p.draneraButtons.length; i++) {
					// Button i toggles bit i of the dranera state.
					BitToggle bit = new BitToggle(strip.dranera.state, i);
					// Dranera bits are inverted on this panel, so a set bit shows as off. The
					// overview binds the same bits without inversion.
					bit.inverted = true;
					p.draneraButtons[i].bind(bit);
				}
			} else {
				p.weightKnob.setVisible(false);
				for(ToggleControl button : p.draneraButtons) button.setVisible(false);
			}

			if(strip.groups != null) {
				for(int i=0; i<p.muteButtons.length; i++) {
					// Mute bits are inverted here too. DCA bits below are not.
					BitToggle bit = new BitToggle(strip.groups.mute, i);
					bit.inverted = true;
					p.muteButtons[i].bind(bit);
				}
				for(int i=0; i<p.dcaButtons.length; i++)
					p.dcaButtons[i].bind(new BitToggle(strip.groups.dca, i));
			} else {
				for(ToggleControl button : p.muteButtons) button.setVisible(false);
				for(ToggleControl button : p.dcaButtons) button.setVisible(false);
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

			p.fader.bind(strip, router);

			// Preamp
			PreampSection preamp = p.preampSection;
			ChannelSettings channelSettings = strip.channel;
			// The preamp header is shown when any one of source, gain, preamp or insert exists.
			boolean hasPreamp = channelSettings.source != null || channelSettings.gain != null || strip.preamp != null || strip.insert != null;
			preamp.header.setVisible(hasPreamp);
			MixerDevice device = (MixerDevice)router;
			(preamp.source = new SourceObserver(device, strip)).addListener(preamp, false);
			preamp.showSource((SourceInfo)preamp.source.value);
			PreampConfig preampConfig = strip.preamp;
			if(preampConfig != null) {
				preamp.polarityButton.bind(preampConfig.polarity);
			} else {
				preamp.polarityButton.setVisible(false);
			}
			if(strip.settings.linked) {
				ParamValue path = router.paramAt(router.indexOf(strip));
				preamp.linkLabel.bind(path);
				preamp.linkLabel.listener = new Show(path, strip, router, preamp.view.getContext());
			} else {
				preamp.linkLabel.setVisible(false);
			}

			// Gate
			ProcessorSection gateSection = p.gateSection;
			NoiseGate gate = strip.gate;
			if(gate != null) {
				gateSection.active = true;
				gateSection.onButton.bind(gate.on);
				((GateCurve)gateSection.graph).bind(gate, router.gains);
				gateSection.thresholdKnob.bindWithLabel(gate.threshold, router.gains.gateThreshold(), "Thr");
				((MeterView)gateSection.meter).setValue(gate.reduction);
			} else {
				gateSection.active = false;
			}

			// Dynamics
			ProcessorSection dynamicsSection = p.dynamicsSection;
			DynamicsSettings dynamics = strip.dynamics;
			if(dynamics != null) {
				dynamicsSection.active = true;
				dynamicsSection.onButton.bind(dynamics.on);
				((CompressorCurve)dynamicsSection.graph).bind(dynamics, router.gains, null);
				dynamicsSection.thresholdKnob.bindWithLabel(dynamics.threshold, router.gains.threshold, "Thr");
				((MeterView)dynamicsSection.meter).setValue(dynamics.reduction);
			} else {
				dynamicsSection.active = false;
			}

			// Sends
			SendsSection sends = p.sendsSection;
			OutputSection output = strip.output;
			if(output != null && (SendSettings[])output.sends != null) {
				sends.active = true;
				BarView bars = (BarView)sends.bars;
				bars.setActive(true, false);
				bars.device = router;
				bars.output = output;
				int length = ((SendSettings[])output.sends).length;
				// Sends map onto the strips starting at busStart. Bar i follows the name of strip
				// busStart + i, so with busStart 16 and 6 sends it uses strips 16 to 21.
				bars.firstChannel = router.info.layout.busStart;
				// These arrays are sized to the send count and fully filled in the loop before
				// rebuild() runs.
				bars.barRects = new RectF[length];
				bars.barPaints = new Paint[length];
				bars.labelRects = new RectF[length];
				for(int i=0; i<length; i++) {
					SendSettings send = ((SendSettings[])output.sends)[i];
					send.level.addListener(bars, true);
					send.enable.addListener(bars.enableListener, true);
					router.strips[bars.firstChannel + i].channel.name.addListener(bars.nameListener, true);
					ParamValue tap = send.tap;
					if(tap != null) {
						tap.addListener(bars.tapListener, true);
					}
					bars.barRects[i] = new RectF();
					bars.labelRects[i] = new RectF();
					bars.barPaints[i] = new Paint();
				}
				bars.rebuild();
			} else {
				sends.active = false;
			}

			// Dranera and groups
			GroupsSection groups = p.groupsSection;
			OutputSection mainOutput = strip.output;
			if(mainOutput != null) {
				((ToggleLabel)groups.outputButton).bind((ParamValue)mainOutput.on);
			}
			((TextLabel)groups.draneraLabel).setVisible(strip.dranera != null);
			ChannelControls dranera = strip.dranera;
			if(dranera != null) {
				((Knob)groups.weightKnob).bindWithLabel(dranera.value, router.gains.weight(), "Weight");
				ToggleLabel[] draneraButtons = (ToggleLabel[])groups.draneraButtons;
				for(int i=0; i<draneraButtons.length; i++)
					draneraButtons[i].bind(new BitToggle(strip.dranera.state, i));
			} else {
				((Knob)groups.weightKnob).setVisible(false);
				for(ToggleLabel button : (ToggleLabel[])groups.draneraButtons) button.setVisible(false);
			}
			if(strip.groups != null) {
				groups.muteLabel.setVisible(true);
				((TextLabel)groups.dcaLabel).setVisible(true);
				ToggleLabel[] muteButtons = (ToggleLabel[])groups.muteButtons;
				for(int i=0; i<muteButtons.length; i++)
					muteButtons[i].bind(new BitToggle(strip.groups.mute, i));
				ToggleLabel[] dcaButtons = (ToggleLabel[])groups.dcaButtons;
				for(int i=0; i<dcaButtons.length; i++)
					dcaButtons[i].bind(new BitToggle(strip.groups.dca, i));
			} else {
				for(ToggleLabel button : (ToggleLabel[])groups.muteButtons) button.setVisible(false);
				groups.muteLabel.setVisible(false);
				((TextLabel)groups.dcaLabel).setVisible(false);
				for(ToggleLabel button : (ToggleLabel[])groups.dcaButtons) button.setVisible(false);
			}

			// Equalizer
			EqSection eqSection = p.eqSection;
			Show eq = strip.eq;
			if(eq != null) {
				eqSection.strip = strip;
				eqSection.active = true;
				eqSection.onButton.bind((ParamValue)eq.on);
				eqSection.graph.bind(strip.eq, strip.preamp, router.gains, 30);
				Show currentEq = strip.eq;
				// Band listeners and mode tracking are attached only when the EQ has a mode
				// parameter. Otherwise the band list is hidden.
				if((ParamValue)currentEq.mode != null) {
					EqCurve bandList = eqSection.bandList;
					if((ParamValue)currentEq.mode != null) {
						bandList.eq = currentEq;
						for(ParamValue band : ((EqBands)currentEq.bands).params)
							band.addListener(bandList, false);
					} else {
						bandList.setVisible(false);
					}
					((ParamValue)strip.eq.mode).addListener(eqSection, true);
					eqSection.setMode((Integer)((ParamValue)strip.eq.mode).getValue());
				} else {
					eqSection.bandList.setVisible(false);
				}
			} else {
				eqSection.active = false;
			}

			((RoutingPanel)cachedPage).fader.modeButton.setChecked((Boolean)((MixService)model).lock.enabled.getValue());
			RoutingPanel panel = (RoutingPanel)cachedPage;
			// Section headers open the matching detail page
			panel.preampSection.header.listener = this;
			panel.gateSection.header.listener = this;
			panel.dynamicsSection.header.listener = this;
			((TextButton)panel.sendsSection.header).listener = this;
			((TextButton)panel.groupsSection.header).listener = this;
			panel.eqSection.header.listener = this;
			((SurfaceActivity)context).surfaceView.attachScene(panel);
		} return;

		default: { // Scribble Strip
			// Rounds down to the first channel of a block of eight, e.g. 13 becomes 8. This must
			// happen before super.refresh() so that refresh already sees the aligned index.
			channelIndex -= channelIndex % 8;
			super.refresh();
			((MixService)model).session.requestMeterSet(0);
			((SurfaceActivity)context).actionBar.setTitle("Scribble Strip");

			if(cachedPage == null) cachedPage = new ChannelStripPanel(((SurfaceActivity)context).surfaceView, this);
			ChannelStripPanel p = (ChannelStripPanel)cachedPage;
			ChannelStripBase router = ((MixService)model).currentDevice;
			int firstChannel = channelIndex;
			int count = router.strips.length;
			// Always eight slots. Slots past the end of router.strips are hidden, e.g. with 20
			// strips and a page starting at 16, four are shown and four hidden.
			for(int i=0; i<8; i++) {
				int index = i + firstChannel;
				if(index < count) {
					ChannelConfig channelStrip = router.strips[index];
					((TextLabel[])p.labels)[i].setActive(true, false);
					((TextLabel[])p.labels)[i].setText(channelStrip.channel.name.text);
					IndexedButton[] colorPickers = (IndexedButton[])p.colorPickers;
					// The color picker carries the absolute strip index, which onIntValue later
					// receives to pick the strip to recolor.
					colorPickers[i].index = index;
					colorPickers[i].bind(channelStrip.channel.colorParam, router.info.palette);
					TextInputWidget[] nameInputs = (TextInputWidget[])p.nameInputs;
					TextInputWidget nameInput = nameInputs[i];
					TextParam name = channelStrip.channel.name;
					nameInput.text = name.text;
					nameInputs[i].bind(name);
				} else {
					((TextLabel[])p.labels)[i].setVisible(false);
					((IndexedButton[])p.colorPickers)[i].setVisible(false);
					((TextInputWidget[])p.nameInputs)[i].setVisible(false);
				}
			}
			((SurfaceActivity)context).surfaceView.attachScene((ChannelStripPanel)cachedPage);
		} return;

		}
	}
	/**
	 * The scribble strip saves no channel, and onAttach skips restoring for it. Every other mode
	 * saves channelID.
	 */
	@Override public void onDetach(JsonObject out) {
		switch(mode) {
		case 5: return;
		default: out.entries.put("channelID", new JsonArray(channelIndex));
		}
	}

	@Override public void onAttach(JsonObject saved) {
		switch(mode) {
		case 5: return;
		}
		super.onAttach(saved);
	}

	@Override public void release() {
		switch(mode) {
			case 1: super.release(); if(cachedPage != null) ((DynamicsStrip)cachedPage).update(); break;
			case 2: super.release(); if(cachedPage != null) ((GateStrip)cachedPage).update(); break;

			case 4: super.release();
				// Only the overview drops its cached panel on release, so the next refresh builds
				// a new RoutingPanel with the current device. The other modes keep their panel and
				// rebind it on refresh.
				if(cachedPage != null) { ((RoutingPanel)cachedPage).update(); cachedPage = null; } break;

			case 0: super.release(); if(cachedPage != null) ((InputChannelStrip)cachedPage).update(); break;
			case 3: super.release(); if(cachedPage != null) ((GroupsPanel)cachedPage).update(); break;

			default: super.release(); if(cachedPage != null) ((ChannelStripPanel)cachedPage).update(); return;
		}
	}

	/**
	 * Only the input, dynamics, gate and groups pages offer the expert toggle.
	 */
	@Override public boolean hasExpertToggle() {
		switch(mode) { case 0: case 1: case 2: case 3: return true; default: return false; }
	}
	/**
	 * Only the dynamics, gate and overview pages offer presets.
	 */
	@Override public boolean supportsPresets() {
		switch(mode) { case 1: case 2: case 4: return true; default: return false; }
	}
	/**
	 * Overview and groups take any strip except DCA strips. Gate, dynamics and input need the
	 * matching section on the strip.
	 */
	@Override public boolean matchesStrip(ChannelConfig strip, int channelIndex) {
		switch(mode) {
		case 4: case 3:
				return !(strip instanceof DcaStrip);
		case 2: return strip.gate != null;
		case 1: return strip.dynamics != null;
		case 0: return strip.insert != null || strip.preamp != null;
		default:
				// The scribble strip only accepts indices that start a block of eight, matching
				// the rounding done in refresh.
				return (channelIndex % 8) == 0;
		}
	}

	/**
	 * In overview mode the value selects a detail page: 0 input, 1 gate, 2 EQ, 3 dynamics, 4
	 * channel menu, 5 groups. In every other mode it is a strip index and opens that strip's color
	 * dialog.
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
				// The mode 2 constructor does not set channelIndex itself, so the real index is
				// assigned right after construction.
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
				// The mode 1 constructor likewise leaves channelIndex unset, so it is assigned
				// here.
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

			ParamValue color = ((MixService)model).currentDevice.strips[button].channel.colorParam;
			ChannelColorDialog d = new ChannelColorDialog((SurfaceActivity)context, ((MixService)model).currentDevice.info.palette, color);
			d.show();
		}
	}
}
