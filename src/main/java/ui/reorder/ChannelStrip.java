/*
 * Builds one mixer channel strip from child widgets and passes render, update and touch on to
 * them. onBoundsChanged stacks the rows top to bottom and sizes the fader and its two meters from
 * the height left over. It reads fader ticks only after the fader has its bounds. loadChannel
 * binds the children to one entry of a layer strip and decides visibility: the strip hides when
 * the entry has no channel or when its routing lacks a mute parameter.
 */
package ui.reorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.mixer.surface2.LevelBarSurface;

import app.mixer.ui2.FaderPeakIndicator;
import app.mixer.ui2.PanSlider;
import app.mixer.ui2.TextLabelWidget;
import app.mixer.ui2.ToggleButtonWidget;

import app.meter.DbMeterSurface;
import app.meter.RangeMeterSurface;

import app.parameter.DefaultScaleValues;

import app.widget.TouchWidget;

import app.theme.ThemeColors;

import app.settings.SettingsStore;

import app.ui.controls.MuteButton;
import app.ui.controls.SoloButton;

import app.layer.LayerStrip;
import app.layer.ChannelRef;

import app.mixer3.ChannelConfig;
import app.mixer3.ChannelGroup;

import app.model.osc.ChannelStripBase;
import app.osc.ParamValue;

import app.channel2.MuteDcaGroup;

import app.parameter.range.ValueScale;

import ui.paint.Palette;

import ui.surface.ArrowToggle;
import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

/**
 * Strip for one layer channel. The gate, dyn and eq rows and both option buttons exist only when
 * settings.discovery.accessEnabled is false, and extraPanel additionally only in layoutMode 4, so
 * every use checks them for null.
 */
public class ChannelStrip extends TouchWidget
{
	public final TextLabelWidget nameLabel;
	public final DbMeterSurface sendLevelKnob;
	public final DbMeterSurface sendPanKnob;
	public final PanSlider routingSelector;
	public final FaderPeakIndicator waveform;

	public final RangeMeterSurface sendFader;

	public ToggleControl dynOptions;
	public ArrowToggle gateOptions;

	public ToggleButtonWidget gateStrip;
	public ToggleButtonWidget dynStrip;
	public ToggleButtonWidget eqStrip;

	public LevelBarSurface extraPanel;

	/**
	 * When true, render lays a faint grey rectangle over the whole strip after the children.
	 */
	public boolean selected=false;
	/**
	 * Set by loadChannel for an entry with no channel; the invisible strip then still fills its
	 * area, and setVisible clears the flag.
	 */
	public boolean dimmed=false;

	public ChannelStrip(BaseSurface surface, Bitmap background, SettingsStore settings)
	{
		super(surface, true, false);

		nameLabel = new TextLabelWidget(surface);
		waveform=new FaderPeakIndicator(surface, background);
		sendLevelKnob=new DbMeterSurface(surface,false);
		sendPanKnob=new DbMeterSurface(surface,false);
		sendFader=new RangeMeterSurface(surface,new DefaultScaleValues());
		routingSelector = new PanSlider(surface);

		if (!settings.discovery.accessEnabled)
		{
			ThemeColors.getInstance();

			gateOptions=new MuteButton(surface);
			dynOptions=new SoloButton(surface);

			gateStrip=new ToggleButtonWidget(surface);
			gateStrip.label = "GATE";
			gateStrip.onBoundsChanged();
			gateStrip.markDirty();

			dynStrip=new ToggleButtonWidget(surface);
			dynStrip.label = "DYN";
			dynStrip.onBoundsChanged();
			dynStrip.markDirty();

			eqStrip=new ToggleButtonWidget(surface);
			eqStrip.label = "EQ";
			eqStrip.onBoundsChanged();
			eqStrip.markDirty();

			if (LayoutMetrics.layoutMode==4)
			{
				extraPanel=new LevelBarSurface(surface);
			}

		}
	}

	@Override
	public void render(Canvas canvas)
	{
		if (visible)
		{
			// The background is drawn first and the selected overlay last, so the overlay covers
			// every child.
			canvas.drawRect(bounds, Palette.sparePaint03);
			
			if (gateStrip!=null) gateStrip.render(canvas);
			if (dynStrip!=null) dynStrip.render(canvas);
			if (eqStrip!=null) eqStrip.render(canvas);

			sendFader.render(canvas);
			sendLevelKnob.render(canvas);
			sendPanKnob.render(canvas);

			nameLabel.render(canvas);

			waveform.render(canvas);
			
			if (gateOptions!=null) gateOptions.render(canvas);
			if (dynOptions!=null) dynOptions.render(canvas);

			routingSelector.render(canvas);

			if (extraPanel!=null) extraPanel.render(canvas);

			if (selected)
			{
				canvas.drawRect(bounds, Palette.faintGrey);
			}
		}
		else
		{
			// Fill the area of an unassigned channel
			if (dimmed) canvas.drawRect(bounds, Palette.sparePaint03);
		}
	}

