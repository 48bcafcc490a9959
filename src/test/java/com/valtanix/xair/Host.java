package com.valtanix.xair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import app.page.BasePage;
import app.resources.ViewResources;
import app.storage.FileUtils;

import com.valtanix.xair.core.activities.ConnectingActivity;
import com.valtanix.xair.core.activities.StartActivity;
import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.util.function.BooleanSupplier;

import mixer.MixerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part that Robolectric leaves to the test: it creates the services the app starts,
 * hands their binder to bindService, launches the activities the app starts, and runs the main
 * looper while the app's threads talk to the mixer stand-in.
 */
public final class Host {
	public static final int PORT = 10024;

	private Host() {
	}

	/** Starts the mixer stand-in on the app's port (waits while another run holds the port). */
	public static MixerStandIn standIn() throws Exception {
		for (int i = 0; ; i++) {
			try {
				return new MixerStandIn(PORT, "StandIn").start();
			} catch (java.net.BindException e) {
				if (i == 600) throw e;
				sleep(100);
			}
		}
	}

	/** Clears what a new process would not have: the app folder and the service's running flag. */
	public static void newProcess() {
		FileUtils.rootDir = null;
		MixService.running = false;
	}

	/** Presses Offline on the start screen, picks the console at the given position, opens the surface. */
	public static SurfaceActivity offline(int console) {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(ViewResources.ButtonOffline).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) shadowOf(dialog).getView()).setSelection(console);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(50);
		startService();
		SurfaceActivity surface = launch(SurfaceActivity.class);
		run(100);
		return surface;
	}

	/** Types 127.0.0.1 on the start screen and presses Connect (or holds it: no full sync). */
	public static ConnectingActivity connect(boolean hold) {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		((EditText) start.findViewById(ViewResources.EditTextIP)).setText("127.0.0.1");
		if (hold) {
			start.findViewById(ViewResources.ButtonConnect).performLongClick();
		} else {
			start.findViewById(ViewResources.ButtonConnect).performClick();
		}
		startService();
		return launch(ConnectingActivity.class);
	}

	/** Picks the first console of the "Select a console" list once it shows. */
	public static void pickConsole(ConnectingActivity connecting) {
		if (!until(() -> connecting.connectingDialog != null && connecting.adapter.getCount() > 0, 15000)) {
			throw new AssertionError("no console listed");
		}
		connecting.connectingDialog.getListView().performItemClick(null, 0, 0);
	}

	/** Waits for the connection to open SurfaceActivity and launches it. */
	public static SurfaceActivity awaitSurface() {
		if (!until(() -> shadowOf(app()).peekNextStartedActivity() != null, 60000)) {
			throw new AssertionError("SurfaceActivity not started");
		}
		SurfaceActivity surface = launch(SurfaceActivity.class);
		run(200);
		return surface;
	}

	/** Connects to the stand-in (holding Connect, so without the full sync) and opens the surface. */
	public static SurfaceActivity online() {
		pickConsole(connect(true));
		return awaitSurface();
	}

	/** Opens the page with the given state id, as the app's menus do. */
	public static BasePage page(SurfaceActivity surface, int state) {
		surface.setPage(surface.createPage(state), false);
		run(50);
		return surface.currentPage;
	}

	/** Stops the service the way the system does when the app goes. */
	public static void stop() {
		if (MixService.instance != null) {
			MixService.instance.onDestroy();
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper for the given time. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the condition holds; false when it times out. */
	public static boolean until(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(20);
		}
		return false;
	}

	/** Creates and starts the MixService the app asked for last, and binds it for bindService. */
	public static MixService startService() {
		Intent intent = null;
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
			intent = i;
		}
		ServiceController<MixService> controller = Robolectric.buildService(MixService.class, intent).create();
		controller.startCommand(0, 1);
		MixService service = controller.get();
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MixService.class), service.onBind(intent));
		return service;
	}

	/** Launches the activity the app started last, which must be of the given class. */
	public static <T extends Activity> T launch(Class<T> type) {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
