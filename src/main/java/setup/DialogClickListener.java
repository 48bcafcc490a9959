/*
 * Handles the buttons of the IDCA setup warning dialog. Mode 0 empties the page's group, meaning
 * its fader params, on params and member list, and then refreshes the labels. Any other mode
 * restores the page's selection through loadSelection.
 */
package setup;

import android.content.DialogInterface;

import app.binding.group.AbstractGroup;
import app.mixer3.ChannelGroup;

public class DialogClickListener implements DialogInterface.OnClickListener
{
  public final IdcaSetupPage page;
  public final int mode;

  public DialogClickListener(IdcaSetupPage page, int mode)
  {
    this.mode = mode;

    switch (mode)
    {
      case 0:
        this.page = page;
        break;
      default:
        this.page = page;
        break;
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    switch (mode)
    {
      case 0:
      {
        ChannelGroup group = page.idca;
        ((AbstractGroup)group.faderParam).removeAll();
        ((AbstractGroup)group.onParam).removeAll();
        group.channels.clear();
        page.idcaView.refreshLabels();
        break;
      }
      default:
        page.loadSelection();
        break;
    }
  }
}
