/*
 * Editor page for one effect rack slot. refresh looks up the slot and listens to its cache. Once
 * per page, it picks a view by the slot's effect class and binds it to the current A/B page. A
 * change on the cache replaces the page with a new one, so a view for the new effect is chosen.
 * The menu switches between the A and B pages and asks before a reset. rackIndex and fxPage are
 * saved to and restored from a JSON state.
 */
package app.rack;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.connection.DialogActionListener;

import app.fx.presets.Combinator;
import app.fx.presets.DualCombinator;
import app.fx.presets.DualDeEsser;
import app.fx.presets.DualFairCompressor;
import app.fx.presets.DualLeisureCompressor;
import app.fx.presets.DualUltimoCompressor;
import app.fx.presets.FairCompressorFx;
import app.fx.presets.LeisureCompressorFx;
import app.fx.presets.MidSideFairCompressor;
import app.fx.presets.MultiChannelEffect;
import app.fx.presets.PrecisionLimiterFx;
import app.fx.presets.SoundMaxer;
import app.fx.presets.StereoDeEsser;
import app.fx.presets.UltimoCompressorFx;
import app.fx.presets.WaveDesignerFx;

import app.mixer.panels.AbstractChannelStrip;

import app.mixer.ui.CompressorPanel;
import app.mixer.ui.DynamicsPanel;
import app.mixer.ui.DynamicsSection;
import app.mixer.ui.DynamicsView;
import app.mixer.ui.ExpanderPanel;
import app.mixer.ui.FilterStripView;
import app.mixer.ui.GraphicEqView;
import app.mixer.ui.StereoSection;

import app.osc.ParamListener;

import app.page.BasePage;

import app.render.Slot;

import app.resources.ImageResources;
import app.resources.ViewResources;

import app.settings.SettingsStore;

import app.model2.JsonArray;
import app.model2.JsonObject;

public class RackSurface extends BasePage
		implements ParamListener {

	public Slot rackItem;
	public AbstractChannelStrip rackView;
	public int rackIndex;
	public int fxPage = 0;

	public RackSurface(SurfaceActivity context, int itemIndex) {

		super(context, 9, 8, true);

		rackIndex = itemIndex;
	}

	@Override
	public void createMenu(Menu menu) {

		// rackItem is set by refresh, so building the menu relies on refresh having run. Reset
		// appears only for container slots, and A/B only for displayable ones.
		if (rackItem.isContainer()) {
			MenuItem reset = menu.add(0, ViewResources.Menu_Reset, 0, "Reset");
			reset.setIcon(ImageResources.ic_action_undo);
			reset.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		if (rackItem.isDisplayable())
			menu.add(0, ViewResources.Menu_A_B, 0, "A / B").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == ViewResources.Menu_A_B) {

			// Switches between pages 0 and 1, then rebinds the existing view to the new page and
			// updates the subtitle. For displayable slots, "label A" becomes "label B".
			if (fxPage == 0) fxPage = 1;
			else fxPage = 0;

			if (rackView != null) {
				rackView.update();
				rackView.bindChannel(rackItem, (MixService) model, rackIndex, fxPage);
			}
			((SurfaceActivity) context).actionBar.setSubtitle(subtitleText());

			return true;
		}
		else if (id == ViewResources.Menu_Reset) {
			// The prompt reads "Reset " plus the subtitle plus "?". Yes passes this page to a
			// DialogActionListener, and No only closes the dialog.
			String msg = android.support.v4.app.e_2.a("Reset ").append(subtitleText()).append("?").toString();
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					(SurfaceActivity) context);
			dialog.setCancelable(true);
			dialog.setMessage(msg);
			dialog.setTitle("Warning");
			dialog.setPositiveButton("Yes", new DialogActionListener(this));
			dialog.setNegativeButton("No", null);
			dialog.show();

			return true;
		}
		return false;
	}

	@Override
	public void onValueChanged(Object param, Object oldValue, Object newValue) {

		Integer value = (Integer) param;

		// The new page starts with rackView null and fxPage 0, so its refresh picks the view for
		// whatever effect now occupies the slot.
		final RackSurface view = new RackSurface((SurfaceActivity) context, rackIndex);
		((SurfaceActivity) context).setPage(view, false);
	}

	@Override
	public void refresh() {

		((SurfaceActivity) context).actionBar.setTitle(android.support.v4.app.e_2.a("Rack ").append(rackIndex + 1).toString());

		rackItem = ((MixService) model).currentDevice.fader.slots[rackIndex];
		// Slots without children get only the title: no listener, no view and no subtitle.
		if (rackItem.children == null) return;
		rackItem.cache.addListener(this, false);

		// The view is chosen once per page. Any effect class not listed here falls back to
		// FilterStripView.
		if (rackView == null) {
			Slot item = rackItem;
			BaseSurface surface = ((SurfaceActivity) context).surfaceView;
			SettingsStore settings = ((MixService) model).settings;

			AbstractChannelStrip view = null;

			if (item instanceof MultiChannelEffect) view = new GraphicEqView(surface);
			else if (item instanceof StereoDeEsser || item instanceof DualDeEsser)
				view = new StereoSection(surface);
			else if (item instanceof Combinator || item instanceof DualCombinator)
				view = new DynamicsView(surface);
			else if (item instanceof PrecisionLimiterFx)
				view = new DynamicsPanel(surface, 0);
			else if (item instanceof LeisureCompressorFx ||
					item instanceof DualLeisureCompressor) view = new CompressorPanel(surface);
			else if (item instanceof FairCompressorFx ||
					item instanceof DualFairCompressor ||
					item instanceof MidSideFairCompressor)
				view = new DynamicsSection(surface, 0);
			else if (item instanceof UltimoCompressorFx ||
					item instanceof DualUltimoCompressor)
				view = new DynamicsSection(surface, 1);
			else if (item instanceof WaveDesignerFx) view = new ExpanderPanel(surface);
			else if (item instanceof SoundMaxer) view = new DynamicsPanel(surface, 1);

			rackView = view;
			if (rackView == null) rackView = new FilterStripView(
					((SurfaceActivity) context).surfaceView);
		}
		((SurfaceActivity) context).actionBar.setSubtitle(subtitleText());
		rackView.bindChannel(rackItem, (MixService) model, rackIndex, fxPage);

		((SurfaceActivity) context).surfaceView.attachScene(rackView);
	}

	public final String subtitleText() {

		// Displayable slots show "label A" for page 0 and "label B" for page 1.
		if (rackItem.isDisplayable()) return rackItem.label + (fxPage == 1 ? " B" : " A");
		else return rackItem.label;
	}

	@Override
	public void onAttach(JsonObject state) {

		// Missing keys keep the current values, so a page with no saved state keeps its
		// constructor index and page 0.
		rackIndex = state.getInt("rackIndex", rackIndex);
		fxPage = state.getInt("fxPage", fxPage);
	}

	@Override
	public void onDetach(JsonObject state) {

		state.entries.put("rackIndex", new JsonArray(rackIndex));
		state.entries.put("fxPage", new JsonArray(fxPage));
	}

	@Override
	public void release() {

		// Both checks guard against refresh not having run, or having returned before a view was
		// created.
		if (rackItem != null) rackItem.cache.removeListener(this);

		if (rackView != null) rackView.update();
	}
}
