/*
 * Edits which channels belong to one IDCA group of a layer, and which send target that group
 * routes through. refresh finds the group by layerId and idcaId, binds its name, color and a
 * target choice to the view, then sets loader from the group's shared value. onIntValue gets a
 * channel index and toggles that channel's membership; a new member is paired with the mute and
 * dca params routed to loader's target. A change reported to onValueChanged asks before acting,
 * and DialogClickListener then clears the group or restores the selection.
 */
package setup;

import android.app.AlertDialog;
import android.support.v4.app.e_2;
import android.support.v4.app.m_2;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.binding.group.AbstractGroup;
import app.binding.group.BooleanGroup;
import app.binding.group.FloatGroup;
import app.channel2.IntPair;
import app.channel2.MuteDcaGroup;
import app.channels.ThreadCancelListener;
import app.layer.LayerStrip;
import app.listener.IntValueListener;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.TextInputWidget;
import app.mixer3.ChannelConfig;
import app.mixer3.ChannelGroup;
import app.model.osc.ChannelStripBase;
import app.model2.JsonArray;
import app.model2.JsonObject;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.page.BasePage;
import app.screens.MixerPageView;
import ui.surface.PresetSelector;

public class IdcaSetupPage extends BasePage implements IntValueListener, ParamListener
{
  public MixerPageView idcaView;
  public ChannelGroup idca;
  /**
   * Holds the send target as a 1-based value: onIntValue subtracts one to get the routing index,
   * and loadSelection stores the shared value plus one.
   */
  public ParamValue loader;
  /**
   * Loaded by onAttach and saved by onDetach under "layerID"; refresh uses it to pick the layer.
   */
  public int layerId = 0;
  /**
   * Loaded by onAttach and saved by onDetach under "iDCAID"; refresh looks this id up in the
   * layer.
   */
  public int idcaId = 0;

  public IdcaSetupPage(SurfaceActivity context, int topRegionId)
  {
    super(context, 22, topRegionId, true);
    loader = new ParamValue(null, 0);
    context.actionBar.setTitle("IDCA Setup");
    // release clears all of loader's listeners and then re-adds this page, so this registration
    // lasts across refreshes.
    loader.addListener(this, false);
  }

  @Override
  public void onIntValue(int value)
  {
    // A channel already in the group is removed. Members, float params and boolean params share
    // one position, so entry i is removed from all three; a send target adds no boolean param.
    if (idca.containsId(value))
    {
      ChannelGroup group = idca;
      int size = group.channels.size();

      // Only the first matching position is removed, and the break stops the loop before i can
      // pass the shrunken list.
      for (int i = 0; i < size; i++)
      {
        if (((IntPair)group.channels.get(i)).index == value)
        {
          ((AbstractGroup)group.faderParam).children.remove(i);
          if (i < ((AbstractGroup)group.onParam).children.size())
            ((AbstractGroup)group.onParam).children.remove(i);
          group.channels.remove(i);
          break;
        }
      }

      idcaView.refreshLabels();
      return;
    }

    ChannelConfig channel = ((MixService)model).currentDevice.strips[value];
    ChannelGroup group = idca;
    ChannelStripBase device = ((MixService)model).currentDevice;
    // For example, a loader value of 1 gives routing index 0.
    int index = ((Integer)loader.getValue()).intValue() - 1;
    IntPair member = new IntPair(value, index);
    // The mute param joins the fader group and the dca param joins the on group, at the same
    // position as the new member.
    MuteDcaGroup params = device.routing(channel, index);
    ParamValue first = params.mute;
    ParamValue second = params.dca;
    group.channels.add(member);
    ((FloatGroup)group.faderParam).addChild(first);
    ((BooleanGroup)group.onParam).addChild(second);

    idcaView.refreshLabels();
  }

