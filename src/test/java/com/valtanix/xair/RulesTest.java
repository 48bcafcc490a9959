/*
 * Robolectric tests for the formats that console state passes through. They cover the strip preset
 * text written by writeConfig and read by FactoryPreset.loadPreset, the binary config.show file of
 * a show, and the byte layout of /meters blobs that the session's meter listener decodes. setUp
 * starts every test offline on console 1 and caches the service and its current device. The last
 * test drives the show page through ShowTest's static helpers.
 */
package com.valtanix.xair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.channel2.Show;
import app.listener.ActionListener;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.osc.ParamValue;
import app.page.BasePage;
import preset.FactoryPreset;
import show.ShowPanel;
import ui.show.ShowPage;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file formats and the meter decoding that the show, preset and meter jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	SurfaceActivity surface;
	MixService service;
	ChannelStripBase device;

	@Before
	public void setUp() {
		Host.newProcess();
		surface = Host.offline(1);
		service = MixService.instance;
		device = service.currentDevice;
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	/**
	 * Writes the strip's configuration to a temporary file and reads it back as UTF-8 text, one
	 * path:value pair per line.
	 */
	String written(ChannelConfig strip) throws Exception {
		File file = File.createTempFile("strip", ".ch");
		try (FileOutputStream out = new FileOutputStream(file)) {
			strip.writeConfig(out, device.inputs);
		}
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Every line the writer gives, with a value of its own, is read back into the same parameter.
	 * Input routing and return trim are not part of a preset; an even send shares the pan of the
	 * odd one before it.
	 */
	@Test
	public void presetWriterAndParserRoundTripEveryLine() throws Exception {
		ChannelConfig strip = device.strips[1];
		StringBuilder preset = new StringBuilder();
		Map<String, String> pans = new HashMap<>();
		int k = 0;
		for (String line : written(strip).split("\n")) {
			// Splits at the first colon only, so a value that contains colons stays whole.
			String path = line.substring(0, line.indexOf(':'));
			String value = line.substring(line.indexOf(':') + 1);
			// k numbers the lines from 1 and is used to make every changed value different from
			// the others.
			k++;
			// These lines keep the written value because a preset does not load them.
			if (path.matches("/config/(insrc|rtnsrc)|/preamp/rtn.*")) {
				// kept
			} else if (value.equals("true") || value.equals("false")) {
				value = String.valueOf(k % 2 == 0);
			} else if (value.contains(".")) {
				value = String.valueOf(k / 1000f);
			} else if (path.equals("/config/name")) {
				value = "Trip";
			} else {
				// Other integers are raised by one, so every one differs from what was written.
				value = String.valueOf(Integer.parseInt(value) + 1);
			}
			Matcher pan = Pattern.compile("/mix/(\\d+)/pan").matcher(path);
			if (pan.matches()) {
				int send = Integer.parseInt(pan.group(1));
				// Odd send n and even send n+1 share the key n. For example, sends 3 and 4 both
				// map to key 3 and take the value (500 + 3) / 1000 = 0.503, from the first of the
				// pair seen.
				value = pans.computeIfAbsent(String.valueOf(send - 1 + send % 2), key -> String.valueOf((500 + send) / 1000f));
			}
			preset.append(path).append(':').append(value).append('\n');
		}
		// The preset file starts with its name line, then the pairs. It is stored as 7.ch in the
		// show folder, which loadPreset is given as 7.
		Files.write(new File(service.connection.getFolder() + "7.ch").toPath(), ("Round\n" + preset).getBytes(StandardCharsets.UTF_8));
		assertEquals("Round", FactoryPreset.loadPreset(service, strip, device.inputs, 7, 6).name);
		// Writing the strip again has to reproduce the edited preset exactly.
		assertEquals(preset.toString(), written(strip));
	}

	/** Safes and names come back from config.show; a channel byte past the strips is refused. */
	@Test
	public void showFileKeepsSafesAndNamesAndRefusesABadRecord() throws Exception {
		Show show = service.connection;
		((ParamValue[]) show.routing)[3].setValue(true, null);
		((String[]) show.activeChannels)[2] = "Brass";
		assertTrue(Show.save(show, device));
		// A one-element array, so that the anonymous listener can set the flag.
		boolean[] stopped = {false};
		ActionListener listener = new ActionListener() {
			public void onStart() {
			}

			public void onProgress(int percent) {
			}

			public void onStop() {
				stopped[0] = true;
			}
		};
		// A good file loads without calling onStop.
		Show loaded = Show.load(service, (String) show.config, listener, false);
		assertEquals(Boolean.TRUE, ((ParamValue[]) loaded.routing)[3].getValue());
		assertEquals(Boolean.FALSE, ((ParamValue[]) loaded.routing)[2].getValue());
		assertEquals("Brass", ((String[]) loaded.activeChannels)[2]);
		assertEquals(show.config, loaded.config);
		assertFalse(stopped[0]);

		// The first byte names a channel equal to the strip count, one past the last valid index.
		Files.write(new File(show.getFolder() + "config.show").toPath(), new byte[] {(byte) device.strips.length, 1, -1, -1});
		assertNull(Show.load(service, (String) show.config, listener, false));
		// The refused file gives null and ends the listener with onStop.
		assertTrue(stopped[0]);
	}

	/**
	 * A 4-byte header whose first byte is the value count, then two bytes per value. The high byte
	 * of value n is set to -n and every low byte stays 0; count 3 gives 10 bytes, with bytes 5, 7
	 * and 9 holding 0, -1 and -2.
	 */
	static byte[] blob(int count) {
		byte[] data = new byte[4 + 2 * count];
		data[0] = (byte) count;
		for (int n = 0; n < count; n++) {
			data[5 + 2 * n] = (byte) -n;
		}
		return data;
	}

	/** The high byte of value n is at n*2+5; stereo strips take two values; curves are signed little-endian. */
	@Test
	public void meterBanksDecodeIntoTheirMeters() {
		BasePage meters = service.session.meterListener;
		// Resets the listener's state before the first bank.
		meters.state = 0;
		meters.onMessage("/meters/1", blob(40));
		int stereo = 0;
		// Strips before the first stereo one each take one value, so strip n reads -n.
		while (!device.strips[stereo].settings.stereo) {
			assertEquals(-stereo, device.strips[stereo].meterA.value, 0f);
			stereo++;
		}
		// The stereo strip takes two values; for example, if strip 4 is the first stereo strip,
		// its meterB reads -5 and strip 5's meterA reads -6.
		assertEquals(-stereo - 1, device.strips[stereo].meterB.value, 0f);
		assertEquals(-stereo - 2, device.strips[stereo + 1].meterA.value, 0f);

		// This bank is decoded against menu 2, giving strip 2 its gate and dynamics values.
		meters.menuId = 2;
		meters.onMessage("/meters/0", blob(8));
		assertEquals(-2, device.strips[2].gate.params.value, 0f);
		assertEquals(-3, device.strips[2].dynamics.dynamicsState.value, 0f);

		byte[] fx = blob(58);
		// Bytes 8 and 9 hold 0x34 and 0x12, which little-endian gives 0x1234 = 4660. The two 0xFF
		// bytes after them give -1 as a signed 16-bit value.
		fx[8] = 0x34;
		fx[9] = 0x12;
		fx[10] = -1;
		fx[11] = -1;
		meters.onMessage("/meters/3", fx);
		float[] curve = (float[]) device.fader.buffer.getValue();
		assertEquals(4660f, curve[0], 0f);
		assertEquals(-1f, curve[1], 0f);

		meters.onMessage("/meters/7", blob(22));
		assertEquals(-15, device.strips[15].selectorParam.value, 0f);
	}

	/** A scene file that is not OSC after its name line stops the load with the error dialog. */
	@Test
	public void aCorruptSceneStopsTheLoadWithAnError() throws Exception {
		// The name line is readable, but the rest is not an OSC message.
		Files.write(new File(service.connection.getFolder() + "0.scene").toPath(), "Bad\nnot osc".getBytes(StandardCharsets.UTF_8));
		ShowPage page = (ShowPage) Host.page(surface, 12);
		ShowTest.tap(((ShowPanel) page.task).channels[0]);
		// The first entry of the scene dialog is load; the test waits for the progress dialog to
		// be gone before reading the error dialog.
		ShowTest.item(0);
		ShowTest.ok();
		assertTrue(Host.until(() -> page.progressDialog == null, 5000));
		Host.run(50);
		assertEquals("File corrupt or currently not available", shadowOf(ShowTest.dialog()).getMessage());
	}
}
