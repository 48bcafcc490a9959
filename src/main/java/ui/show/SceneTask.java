/*
 * Runs scene work for the show page, chosen by mode. Mode 0 reads a scene file and pushes its
 * parameters to the console; mode 1 saves the listed scene. Both modes record the scene in the
 * show's sendToggle and post an ActionRunnable back through the page handler. Mode 2 is posted by
 * ShowPage.onProgress and uses index as the progress value. Loading failures call page.onStop, and
 * a successful load calls page.onStart, which dismisses the progress dialog.
 */
package ui.show;

import android.util.Log;

import app.channel2.Show;
import app.connection.ActionRunnable;
import app.network.MultiThreadLoader;
import app.network.NetworkBridge;
import app.osc.ParamValue;
import app.storage.FileUtils;

import com.valtanix.xair.core.data.MixService;

import osc.OscCodec;
import osc.OscMessage;

import scene.SceneSaver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SceneTask implements Runnable
{
	public final int mode;
	public final ShowPage page;
	public int index;

	public SceneTask(final ShowPage page, final int index, final int mode) {
		this.mode = mode;
		this.page = page;
		this.index = index;
	}

	@Override
	public void run() {
		switch(mode)
		{
			case 0:
			{
				final SceneSaver scene = loadScene();
				if(scene != null) {
					((MixService) page.model).connection.sendToggle = scene;
					page.handler.post(new ActionRunnable(this));
				}
				break;
			}

			case 1:
			{
				final SceneSaver scene = ((SceneSaver[]) page.data)[index];
				SceneSaver.saveScene(scene,((MixService) page.model).connection, ((MixService) page.model).currentDevice);
				((MixService) page.model).connection.sendToggle = ((SceneSaver[]) page.data)[index];
				page.handler.post(new ActionRunnable(this, null));
				break;
			}

			default:
				if(page.progressDialog != null) {
					page.progressDialog.setProgress(index);
				}
				break;
		}
	}// run

	private SceneSaver loadScene() {
		final Show connection = ((MixService) page.model).connection;
		final NetworkBridge networkDevice = ((MixService) page.model).session;
		final int fileIndex = ((SceneSaver[]) page.data)[index].sceneIndex;
		final OscCodec parser = new OscCodec();
		final OscMessage message = new OscMessage();
		// Scene files are named by their numeric index in the show folder; for example, index 4
		// reads the folder path plus "4.scene".
		final File sceneFile = new File(connection.getFolder() + fileIndex + ".scene");
		SceneSaver scene;
		if(sceneFile.exists()) {
			byte[] bytes;
			try
			{
				bytes = FileUtils.readBytes(sceneFile);
			} catch(final IOException e)
			{
				Log.e("Scene", e.getMessage());
				page.onStop();
				return null;
			}

			scene = new SceneSaver();
			scene.sceneIndex = fileIndex;
			// The scene name is the first line of the file
			int offset = 0;
			// Only the first 100 bytes are searched. Without a newline there, offset stays 0, the
			// name is empty and parsing starts at byte 1. With "Intro\n..." the name is Intro and
			// parsing starts at byte 6.
			for(int i = 0; i < 100 && i < bytes.length; i++) {
				if(bytes[i] == (byte) '\n') {
					offset = i;
					break;
				}
			}
			scene.sceneName = new String(bytes, 0, offset);
			offset++;
			// ~ Send config to console
			final MultiThreadLoader loader = new MultiThreadLoader(networkDevice);
			final ArrayList<ParamValue> parameters = new ArrayList<ParamValue>(3000);
			byte channelType = 0;
			while(offset < bytes.length) {
				// A 0xff marker switches the channel type of the following messages
				if(bytes[offset] == (byte) 0xff) {
					// The byte after the marker is the channel type, and it indexes the show's
					// routing toggles below.
					channelType = bytes[offset + 1];
					offset += 2;
				}
				final int newOffset = parser.parse(bytes, offset, message);
				// A parse that does not advance means bad data, and returning here also keeps the
				// loop from spinning forever.
				if(newOffset != offset) {
					offset = newOffset;
				} else {
					loader.stop();
					Log.e("Scene", "Load error: Invalid OSC");
					page.onStop();
					return null;
				}//error

				// Skip parameters whose channel type toggle is set
				if(!(Boolean) ((ParamValue[]) connection.routing)[channelType].getValue()) {
					parameters.add((ParamValue) networkDevice.parseAdapter(message, false));
				}
			}//full file
			// The page receives load progress as the loader's listener. If loadAll returns false,
			// the loader is stopped and null is returned without calling page.onStop.
			loader.listener = page;
			if(loader.loadAll(parameters)) {
				loader.stop();
				page.onStart();
				return scene;
			}
			loader.stop();
		} else
		{
			Log.e("Scene", "File not found:" + fileIndex);
			page.onStop();
		}
		return null;
	}//load
}
