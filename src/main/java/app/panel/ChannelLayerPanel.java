/*
 * Builds a settings panel on a shared surface: a caption with a choice widget beside it, two hint
 * labels, and a strip panel whose reorderable list gets one item per layer from the manager.
 * layout places these in rows starting one gap in from the top-left corner and gives the strip
 * panel all the space left below, while bounds records the area above it. draw renders every
 * child, touches go to the strip panel and then the choice widget, and update refreshes only the
 * choice widget.
 */
package app.panel;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.layer.ChannelManager;
import app.listener.ModeListener;
import app.listener.PairListener;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.TextLabel;
import app.ui.mixer.ListItem;
import app.ui.mixer.ReorderableList;
import app.ui.mixer.StripPanel;
import ui.surface.LayoutMetrics;

public class ChannelLayerPanel extends SurfaceComponent {
	public TextLabel channelLabel;
	public ChoiceWidget layerPanel;
	public final TextLabel holdLabel;
	public final TextLabel dragLabel;
	public final StripPanel layerSelector;
	public RectF bounds;
	
	@Override
	public void draw(Canvas c) {
		holdLabel.render(c);
		dragLabel.render(c);
		layerSelector.render(c);
		channelLabel.render(c);
		layerPanel.render(c);
	}
	
	@Override
	public boolean onTouch(MotionEvent e) {
		layerSelector.handleTouch(e);
		layerPanel.handleTouch(e);
		// Both children see every touch in turn, and false is returned whatever they did with it.
		return false;
	}

	@Override
	public void layout() {
		float pivotX = LayoutMetrics.gap;
		float pivotY = LayoutMetrics.gap;
		channelLabel
				.setBounds(pivotX, pivotY, LayoutMetrics.controlWidth * 3, LayoutMetrics.controlHeight);
		pivotX += channelLabel.width;
		layerPanel.setBounds(pivotX, pivotY, LayoutMetrics.controlWidth, LayoutMetrics.controlHeight);
		pivotX = LayoutMetrics.gap;
		pivotY = LayoutMetrics.gap + LayoutMetrics.controlHeight + LayoutMetrics.gap;
		dragLabel.setBounds(pivotX, pivotY, LayoutMetrics.controlWidth * 2, LayoutMetrics.controlHeight * 0.5f);
		// Centers holdLabel across the full width using dragLabel's width, which equals the two
		// control widths requested for holdLabel; with width2 800 and that width 200 the label
		// starts at x 300.
		pivotX = width2 * 0.5F - dragLabel.width * 0.5F;
		holdLabel.setBounds(pivotX, pivotY, LayoutMetrics.controlWidth * 2, dragLabel.height);
		pivotY = pivotY + dragLabel.height;
		// bounds keeps the zero left and top of its new RectF, so it spans from the panel's corner
		// to the bottom of the hint row.
		bounds.right = width2;
		bounds.bottom = dragLabel.originY + dragLabel.height;
		// The strip panel takes everything below the hint row, inset by one gap on the left, so
		// its height shrinks as the rows above grow.
		layerSelector.setBounds(LayoutMetrics.gap, pivotY, width2 - LayoutMetrics.gap, height2 - pivotY);
	}

	@Override
	public void update() {
		layerPanel.update();
	}

	public ChannelLayerPanel(BaseSurface baseSurface, ChannelManager defaultLayer, PairListener layerListener, ModeListener layerListener2) {
		super(baseSurface);
		holdLabel = new TextLabel(baseSurface, "Hold to edit");
		dragLabel = new TextLabel(baseSurface, "Drag to move");
		bounds = new RectF();
		channelLabel = new TextLabel(baseSurface, "Visible channels per layer:");
		layerPanel = new ChoiceWidget(baseSurface);
		layerSelector = new StripPanel(baseSurface, layerListener);

		// one list entry per channel, named after it
		for (int ii = 0, count = defaultLayer.layerCount(); ii < count; ii++) {
			String name = defaultLayer.getLayer(ii).name;
			ReorderableList list = (ReorderableList) layerSelector.header;
			// Each item gets the list's current size as its index, so items are numbered 0, 1, 2
			// in the order the manager returns the layers.
			ListItem item = new ListItem(list.surface, name, list.items.size(), list);
			item.editor.secondaryListener = list;
			list.items.add(item);
		}

		((ReorderableList) layerSelector.header).selectionListener = layerListener2;

	}
}
