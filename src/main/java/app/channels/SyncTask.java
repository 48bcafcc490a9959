/*
 * Runs one background job chosen by kind. Kind 0 loads a factory preset into a channel screen's
 * strip. Kinds 1 and 2 write an Ultranet or USB routing preset into the device's output selectors
 * through a MultiThreadLoader, then dismiss the owner's progress dialog. Kind 3 pushes a progress
 * value to a ShowPage dialog. Kind 4 runs one slice of a network sync over an AdapterSet. Several
 * such workers each send their range of adapters one message at a time, waiting for a response
 * before going on. They share counters on the AdapterSet for progress reporting, and the call that
 * makes its finish count reach 3 completes the sync.
 */
package app.channels;

import android.app.ProgressDialog;
import android.util.Log;

import app.connection.ActionRunnable;
import app.model.osc.ChannelControls;
import app.network.AdapterSet;
import app.network.MultiThreadLoader;
import app.osc.ParamValue;
import app.routing.menu.UltranetRoutingMenu;
import app.routing.menu.UsbRoutingMenu;
import com.valtanix.xair.core.data.MixService;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import net.ConnectionListener;
import osc.OscCodec;
import preset.FactoryPreset;
import ui.show.ShowPage;

public class SyncTask implements Runnable {
	public final Object owner;
	/**
	 * Means a preset row for kind 0, a routing preset number for kinds 1 and 2, a progress value
	 * for kind 3, and a slice index into levels, values and slots for kind 4.
	 */
	public int index;
	public final int kind;
	
	public SyncTask(AbstractChannelScreen owner, int index) {
		this.kind = 0;
		this.owner = owner;
		this.index = index;
	}
	
	public SyncTask(AdapterSet manager, int index) {
		this.kind = 4;
		owner = manager;
		this.index = index;
	}
	
	public SyncTask(ShowPage page, int target) {
		this.kind = 3;
		owner = page;
		index = target;
	}
	
	public SyncTask(UltranetRoutingMenu screen, int target) {
		this.kind = 1;
		owner = screen;
		index = target;
	}
	
	public SyncTask(UsbRoutingMenu screen, int target) {
		this.kind = 2;
		owner = screen;
		index = target;
	}
	
	@Override
	public void run() { 
		switch (kind) {
		case 4:
			runBlast();
			break;
		case 0:
			loadPresetSynchronous();
			break;
		case 1:
			setRoutingPresetUltranet();
			break;
		case 2:
			setRoutingPresetUsb();
			break;
		case 3:
			final ProgressDialog display = ((ShowPage) owner).progressDialog;
			if (display != null) {
				display.setProgress(index);
			}
		}
	}
	
	void setRoutingPresetUltranet() {
		final MultiThreadLoader loader = new MultiThreadLoader(((MixService) ((UltranetRoutingMenu) owner).model).session);
		final ChannelControls[] channels = ((MixService) ((UltranetRoutingMenu) owner).model).currentDevice
				.eqBank.routes;
		// Preset 1 sets routes 8–23 to 0–15. Preset 2 sets routes 8–15 to 0–7, routes 16–21 to
		// 26–31, route 22 to 36 and route 23 to 37. Preset 3 sets routes 8–15 to 0–7 and routes
		// 16–23 to 18–25.
		switch (index) {
		case 1:
			for (int c = 0; c < 16; c++) {
				final ParamValue outputSelector = channels[8 + c].primary;
				outputSelector.setValue(c, this);
				loader.loadOne(outputSelector);
			}
			break;
		case 2: {
			int c = 8;
			for (int n = 0; n < 8; n++, c++) {
				final ParamValue outputSelector = channels[c].primary;
				outputSelector.setValue(n, this);
				loader.loadOne(outputSelector);
			}
			for (int n = 26; n < 32; n++, c++) {
				final ParamValue outputSelector = channels[c].primary;
				outputSelector.setValue(n, this);
				loader.loadOne(outputSelector);
			}
			final ParamValue outputSelector = channels[c].primary;
			outputSelector.setValue(36, this);
			loader.loadOne(outputSelector);
			final ParamValue outputSelector2 = channels[c + 1].primary;
			outputSelector2.setValue(37, this);
			loader.loadOne(outputSelector2);
			break;
		}
		case 3: {
			int c = 8;		
			for (final int stop = 8 + 8; c < stop; c++) {
				final ParamValue outputSelector = channels[c].primary;
				outputSelector.setValue(c - 8, this);
				loader.loadOne(outputSelector);
			}
			for (int n = 18; n < 26; n++, c++) {
				final ParamValue outputSelector = channels[c].primary;
				outputSelector.setValue(n, this);
				loader.loadOne(outputSelector);
			}
			break;
		}
		case 4:
			// Sixteen values, 38 to 53, go to channels 8 to 23, the range the secondary loop covers.
			for (int playlistIndex = 38, channelIndex = 8; playlistIndex < 54; playlistIndex++, channelIndex++) {
				final ParamValue outputSelector = channels[channelIndex].primary;
				outputSelector.setValue(playlistIndex, this);
				loader.loadOne(outputSelector); 
			}
		}
		// This runs for every index, including ones no case matches, so the secondaries of routes
		// 8–23 are always written.
		for (int c = 8; c < 24; c++) {
			final ParamValue channelSelector = channels[c].secondary;
			channelSelector.setValue(2, this);
			loader.loadOne(channelSelector);
		}
		// The dialog is dismissed only after the loader is stopped.
		loader.stop();
		((UltranetRoutingMenu) owner).progressDialog.dismiss();
	}
	
