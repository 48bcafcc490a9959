/*
 * Binds to MixService from one of two activities, and mode records which one: 0 for the main
 * activity, any other value for the connecting activity. On connect, both store the service and
 * give up if MixService is not running; the main activity restarts the app, while the connecting
 * activity finishes. The main activity then attaches itself to the session and either restores a
 * page or refreshes the current one. The connecting activity registers for Wi-Fi changes, links
 * its InfoListener to the service's NetworkIO, starts it either by broadcast or toward a resolved
 * address, and runs ActionRunnable on a new thread. On disconnect, only the connecting activity
 * drops its service reference.
 */
package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import app.network.InfoListener;
import app.net.NetworkIO;
import app.page.BasePage;
import app.settings2.MixBinder;
import app.wifi.WifiConnector;

import com.valtanix.xair.core.activities.ConnectingActivity;
import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import java.net.InetAddress;
import java.net.UnknownHostException;

@SuppressWarnings("deprecation")
public class MixServiceConnection implements ServiceConnection {

  public final Object target;
  /**
   * 0 is the main activity; every other value is treated as the connecting activity.
   */
  public final int mode;

  public MixServiceConnection(BaseMainActivity mainActivity) {
    mode = 0;
    target = mainActivity;
  }

  public MixServiceConnection(ConnectingActivity connectingActivity) {
    mode = 1;
    target = connectingActivity;
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    switch (mode) {
    case 0:
            BaseMainActivity activity = (BaseMainActivity) target;
            MixService mixService = ((MixBinder) service).service;
            activity.mixService = mixService;
            // MixService.running is a static flag; when it is false the bound service is not used
            // and the app restarts.
            if (!MixService.running) {
                activity.restartApp();
            } else {
                // The session keeps the activity as its connection so the service can reach it.
                mixService.session.connection = activity;
                SurfaceActivity activity2 = (SurfaceActivity) activity;
                BasePage basePage = activity2.currentPage;
                if (basePage == null) {
                    // restore the page that was shown before the activity was recreated
                    int iDToSet = 0;
                    Bundle bundle = activity2.savedState;
                    if (bundle != null) {
                        // The page id saved in "SActivityID" is used once and then cleared, so a
                        // later rebind does not restore it again. With no saved state, page 0 is
                        // created.
                        iDToSet = bundle.getInt("SActivityID");
                        activity2.savedState = null;
                    }
                    activity2.setPage(activity2.createPage(iDToSet), true);
                } else {
                    // An existing page is kept; it is refreshed and the options menu is rebuilt
                    // against the new service.
                    basePage.refresh();
                    activity2.invalidateOptionsMenu();
                }
                return;
            }
            return;
    default:
             ConnectingActivity connectingActivity = (ConnectingActivity) target;
             MixService mixService2 = ((MixBinder) service).service;
             connectingActivity.mixService = mixService2;
             if (!MixService.running) {
                 connectingActivity.finish();
                 return;
             }
             WifiConnector wifiConnector = mixService2.wifiConnector;
             wifiConnector.listener = connectingActivity;
             // Registers the activity first, then runs the handler once with the current Wi-Fi
             // network state. Network type 1 is ConnectivityManager.TYPE_WIFI.
             wifiConnector.handleNetworkChange((WifiManager) wifiConnector.context.getApplicationContext().getSystemService("wifi"), ((ConnectivityManager) wifiConnector.context.getSystemService("connectivity")).getNetworkInfo(1));
             ConnectingActivity connectingActivity2 = (ConnectingActivity) target;
             if (connectingActivity2.useBroadcast) {
                 InfoListener infoListener = connectingActivity2.connectionHolder;
                 NetworkIO networkIO = connectingActivity2.mixService.dataStore;
                 // The broadcast path sets sending as well as received and gives NetworkIO no
                 // target address.
                 infoListener.sending = true;
                 infoListener.received = true;
                 infoListener.sender = networkIO;
                 infoListener.owner = connectingActivity2;
                 // The listener is attached as the backend before start(), so it is in place when
                 // the IO begins.
                 networkIO.backend = infoListener;
                 networkIO.start();
                 new Thread(new ActionRunnable(infoListener, null)).start();
                 return;
             }
             try {
                 InfoListener infoListener2 = connectingActivity2.connectionHolder;
                 MixService mixService3 = connectingActivity2.mixService;
                 NetworkIO networkIO2 = mixService3.dataStore;
                 // If the host cannot be resolved, nothing is linked or started; the user is told
                 // and the connecting screen closes.
                 InetAddress byName = InetAddress.getByName(mixService3.preferences.getAddressText());
                 // The direct path leaves sending as it was and points NetworkIO at the resolved
                 // console address.
                 infoListener2.received = true;
                 infoListener2.sender = networkIO2;
                 infoListener2.owner = connectingActivity2;
                 networkIO2.backend = infoListener2;
                 networkIO2.setTarget(byName);
                 networkIO2.start();
                 new Thread(new ActionRunnable(infoListener2, null)).start();
             } catch (UnknownHostException e) {
                 Log.e("ConnectingActivity", "Search host not found!");
                 Toast.makeText(connectingActivity2, "Console address could not be resolved", Toast.LENGTH_LONG).show();
                 connectingActivity2.finish();
             }
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName p1) {
    switch (mode) {
      // The main activity keeps its service reference; only the connecting activity clears it.
      case 0: return;
      default:
            ((ConnectingActivity) target).mixService = null;
    }
  }
}
