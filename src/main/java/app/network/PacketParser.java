package app.network;

import app.net.NetworkIO;
import app.osc.Param;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Polls values the console does not push: while running it sends the query of every registered
 * param, then waits, until its thread is interrupted. The owner starts it on a new thread and
 * keeps that thread in the thread field.
 */
public class PacketParser implements Runnable {

	/**
	 * Pause between two rounds of queries.
	 */
	public static final int INTERVAL_MILLIS = 500;

	public final NetworkIO sender;
	public Thread thread;
	public final List<Param> params = new CopyOnWriteArrayList<Param>();

	public PacketParser(NetworkIO sender) {
		this.sender = sender;
	}

	/**
	 * A param registered twice is still queried once a round.
	 */
	public void register(Param param) {
		if (!params.contains(param)) {
			params.add(param);
		}
	}

	@Override
	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				for (Param param : params) {
					sender.send(param.encode());
				}
				Thread.sleep(INTERVAL_MILLIS);
			}
		} catch (InterruptedException e) {
			// interrupted while waiting: stop polling
		}
	}
}
