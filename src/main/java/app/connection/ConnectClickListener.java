/*
 * Dialog click handler with two jobs, chosen by the constructor. For a ConnectingActivity it
 * closes the connect dialog and shows a progress dialog, whose cancel resets the session and
 * finishes the activity. It then starts ActionRunnable mode 0 on a new thread, which reads owner,
 * channel and peer back from this object. For a Show it turns on the send toggle, then sets one
 * strip's mix index to 0 and another's to 1.
 */
package app.connection;

import android.content.DialogInterface;

import app.channel2.Show;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.osc.ParamValue;
import com.valtanix.xair.core.activities.ConnectingActivity;

import java.net.InetAddress;

public class ConnectClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    /**
     * Holds the console model in mode 0 or the first channel strip in mode 1; peer holds the
     * address or the second strip.
     */
    public Object channel;
    public Object peer;

    public ConnectClickListener(ConnectingActivity activity, ChannelStripBase channel, InetAddress peer) {
        this.mode = 0;
        this.owner = activity;
        this.channel = channel;
        this.peer = peer;
    }

    public ConnectClickListener(Show show, ChannelConfig channelStrip, ChannelConfig selectedChannel) {
        this.mode = 1;
        this.owner = show;
        this.channel = channelStrip;
        this.peer = selectedChannel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                ((ConnectingActivity) this.owner).connectingDialog.dismiss();
                ConnectingActivity dialogs = (ConnectingActivity) this.owner;
                dialogs.progressDialog = android.support.v4.app.f_2.c(dialogs, false, "Getting data from console...", true);
                dialogs.progressDialog.setOnCancelListener(new ConnectingCancelListener(dialogs, 0));
                dialogs.progressDialog.show();
                new Thread(new ActionRunnable(this)).start();
                return;
            default:
                if (((Show)this.owner).sendToggle != null) {
                    try {
                        ((ParamValue) ((Show)this.owner).sendToggle).setValue(Boolean.valueOf(true), this);
                        // The 5 ms pauses separate the three writes; an interrupt drops any write
                        // not yet made.
                        Thread.sleep(5);
                        ((ParamValue) ((ChannelConfig)this.channel).mix.indexParam).setValue(Float.valueOf(0.0f), this);
                        Thread.sleep(5);
                        ((ParamValue) ((ChannelConfig)this.peer).mix.indexParam).setValue(Float.valueOf(1.0f), this);
                        return;
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                return;
            }
    }
}
