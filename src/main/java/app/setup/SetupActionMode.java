/*
 * Runs one of two setup pages chosen by setupType: type 0 edits one mutegroup label through a
 * ModuleView and the app settings, while other types edit one layer's channel list through a
 * ChannelPanel and the scene manager. refresh loads the edited object into channelGroup and
 * attaches the view, menu items and dialogs change the layer's list, and release writes edits
 * back, saves, and drops the view. List changes are followed by release then refresh, so each edit
 * is saved and the panel rebuilt. The index persists across detach and attach under "groupID" or
 * "layerID".
 */
package app.setup;

import android.app.AlertDialog;
import android.support.v4.app.f_2;
import android.support.v4.app.m_2;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Toast;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.connection.DialogClickListener;
import app.layer.ChannelRef;
import app.layer.EmptyChannel;
import app.layer.LayerStrip;
import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.mixer3.ChannelConfig;
import app.mixer3.ChannelGroup;
import app.model.osc.ChannelStripBase;
import app.model2.JsonArray;
import app.model2.JsonObject;
import app.osc.ParamValue;
import app.page.BasePage;
import app.panel.ChannelPanel;
import app.panel.ModuleView;
import app.resources.ImageResources;
import app.resources.ViewResources;
import setup.IdcaSetupPage;
import setup.LayerSetupPage;
import ui.reorder.ChannelStrip;

public class SetupActionMode extends BasePage implements ModeListener,IntValueListener {

    public final int setupType;
    public int groupIndex=0;
    /**
     * Holds a ParamValue wrapping the mutegroup label for type 0 and a LayerStrip otherwise; only
     * refresh sets it, so the casts elsewhere assume refresh has already run.
     */
    public Object channelGroup;
    /**
     * Holds the ModuleView or ChannelPanel; null means the next refresh must build one.
     */
    public Object pageView;

    public SetupActionMode(SurfaceActivity activity, int groupIndex,int setupType) {
        super(activity, (setupType == 1 ? 20 : 27), (setupType == 1 ? groupIndex : 0),true);
        this.setupType=setupType;

        switch (setupType) {
            default:
                this.groupIndex=groupIndex;
                activity.actionBar.setTitle("Mutegroup Setup");
                break;
            case 1:
                activity.actionBar.setTitle("Layer Setup");
                activity.actionBar.setSubtitle("Overview");
                break;
        }


    }

    @Override
    public void onIntValue(int id) {
        // Ignores id and passes the current layer's name on, so channelGroup must already hold a
        // LayerStrip.
        f_2.d((SurfaceActivity) context,((LayerStrip)channelGroup).name,"OK","Layer name",new m_2(this),25).show();
    }


    @Override
    public void createMenu(Menu menu) {
        // Type 0 adds no items; other types add an Add submenu whose three item ids are the ones
        // onMenuItemSelected matches.
        switch (setupType) {
            case 0:
                break;
            default:
                SubMenu addMenu = f_2.f("Add", ImageResources.ic_action_new, 1, menu);
                f_2.e(ViewResources.Menu_Channel, "Channel", -1, 0, addMenu);
                f_2.e(ViewResources.Menu_BlankChannel, "Blank Channel", -1, 0, addMenu);
                f_2.e(ViewResources.Menu_IDCAChannel, "IDCA Channel", -1, 0, addMenu);
                break;
        }

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Type 0 reports items as unhandled; other types return true for every item, even one
        // matching none of the three ids.
        switch (setupType) {
            case 0:
                return false;
            default:
                int itemId=item.getItemId();

                if (itemId==ViewResources.Menu_IDCAChannel) {
                    ChannelGroup channel=new ChannelGroup(((MixService)model).currentDevice.gains);
                    // Example: when countBusChannels returns 3, both the new ChannelRef and the
                    // IDCA page get id 203.
                    int idcaId=200+((LayerStrip)channelGroup).countBusChannels();
                    LayerStrip layer=(LayerStrip)channelGroup;
                    layer.channels.add(new ChannelRef(200+layer.countBusChannels(),channel));
                    IdcaSetupPage manageDca = new IdcaSetupPage((SurfaceActivity) context,this.state);
                    manageDca.layerId=groupIndex;
                    manageDca.idcaId=idcaId;
                    ((SurfaceActivity) context).setPage(manageDca,false);
                } else  if (itemId==ViewResources.Menu_Channel) {
                    LayerSetupPage page = new LayerSetupPage((SurfaceActivity) context);
                    page.layerId=groupIndex;
                    ((SurfaceActivity) context).setPage(page,false);
                } else if (itemId == ViewResources.Menu_BlankChannel) {
                    // release saves the scene and drops the panel, so refresh rebuilds it with the
                    // new entry shown.
                    addBlankChannel();
                    release();
                    refresh();
                }
                break;
        }

        return true;
    }