  @Override
  public void onValueChanged(Object target, Object param, Object views)
  {
    // Only a change that carries a param asks first: Yes clears every member, No reloads the
    // selection, and cancelling goes to ThreadCancelListener.
    if (param != null)
    {
      AlertDialog.Builder dialog = new AlertDialog.Builder((SurfaceActivity)context);
      dialog.setTitle("Warning");
      dialog.setMessage("This will unselect all channels, continue?");
      dialog.setPositiveButton("Yes", new DialogClickListener(this, 0));
      dialog.setNegativeButton("No", new DialogClickListener(this, 1));
      dialog.setOnCancelListener(new ThreadCancelListener(this));
      dialog.show();
    }
  }

  @Override
  public void refresh()
  {
    // This count-based value is only a first setting; loadSelection at the end of refresh replaces
    // it when the group has a shared value.
    loader.setValue(((MixService)model).sceneManager.countChannels() + 1, null);

    LayerStrip layer = ((MixService)model).sceneManager.getLayer(layerId);
    ChannelConfig channel = layer.findChannel(idcaId);

    // When the id does not name a ChannelGroup, the page logs a warning and leaves through
    // onBackPressed, and nothing below runs.
    if (channel instanceof ChannelGroup)
      idca = (ChannelGroup)channel;
    else
    {
      Log.w("IDCASetup", e_2.a("channel with the id ").append(idcaId).append(" is no IDCA").toString());
      ((SurfaceActivity)context).onBackPressed();
      return;
    }

    ((SurfaceActivity)context).actionBar.setSubtitle(layer.name);

    // The view is built once and then reused; release sets it to null, so the next refresh builds
    // a new one.
    if (idcaView == null)
      idcaView = new MixerPageView(((SurfaceActivity)context).surfaceView, ((MixService)model).currentDevice, this, new m_2(this, null));

    MixerPageView view = idcaView;
    ChannelConfig selected = idca;
    ChannelStripBase device = ((MixService)model).currentDevice;
    ParamValue param = loader;
    view.globalLabel = selected;
    ((TextInputWidget)view.headerView).bind(selected.channel.nameParam);
    ((PresetSelector)view.stripGroups).bindPresets(selected.channel.colorParam, device.dynamics.options);

    // choices are channels 21-30, listed after "Main LR"
    ChannelConfig[] channels = new ChannelConfig[10];
    int count = 0;

    // count runs from 0 to 5 in this loop and from 6 to 9 in the next, so all ten slots are filled
    // before the labels are read.
    for (int i = 21; i < 27; i++)
      channels[count++] = device.strips[i];

    for (int i = 27; i < 31; i++)
      channels[count++] = device.strips[i];

    String[] labels = new String[10];

    for (int i = 0; i < 10; i++)
      labels[i] = channels[i].toString();

    String[] choices = new String[11];
    choices[0] = "Main LR";
    System.arraycopy(labels, 0, choices, 1, 10);

    ChoiceWidget choice = (ChoiceWidget)view.footerGroups;
    choice.binding = param;

    if (param != null)
    {
      choice.visible = true;
      param.addListener(choice, true);
      choice.setItems(choices);
    }

    view.refreshLabels();
    ((SurfaceActivity)context).surfaceView.attachScene(idcaView);
    // This runs last so that the group's own shared value takes the place of the seed set at the
    // top.
    loadSelection();
  }

  @Override
  public void onAttach(JsonObject config)
  {
    layerId = config.getInt("layerID", layerId);
    idcaId = config.getInt("iDCAID", idcaId);
  }

  @Override
  public void onDetach(JsonObject config)
  {
    config.entries.put("layerID", new JsonArray(layerId));
    config.entries.put("iDCAID", new JsonArray(idcaId));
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
    if (idcaView != null)
    {
      idcaView.update();
      idcaView = null;
    }

    // Clearing also removes the choice widget that refresh added; re-adding this page keeps
    // onValueChanged wired for the next refresh.
    loader.clearListeners();
    loader.addListener(this, false);
  }

  public final void loadSelection()
  {
    int index = idca.sharedValue();

    // A shared value of -101 leaves loader as it is; any other value v sets loader to v + 1, so 0
    // becomes 1.
    if (index != -101)
      loader.setValue(index + 1, null);
  }
}
