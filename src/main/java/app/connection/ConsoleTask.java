/*
 * Runnable with two jobs, chosen by the constructor. Mode 0 shows a warning that the console
 * stopped responding, offering Reconnect or Ignore, unless such a warning is already stored on the
 * activity. Mode 1 applies one of four USB routing presets to a console model. It writes each
 * changed parameter and loads it through one MultiThreadLoader, then stops the loader and
 * dismisses the menu's progress dialog.
 */
package app.connection;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import app.model.osc.ChannelStripBase;
import app.network.MultiThreadLoader;
import app.osc.ParamValue;
import app.routing.menu.UsbRoutingMenu;
import com.valtanix.xair.core.data.MixService;

public class ConsoleTask implements Runnable {
    public final int mode;
    public final Object owner;
    public Object target;
    /**
     * In mode 0 this is handed to the Reconnect listener; in mode 1 it selects the routing preset,
     * 1 to 4.
     */
    public int step;

    public ConsoleTask(BaseMainActivity activity, Context context, int step) {
        mode = 0;
        owner = activity;
        target = context;
        this.step = step;
    }

    public ConsoleTask(UsbRoutingMenu menu, int step, ChannelStripBase strip) {
        mode = 1;
        owner = menu;
        this.step = step;
        target = strip;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                // The shown dialog is kept in connectionDialog, so a later run shows nothing until
                // that field is null again.
                if (((BaseMainActivity)this.owner).connectionDialog == null) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder((Context) this.target);
                        builder.setMessage("Console did not respond the last 6 seconds");
                        builder.setTitle("Warning").setCancelable(false);
                        builder.setPositiveButton("Reconnect", new DialogClickListener((BaseMainActivity)this.owner, this.step));
                        builder.setNegativeButton("Ignore", new DialogActionListener(this));
                        builder.setOnDismissListener(new DialogDismissListener(this));
                        ((BaseMainActivity)this.owner).connectionDialog = builder.show();
                    } catch (Exception e) {
                        Log.w("BaseMainActivity", "Exception while showing connection lost popup");
                    }
                }
                return;
            default:
                // One loader per run, stopped only after all of the chosen preset's writes have
                // been queued on it.
                MultiThreadLoader controller = new MultiThreadLoader(((MixService) ((UsbRoutingMenu)this.owner).model).session);
                ParamValue value;
                int i;
                // A step outside 1–4 writes nothing, but the loader is still stopped and the
                // dialog dismissed.
                switch (this.step) {
                    case 1:
                        // Step 1 clears rtnSw on strips 0–16, which is 17 strips.
                        for (i = 0; i < 17; i++) {
                            value = ((ChannelStripBase)this.target).strips[i].preamp.rtnSw;
                            value.setValue(Boolean.valueOf(false), this);
                            controller.loadOne(value);
                        }
                        break;
                    case 2:
                        // Step 2 points returnSourceParam on strips 0–15 at their own index and
                        // leaves strip 16 alone.
                        for (i = 0; i < 16; i++) {
                            value = ((ChannelStripBase)this.target).strips[i].channel.returnSourceParam;
                            value.setValue(Integer.valueOf(i), this);
                            controller.loadOne(value);
                        }
                        break;
                    case 3:
                        // Step 3 sets source i and rtnSw on for strips 0–16, then for routes 24–41
                        // it sets primary to i and secondary to 0; for example, route 30 gets
                        // primary 6.
                        for (i = 0; i < 17; i++) {
                            value = ((ChannelStripBase)this.target).strips[i].channel.returnSourceParam;
                            value.setValue(Integer.valueOf(i), this);
                            controller.loadOne(value);
                            value = ((ChannelStripBase)this.target).strips[i].preamp.rtnSw;
                            value.setValue(Boolean.valueOf(true), this);
                            controller.loadOne(value);
                        }
                        for (i = 0; i < 18; i++) {
                            value = ((MixService) ((UsbRoutingMenu)this.owner).model).currentDevice.eqBank.routes[i + 24].primary;
                            value.setValue(Integer.valueOf(i), this);
                            controller.loadOne(value);
                            value = ((MixService) ((UsbRoutingMenu)this.owner).model).currentDevice.eqBank.routes[i + 24].secondary;
                            value.setValue(Integer.valueOf(0), this);
                            controller.loadOne(value);
                        }
                        break;
                    case 4:
                        // Step 4 touches strip 16 only, setting source 0 and rtnSw on.
                        value = ((ChannelStripBase)this.target).strips[16].channel.returnSourceParam;
                        value.setValue(Integer.valueOf(0), this);
                        controller.loadOne(value);
                        value = ((ChannelStripBase)this.target).strips[16].preamp.rtnSw;
                        value.setValue(Boolean.valueOf(true), this);
                        controller.loadOne(value);
                        break;
                }
                controller.stop();
                ((UsbRoutingMenu)this.owner).progressDialog.dismiss();
                return;
        }
    }
}