    @Override
    public void onModeChanged(int selectedMode) {
       // -1 means no selection, so no dialog is shown.
       if (selectedMode==-1) return;

        AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity)context);
        LayerStrip layer=(LayerStrip)channelGroup;
        String title;
        if (selectedMode<0) {
            title="Unknown";
        } else {
            ChannelRef ref=(ChannelRef)layer.channels.get(selectedMode);
            ChannelConfig config=ref.channel;
            // Entries with a config show their channel name; entries without one show "--Blank--"
            // when their id is -1 and "---" otherwise.
            title=config!=null ? config.channel.nameParam.getValueOrDefault() : ref.channelId==-1 ? "--Blank--" : "---";
        }
        builder.setTitle(title);

        // channel groups can be edited, other entries only deleted
        builder.setItems(((ChannelRef)((LayerStrip)channelGroup).channels.get(selectedMode)).channel instanceof ChannelGroup
                ? new String[] {"Edit","Delete"}
                : new String[] {"Delete"}, new DialogClickListener(this, selectedMode));

        builder.show();

    }

    public void addBlankChannel() {
        if(channelGroup!=null) {
            LayerStrip layer=(LayerStrip)channelGroup;
            // Caps the list at 32 entries through this path: an entry is added only while fewer
            // than 32 are present, and a full layer gets a toast instead.
            if (layer.channels.size()<32) {
                layer.channels.add(new EmptyChannel());
            } else {
                Toast.makeText((SurfaceActivity) context, "Channel limit reached", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void removeChannel(int channelIndex) {
        ((LayerStrip)channelGroup).channels.remove(channelIndex);
        // Same save-and-rebuild order as for blank channels, so the panel is rebuilt without the
        // removed entry.
        release();
        refresh();
    }

    @Override
    public void refresh() {
        switch (setupType) {
            case 0:
                // A new ParamValue is made from the stored label on every refresh; release reads
                // its value back into the same label slot.
                channelGroup = new ParamValue(null, ((MixService)model).settings.mutegroupLabels[groupIndex]);
                ((SurfaceActivity)context).actionBar.setSubtitle("Mutegroup "+(groupIndex+1));

                if ((ModuleView)pageView==null) {
                    pageView = new ModuleView(((SurfaceActivity)context).surfaceView,((MixService)model).currentDevice,groupIndex, (ParamValue) channelGroup);
                }
                ((SurfaceActivity)context).surfaceView.attachScene((ModuleView)pageView);

                break;
            default:
                // The local shadows the field and is copied into it for release and the dialogs.
                LayerStrip channelGroup = ((MixService)model).sceneManager.getLayer(groupIndex);
                this.channelGroup=channelGroup;
                if ((ChannelPanel)pageView==null) {

                    pageView = new ChannelPanel((SurfaceActivity)context,((SurfaceActivity)context).surfaceView,((MixService)model).settings, channelGroup, this, this);
                }

                ChannelPanel panel = (ChannelPanel)pageView;
                ChannelStripBase channels=((MixService)model).currentDevice;

                // Every strip is reloaded on each refresh, so an already existing panel is also
                // reloaded from the current device state.
                for (int i=0;i<panel.strips.size();i++) {
                    ((ChannelStrip)panel.strips.get(i)).loadChannel(i,panel.channelConfig,channels,-1);
                }

                ((SurfaceActivity)context).surfaceView.attachScene((ChannelPanel)pageView);
                break;
        }

    }


    @Override
    public void onAttach(JsonObject savedState) {
        switch (setupType) {
            case 0:
                // Missing keys fall back to the current index.
                groupIndex=savedState.getInt("groupID",groupIndex);
                break;
            default:
                groupIndex=savedState.getInt("layerID",groupIndex);
                break;
        }
    }

    @Override
    public void onDetach(JsonObject pageState) {
        switch (setupType) {
            case 0:
                // The key matches the one onAttach reads for the same type.
                pageState.entries.put("groupID", new JsonArray(groupIndex));
                break;
            default:pageState.entries.put("layerID", new JsonArray(groupIndex));
                break;
        }

    }

    @Override
    public void release() {
        switch (setupType) {
            // Writes the edited label back and saves the settings before the view is dropped;
            // channelGroup must be the ParamValue set by refresh.
            case 0:
                ((MixService)model).settings.mutegroupLabels[groupIndex] = (String) ((ParamValue) this.channelGroup).getValue();
                ((MixService)model).settings.save();

                if ((ModuleView)pageView!=null) {
                    ((ModuleView)pageView).update();
                    pageView=null;
                }

                break;
            default:
                if ((ChannelPanel)pageView!=null) {
                    ((ChannelPanel)pageView).update();
                    pageView=null;
                }
                // The scene is saved under "default" only when a scene manager exists.
                if (((MixService)model).sceneManager!=null) {
                    ((MixService)model).sceneManager.saveFile("default");
                }
                break;
        }

    }


}
