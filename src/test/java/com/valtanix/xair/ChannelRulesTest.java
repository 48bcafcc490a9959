/*
 * Checks the model rules the pages rest on, without a connected mixer. ParamScale must round-trip
 * values and hit fixed end values. Node text replies, fed through MixService's session, must set
 * the strip model. BitToggle must read and write one bit of a shared integer. reply packs the text
 * as an OSC "node" string message, hands it to session.onPacket and runs the looper so the model
 * updates before the asserts.
 */
package com.valtanix.xair;

import static org.junit.Assert.assertEquals;

import app.channel2.NoiseGate;
import app.control.BitToggle;
import app.mixer3.ChannelConfig;
import app.osc.ParamValue;
import app.parameter.ParamScale;

import com.valtanix.xair.core.data.MixService;

import osc.OscCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the channel pages rest on: the scales, the node replies' tokens, the bit toggles. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest {
	/**
	 * Set only by the tests that start the app offline; when it stays null, tearDown skips
	 * onDestroy.
	 */
	MixService service;

	@Before
	public void setUp() {
		Host.newProcess();
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.onDestroy();
		}
	}

	/** Hands a node reply to the app's receiving path, as the mixer's packet arrives. */
	private static void reply(String text) {
		// The text gets a trailing newline, the same form the node replies take in the connection
		// tests.
		byte[] packet = OscCodec.packStringMessage("node", text + "\n");
		MixService.instance.session.onPacket(packet, packet.length, null);
		Host.run(20);
	}

	@Test
	public void scalesMapTheirRangeBothWays() {
		int[] modes = {0, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 16, 18, 19, 20, 21};
		for (int mode : modes) {
			ParamScale scale = new ParamScale(mode);
			// The 1.0001 bound keeps the step near 1 despite float drift. normalize maps 0..1 to
			// the scale's units, and clampValue must map the result back within 1e-4.
			for (float x = 0; x <= 1.0001f; x += 0.05f) {
				assertEquals("mode " + mode + " at " + x, x, scale.clampValue(scale.normalize(x)), 1e-4f);
			}
		}
		// Each row gives the mode, its value at 0 and its value at 1; for example, mode 2 runs
		// from -90 to 10. The tolerances are relative, and the value at 0 also gets 1e-4 added so
		// a zero end can still match.
		float[][] ends = {{2, -90, 10}, {6, 0.02f, 2000}, {9, 5, 4000}, {16, 20, 400}, {18, 20, 20000}, {20, 10, 0.3f}};
		for (float[] end : ends) {
			ParamScale scale = new ParamScale((int) end[0]);
			assertEquals(end[1], scale.normalize(0), end[1] * 1e-4f + 1e-4f);
			assertEquals(end[2], scale.normalize(1), end[2] * 1e-4f);
		}
	}

	@Test
	public void gateAndKeyFilterNodeRepliesSetTheModel() {
		Host.offline(1);
		service = MixService.instance;
		NoiseGate gate = service.currentDevice.strips[0].gate;
		// One reply sets every gate field: DUCK gives mode 4. The release is compared with
		// ParamScale(9).clampValue(200), so 200 is mapped to a normalised value.
		reply("/ch/01/gate ON DUCK -40.0 31.5 60.0 2.00 200");
		assertEquals(true, gate.on.getValue());
		assertEquals(4, gate.mode.getValue());
		assertEquals(0.5f, (Float) gate.threshold.getValue(), 1e-4f);
		assertEquals(0.5f, (Float) gate.range.getValue(), 1e-4f);
		assertEquals(0.5f, (Float) gate.attack.getValue(), 1e-4f);
		assertEquals(0.4f, (Float) gate.hold.getValue(), 1e-3f);
		assertEquals(new ParamScale(9).clampValue(200), (Float) gate.release.getValue(), 1e-4f);
		String[] modes = {"EXP2", "EXP3", "EXP4", "GATE"};
		for (int mode = 0; mode < modes.length; mode++) {
			// Short replies with only on/off and a mode still update both; EXP2 through GATE give
			// modes 0 to 3.
			reply("/ch/01/gate OFF " + modes[mode]);
			assertEquals(mode, gate.mode.getValue());
		}
		assertEquals(false, gate.on.getValue());
		String[] types = {"LC6", "LC12", "HC6", "HC12", "1.0", "2.0", "3.0", "5.0", "10.0"};
		for (int type = 0; type < types.length; type++) {
			// The token 1k25 must give the same value as ParamScale(18).clampValue(1250), and
			// plain numbers such as 31.5 and 200 must parse too.
			reply("/ch/01/gate/filter ON " + types[type] + " 1k25");
			assertEquals(type, gate.filter.type.getValue());
		}
		assertEquals(true, gate.filter.on.getValue());
		assertEquals(new ParamScale(18).clampValue(1250), (Float) gate.filter.freq.getValue(), 1e-4f);
		reply("/ch/01/gate/filter OFF LC6 31.5");
		assertEquals(new ParamScale(18).clampValue(31.5f), (Float) gate.filter.freq.getValue(), 1e-4f);
		reply("/ch/01/gate/filter OFF LC6 200");
		assertEquals(new ParamScale(18).clampValue(200), (Float) gate.filter.freq.getValue(), 1e-4f);
	}

	@Test
	public void configAndGraphicEqNodeRepliesSetTheModel() {
		Host.offline(1);
		service = MixService.instance;
		ChannelConfig[] strips = service.currentDevice.strips;
		// The quoted name keeps its space, and IN05 gives input source 4.
		reply("/ch/01/config \"Lead Vox\" 3 IN05 U1");
		assertEquals("Lead Vox", strips[0].channel.nameParam.getValue());
		assertEquals(3, strips[0].channel.colorParam.getValue());
		assertEquals(4, strips[0].channel.inputSourceParam.getValue());
		String[] sources = {"L", "R", "O"};
		for (int i = 0; i < sources.length; i++) {
			// With an empty quoted name, the sources L, R and O give 16, 17 and 18.
			reply("/ch/01/config \"\" 0 " + sources[i]);
			assertEquals(16 + i, strips[0].channel.inputSourceParam.getValue());
		}
		int bus = 0;
		// Finds the first strip with a graphic eq; one must exist, or the index runs past the
		// array.
		while (strips[bus].eq == null || strips[bus].eq.activeChannels == null) {
			bus++;
		}
		StringBuilder levels = new StringBuilder(strips[bus].path + "/geq");
		// Sends 31 band levels from -15 dB to +15 dB; bands 0, 15 and 30 must read 0, 0.5 and 1.
		for (int band = 0; band < 31; band++) {
			levels.append(' ').append(band - 15).append(".0");
		}
		reply(levels.toString());
		ParamValue[] bands = ((app.channel2.GraphicEq) strips[bus].eq.activeChannels).bands;
		assertEquals(0f, (Float) bands[0].getValue(), 1e-4f);
		assertEquals(0.5f, (Float) bands[15].getValue(), 1e-4f);
		assertEquals(1f, (Float) bands[30].getValue(), 1e-4f);
	}

	@Test
	public void bitTogglesReadAndWriteOneBit() {
		// The shared value starts at 5, binary 101, so bit 1 is clear and bit 2 is set.
		ParamValue bits = new ParamValue("/ch/01/grp/mute", 5);
		BitToggle second = new BitToggle(bits, 1);
		BitToggle third = new BitToggle(bits, 2);
		assertEquals(false, second.getValue());
		assertEquals(true, third.getValue());
		// Setting bit 1 turns 5 into 7.
		second.setValue(true, null);
		assertEquals(7, bits.getValue());
		// Inverted, a set bit reads false, and setting it true clears it: 7 becomes 3.
		third.inverted = true;
		assertEquals(false, third.getValue());
		third.setValue(true, null);
		assertEquals(3, bits.getValue());
		// Exclusive, setting the toggle leaves only its own bit: 3 becomes 2.
		second.exclusive = true;
		second.setValue(true, null);
		assertEquals(2, bits.getValue());
	}
}