	void setRoutingPresetUsb() {
		final MultiThreadLoader loader = new MultiThreadLoader(((MixService) ((UsbRoutingMenu) owner).model).session);

		// Index 0x18 is route 24. Preset 1 sets routes 24–41 to 0–17. Preset 2 sets routes 24–39
		// to 0–15, route 40 to 36 and route 41 to 37. Preset 4 sets routes 24–37 to 18–31, route
		// 38 to 36 and route 39 to 37. Any other index writes nothing but still stops the loader
		// and dismisses the dialog.
		switch (index) {
		case 1:
			for (int i = 0; i < 18; i++) {
				final ParamValue outputSelector = ((MixService) ((UsbRoutingMenu) owner).model).currentDevice.eqBank.routes[0x18 + i].primary;
				outputSelector.setValue(i, this);
				loader.loadOne(outputSelector);
			}
			break;
		case 2: {
			for (int i = 0; i < 16; i++) {
				final ParamValue outputSelector = ((MixService) ((UsbRoutingMenu) owner).model).currentDevice.eqBank.routes[0x18 + i].primary;
				outputSelector.setValue(i, this);
				loader.loadOne(outputSelector);
			}	
			final ParamValue outputSelector = ((MixService) ((UsbRoutingMenu) owner).model).currentDevice.eqBank.routes[0x18 + 16].primary;
			outputSelector.setValue(0x24, this);
			loader.loadOne(outputSelector);
			final ParamValue outputSelector2 = ((MixService) ((UsbRoutingMenu) owner).model).currentDevice.eqBank.routes[0x19 + 16].primary;
			outputSelector2.setValue(0x25, this);
			loader.loadOne(outputSelector2);
			break;
		}
		case 4: {
			for (int outIndex = 0, inIndex = 18; outIndex < 14; outIndex++, inIndex++) {
				final ParamValue outputSelector = ((MixService) ((UsbRoutingMenu) owner).model).currentDevice.eqBank.routes[0x18 + outIndex].primary;
				outputSelector.setValue(inIndex, this);
				loader.loadOne(outputSelector);
			}
			final ParamValue outputSelector = ((MixService) ((UsbRoutingMenu) owner).model).currentDevice.eqBank.routes[0x18 + 14].primary;
			outputSelector.setValue(0x24, this);
			loader.loadOne(outputSelector);
			final ParamValue outputSelector2 = ((MixService) ((UsbRoutingMenu) owner).model).currentDevice.eqBank.routes[0x18 + 15].primary;
			outputSelector2.setValue(0x25, this);
			loader.loadOne(outputSelector2);
		}
		}
		loader.stop();
		((UsbRoutingMenu) owner).progressDialog.dismiss();
	}
	