	@Override
	public void update()
	{
		if (extraPanel!=null) extraPanel.update();

		if (gateStrip!=null) gateStrip.update();
		if (dynStrip!=null) dynStrip.update();
		if (eqStrip!=null) eqStrip.update();

		nameLabel.update();
 
		waveform.update();
		
		sendLevelKnob.update();
		sendPanKnob.update();
		
		routingSelector.update();

		if (gateOptions!=null) gateOptions.update();
		if (dynOptions!=null) dynOptions.update();
	}

	@Override
	public boolean onTouchDown(float x, float y)
	{
		// Returns false and does nothing; touches reach the children through handleTouch.
		return false;
	}

	@Override
	public void onTouchDrag(float x, float y)
	{
	}

	@Override
	public void onTouchUp(float x, float y)
	{
	}

	@Override
	public boolean handleTouch(MotionEvent event)
	{
		// Children see events only while the strip is visible, yet the strip returns true even
		// when hidden.
		if (visible)
		{
			waveform.handleTouch(event);

			nameLabel.handleTouch(event);

			if (gateStrip!=null) gateStrip.handleTouch(event);
			if (dynStrip!=null) dynStrip.handleTouch(event);
			if (eqStrip!=null) eqStrip.handleTouch(event);
			
			if (gateOptions!=null) gateOptions.handleTouch(event);
			if (dynOptions!=null) dynOptions.handleTouch(event);

			routingSelector.handleTouch(event);
		}

		return true;
	}

	@Override
	public void setVisible(boolean visible)
	{
		// Cleared on every call, so a strip hidden through here draws nothing instead of the
		// dimmed fill; markDirty runs only when visibility actually changes.
		dimmed=false;
		if (this.visible != visible)
		{
			this.visible = visible;
			markDirty();
		}
	}

	@Override
	public void onBoundsChanged()
	{
		float x,y,w,h;

		x=originX;
		// Rows stack downward from one spacing below the top, each advancing y by its height plus
		// spacing.
		y=originY+LayoutMetrics.spacing;

		if (extraPanel!=null)
		{
			this.extraPanel.setBounds(x, y,width, LayoutMetrics.rowHeight);
			y+=LayoutMetrics.rowHeight+LayoutMetrics.spacing;
		}

		// In layoutMode 1 the gate, dyn and eq rows are not positioned here and take no vertical
		// space.
		if (LayoutMetrics.layoutMode!=1)
		{
			if (gateStrip!=null)
			{
				gateStrip.setBounds(x, y, width, LayoutMetrics.rowHeight);
				y+=LayoutMetrics.rowHeight+LayoutMetrics.spacing;
			}

			if (dynStrip!=null)
			{
				dynStrip.setBounds(x, y, width, LayoutMetrics.rowHeight);
				y+=LayoutMetrics.rowHeight+LayoutMetrics.spacing;
			}

			if (eqStrip!=null)
			{
				eqStrip.setBounds(x, y, width, LayoutMetrics.rowHeight);
				y+=LayoutMetrics.rowHeight+LayoutMetrics.spacing;
			}
		}

		routingSelector.setBounds(x+LayoutMetrics.spacing,y, width-LayoutMetrics.spacing*2.0f, LayoutMetrics.rowHeight);
		y+=LayoutMetrics.rowHeight+LayoutMetrics.spacing;

		nameLabel.setBounds(x+LayoutMetrics.spacing, y, width-LayoutMetrics.spacing*2.0f, LayoutMetrics.labelHeight);
		y+=LayoutMetrics.labelHeight+LayoutMetrics.spacing;

		// h starts as the height left below the name label and shrinks by each toggle placed
		// beneath it.
		h=(originY+height)-y;
		w=LayoutMetrics.toggleHeight;

		if (dynOptions!=null)
		{
			dynOptions.setBounds(x, y, width, w);
			y+=w+LayoutMetrics.spacing;
			h-=w+LayoutMetrics.spacing;
		}

		if (gateOptions!=null)
		{
			// Pinned to the strip's bottom edge instead of following y.
			gateOptions.setBounds(x, (originY+height)-w, width, w);
			h-=w+LayoutMetrics.spacing;
		}

		// The fader (70% of width) and one meter (8%) are centred together. Example: width 100
		// gives sendX = x+11 and puts the meters at x+81.35 and x+89.35, the 1.005 factor leaving
		// a gap of 0.35.
		float faderWidth=width*0.70f;
		float sendW=width*0.08f;
		float sendX=x+width*0.5f-(faderWidth+sendW)*0.5f;

		waveform.setBounds(sendX, y, faderWidth, h);

		sendX+=waveform.width*1.005f;

		// tickY[2] is read after waveform.setBounds and used as a height: sendFader fills the
		// part above it, the two meters the rest of the waveform height.
		float mainY=waveform.tickY[2];
		sendFader.setBounds(sendX, y, sendW, mainY);

		y+=mainY;
		sendLevelKnob.setBounds(sendX, y, sendW, waveform.height-mainY);
		sendPanKnob.setBounds(sendX+sendW, y, sendW, sendLevelKnob.height);
	}

