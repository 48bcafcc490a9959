/*
 * Runs bulk parameter requests through ThreadWorker runnables and tracks when they finish.
 * Constructing a loader sets it as the bridge's loader. NetworkBridge.onPacket can then mark
 * progress when a reply matches the ParamValue a worker last sent, and stop unregisters the
 * loader. The data, progress and done arrays are sized for one worker and indexed by worker index.
 */
package app.network;

import app.listener.ActionListener;
import app.osc.ParamValue;

import java.util.ArrayList;
import java.util.List;

public class MultiThreadLoader {
	
	public final NetworkBridge owner;
	
	public ActionListener listener;
	
	public final ParamValue[] data;
	public volatile int[] progress;
	public volatile boolean[] done;

	public int total;
	public int finished;
	public int lastPercent;
	
	public MultiThreadLoader(NetworkBridge owner) {
		this.owner = owner;
		this.data = new ParamValue[1];
		this.progress = new int[1];
		this.done = new boolean[1];
		this.total = 0;
		this.finished = 0;
		this.lastPercent = 0;
		owner.loader = this;
	}
	
	/**
	 * Stops the thread loader and removes it.
	 */
	public void stop() {
		// This sends /xremotenfb again and puts it in the head slot of the bridge's send queue.
		owner.requestInfo(false);
		owner.loader = null;
	}
	
	public boolean loadAll(List nodes) {
		Thread[] threads = new Thread[1];
		
		// Split workload between threads
		total = nodes.size();
		finished = 0;
		
		// With one worker, count is the whole list and avail is zero: for 10 nodes, count is 10
		// and the remainder 0.
		int count = total / 1;	
		int avail = total - count * 1;
		
		// Create workers; the last one also takes the remainder
		for (int i = 0; i < 1; i += 1) {
			int remainder = i + 1 == 1 ? avail : 0;
			threads[i] = new Thread(new ThreadWorker(this, i, nodes, 0, count + remainder));
		}
		
		// Start workers
		for (int i = 0; i < 1; i += 1) {
			threads[i].start();
		}
		
		// Join
		
		for (int i = 0; i < 1; i += 1) {
			final Thread thread1 = threads[i];
			try {
				thread1.join();
			} catch (InterruptedException e) {
				// An interrupted join gives up at once and reports failure.
				return false;
			}
		}
		
		// Check for unloaded
		for (int i = 0; i < 1; i += 1) {
			// Success needs every worker to have set its done flag, which a worker also sets when
			// the connection was already closed.
			if (!done[i]) {
				return false;
			}
		}
		
		return true;
	}
	
	
	public boolean loadOne(ParamValue adapter) {
		ThreadWorker worker;
		
		List nodes = new ArrayList(1);
		nodes.add(adapter);
		
		worker = new ThreadWorker(this, 0, nodes, 0, 1);
		// Setting running skips the worker's random start delay, and run() then executes on the
		// calling thread.
		worker.running = true;
		worker.run();
		
		return done[0];
	}
	
}
