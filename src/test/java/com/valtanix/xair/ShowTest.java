package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.osc.ParamValue;
import app.panel.MultiModePanel;
import app.resources.ViewResources;
import app.storage.FileUtils;
import mixer.MixerStandIn;
import show.ShowPanel;
import ui.show.ShowPage;
import ui.surface.LongPressButton;
import ui.surface.TextButton;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The current show's scenes and the offline shows, as the show pages run them. */
@RunWith(RobolectricTestRunner.class)
public class ShowTest {

	@Before
	public void setUp() {
		Host.newProcess();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/**
	 * Calls the button's touch handlers directly at (1, 1), without dispatching a MotionEvent.
	 */
	static void tap(TextButton button) {
		button.onTouchDown(1, 1);
		button.onTouchUp(1, 1);
		Host.run(50);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void item(int which) {
		// Clicks a row of the latest dialog's item list; the actions used are load, save, rename
		// and delete, in that order.
		shadowOf(dialog()).clickOnItem(which);
		Host.run(50);
	}

	static void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(50);
	}

	/**
	 * Expects the latest dialog's custom view to be an EditText, then confirms it.
	 */
	static void type(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		ok();
	}

	@Test
	public void scenesAreSavedLoadedRenamedAndDeleted() throws Exception {
		MixerStandIn mixer = Host.standIn();
		try {
			SurfaceActivity surface = Host.online();
			MixService service = MixService.instance;
			service.currentDevice.strips[0].faderParam.setValue(0.2f, null);
			service.currentDevice.strips[1].faderParam.setValue(0.4f, null);
			ShowPage page = (ShowPage) Host.page(surface, 12);
			// A show with no scenes shows the show's name in its empty label.
			assertEquals(service.connection.config, ((ShowPanel) page.task).emptyLabel.text);
			tap(((ShowPanel) page.task).newSceneButton);
			type("Verse");
			ShowPanel panel = (ShowPanel) page.task;
			assertEquals("Verse", panel.channels[0].label);
			File scene = new File(service.connection.getFolder() + "0.scene");
			assertTrue(scene.exists());

			// With this button tapped first, the load sends channel 2's fader but not channel 1's.
			tap(panel.buttons[0]);
			// Cleared so that only messages sent by the load count.
			mixer.received.clear();
			tap(panel.channels[0]);
			item(0);
			ok();
			assertTrue(Host.until(() -> page.progressDialog == null && mixer.received.contains("/ch/02/mix/fader"), 30000));
			assertEquals(0.4f, (Float) mixer.values.get("/ch/02/mix/fader"), 0f);
			assertFalse(mixer.received.contains("/ch/01/mix/fader"));

			// The bytes are kept to prove that re-saving writes the changed fader value.
			byte[] saved = FileUtils.readBytes(scene);
			service.currentDevice.strips[1].faderParam.setValue(0.6f, null);
			tap(panel.channels[0]);
			item(1);
			ok();
			assertTrue(Host.until(() -> page.progressDialog == null, 5000));
			assertFalse(Arrays.equals(saved, FileUtils.readBytes(scene)));

			tap(panel.channels[0]);
			item(2);
			((EditText) shadowOf(dialog()).getView().findViewById(ViewResources.show_name)).setText("Chorus");
			ok();
			// A rename rewrites only the file's first line, which holds the scene name.
			assertEquals("Chorus", FileUtils.readText(scene, 100).split("\n")[0]);
			// The panel is read again because the page replaces its task.
			panel = (ShowPanel) page.task;
			assertEquals("Chorus", panel.channels[0].label);

			tap(panel.channels[0]);
			item(3);
			ok();
			// Deleting removes the file, and the panel then lists no scenes.
			assertFalse(scene.exists());
			assertEquals(0, ((ShowPanel) page.task).channels.length);
		} finally {
			mixer.close();
		}
	}

	@Test
	public void aSceneFileWithoutALineBreakIsListedLoadedAndLeftAsItIsByRename() throws Exception {
		MixerStandIn mixer = Host.standIn();
		try {
			SurfaceActivity surface = Host.online();
			File scene = new File(MixService.instance.connection.getFolder() + "0.scene");
			// The file holds a name with no line break after it.
			java.nio.file.Files.write(scene.toPath(), "Intro".getBytes());
			ShowPage page = (ShowPage) Host.page(surface, 12);
			ShowPanel panel = (ShowPanel) page.task;
			// Such a file is listed with an empty label.
			assertEquals("", panel.channels[0].label);

			tap(panel.buttons[0]);
			tap(panel.channels[0]);
			item(0);
			ok();
			assertTrue(Host.until(() -> page.progressDialog == null, 10000));

			tap(panel.channels[0]);
			item(2);
			((EditText) shadowOf(dialog()).getView().findViewById(ViewResources.show_name)).setText("Chorus");
			ok();
			// The rename fails with a toast and leaves the file as it was.
			assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
			assertEquals("Intro", FileUtils.readText(scene, 100));
		} finally {
			mixer.close();
		}
	}

	@Test
	public void offlineShowsAreCreatedRenamedLoadedSavedAndDeleted() throws Exception {
		MixerStandIn mixer = Host.standIn();
		try {
			SurfaceActivity surface = Host.online();
			MixService service = MixService.instance;
			String active = (String) service.connection.config;
			// A folder without config.show is not listed as a show.
			new File(FileUtils.rootDir + "NotAShow").mkdir();
			ShowPage page = (ShowPage) Host.page(surface, 11);
			assertEquals(Arrays.asList(active), Arrays.asList((String[]) page.data));

			tap((TextButton) ((MultiModePanel) page.task).buttons_);
			type("Gig");
			assertTrue(new File(FileUtils.rootDir + "Gig/config.show").exists());
			int gig = Arrays.asList((String[]) page.data).indexOf("Gig");
			tap(((LongPressButton[]) ((MultiModePanel) page.task).elements_)[gig]);
			// The third action of a show's list renames its folder.
			item(2);
			((EditText) shadowOf(dialog()).getView().findViewById(ViewResources.show_name)).setText("Tour");
			ok();
			assertTrue(new File(FileUtils.rootDir + "Tour/config.show").exists());

			int tour = Arrays.asList((String[]) page.data).indexOf("Tour");
			tap(((LongPressButton[]) ((MultiModePanel) page.task).elements_)[tour]);
			mixer.received.clear();
			item(0);
			ok();
			assertTrue(Host.until(() -> "Tour".equals(service.connection.config) && page.progressDialog == null, 10000));
			// Loading an offline show sends the console's preference addresses to the mixer.
			assertTrue(mixer.received.containsAll(Arrays.asList("/-prefs/name", "/-prefs/lan/addr/0", "/-prefs/lan/mask/3")));

			((ParamValue[]) service.connection.routing)[0].setValue(true, null);
			tap(((LongPressButton[]) ((MultiModePanel) page.task).elements_)[tour]);
			item(1);
			ok();
			// Saving writes the first routing flag to byte 1 of config.show.
			assertEquals(1, FileUtils.readBytes(new File(FileUtils.rootDir + "Tour/config.show"))[1]);

			tap(((LongPressButton[]) ((MultiModePanel) page.task).elements_)[tour]);
			// Deleting the active show stops at a toast without a confirmation dialog.
			item(3);
			assertEquals("An active show can't be deleted!", ShadowToast.getTextOfLatestToast());
			int old = Arrays.asList((String[]) page.data).indexOf(active);
			tap(((LongPressButton[]) ((MultiModePanel) page.task).elements_)[old]);
			item(3);
			ok();
			// The old show is no longer active, so it is deleted together with its folder.
			assertFalse(new File(FileUtils.rootDir + active).exists());
			assertEquals(Arrays.asList("Tour"), Arrays.asList((String[]) page.data));
		} finally {
			mixer.close();
		}
	}

}