	/**
	 * Binds the strip to entry index of layerStrip.channels. routeIndex selects the routing
	 * returned by model.routing and is forced to -1 when the layer is muted. When gd.mute is null,
	 * the strip hides after its name, meters and rows have already been bound.
	 */
	public void loadChannel(int index, LayerStrip layerStrip, ChannelStripBase model, int routeIndex)
	{
		ChannelRef channelRef=layerStrip.channels.get(index);
		ChannelConfig channel=channelRef.channel;
		int index2=channelRef.channelId;

		// An empty slot hides the strip but sets dimmed, so render still fills its area; earlier
		// bindings are left as they were.
		if (channel==null)
		{
			// No channel assigned
			visible=false;
			dimmed=true;
			return;
		}

		dimmed=false;

		// With routeIndex -1, the gate options button binds to the channel's on and gain
		// parameters when the channel has a gain.
		if (layerStrip.muted) routeIndex=-1;

		// Set channel info
		nameLabel.textSource=channel.channel.nameParam;
		nameLabel.textSource.addListener(nameLabel, true);

		// Set color
		nameLabel.bind(channel.channel.colorParam,model.dynamics.options);
		nameLabel.index=index2;

		if (dynOptions!=null)
		{
			dynOptions.bind(channel.soloParam);
		}

		sendLevelKnob.bindValue(channel.meterA);
		sendPanKnob.bindValue(channel.meterB);

		sendFader.bindValue(channel.selectorParam);

		if (gateStrip!=null)
		{
			gateStrip.index=channelRef.channelId;
			gateStrip.bind(channel.gate!=null ? channel.gate.on:null);
		}

		if (dynStrip!=null)
		{
			dynStrip.index=channelRef.channelId;
			dynStrip.bind(channel.dynamics!=null ? channel.dynamics.enabled : null);
		}

		if (eqStrip!=null)
		{
			eqStrip.index=channelRef.channelId;
			eqStrip.bind(channel.eq!=null ? (ParamValue) channel.eq.sendToggle : null);
		}

		MuteDcaGroup gd=model.routing(channel, routeIndex);

		if (gd.mute==null)
		{
			visible=false;
			return;
		}

		// Groups drive the fader from their own fader parameter. The current value must be a Float
		// for the initial updateFromSource call, and visible2 is turned off.
		if (channelRef.channel instanceof ChannelGroup)
		{
			ChannelGroup group=(ChannelGroup) channel;
			ValueScale scale=model.gains.eqHighPass;

			waveform.source=group.faderParam;
			waveform.scale=scale;
			waveform.sliderBinding=group;
			waveform.source.addListener(waveform, true);
			waveform.updateFromSource((Float) waveform.source.getValue(), null);
			waveform.visible2=false;
		}
		else
		{
			waveform.bind(gd.mute,model.gains.eqHighPass);

			// With an aux send, the fader listens to both values of model.controls and of the aux
			// send, then rebuilds its arrow path.
			if (channel.auxSend!=null)
			{
				waveform.valueMapper=model.gains.weight();
				waveform.primaryBinding=model.controls;
				waveform.primaryBinding.primary.addListener(waveform.primaryHandler, false);
				waveform.primaryBinding.secondary.addListener(waveform.primaryHandler, false);
				waveform.secondaryBinding=channel.auxSend;
				waveform.secondaryBinding.secondary.addListener(waveform.secondaryHandlerB, false);
				waveform.secondaryBinding.primary.addListener(waveform.secondaryHandlerA, false);
				waveform.updateArrowPath();
			}

			waveform.updateVisibility();
		}

		// Reached only with a channel and a mute parameter.
		visible=true;

		if (gateOptions != null)
		{
			if (channel.gain!=null && routeIndex==-1)
			{
				gateOptions.bindPair(channel.onParam,channel.gain.enabled);
			}
			else
			{
				// Otherwise it binds to the routing's dca parameter.
				gateOptions.bind(gd.dca);
			}
		}

		if (routingSelector != null)
		{
			routingSelector.bindPan(gd.enabled, model.gains.eqHighQ);
		}

		waveform.setTitle(channel.channel.nameParam.getValueOrDefault());
	}
}
