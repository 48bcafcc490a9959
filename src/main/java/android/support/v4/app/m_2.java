package android.support.v4.app;

import android.content.Context;
import android.widget.Toast;

import com.valtanix.xair.core.data.MixService;

import app.channels.ChannelPage;
import app.connection.ActionRunnable;
import app.filedialog.FileChooser;
import app.graphics.dialog.ChannelColorDialog;
import app.graphics.widget.PreampStrip;
import app.listener.ActionListener;
import app.listener.DialogHost;
import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.model.osc.ChannelStripBase;
import app.setup.SetupActionMode;
import app.ui.controls.SoloButton;
import setup.IdcaSetupPage;

/**
 * One callback for several owners. a is the kind, fixed by the constructor, and b the owner:
 * 0 MixService (show load at start, nothing to show), 1 SoloButton (hold clears every solo),
 * 2 PreampStrip (tap on the locked +48V), 3 and 5 ChannelPage (tap on the channel name opens its
 * colour dialog), 6 SetupActionMode (layer name), 7 IdcaSetupPage (colour selector) and
 * 8 FileChooser (file name). DialogActionListener2 reads a and b of the dialog hosts 6 and 8, and
 * of a kind 4 host whose b is the IdcaSetupPage's m_2.
 */
public class m_2 implements ActionListener, ModeListener, IntValueListener, DialogHost {
    public final int a;
    public final Object b;

    public m_2(MixService service) {
        a = 0;
        b = service;
    }

    public m_2(SoloButton button) {
        a = 1;
        b = button;
    }

    public m_2(PreampStrip strip) {
        a = 2;
        b = strip;
    }

    public m_2(ChannelPage page, f_2 marker) {
        a = 3;
        b = page;
    }

    public m_2(ChannelPage page, f_2 marker, f_2 extra) {
        a = 5;
        b = page;
    }

    public m_2(SetupActionMode mode) {
        a = 6;
        b = mode;
    }

    public m_2(IdcaSetupPage page, f_2 marker) {
        a = 7;
        b = page;
    }

    public m_2(FileChooser chooser, f_2 marker) {
        a = 8;
        b = chooser;
    }

    // The service loads the last show before any page exists, so its progress is not shown.
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onModeChanged(int mode) {
        // Holding SOLO clears the solo of every strip, as the mixer menu's Clear Solo does.
        if (a == 1)
            new Thread(new ActionRunnable(MixService.instance.currentDevice, null), "clearSolo").start();
    }

    @Override
    public void onIntValue(int value) {
        switch (a) {
            case 2:
                // The locked toggle ignores taps; a hold switches it.
                Toast.makeText(((PreampStrip) b).surface.getContext(), "Hold to toggle +48V", Toast.LENGTH_SHORT).show();
                break;
            case 3:
            case 5: {
                ChannelPage page = (ChannelPage) b;
                ChannelStripBase device = ((MixService) page.model).currentDevice;
                new ChannelColorDialog((Context) page.context, device.dynamics.options, device.strips[page.channelIndex].channel.colorParam).show();
                break;
            }
            case 7: {
                IdcaSetupPage page = (IdcaSetupPage) b;
                ChannelStripBase device = ((MixService) page.model).currentDevice;
                new ChannelColorDialog((Context) page.context, device.dynamics.options, page.idca.channel.colorParam).show();
                break;
            }
            default:
                break;
        }
    }
}
