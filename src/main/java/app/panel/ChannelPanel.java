/*
 * Builds a panel for one layer: a "Name:" label, a button showing the layer's name, and a
 * reorderable list with one fader strip for each channel of the layer. The ReorderList is handed
 * this panel as its PairListener. Its reported moves arrive in onPairChanged, which moves the
 * matching ChannelRef inside the layer's channel list. Touch events go to the header button and
 * then to the fader list, and update refreshes each strip in turn.
 */
package app.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import app.layer.ChannelRef;
import app.layer.LayerStrip;
import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.listener.PairListener;
import app.mixer.surface2.TextLabel;
import app.resources.ImageResources;
import app.settings.SettingsStore;
import ui.reorder.ChannelStrip;
import ui.reorder.ReorderList;
import ui.surface.IndexedButton;
import ui.surface.LayoutMetrics;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelPanel extends SurfaceComponent implements PairListener {
	public IndexedButton headerLabel;
	/**
	 * Holds the same ChannelStrip objects as faderGroup.items, added in the layer's channel order;
	 * update walks this list.
	 */
	public List strips = new ArrayList();
	public LayerStrip channelConfig;
	public ReorderList faderGroup;
	public TextLabel nameLabel;

	public ChannelPanel(Context context, BaseSurface surface, SettingsStore settings, LayerStrip channelConfig, ModeListener modeListener, IntValueListener valueListener) {
		super(surface);
		this.channelConfig = channelConfig;
		// The knob bitmap is decoded once here and shared by every strip built in the loop below.
		Bitmap knobImage = BitmapFactory.decodeResource(context.getResources(), ImageResources.faderknob_white);
		this.faderGroup = new ReorderList(surface, this);
		this.faderGroup.callback = modeListener;

		// one fader strip per channel of the layer
		for (ChannelRef channel : (List<ChannelRef>) this.channelConfig.channels) {
			ChannelStrip strip = new ChannelStrip(surface, knobImage, settings);
			strip.selected = true;
			strip.dimmed = true;
			this.strips.add(strip);
			this.faderGroup.items.add(strip);
		}

		this.nameLabel = new TextLabel(surface, "Name:");
		this.headerLabel = new IndexedButton(surface, channelConfig.name, 0);
		this.headerLabel.listener = valueListener;
	}

	@Override
	public void draw(Canvas canvas) {
		this.nameLabel.render(canvas);
		this.headerLabel.render(canvas);
		this.faderGroup.render(canvas);
	}

	@Override
	public void onPairChanged(int slotA, int slotB) {
		if (slotA != slotB) {
			LayerStrip cfg = this.channelConfig;
			ChannelRef replaceItem = (ChannelRef)cfg.channels.get(slotA);
			cfg.channels.remove(slotA);
			cfg.channels.add(slotB, replaceItem);
		}
	}

	@Override
	public boolean onTouch(MotionEvent e) {
		this.headerLabel.handleTouch(e);
		this.faderGroup.handleTouch(e);
		// The event goes to both children and false is returned whether or not either one used it.
		return false;
	}

	@Override
	public void layout() {
		// The first row holds the label and then the header button, each one cell in size. The
		// fader group fills the full width below that row.
		float sub = LayoutMetrics.spacing;

		this.nameLabel.setBounds(sub, sub,
				LayoutMetrics.cellWidth,
				LayoutMetrics.cellHeight);
		this.headerLabel.setBounds(sub  + LayoutMetrics.cellWidth,
				sub,
				LayoutMetrics.cellWidth,
				LayoutMetrics.cellHeight);
		// The second row starts one spacing under the first row. With cellHeight=60 and
		// spacing=10, secondTop=80, and the fader group is height2-80 tall.
		float secondTop = LayoutMetrics.cellHeight + LayoutMetrics.spacing +
				sub;
		this.faderGroup.setBounds(0, secondTop, width2,
				height2 - secondTop);
	}

	@Override
	public void update() {
		Iterator it = this.strips.iterator();
		while (it.hasNext()) {
			((ChannelStrip)it.next()).update();
		}
	}
}
