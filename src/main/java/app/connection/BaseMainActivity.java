/*
 * Common base for the app's activities. It binds to the mix service while the activity is resumed
 * and unbinds on pause, makes one menu item act as Back, and watches touches for a two-finger
 * double tap that calls the subclass's connect(). restartApp() stops the service and starts the
 * app's launch intent again.
 */
package app.connection;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;

import app.model2.JsonObject;
import app.page.BasePage;
import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;
import dranodor.DranoDorSection;
import net.ConnectionCallback;

public abstract class BaseMainActivity extends Activity implements ConnectionCallback {
    public MixService mixService;
    public ActionBar actionBar;
    public DranoDorSection dataHelper;
    public AlertDialog connectionDialog;
    /**
     * A single connection object per activity, used for the bind in onResume and the matching
     * unbind in onPause.
     */
    public ServiceConnection serviceConnection = new MixServiceConnection(this);
    public DoubleTapTracker tapDetector;

    /**
     * Called by the two-finger double-tap gesture; each subclass decides what a connect does.
     */
    public abstract void connect();

    public void restartApp() {
        // The mix service is stopped first, then the package's launch intent is started with an
        // extra flag added.
        stopService(new Intent(this, MixService.class));
        Intent newInstance = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        newInstance.addFlags(67108864);
        startActivity(newInstance);
    }

    // A two-finger double tap triggers connect()
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DoubleTapTracker dob = this.tapDetector;
        int action = event.getActionMasked();
        // A tap sequence starts on the first down, or when the earlier one began more than
        // DOUBLE_TAP_TIMEOUT ago; otherwise the earlier start time is kept so that both taps count
        // toward one gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            if (dob.downTime == 0 || event.getEventTime() - dob.downTime > DoubleTapTracker.DOUBLE_TAP_TIMEOUT) {
                dob.reset(event.getDownTime());
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // The first up only marks the sequence as handled. connect() fires on a later up once
            // two two-finger lifts have been counted inside the timeout, and the tracker is then
            // reset to 0.
            if (!dob.handled) {
                dob.handled = true;
            } else if (dob.tapCount == 2 && event.getEventTime() - dob.downTime < DoubleTapTracker.DOUBLE_TAP_TIMEOUT) {
                dob.activity.connect();
                dob.reset(0);
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // Lifting a finger while exactly two are down counts as one two-finger tap; any other
            // pointer count clears downTime, so the next down starts a new sequence.
            if (event.getPointerCount() == 2) {
                dob.tapCount++;
            } else {
                dob.downTime = 0;
            }
        }
        // Returns exactly what the superclass returned, so the gesture check never consumes an
        // event.
        return !super.dispatchTouchEvent(event) ? false : true;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        this.actionBar = getActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the one id matched here acts as Back; every other item falls through to the default
        // handling.
        if (id != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        super.onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        // When a service is bound, this is cast to SurfaceActivity, so any subclass that receives
        // the service must be one. Its current page is released and detached before the unbind.
        if (mixService != null) {
            SurfaceActivity activity = (SurfaceActivity) this;
            BasePage page = activity.currentPage;
            if (page != null && activity.mixService != null) {
                page.release();
                activity.currentPage.onDetach((JsonObject) activity.mixService.lock.decay);
            }
        }
        super.onPause();
        // Unbinding comes after super.onPause() and pairs with the bind in onResume, so each
        // resume and pause cycle binds once.
        unbindService(serviceConnection);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstance) {
        super.onRestoreInstanceState(savedInstance);
    }

    @Override
    public void onResume() {
        super.onResume();
        bindService(new Intent(this, MixService.class), serviceConnection, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
    }

    public BaseMainActivity() {
        this.tapDetector = new DoubleTapTracker(this);
    }
}
