/*
 * Screen shown while the connection to the mixer is made. onCreate reads the mixID, forceConnect
 * and useBroadcast extras. onResume binds MixService through MixServiceConnection, and onPause
 * undoes each hookup and unbinds. Connection callbacks update the progress dialog, post an error
 * dialog, or open SurfaceActivity once connected, and Wifi state changes are written to a status
 * line.
 */
package com.valtanix.xair.core.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.connection.ErrorDialogTask;
import app.connection.MixServiceConnection;
import app.network.InfoListener;
import app.resources.LayoutResources;
import app.resources.ViewResources;
import app.wifi.WifiStateListener;

import com.valtanix.xair.core.data.MixService;

import net.ConnectionCallback;
import net.DiscoveryCallback;
import net.ConnectionListener;

public class ConnectingActivity extends Activity implements ConnectionListener, ConnectionCallback, DiscoveryCallback, WifiStateListener {
    public int mixId;
    public MixService mixService;
    public ProgressDialog progressDialog;
    public AlertDialog connectingDialog;
    public boolean forceConnect = false;
    public boolean useBroadcast = false;
    public InfoListener connectionHolder = new InfoListener();
    public ArrayAdapter adapter;
    public ServiceConnection serviceConnection = new MixServiceConnection(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_connecting);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, mixId stays 0 and both flags stay false.
            mixId = bundle.getInt("mixID");
            forceConnect = bundle.getBoolean("forceConnect");
            useBroadcast = bundle.getBoolean("useBroadcast");
        }
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
    }

    @Override
    public void onError(int code) {
        if (ConnectingActivity.this.progressDialog != null) {
            // The error code is shown as the dialog's progress value.
            ConnectingActivity.this.progressDialog.setProgress(code);
        }
    }

    public AlertDialog errorDialog = null;

    @Override
    public void onMessage(String message) {
        // Only one error dialog is shown at a time, and messages that arrive while errorDialog is
        // set are dropped. The dialog is built through runOnUiThread.
        if (errorDialog == null)
            runOnUiThread(new ErrorDialogTask(this, message));
    }

    @Override
    public void onConnected() {
        if (ConnectingActivity.this.progressDialog != null) {
            ConnectingActivity.this.progressDialog.dismiss();
        }
        Intent intent = new Intent(this, SurfaceActivity.class);
        intent.putExtra("Activity", 0);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on each resume so that onPause dismisses only a dialog set after this point.
        this.connectingDialog = null;
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
        bindService(new Intent(this, MixService.class), serviceConnection, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        connectionHolder.received = false;
        if ((this.mixService != null) && (this.mixService.wifiConnector != null)) {
            this.mixService.wifiConnector.listener = null;
        }
        if (connectingDialog != null)
            this.connectingDialog.dismiss();
        this.adapter.clear();
        if (this.mixService != null) {
            // Together with clearing the Wifi connector's listener above, this detaches the
            // service from this activity before the unbind.
            this.mixService.session.connection = null;
        }
        unbindService(this.serviceConnection);
    }

    @Override
    public void onStateChanged(String ssid, NetworkInfo.State state) {
        TextView statusText = (TextView) findViewById(ViewResources.WiFiStatus);
        if (statusText == null) {
            return;
        } else if (state == NetworkInfo.State.CONNECTED) {
            statusText.setText("Wifi connected to " + ssid);
        } else {
            // Other states are printed in lower case, so DISCONNECTED becomes "Wifi disconnected".
            statusText.setText("Wifi " + state.toString().toLowerCase());
        }
    }
}
