/*
 * Stand-in for the digital mixer (a device, which cannot be had here): a small OSC server on UDP
 * that stores what the app sets and answers the app's queries from what it stores. It is not
 * the mixer's firmware; it speaks just the part of the protocol the app's own codec and parsers
 * use (osc/OscCodec, app/network/NetworkBridge, app/osc/*, app/network/InfoListener, the node
 * token parsers in app/channel2 and app/model/osc/ChannelControls, app/sync/StateUpdater).
 *
 * Start: java stubs/mixer/MixerStandIn.java [port [name]]   (default 10024, "StandIn")
 * It listens on 127.0.0.1 and answers each packet's source address and port.
 */
package mixer;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class MixerStandIn implements Runnable {

	/** Value counts of the meter banks, as far as the app's StateUpdater reads them. */
	static final int[] METER_VALUES = {8, 40, 36, 58, 100, 44, 40, 22, 8, 4};
	static final String[] GATE_MODES = {"EXP2", "EXP3", "EXP4", "GATE", "DUCK"};
	static final String[] FILTER_TYPES = {"LC6", "LC12", "HC6", "HC12", "1.0", "2.0", "3.0", "5.0", "10.0"};
	static final String[] GEQ_BANDS = {"20", "25", "31.5", "40", "50", "63", "80", "100", "125", "160",
			"200", "250", "315", "400", "500", "630", "800", "1k", "1k25", "1k6", "2k", "2k5", "3k15",
			"4k", "5k", "6k3", "8k", "10k", "12k5", "16k", "20k"};

	/** A snapshot's scope: one '+' (included) or '-' per section, all included by default. */
	static final String SCOPE_ALL = "+".repeat(59);

	public final String name;
	public String model = "MX18";
	public String firmware = "1.17";
	/** Stored values by OSC address: Float, Integer, String or byte[]. */
	public final Map<String, Object> values = new ConcurrentHashMap<>();
	/** Every address received, in order. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<>());
	final Map<Integer, Map<String, Object>> snapshots = new HashMap<>();
	/** Meter subscriptions: client and bank -> time the subscription ends. */
	final Map<String, Long> meterUntil = new ConcurrentHashMap<>();
	final Map<String, SocketAddress> meterClients = new ConcurrentHashMap<>();
	final DatagramSocket socket;
	volatile boolean running = true;

	public MixerStandIn(int port, String name) throws Exception {
		this.name = name;
		// Binds only to the loopback address, so only programs on the same machine reach it,
		// unlike the mixer, which is reached over the network.
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 10024;
		MixerStandIn s = new MixerStandIn(port, args.length > 1 ? args[1] : "StandIn");
		System.out.println("mixer stand-in on 127.0.0.1:" + port);
		s.start();
		Thread.currentThread().join();
	}

	public MixerStandIn start() {
		Thread t = new Thread(this, "mixer-stand-in");
		t.setDaemon(true);
		t.start();
		Thread m = new Thread(this::meterLoop, "mixer-stand-in-meters");
		m.setDaemon(true);
		m.start();
		return this;
	}

	public void close() {
		running = false;
		socket.close();
	}

	@Override
	public void run() {
		byte[] buf = new byte[2048];
		while (running) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(p);
				handle(ByteBuffer.wrap(p.getData(), 0, p.getLength()), p.getSocketAddress());
			} catch (Exception e) {
				if (!running) return;
			}
		}
	}

	void handle(ByteBuffer in, SocketAddress from) throws Exception {
		String address = readString(in);
		List<Object> args = new ArrayList<>();
		if (in.hasRemaining()) {
			String tags = readString(in);
			for (int i = 1; i < tags.length(); i++) {
				switch (tags.charAt(i)) {
					case 'f': args.add(in.getFloat()); break;
					case 'i': args.add(in.getInt()); break;
					case 's': args.add(readString(in)); break;
					case 'b': {
						byte[] b = new byte[in.getInt()];
						in.get(b);
						in.position((in.position() + 3) & ~3);
						args.add(b);
						break;
					}
					default: return;
				}
			}
		}
		received.add(address);
		if (address.equals("/info")) {
			send(from, message("/info", "V1.0", name, model, firmware));
		} else if (address.equals("/xremotenfb")) {
			meterClients.put("remote", from);
		} else if (address.equals("/meters")) {
			if (!args.isEmpty()) {
				String bank = String.valueOf(args.get(0));
				meterClients.put(from + bank, from);
				meterUntil.put(from + bank, System.currentTimeMillis() + 10000);
			}
		} else if (address.equals("/node")) {
			if (!args.isEmpty()) send(from, message("node", node(String.valueOf(args.get(0)))));
		} else if (address.startsWith("/-snap/") && args.size() == 1 && args.get(0) instanceof Integer
				&& !address.equals("/-snap/index")) {
			snapshot(address.substring(7), (Integer) args.get(0));
		} else if (address.startsWith("/-action/")) {
			// accepted
		} else if (args.size() == 1) {
			values.put(address, args.get(0));
		} else if (args.isEmpty()) {
			send(from, message(address, values.getOrDefault(address, 0)));
		}
	}

	void snapshot(String action, int n) throws Exception {
		Map<String, Object> before = new HashMap<>(values);
		String key = String.format("/-snap/%02d/name", n);
		if (action.equals("save")) {
			Map<String, Object> copy = new TreeMap<>(values);
			copy.keySet().removeIf(k -> k.startsWith("/-snap/"));
			snapshots.put(n, copy);
			values.put(key, values.getOrDefault("/-snap/name", ""));
		} else if (action.equals("load") && snapshots.containsKey(n)) {
			values.keySet().removeIf(k -> !k.startsWith("/-snap/"));
			values.putAll(snapshots.get(n));
			values.put("/-snap/index", n);
			values.put("/-snap/name", values.getOrDefault(key, ""));
		} else if (action.equals("delete")) {
			snapshots.remove(n);
			values.put(key, "");
		}
		// A remote client (/xremotenfb) is told of every value the action changed.
		for (Map.Entry<String, Object> e : values.entrySet()) {
			if (!e.getValue().equals(before.get(e.getKey()))) {
				send(meterClients.get("remote"), message(e.getKey(), e.getValue()));
			}
		}
	}

	float f(String address) {
		Object v = values.get(address);
		return v instanceof Number ? ((Number) v).floatValue() : 0f;
	}

	int i(String address) {
		Object v = values.get(address);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	/** The node text for a path such as "ch/01/gate", in the token layout the app reads. */
	String node(String path) {
		String p = "/" + path;
		StringBuilder sb = new StringBuilder(p);
		if (p.endsWith("/config")) {
			String strip = p.substring(0, p.length() - 7);
			sb.append(" \"").append(values.getOrDefault(p + "/name", "")).append("\" ").append(i(p + "/color"));
			if (values.containsKey(p + "/insrc") || !values.containsKey(p + "/rtnsrc")) {
				int src = i(p + "/insrc");
				sb.append(' ').append(src == 16 ? "L" : src == 17 ? "R" : src == 18 ? "O" : String.format("IN%02d", src + 1));
			} else {
				sb.append(String.format(" U%02d", i(p + "/rtnsrc")));
			}
			sb.append(" U").append(i(p + "/rtnsrc") + 1);
		} else if (p.endsWith("/geq")) {
			for (String band : GEQ_BANDS) {
				Object v = values.get(p + "/" + band);
				sb.append(' ').append(String.format(Locale.ROOT, "%.1f", (v instanceof Number ? ((Number) v).floatValue() : 0.5f) * 30 - 15));
			}
		} else if (p.endsWith("/gate")) {
			sb.append(' ').append(i(p + "/on") != 0 || f(p + "/on") != 0 ? "ON" : "OFF");
			sb.append(' ').append(GATE_MODES[Math.max(0, Math.min(4, i(p + "/mode")))]);
			sb.append(' ').append(String.format(Locale.ROOT, "%.1f", f(p + "/thr") * 80 - 80));
			sb.append(' ').append(String.format(Locale.ROOT, "%.1f", f(p + "/range") * 57 + 3));
			sb.append(' ').append(String.format(Locale.ROOT, "%.1f", f(p + "/attack") * 120));
			sb.append(' ').append(String.format(Locale.ROOT, "%.2f", Math.pow(10, f(p + "/hold") * 5 - 1.69897)));
			sb.append(' ').append(String.format(Locale.ROOT, "%.0f", Math.pow(10, f(p + "/release") * 2.90309 + 0.69897)));
		} else if (p.endsWith("/filter")) {
			sb.append(' ').append(i(p + "/on") != 0 || f(p + "/on") != 0 ? "ON" : "OFF");
			sb.append(' ').append(FILTER_TYPES[Math.max(0, Math.min(8, i(p + "/type")))]);
			int hz = (int) Math.round(20 * Math.pow(1000, f(p + "/f")));
			sb.append(' ').append(hz >= 1000 ? String.format(Locale.ROOT, "%dk%02d", hz / 1000, hz % 1000 / 10) : hz + ".0");
		} else if (p.startsWith("/-snap/")) {
			sb.append(" \"").append(values.getOrDefault(p + "/name", "")).append("\" ");
			sb.append(values.getOrDefault(p + "/scope", SCOPE_ALL));
		} else {
			for (Map.Entry<String, Object> e : new TreeMap<>(values).entrySet()) {
				if (e.getKey().startsWith(p + "/")) sb.append(' ').append(e.getValue());
			}
		}
		return sb.append('\n').toString();
	}

	void meterLoop() {
		while (running) {
			long now = System.currentTimeMillis();
			for (Map.Entry<String, Long> e : meterUntil.entrySet()) {
				if (e.getValue() < now) {
					meterUntil.remove(e.getKey());
					continue;
				}
				String bank = e.getKey().substring(e.getKey().lastIndexOf("/meters/"));
				try {
					send(meterClients.get(e.getKey()), message(bank, meterBlob(bank.charAt(8) - '0')));
				} catch (Exception ignored) {
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	/** A meter blob: value count, then little-endian int16 levels in 1/256 dB from the faders. */
	byte[] meterBlob(int bank) {
		int n = METER_VALUES[bank];
		ByteBuffer b = ByteBuffer.allocate(4 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(n);
		for (int k = 0; k < n; k++) {
			String strip = String.format("/ch/%02d/mix/", k % 16 + 1);
			float fader = values.containsKey(strip + "fader") ? f(strip + "fader") : 0.75f;
			boolean on = !values.containsKey(strip + "on") || i(strip + "on") != 0;
			// Levels come from the stored fader and on values of channels 1 to 16, repeated across
			// the bank, with no audio behind them, whereas the mixer's meters report the signal it
			// carries.
			b.putShort((short) (on ? faderDb(fader) * 256 : -128 * 256));
		}
		return b.array();
	}

	/** The fader law: 0 -> -90 dB, 1/16 -> -60, 1/4 -> -30, 1/2 -> -10, 1 -> +10, kept below 0. */
	static float faderDb(float v) {
		float db = v >= 0.5f ? v * 40 - 30 : v >= 0.25f ? v * 80 - 50 : v >= 0.0625f ? v * 160 - 70 : v * 480 - 90;
		return Math.min(db, -0.1f);
	}

	void send(SocketAddress to, byte[] data) throws Exception {
		if (to != null && data.length <= 512) socket.send(new DatagramPacket(data, data.length, to));
	}

	public static byte[] message(String address, Object... args) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeString(out, address);
		StringBuilder tags = new StringBuilder(",");
		for (Object a : args) {
			tags.append(a instanceof Float ? 'f' : a instanceof Integer ? 'i' : a instanceof byte[] ? 'b' : 's');
		}
		writeString(out, tags.toString());
		for (Object a : args) {
			if (a instanceof Float) {
				out.writeBytes(ByteBuffer.allocate(4).putFloat((Float) a).array());
			} else if (a instanceof Integer) {
				out.writeBytes(ByteBuffer.allocate(4).putInt((Integer) a).array());
			} else if (a instanceof byte[]) {
				byte[] b = (byte[]) a;
				out.writeBytes(ByteBuffer.allocate(4).putInt(b.length).array());
				out.writeBytes(b);
				out.writeBytes(new byte[(4 - b.length % 4) % 4]);
			} else {
				writeString(out, String.valueOf(a));
			}
		}
		return out.toByteArray();
	}

	static void writeString(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeBytes(b);
		out.writeBytes(new byte[4 - b.length % 4]);
	}

	static String readString(ByteBuffer in) {
		int start = in.position();
		while (in.hasRemaining() && in.get() != 0) {
		}
		int end = in.position() - 1;
		String s = new String(in.array(), start, Math.max(0, end - start), StandardCharsets.UTF_8);
		in.position(Math.min(in.limit(), (in.position() + 3) & ~3));
		return s;
	}
}
