/*
 * Background loop that watches a NetworkBridge for silence. After a 6-second start delay it clears
 * receivedRecently, sleeps 5 seconds, and then checks whether onPacket has set the flag again. On
 * a timeout it posts a ConsoleTask to the activity's UI thread. If packets resume after that, it
 * dismisses the activity's connection dialog. The loop ends once the bridge is disconnected, or
 * when any exception, including an interrupt, is caught and logged.
 */
package app.network;

import android.util.Log;
import app.connection.BaseMainActivity;
import app.connection.ConsoleTask;

public class ConnectionWatchdog implements Runnable { 
	
	public final NetworkBridge bridge;
	public boolean dialogShown;
	
	public ConnectionWatchdog(NetworkBridge networker, android.support.v4.app.f_2 marker) {
		this.bridge = networker;
		this.dialogShown = false;
	}

	@Override
	public void run() {	
		try {
			Thread.sleep(6000);
			
			while (true) {
				if (!this.bridge.connected) {
					return;
				}
					
				// Detect timeout
				this.bridge.receivedRecently = false;
					
				Thread.sleep(5000);
					
				if (this.bridge.connected && this.bridge.connection != null) {
					if (!this.bridge.receivedRecently) {
						// Timeout detected
						this.dialogShown = true;
						// The cast requires the bridge's connection callback to be a
						// BaseMainActivity.
						BaseMainActivity activity = (BaseMainActivity) this.bridge.connection;
						ConsoleTask consoleTask = new ConsoleTask(activity, activity, activity.mixService.settings.discovery.accessLevel);			

						activity.runOnUiThread(consoleTask);

					} else if (this.dialogShown) {
						// Connected again
						this.dialogShown = false;
						
						BaseMainActivity activity = (BaseMainActivity) this.bridge.connection;
						if (activity.connectionDialog != null) {
							activity.connectionDialog.dismiss();
							activity.connectionDialog = null;
						}
					}
				}
			}
			
		} catch (Exception e) {
			Log.w("NetworkBridge", "Exception in detect timeout thread");
		}
	}


}
