package com.valtanix.xair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.valtanix.xair.core.data.MixService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part that Robolectric leaves to the test: it creates the services the app starts,
 * hands their binder to bindService, launches the activities the app starts, and runs the main
 * looper while the app's threads talk to the mixer stand-in.
 */
public final class Host {
	public static final int PORT = 10024;

	private Host() {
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
