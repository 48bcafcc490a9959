/*
 * Shows one layer's routing as a row of channel buttons. refresh gets the layer by layerId and
 * builds the ModuleView once. It points each button at that layer and the current device with its
 * own index, refreshes its state and labels it with the name of the matching strip, then attaches
 * the view. onAttach restores layerId and onDetach saves it.
 */
package setup;

import android.view.Menu;
import android.view.MenuItem;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.layer.LayerStrip;
import app.model.osc.ChannelStripBase;
import app.model2.JsonArray;
import app.model2.JsonObject;
import app.page.BasePage;
import app.panel.ModuleView;
import ui.surface.ChannelRouteButton;

public class LayerSetupPage extends BasePage
{
  public ModuleView strips;
  public LayerStrip layer;
  public int layerId = 0;

  public LayerSetupPage(SurfaceActivity context)
  {
    super(context, 21, 20, true);
    context.actionBar.setTitle("Layer Setup");
  }

  @Override
  public void refresh()
  {
    layer = ((MixService)model).sceneManager.getLayer(layerId);
    ((SurfaceActivity)context).actionBar.setSubtitle(layer.name);

    if (strips == null)
      strips = new ModuleView(((SurfaceActivity)context).surfaceView, ((MixService)model).currentDevice);

    ModuleView view = strips;
    LayerStrip current = layer;
    ChannelStripBase device = ((MixService)model).currentDevice;

    // Button i reads device strip i, so the device needs at least as many strips as the view has
    // buttons.
    for (int i = 0; i < ((ChannelRouteButton[])view.content).length; i++)
    {
      ChannelRouteButton item = ((ChannelRouteButton[])view.content)[i];
      item.routing = current;
      item.channelNames = device;
      item.index = i;
      // The state is refreshed only after routing, names and index are set, because it depends on
      // them.
      item.refreshState();
      item.setText(device.strips[i].channel.nameParam.getValueOrDefault());
    }

    ((SurfaceActivity)context).surfaceView.attachScene(strips);
  }

  @Override
  public void onAttach(JsonObject model)
  {
    layerId = model.getInt("layerID", layerId);
  }

  @Override
  public void onDetach(JsonObject model)
  {
    model.entries.put("layerID", new JsonArray(layerId));
  }

  @Override
  public void createMenu(Menu menu)
  {
  }

  @Override
  public boolean onMenuItemSelected(MenuItem item)
  {
    return false;
  }

  @Override
  public void release()
  {
    // The view is updated but kept, so the next refresh reuses it.
    if (strips != null)
      strips.update();
  }
}
