/*
 * Drives StartActivity through Robolectric's lifecycle controller and checks what it does against
 * the "X18Settings" shared preferences and the shadowed alert dialog. The first test seeds the
 * preferences before the activity is built so the resume reads them, then edits the views and
 * pauses to see them written back. The second test clicks connect with a malformed address and
 * expects an error dialog and no started activity.
 */
package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import app.resources.StringResources;
import app.resources.ViewResources;

import com.valtanix.xair.core.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start screen: its settings are loaded on resume and saved on pause; bad addresses are refused. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void settingsAreLoadedOnResumeAndSavedOnPause() {
		SharedPreferences prefs = Host.app().getSharedPreferences("X18Settings", 0);
		// commit() writes synchronously, so both values are stored before setup() creates and
		// resumes the activity that reads them.
		prefs.edit().putString("IP", "127.0.0.1").putInt("MixAccess", 2).commit();
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity start = controller.get();
		EditText address = start.findViewById(ViewResources.EditTextIP);
		Spinner access = start.findViewById(ViewResources.SpinnerMixAccess);
		assertEquals("127.0.0.1", address.getText().toString());
		assertEquals(2, access.getSelectedItemPosition());

		address.setText("127.0.0.2");
		access.setSelection(3);
		// Pausing is what writes the edited fields, so the asserts below read the same preferences
		// object after it.
		controller.pause();
		assertEquals("127.0.0.2", prefs.getString("IP", null));
		assertEquals(3, prefs.getInt("MixAccess", -1));

		// a host name is stored as the address it names, which the next start reads back
		controller.resume();
		address.setText("localhost");
		controller.pause();
		assertEquals("127.0.0.1", prefs.getString("IP", null));
	}

	@Test
	public void aBadAddressIsRefused() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		((EditText) start.findViewById(ViewResources.EditTextIP)).setText("300.1.2");
		start.findViewById(ViewResources.ButtonConnect).performClick();
		assertEquals(start.getString(StringResources.ErrorInvalidIP),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No started activity means the click stopped at the error dialog instead of going on to
		// connect.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}
}