	@SuppressWarnings("unchecked")
	public void finishSync() {
		final AdapterSet adapterSet = (AdapterSet) owner;
		final boolean complete;
		// Workers call this concurrently, so the increment is done under the AdapterSet lock to
		// avoid losing a count.
		synchronized (adapterSet) {
			complete = ++adapterSet.position == 3;
		}
		// Only the call that brings position to exactly 3 sends the clock message and notifies
		// listeners. The time is formatted as 14 digits, year to second.
		if (complete) { // sync complete
			// set the mixer clock to the current time
			adapterSet.config
					.send(OscCodec.packStringMessage("/-action/setclock",
							new SimpleDateFormat("yyyyMMddHHmmss",
									Locale.US)
									.format(new Date())));
			for (final ConnectionListener listener : (List<ConnectionListener>) adapterSet.pending) {
				listener.onConnected();
			}
			// Pending listeners are cleared so each is told about this connection only once.
			adapterSet.pending.clear();
		}
	}
	
	@SuppressWarnings("unchecked")
	public void updateProgress() {
		final AdapterSet adapterSet = (AdapterSet) owner;
		// Gives the percentage of adapters processed. For example, 45 of 180 gives 25. Listeners
		// receive it through onError only when the rounded value changes.
		final double factor = 100d * (adapterSet.activeCount / (float) adapterSet.adapters.length);
		final int p = (int) Math.round(factor);
		if (p != adapterSet.cursor) {
			adapterSet.cursor = p;
			for (final ConnectionListener listener : (List<ConnectionListener>) adapterSet.pending) {
				listener.onError(p);
			}
		}
	}
	
	private void runBlast() {
		final AdapterSet adapterSet = (AdapterSet) owner;
		final int index = this.index;
		final int mode = index;
		final int min = adapterSet.levels[mode];
		final int max = adapterSet.values[mode];
		int i = min;
		byte[] msg;
		String name;
		boolean running;
		try {
			// A random 10–259 ms start delay staggers the workers so their first messages do not
			// all go out at once.
			Thread.sleep((long) (Math.random() * 250) + 10);
		} catch (final InterruptedException e) {
		}
		// running keeps the last dirty value read. It stays true only when the loop ended by
		// reaching max, so an aborted sync never reaches finishSync.
		while ((running = adapterSet.dirty) && i < max) {
			msg = adapterSet.adapters[i].encode();
			name = adapterSet.adapters[i].getName();

			// An adapter with nothing to encode is skipped but still counted toward progress.
			if (msg != null) {
				adapterSet.slots[mode] = adapterSet.adapters[i];
				adapterSet.config.send(msg);
				int d = 0;
				// wait until the slot is cleared by the response
				while (adapterSet.slots[mode] != null && adapterSet.dirty) {
					try {
						Thread.sleep(2);
					} catch (final InterruptedException e) {
					}
					d++;
					if (d % 50 == 0) {
						adapterSet.config.send(msg); // resend the message
					}
					if (d == 2000) {
						Log.e("NetworkSync", "Thread " + mode
								+ ": no response for " + name);
						for (int p = 0; p < adapterSet.pending.size(); p++) {
							((ConnectionListener) adapterSet.pending.get(p))
									.onMessage(
											"No response for "
													+ name
													+ "\nThis error may be caused by an incompatible firmware");
						}
						// Clearing dirty also stops the other workers, since each checks it in its
						// loops.
						adapterSet.dirty = false;
						return;
					}
				}
			}
			i++;
			adapterSet.activeCount++;
			updateProgress();
		}
		if (running) {
			finishSync();
		}
	}
	
	/**
	 * Loads the selected preset on this worker thread. On any exception it posts an ActionRunnable
	 * to MixService.handler. The progress dialog is dismissed and cleared in both cases.
	 */
	private void loadPresetSynchronous() {
		try {
			FactoryPreset.loadPreset(
					((MixService) ((AbstractChannelScreen) owner).model),
					((AbstractChannelScreen) owner).strip,
					((MixService) ((AbstractChannelScreen) owner).model)
							.currentDevice.inputs,
					((AbstractChannelScreen) owner).presets[index].index,
					(((AbstractChannelScreen) owner).getPresetCategory()));
		} catch (final Exception e) {
			MixService.handler.post(new ActionRunnable(this));
		}
		((AbstractChannelScreen) owner).progressDialog.dismiss();
		((AbstractChannelScreen) owner).progressDialog = null;
	}
}
