package app.network;

import app.listener.ActionListener;
import app.osc.ParamValue;
import com.valtanix.xair.core.data.MixService;

import java.util.List;

/**
 * Sends one request packet per node for MultiThreadLoader. It writes only its own index in the
 * loader's data, progress and done arrays.
 */
public class ThreadWorker implements Runnable {
	
	public final MultiThreadLoader owner;
	public boolean running;
	public final int index;		// worker index
	public int count;				// node count
	public final List nodes;       // node list
	private final int offset;      // first node of this worker
	
	/**
	 * @param clientIndex The index of this loader client for the buffer
	 */
	public ThreadWorker(MultiThreadLoader owner, int clientIndex, List nodes, int offset, int len) {
		this.owner = owner;
		this.running = false;
		this.index = clientIndex;
		this.count = len;
		this.nodes = nodes;
		this.offset = offset;
	}

	@Override
	public void run() {
		
		// Marks the slot done although nothing was sent, so loadAll still returns true.
		if (owner.owner.sender.isClosed()) {
			// Connection closed
			owner.done[index] = true;
			return;
		}
		
		// Short random delay before sending
		if (!running) {
			// Waits 10–259 ms; skipped when running is preset, as loadOne does.
			try {
				Thread.sleep((long) (Math.random() * 250) + 10);
			} catch (InterruptedException e) {}
		}
		
		// Load
		for (int i = 0; i < count; i += 1) {	
			// Publishes the node in flight so NetworkBridge.onPacket can set progress[index] to 1
			// when the reply with the same name arrives.
			owner.data[index] = (ParamValue) nodes.get(offset + i);
			
			byte[] bytes = owner.data[index].encodePacket();
			owner.progress[index] = 0;
			
			MixService.instance.dataStore.send(bytes);
			try {
				// A 4 ms gap between sends spaces out the packets.
				Thread.sleep(4);			
			} catch (InterruptedException e) {}
			
			int percent;
			synchronized (owner) {
				owner.finished += 1;
				
				// Update progress, if needed
				percent = (int) ((float) owner.finished / owner.total * 100f);
			}
			
			// Reports only on change; for example, 3 of 200 gives 1%. If there is no listener,
			// lastPercent is not advanced.
			if (percent != owner.lastPercent) {
				ActionListener listener = owner.listener;
				if (listener != null) {
					owner.lastPercent = percent;
					listener.onProgress(percent);
				}
			}
		}
		
		owner.done[index] = true;
	}
	
}
