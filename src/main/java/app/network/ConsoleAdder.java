/*
 * Adds a console found by discovery to the ConnectingActivity's list; InfoListener posts it to run
 * on the service handler's thread. A console whose address string already appears in the adapter
 * is skipped, so repeated /info replies add no duplicate rows. The first new console also builds
 * and shows the selection dialog over that adapter, which touches outside do not cancel. Later
 * consoles only extend the list that the open dialog already shows.
 */
package app.network;

import android.app.AlertDialog;
import android.util.Log;
import app.connection.ConnectingCancelListener;
import app.connection.ConsoleInfo;
import app.connection.ServerClickListener;
import com.valtanix.xair.core.activities.ConnectingActivity;

import java.net.InetAddress;

public class ConsoleAdder implements Runnable {
	
	public final InfoListener owner;
	
	public String name;
	public String model;
	public String version;
	public InetAddress address;
	
	
	public ConsoleAdder(InfoListener owner, String name, String model, String version, InetAddress address) {
		this.owner = owner;
		this.name = name;
		this.model = model;
		this.version = version;
		this.address = address;
	}

	
	@Override
	public void run() {
		ConnectingActivity activity = (ConnectingActivity) owner.owner;
		
		boolean exists = false;
		
		for (int i = 0; i < activity.adapter.getCount(); i += 1) {
			boolean match = ((ConsoleInfo) activity.adapter.getItem(i)).address.toString().equals(address.toString());
			if (match) {
				exists = true;
				break;
			}
		}
					
		if (!exists) {									
			activity.adapter.add(new ConsoleInfo(activity, name, model, version, address));
							
			if (activity.connectingDialog == null) {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("Select a console");
					builder.setAdapter(activity.adapter, null);
					activity.connectingDialog = builder.create();
					activity.connectingDialog.setCanceledOnTouchOutside(false);
					activity.connectingDialog.setOnCancelListener(new ConnectingCancelListener(activity, 1));
										
					activity.connectingDialog.show();
					activity.connectingDialog.getListView().setOnItemClickListener(new ServerClickListener(activity));
				} catch (Exception e) {
					Log.w("ConnectingActivity", "Could not create popup window");
					// Clearing the field lets the next newly found console try to build the dialog
					// again.
					activity.connectingDialog = null;
				}
			}
		}
	}
}
