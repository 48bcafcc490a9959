/*
 * Compact channel strip whose children all exist from construction, so render, update and touch
 * pass to them without optional cases. onBoundsChanged stacks the name label, routing selector and
 * dynOptions at the top, pins gateOptions to the bottom and gives the fader the height between.
 * loadChannel binds every child directly to one channel's parameters.
 */
package ui.reorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.mixer.ui2.FaderWidget;
import app.mixer.ui2.PanSlider;
import app.mixer.ui2.TextLabelWidget;

import app.meter.DbMeterSurface;

import app.theme.ThemeColors;

import app.ui.controls.MuteButton;
import app.ui.controls.SoloButton;

import app.mixer3.ChannelConfig;

import app.model.osc.ChannelStripBase;
import app.osc.Param;

import app.widget.TouchWidget;

import ui.paint.Palette;

import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

public class CompactChannelStrip extends TouchWidget
{
	public final TextLabelWidget nameLabel;
	public final DbMeterSurface levelKnob;
	public final DbMeterSurface panKnob;
	public final PanSlider routingSelector;

	public final ToggleControl dynOptions;
	public final ToggleControl gateOptions;

	public final FaderWidget waveform;

	public CompactChannelStrip(BaseSurface surface, Bitmap background, boolean compactMode)
	{
		super(surface, true, false);

		nameLabel = new TextLabelWidget(surface);
		waveform=new FaderWidget(surface, background);
		// compactMode only sets the fader's fine mode.
		waveform.setFineMode(compactMode);
		levelKnob=new DbMeterSurface(surface,false);
		panKnob=new DbMeterSurface(surface,false);

		ThemeColors.getInstance();

		gateOptions=new MuteButton(surface);
		dynOptions=new SoloButton(surface);
		routingSelector = new PanSlider(surface);
	}

	@Override
	public void render(Canvas canvas)
	{
		if (visible)
		{
			canvas.drawRect(bounds, Palette.sparePaint03);
			
			levelKnob.render(canvas);
			panKnob.render(canvas);

			nameLabel.render(canvas);

			waveform.render(canvas);

			gateOptions.render(canvas);
			dynOptions.render(canvas);

			routingSelector.render(canvas);
		}
	}

	@Override
	public void update()
	{
		nameLabel.update();
		gateOptions.update();
 
		waveform.update();
		
		levelKnob.update();
		panKnob.update();

		if (routingSelector != null) routingSelector.update();
		if (dynOptions != null) dynOptions.update();
	}

	@Override
	public boolean onTouchDown(float x, float y)
	{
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
		// Children see events only while the strip is visible, but true is returned either way.
		if (visible)
		{
			waveform.handleTouch(event);
			nameLabel.handleTouch(event);

			gateOptions.handleTouch(event);
			dynOptions.handleTouch(event);

			routingSelector.handleTouch(event);
		}

		return true;
	}

	@Override
	public void setVisible(boolean visible)
	{
		// There is no dimmed flag here, so a hidden compact strip draws nothing.
		if (this.visible != visible)
		{
			this.visible = visible;
			markDirty();
		}
	}

	@Override
	public void onBoundsChanged()
	{
		float x,y,h;

		final float PAD=LayoutMetrics.spacing;

		float bwidth=width-PAD*2.0f;
		float btheight=LayoutMetrics.toggleHeight;

		x=originX+PAD;
		y=originY+PAD;

		// The name label and both toggles span the full width; only the routing selector is inset
		// by PAD.
		nameLabel.setBounds(originX, y, width, LayoutMetrics.labelHeight);
		y+=LayoutMetrics.labelHeight+PAD;

		routingSelector.setBounds(x, y, bwidth, LayoutMetrics.rowHeight);
		y+=LayoutMetrics.rowHeight+PAD;

		dynOptions.setBounds(originX, y, width, btheight);
		y+=btheight;

		gateOptions.setBounds(originX, originY+height-btheight, width, btheight);

		// Fader height runs from the bottom of dynOptions to the top of gateOptions. Example:
		// originY 0, height 400, PAD 5, label 30, row 20 and toggle 40 put dynOptions at 65 and
		// gateOptions at 360, so h = 400-105-40 = 255.
		h=(originY+height)-y-gateOptions.height;
		y=dynOptions.originY+dynOptions.height;

		// The fader (70%) and one meter (8%) are centred together on the strip.
		float faderWidth=width*0.70f;
		float sendW=width*0.08f;
		float sendX=originX+width*0.5f-(faderWidth+sendW)*0.5f;

		waveform.setBounds(sendX, y, faderWidth, h);

		// Meters start tickY[2] below the fader top and stop PAD above the fader bottom.
		y+=waveform.tickY[2];
		sendX+=waveform.width*1.005f;

		levelKnob.setBounds(sendX, y, sendW, waveform.height-waveform.tickY[2]-PAD);
		panKnob.setBounds(sendX+sendW, y, sendW, levelKnob.height);
	}

	/**
	 * channel must be non-null, while its mix may be null, in which case the routing selector is
	 * hidden instead of bound. The strip's own visibility is not changed here.
	 */
	public void loadChannel(ChannelConfig channel, ChannelStripBase model)
	{
		// Set channel info
		nameLabel.textSource=channel.channel.nameParam;
		nameLabel.textSource.addListener(nameLabel, true);

		// Set color
		nameLabel.bind(channel.channel.colorParam,model.dynamics.options);
		// Always 0 here rather than a channel id.
		nameLabel.index = 0;

		dynOptions.bind(channel.soloParam);
		gateOptions.bind(channel.onParam);

		waveform.bind(channel.faderParam, model.gains.eqHighPass);
		waveform.setTitle(channel.channel.nameParam.getValueOrDefault());

		if (channel.mix != null)
		{
			routingSelector.bindPan((Param) channel.mix.indexParam, model.gains.eqHighQ);
		}
		else
		{
			routingSelector.setVisible(false);
		}

		levelKnob.bindValue(channel.meterA);
		panKnob.bindValue(channel.meterB);
	}
}
