/*
 * Abstract base for screen pages. It holds a context, a state number, a menu id and a model
 * object, filled differently by its two constructors. The bridge constructor registers the page as
 * the bridge's meter listener. The activity constructor configures the action bar's up button and
 * takes the activity's mixService as model.
 */
package app.page;

import android.view.Menu;
import android.view.MenuItem;

import com.valtanix.xair.core.activities.SurfaceActivity;

import app.model.osc.ChannelStripBase;
import app.model2.JsonObject;
import app.network.NetworkBridge;

public abstract class BasePage {

	public Object context;

	public int state;

	public int menuId;

	public Object model;

	/**
	 * Stores the strip as context and the bridge's sender as model; state is forced to 0 and
	 * menuId keeps its default of 0.
	 */
	public BasePage(ChannelStripBase model, NetworkBridge bridge) {
		state = 0;
		context = model;
		this.model = bridge.sender;
		bridge.meterListener = this;
	}

	/**
	 * The showUp flag drives both the home-as-up arrow and the home button, so they are always on
	 * or off together.
	 */
	public BasePage(SurfaceActivity model, int state, int menuId, boolean showUp) {
		context = model;
		this.state = state;
		this.menuId = menuId;
		model.actionBar.setDisplayHomeAsUpEnabled(showUp);
		model.actionBar.setHomeButtonEnabled(showUp);
		this.model = model.mixService;
	}

	public boolean canGoBack() {
		return false;
	}

	public abstract void createMenu(Menu menu);

	public abstract boolean onMenuItemSelected(MenuItem menuItem);

	/**
	 * Meter blobs reach only the page registered as the bridge's meterListener; other pages ignore
	 * them.
	 */
	public void onMessage(String path, byte[] data) {
	}

	public abstract void refresh();

	public void onAttach(JsonObject parent) {
	}

	public void onDetach(JsonObject parent) {
	}

	public abstract void release();

}
