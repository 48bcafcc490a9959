/*
 * Shows the sends of the current strip as a bank of faders and adds a Global toggle to the action
 * bar menu. refresh binds one fader per send and registers a GlobalToggleListener on each send's
 * type. While globalEnabled is set, that listener copies a changed value to the same send index on
 * every strip that has snapshots. The toggle state is saved in onDetach, restored in onAttach, and
 * release clears the send listeners.
 */
package app.channels;

import android.view.Menu;
import android.view.MenuItem;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.channel2.ChannelSettings2;
import ui.reorder.FilterSectionView;
import app.mixer.panels.FaderBank;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.model2.JsonArray;
import app.model2.JsonObject;
import app.osc.ParamValue;
import app.resources.ImageResources;
import app.resources.ViewResources;

public class GlobalChannelMenu extends AbstractChannelScreen
{
  public boolean globalEnabled = false;
  public ParamValue globalState;

  public FaderBank channelAdapter;

  public GlobalChannelMenu(SurfaceActivity _context)
  {
    super(_context, 5, 1);
  }

  @Override
  public void createMenu(Menu m)
  {
    // The globe item appears only while the lock's enabled value is true, and its icon reflects
    // globalEnabled.
    if (globalState != null && (Boolean) globalState.getValue())
    {
      if (globalEnabled)
        android.support.v4.app.f_2.e(ViewResources.global_toggle, "Global", ImageResources.ic_globe_on, 1, m);
      else
        android.support.v4.app.f_2.e(ViewResources.global_toggle, "Global", ImageResources.ic_globe_off, 1, m);
    }
    super.createMenu(m);
  }

  @Override
  public boolean onMenuItemSelected(MenuItem item)
  {
    if (item.getItemId() == ViewResources.global_toggle)
    {
      // Invalidating the menu makes createMenu run again, so the icon switches between on and off.
      globalEnabled = !globalEnabled;
      ((SurfaceActivity) context).invalidateOptionsMenu();
    }
    return super.onMenuItemSelected(item);
  }

  @Override
  public void refresh()
  {
    super.refresh();

    globalState = ((MixService) model).lock.enabled;

    ((SurfaceActivity) context).actionBar.setSubtitle("Sends");

    ((MixService) model).session.requestMeters(true, true);

    // The fader bank is built once and reused on later refreshes.
    if (channelAdapter == null)
      channelAdapter = new FaderBank(((SurfaceActivity) context).surfaceView, ((MixService) model).lock, device.dynamics.counts.buses, device.dynamics.counts.fxSends);

    // bind one fader per send of the current strip, hide the rest
    ChannelStripBase device = ((MixService) model).currentDevice;
    int sendCount = ((ChannelSettings2[]) strip.mix.snapshots).length;
    for (int i = 0; i < channelAdapter.count; i++)
    {
      FilterSectionView fader = (FilterSectionView) channelAdapter.faders.get(i);
      // A bank with more faders than the strip has sends hides the extras; for example, 4 sends
      // leaves faders 4 and up hidden.
      if (i >= sendCount)
      {
        fader.setVisible(false);
      }
      else
      {
        fader.setVisible(true);
        fader.channelData = strip;
        fader.session = device;
        fader.index = i;
        // Each send's parameter is found at busStart plus the send index.
        ParamValue sendParam = device.paramAt(device.dynamics.counts.busStart + i);
        fader.enabledFlag = sendParam;
        if (sendParam != null)
          sendParam.addListener(fader, true);
        fader.updateSelection();
        (fader.levelSource = ((MixService) model).lock.enabled).addListener(fader.listener, false);
        fader.listener.updateState((Boolean) fader.levelSource.getValue());
      }
    }

    ((SurfaceActivity) context).surfaceView.attachScene(channelAdapter);

    int i = 0;
    
    //  register global change listeners
    for (ChannelSettings2 c : (ChannelSettings2[]) strip.mix.snapshots) 
    {
      // Each listener is given its send's position in snapshots, so a change is copied to that
      // same slot on other strips.
      c.type.addListener(new GlobalToggleListener(this, i, null),false);
      i++;
    }
  }
  
  @Override
  public void onAttach(JsonObject node)
  {
    super.onAttach(node);
    // globalEnabled keeps its current value when the node has no saved entry.
    globalEnabled = node.getBoolean("globalEnabled", globalEnabled);
  }

  @Override
  public void onDetach(JsonObject node)
  {
    node.entries.put("channelID", new JsonArray(channelIndex));
    node.entries.put("globalEnabled", new JsonArray(globalEnabled));
  }

  @Override
  public void release()
  {
    super.release();
    if (channelAdapter != null)
      channelAdapter.update();
    // Clearing the listeners removes those refresh registered, so they do not pile up over
    // repeated refreshes.
    for (ChannelSettings2 c : (ChannelSettings2[]) strip.mix.snapshots) c.type.clearListeners();
  }

  @Override
  public boolean matchesStrip(ChannelConfig strip, int id)
  {
    // A strip qualifies only if it has mix snapshots, the same test the listener uses.
    if (strip.mix == null || strip.mix.snapshots == null) return false;
    return true;
  }
  @Override
  public boolean supportsPresets()
  {
    return false;
  }
  @Override
  public boolean hasExpertToggle()
  {
    return true;
  }
}
