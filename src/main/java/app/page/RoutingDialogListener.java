/*
 * Reacts to a click in a dialog that holds an address field. The text is parsed by the owner
 * page's parseIpAddress, and the four resulting values go to one octet group of the device's
 * LanSettings, chosen by mode. The owner is then released and refreshed.
 */
package app.page;

import android.content.DialogInterface;
import android.widget.EditText;

import app.settings4.LanSettings;

import com.valtanix.xair.core.data.MixService;

public class RoutingDialogListener implements DialogInterface.OnClickListener {
    public final ConsolePage owner;
    public final EditText input;
    public final int mode;  // 0=addr, 1=mask, otherwise gateway

    public RoutingDialogListener(ConsolePage owner, EditText input, int mode) {
        this.owner = owner;
        this.input = input;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String ipText = this.input.getText().toString();
        Integer[] parts = this.owner.parseIpAddress(ipText);
        // A null parse result leaves every setting untouched and also skips the release and
        // refresh below.
        if (parts == null) return;

        // The routing node's nameParam must be a LanSettings, or this cast throws
        // ClassCastException.
        LanSettings settings = (LanSettings) ((MixService)owner.model).currentDevice.routing.nameParam;
        switch (mode) {
            case 0: // addr
                // Each octet is written with this listener passed as the change source.
                settings.addr0.setValue(parts[0], this);
                settings.addr1.setValue(parts[1], this);
                settings.addr2.setValue(parts[2], this);
                settings.addr3.setValue(parts[3], this);
                break;
            case 1: // mask
                settings.mask0.setValue(parts[0], this);
                settings.mask1.setValue(parts[1], this);
                settings.mask2.setValue(parts[2], this);
                settings.mask3.setValue(parts[3], this);
                break;
            // Any mode other than 0 or 1, not just 2, writes the gateway octets.
            default: // gateway
                settings.gateway0.setValue(parts[0], this);
                settings.gateway1.setValue(parts[1], this);
                settings.gateway2.setValue(parts[2], this);
                settings.gateway3.setValue(parts[3], this);
                break;
        }
        owner.release();
        owner.refresh();
    }
}
