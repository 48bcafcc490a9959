/*
 * Connects to the console tapped in the discovery list. It makes a fresh instance of each known
 * console model and picks the first whose type name appears in the model string and whose param
 * names include the serial. That match is marked enabled when the model string ends in W or V2.
 * Without a match, the theme's device factory builds a model from the model string. Either way the
 * model and address go straight to a mode-0 ConnectClickListener, as if its dialog button had been
 * pressed.
 */
package app.connection;

import android.view.View;
import android.widget.AdapterView;

import inputsources.BasicInputSources;
import inputsources.UsbInputSources;
import app.mixer.profile.ExtendedMixerProfile;
import app.mixer.profile.MixerProfile;
import app.model.osc.ChannelStripBase;
import app.routing.ChannelConfig16;
import app.routing.ChannelConfig16Legacy;
import app.theme.ThemeColors;
import com.valtanix.xair.core.activities.ConnectingActivity;

public class ServerClickListener implements AdapterView.OnItemClickListener {
    public final ConnectingActivity activity;

    public ServerClickListener(ConnectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
        ConsoleInfo info = (ConsoleInfo) this.activity.adapter.getItem(pos);
        android.support.v4.app.k_2 factory = ThemeColors.getInstance().getDeviceFactory();
        ChannelStripBase match = null;
        String model = info.model;
        String serial = info.serial;
        boolean isWireless = model.endsWith("W") || model.endsWith("V2");
        // Order matters because the first candidate that matches wins.
        ChannelStripBase[] consoles = new ChannelStripBase[]{new ExtendedMixerProfile(), new ChannelConfig16Legacy(), new UsbInputSources(), new MixerProfile(), new ChannelConfig16(), new BasicInputSources()};
        for (ChannelStripBase console : consoles) {
            String modelName = console.typeName();
            String[] names = console.paramNames();
            boolean found = false;
            if (model.contains(modelName)) {
                for (String name : names) {
                    if (serial.equals(name)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                match = console;
                match.enabled = isWireless;
                break;
            }
        }
        if (match != null) {
            new ConnectClickListener(this.activity, match, info.address).onClick(null, 0);
        } else {
            match = factory.d(info.model);
            new ConnectClickListener(this.activity, match, info.address).onClick(null, 0);
        }
    }
}
