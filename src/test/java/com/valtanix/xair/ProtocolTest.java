package com.valtanix.xair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;

import app.osc.NodeNameParam;
import app.osc.ParamValue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mixer.MixerStandIn;
import osc.OscCodec;
import osc.OscMessage;

/** The rules the connection rests on: the OSC codec, the node-reply tokens and how a param takes a value. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
	final Handler main = new Handler(Looper.getMainLooper());

	/** Parses a packet the way the listen thread hands it over: inside the reused 512-byte buffer. */
	static OscMessage parse(byte[] packet) {
		byte[] buffer = new byte[512];
		System.arraycopy(packet, 0, buffer, 0, packet.length);
		OscMessage message = new OscMessage();
		new OscCodec().parse(buffer, 0, message);
		return message;
	}

	@Test
	public void theCodecPacksAndParsesEachTypeWithItsPadding() {
		// the address, the type tag and a string end in NUL bytes up to a multiple of four
		byte[] f = OscCodec.packFloatMessage("/ab", 0.75f);
		assertArrayEquals(new byte[] {'/', 'a', 'b', 0, ',', 'f', 0, 0, 0x3f, 0x40, 0, 0}, f);
		byte[] i = OscCodec.packIntMessage("/ab", -3);
		assertArrayEquals(new byte[] {'/', 'a', 'b', 0, ',', 'i', 0, 0, -1, -1, -1, -3}, i);
		byte[] s = OscCodec.packStringMessage("/ab", "Kick");
		assertArrayEquals(new byte[] {'/', 'a', 'b', 0, ',', 's', 0, 0, 'K', 'i', 'c', 'k', 0, 0, 0, 0}, s);

		OscMessage m = parse(f);
		assertEquals("/ab", m.address);
		assertEquals(0, m.typeTag);
		assertEquals(0.75f, (Float) m.value, 0f);
		m = parse(i);
		assertEquals(1, m.typeTag);
		assertEquals(-3, m.value);
		m = parse(s);
		assertEquals(3, m.typeTag);
		assertEquals("Kick", m.value);
		assertEquals("B\u00fchne", parse(OscCodec.packStringMessage("/ab", "B\u00fchne")).value);

		// several arguments, as in the /info answer, go to arguments in order
		OscMessage info = parse(MixerStandIn.message("/info", "V1.0", "Desk", 18, "1.17"));
		assertEquals("Desk", info.arguments[1].value);
		assertEquals(18, info.arguments[2].value);
		assertEquals("1.17", info.arguments[3].value);
	}

	@Test
	public void blobsAreCopiedWithinTheirBoundsAndRefusedOutside() {
		byte[] levels = new byte[204];
		levels[5] = 42;
		OscMessage m = parse(MixerStandIn.message("/meters/1", levels));
		assertEquals("/meters/1", m.address);
		assertEquals(4, m.typeTag);
		assertEquals(42, ((byte[]) m.value)[5]);

		// empty, larger than the blob buffer, or longer than the packet holds: the message is dropped
		assertNull(parse(MixerStandIn.message("/meters/1", new byte[0])).address);
		assertNull(parse(MixerStandIn.message("/meters/1", new byte[401])).address);
		byte[] cut = MixerStandIn.message("/meters/1", new byte[16]);
		ByteBuffer.wrap(cut).putInt(16, 100);
		OscMessage message = new OscMessage();
		new OscCodec().parse(cut, 0, message);
		assertNull(message.address);
	}

	@Test
	public void aMessageCutShortIsRefusedAndNothingOfItIsConsumed() {
		// a scene file whose last message ends inside its float or inside its address
		byte[] f = OscCodec.packFloatMessage("/ab", 0.75f);
		byte[] file = Arrays.copyOf(f, 2 * f.length - 2);
		System.arraycopy(f, 0, file, f.length, f.length - 2);
		OscMessage m = new OscMessage();
		assertEquals(f.length, new OscCodec().parse(file, f.length, m));
		assertNull(m.address);
		assertEquals(f.length, new OscCodec().parse(Arrays.copyOf(file, f.length + 2), f.length, m));
		// an /info answer that ends inside its int
		byte[] info = MixerStandIn.message("/info", "V1.0", "Desk", 18, "1.17");
		new OscCodec().parse(Arrays.copyOf(info, info.length - 10), 0, m);
		assertNull(m.address);
	}

	List<String> tokens(String reply) {
		List<String> tokens = new ArrayList<>();
		NodeNameParam node = new NodeNameParam("/ch/01/config", (index, token) -> tokens.add(index + ":" + token));
		OscMessage message = parse(MixerStandIn.message("node", reply));
		node.receiveAndNotify(message, main);
		return tokens;
	}

	@Test
	public void nodeRepliesSplitIntoTokens() {
		// quotes keep their spaces, runs of spaces separate once, the last token ends at the newline
		assertEquals(List.of("0:/ch/01/config", "1:Lead  Vox", "2:3", "3:IN05", "4:U02"),
				tokens("/ch/01/config \"Lead  Vox\"   3 IN05 U02\n"));
		// an empty quoted name still takes its position
		assertEquals(List.of("0:/ch/02/config", "1:", "2:7", "3:IN02"), tokens("/ch/02/config \"\" 7 IN02\nrest"));
		// a reply that is not a string is ignored
		List<String> none = new ArrayList<>();
		new NodeNameParam("/ch/01/config", (index, token) -> none.add(token)).receiveAndNotify(parse(OscCodec.packIntMessage("node", 1)), main);
		assertEquals(List.of(), none);
	}

	Object receive(Object initial, byte[] packet) {
		ParamValue param = new ParamValue("/p", initial);
		param.receive(parse(packet), main, false);
		return param.getValue();
	}

	@Test
	public void aParamTakesAReplyByItsOwnType() {
		assertEquals(3f, receive(0f, OscCodec.packIntMessage("/p", 3)));
		assertEquals(0.5f, receive(0f, OscCodec.packFloatMessage("/p", 0.5f)));
		assertEquals(Boolean.TRUE, receive(false, OscCodec.packIntMessage("/p", 2)));
		assertEquals(Boolean.FALSE, receive(true, OscCodec.packIntMessage("/p", 0)));
		assertEquals(4, receive(0, OscCodec.packIntMessage("/p", 4)));
		assertEquals("Kick", receive("", OscCodec.packStringMessage("/p", "Kick")));
		assertEquals("old", receive("old", OscCodec.packIntMessage("/p", 0)));

		// skipNextUpdate drops exactly one reply; listeners hear of a change on the main thread
		ParamValue param = new ParamValue("/p", 0f);
		List<Object> heard = new ArrayList<>();
		param.addListener((value, source, p) -> heard.add(value), false);
		param.skipNextUpdate = true;
		param.receive(parse(OscCodec.packFloatMessage("/p", 0.25f)), main, false);
		param.receive(parse(OscCodec.packFloatMessage("/p", 0.5f)), main, false);
		assertEquals(List.of(), heard);
		Host.run(20);
		assertEquals(List.of(0.5f), heard);
		assertSame(false, param.skipNextUpdate);
	}
}
