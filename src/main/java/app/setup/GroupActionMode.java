/*
 * Shows one group's channel strip view as a page and titles the action bar from that group's strip
 * name, with a one-based "DCA n" subtitle. The group index arrives through the constructor, is
 * stored under "groupID" on detach and read back on attach, and each change retitles the bar.
 * refresh builds the view lazily and attaches it to the surface; release updates the view and
 * drops it, so the next refresh builds a new one for the current index.
 */
package app.setup;

import android.view.Menu;
import android.view.MenuItem;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.model2.JsonArray;
import app.model2.JsonObject;
import app.page.BasePage;
import app.screens.ChannelStripView;

public class GroupActionMode extends BasePage {

    public ChannelStripView pageView;
    public int groupIndex;


    public GroupActionMode(SurfaceActivity activity,int groupIndex) {
        super(activity,28,0,true);
        this.groupIndex=groupIndex;
        updateTitle(groupIndex);
    }

    @Override
    public void createMenu(Menu menu) {


    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {

        return false;
    }




    @Override
    public void refresh() {
        if (pageView==null) {
            pageView =new ChannelStripView(((SurfaceActivity)context).surfaceView, ((MixService)model).currentDevice,this.groupIndex);
        }
        ((SurfaceActivity)context).surfaceView.attachScene(pageView);

    }

    @Override
    public void onAttach(JsonObject savedState) {
        this.groupIndex = savedState.getInt("groupID", groupIndex);
        updateTitle(groupIndex);
    }

    @Override
    public void onDetach(JsonObject pageState) {
        pageState.entries.put("groupID", new JsonArray(groupIndex));
    }

    @Override
    public void release() {
        if (pageView!=null) {
            pageView.update();
            pageView =null;
        }

    }

    public final void updateTitle(int index){
        // DCA strips start at a fixed offset in the strip list
        int firstDcaId=((MixService)model).currentDevice.dynamics.counts.dcaStart;
        ((SurfaceActivity)context).actionBar.setTitle(((MixService)model).currentDevice.strips[firstDcaId+index].channel.nameParam.getValueOrDefault());
        ((SurfaceActivity)context).actionBar.setSubtitle("DCA "+(index+1));

    }


}
