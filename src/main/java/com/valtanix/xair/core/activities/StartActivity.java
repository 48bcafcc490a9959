/*
 * Launch screen where the mixer address, the access mode and the Wifi lock network are chosen.
 * onResume loads the settings into the fields, stops MixService and starts Wifi listening. onPause
 * saves the fields back through saveSettings and unregisters the Wifi receiver. onCreate wires the
 * buttons and asks for storage and location permissions. launchConnecting restarts MixService and
 * opens ConnectingActivity with the chosen mix and flags.
 */
package com.valtanix.xair.core.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.connection.ConnectClickListener2;
import app.connection.ConnectLongClickListener;
import app.connection.ConsoleSelectListener;
import app.connection.NetworkSelectListener;
import app.resources.LayoutResources;
import app.resources.ViewResources;
import app.settings2.SettingsStore;
import app.storage.PermissionDialogListener;
import app.storage.PermissionHelper;
import app.wifi.WifiConnector;
import app.wifi.WifiNetworkItem;
import app.wifi.WifiStateListener;

import com.valtanix.xair.core.data.MixService;

import java.util.List;

public class StartActivity extends Activity implements WifiStateListener {
    /**
     * Set to 0 in the static block at the end of the class.
     */
    public static final int DEFAULT_MIX;
    public EditText ipField;
    public Spinner accessSpinner;
    public SettingsStore settings;
    public WifiConnector wifiReceiver = new WifiConnector(this);
    public boolean monitoringWifi = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_start);
        settings = new SettingsStore(this);
        this.accessSpinner = (Spinner) findViewById(ViewResources.SpinnerMixAccess);
        this.ipField = (EditText) findViewById(ViewResources.EditTextIP);
        // The offline and search buttons share ConsoleSelectListener and are told apart by its
        // last argument, 1 or 0.
        findViewById(ViewResources.ButtonOffline).setOnClickListener(new ConsoleSelectListener(this, null, 1));
        Button connectButton = (Button) findViewById(ViewResources.ButtonConnect);
        connectButton.setOnClickListener(new ConnectClickListener2(this, null));
        connectButton.setOnLongClickListener(new ConnectLongClickListener(this, null));
        findViewById(ViewResources.ButtonSearchConsole).setOnClickListener(new ConsoleSelectListener(this, null, 0));

        TextView version = (TextView) findViewById(ViewResources.TextViewVersion);
        try {
            // Shows the installed versionName, or an error text if the package lookup fails.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText(pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText("Error while getting version");
        }

        //permission check for storage read/write
        PermissionHelper storageHelper = new PermissionHelper(this, 0);
        if (!storageHelper.hasStoragePermission()) {
            // The platform returns false here both before the first request and after the user has
            // chosen not to be asked again. In that case the app's own explanation is shown, and
            // its OK button goes through PermissionDialogListener. When a rationale is due, the
            // request is made directly.
            if (!shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                new AlertDialog.Builder(storageHelper.context)
                        .setMessage("Access to the external storage is required in order to save the app settings")
                        .setPositiveButton("OK", new PermissionDialogListener(storageHelper, this))
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();
            } else {
                storageHelper.requestPermissions(this);
            }
        }
        //permission check for location read
        PermissionHelper locationHelper = new PermissionHelper(this, 1);
        if (!locationHelper.hasLocationPermission()) {
            // Same pattern as the storage check, but with the three-argument
            // PermissionDialogListener.
            if (!shouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION")) {
                new AlertDialog.Builder(locationHelper.context)
                        .setMessage("Location permissions are required for Wifi lock to work")
                        .setPositiveButton("OK", new PermissionDialogListener(locationHelper, this, null))
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();
            } else {
                locationHelper.requestPermissions(this);
            }
        }
    }

    @Override
    public void onPause() {
        // Runs on every pause, so edits to the address and the access mode survive leaving the
        // screen.
        saveSettings(this);
        WifiConnector receiver = this.wifiReceiver;
        if (monitoringWifi) {
            this.wifiReceiver.setPreferredNetwork(-1);
        }
        // Pairs with startListening in onResume. Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        receiver.context.unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onStateChanged(String ssid, NetworkInfo.State state) {
        TextView statusText = (TextView) findViewById(ViewResources.WiFiStatus);
        if (statusText == null) {
            return;
        } else if (state == NetworkInfo.State.CONNECTED) {
            statusText.setText("Wifi connected to " + ssid);
        } else {
            statusText.setText("Wifi " + state.toString().toLowerCase());
        }
    }

    @Override
    public void onResume() {
        ArrayAdapter adapter;
        super.onResume();
        monitoringWifi = true;
        // Reloaded on each resume so the fields show what saveSettings last stored.
        settings.load();
        ipField.setText(settings.getAddressText());
        accessSpinner.setSelection(settings.mixAccess);
        // Stops any running MixService, and launchConnecting starts a new one when the user
        // connects.
        stopService(new Intent(this, MixService.class));
        wifiReceiver.startListening(this);
        WifiManager wifi = (WifiManager) wifiReceiver.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int preferredIndex = 0;
        List<WifiConfiguration> networks = wifi.getConfiguredNetworks();

        adapter = new ArrayAdapter<WifiNetworkItem>(this, android.R.layout.simple_spinner_dropdown_item);
        // Position 0 is an entry with no network, so configured network i sits at spinner position
        // i + 1.
        adapter.add(new WifiNetworkItem(null));
        int i = 0;

        // getConfiguredNetworks can return null, which leaves only the empty entry.
        if (networks != null) {
            for (i = 0; i < networks.size(); i++) {
                WifiConfiguration config = networks.get(i);
                adapter.add(new WifiNetworkItem(config));
                // Example: if the lock id matches the third network (i = 2), the spinner selects
                // position 3. With no match it stays at 0, and if several networks match, the last
                // one wins.
                if (config.networkId == this.settings.networkLockId) {
                    preferredIndex = i + 1;
                }
            }
        }

        Spinner spinner = (Spinner) findViewById(ViewResources.SpinnerWifiLock);
        spinner.setAdapter(adapter);
        spinner.setSelection(preferredIndex);
        spinner.setOnItemSelectedListener(new NetworkSelectListener(this, adapter));
    }

    public static void saveSettings(StartActivity a) {
        // The address and the access position are both set before save, so one save writes both.
        a.settings.setAddress(a.ipField.getText().toString());
        a.settings.mixAccess = a.accessSpinner.getSelectedItemPosition();
        a.settings.save();
    }

    public static void launchConnecting(StartActivity a, int mixId, boolean forceConnect, boolean useBroadcast) {
        // Stop comes before start, so any service left running is stopped before the new start.
        a.stopService(new Intent(a, MixService.class));
        a.startService(new Intent(a, MixService.class));
        Intent intent = new Intent(a, ConnectingActivity.class);
        // The stored mixID is one less than the mixId argument, so 1 becomes 0.
        intent.putExtra("mixID", mixId - 1);
        intent.putExtra("forceConnect", forceConnect);
        intent.putExtra("useBroadcast", useBroadcast);
        a.startActivity(intent);
    }

    static {
        DEFAULT_MIX = 0;
    }
}
