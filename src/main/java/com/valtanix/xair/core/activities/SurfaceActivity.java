/*
 * Activity hosting the mixing surface view and one page at a time. createPage maps an integer
 * state to a page. setPage swaps pages, saves and restores their state through the JsonObject in
 * mixService.lock.decay, and publishes the new page's state to mixService.lock.pos. Back
 * navigation follows each page's menuId until it is -1, then closes the activity. connect installs
 * a mute-control overlay on the surface when device data exists, and the next call releases it.
 * The options menu is built and handled by the current page.
 */
package com.valtanix.xair.core.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.binding.group.BooleanGroup;
import app.channels.ChannelPage;
import app.channels.EqScreen;
import app.channels.GlobalChannelMenu;
import app.connection.BaseMainActivity;
import app.connection.SurfaceConnectionCallback;
import setup.IdcaSetupPage;
import setup.LayerSetupPage;
import setup.LayersOverviewPage;
import app.mixer2.MixerPage;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.model2.JsonObject;
import dranodor.DranoDorSection;
import app.page.BasePage;
import app.page.ConsolePage;
import app.page.UsbPlayerScreen;
import app.rack.EffectRackSurface;
import app.rack.RackSurface;
import app.routing.menu.RoutingMenu;
import app.routing.menu.UltranetRoutingMenu;
import app.routing.menu.UsbRoutingMenu;
import app.setup.GroupActionMode;
import app.setup.SetupActionMode;
import ui.show.ShowPage;
import app.resources.LayoutResources;
import app.resources.ViewResources;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public class SurfaceActivity extends BaseMainActivity {
    public BasePage currentPage;
    public Bundle savedState = null;
    public BaseSurface surfaceView;

    @Override
    public void connect() {
        // Nothing happens until the service, its current device and that device's params all
        // exist.
        if ((this.mixService != null) && (this.mixService.currentDevice != null) && (this.mixService.currentDevice.params != null)) {
            ChannelStripBase currMixData = this.mixService.currentDevice;
            if (dataHelper == null) {
                DranoDorSection gpSurf = new DranoDorSection(this.surfaceView, currMixData, new SurfaceConnectionCallback(this, 0));
                dataHelper = gpSurf;
                gpSurf.muteLockButton.bind(mixService.lock.spectrum);
                // Both groups hold the on parameter of every strip in groupsConfig and differ only
                // in their constructor argument. Each group is bound to its own all-mute button.
                BooleanGroup unmuteGroup = new BooleanGroup(1);
                BooleanGroup muteGroup = new BooleanGroup(2);
                for (ChannelConfig ch : gpSurf.groupsConfig.strips) {
                    unmuteGroup.addChild(ch.onParam);
                    muteGroup.addChild(ch.onParam);
                }
                gpSurf.muteAllButton.bind(muteGroup);
                gpSurf.unmuteAllButton.bind(unmuteGroup);
                gpSurf.parent = new SurfaceConnectionCallback(this, 1);
                BaseSurface surface = this.surfaceView;
                // Any overlay already on the surface gets update() and is dropped before this one
                // replaces it.
                if (surface.overlay != null) {
                    surface.overlay.update();
                    surface.overlay = null;
                }
                surface.overlay = gpSurf;
                // The overlay covers the whole surface, from 0,0 to the surface's current width
                // and height.
                gpSurf.setBounds(0, 0, (float) surface.getWidth(), (float) surface.getHeight());
                return;
            }
            // When a section already exists, the call tears it down, so successive calls alternate
            // between building and releasing the overlay.
            dataHelper.release();
            dataHelper = null;
        }
    }

    public void setPage(BasePage page, boolean isAdded) {
        // A null page, which createPage returns for an unknown state, leaves the current page in
        // place.
        if (page != null) {
            if (this.currentPage != null) {
                // The old page is released and then writes its state through onDetach before the
                // new page is attached.
                this.currentPage.release();
                this.currentPage.onDetach((JsonObject) mixService.lock.decay);
            }

            // onBackPressed passes true, so the new page reads what the old page just saved.
            if (isAdded)
                page.onAttach((JsonObject) mixService.lock.decay);
            this.currentPage = page;
            surfaceView.scene = null;
            page.refresh();
            // Makes the platform call onCreateOptionsMenu again, so the menu comes from the new
            // page.
            this.invalidateOptionsMenu();
            // Published with this activity as the owner of the change.
            mixService.lock.pos.setValue(currentPage.state, this);
        }
    }

    @Override
    public void onBackPressed() {
        if (currentPage != null) {
            // A page that returns true from canGoBack handles back itself. Otherwise the page
            // named by menuId is opened, or the activity finishes when menuId is -1.
            if (!currentPage.canGoBack()) {
                if (currentPage.menuId != -1) {
                    BasePage page = createPage(currentPage.menuId);
                    setPage(page,true);
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_surface);
        this.surfaceView = (BaseSurface) findViewById(ViewResources.BaseLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (currentPage != null)
            currentPage.createMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (currentPage != null) {
            return currentPage.onMenuItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The bundle is only kept here, and this method restores no page itself.
        this.savedState = savedInstanceState;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (this.currentPage != null) {
            // Saved only while a page is showing, so with no page the key is absent.
            savedInstanceState.putInt("SActivityID", this.currentPage.state);
            int pageId = this.currentPage.state;
        }
    }

    /**
     * Example: state 0 gives a MixerPage with argument 0, and state 29 gives one with argument 1.
     * State 26 and anything outside 0 to 31 give null.
     */
    public BasePage createPage(int state) {
        switch (state) {
            case 0:
                return new MixerPage(this, 0);
            case 1:
                // States 1 and 7 read the selected source from mixService.lock.source, so
                // mixService must be set and that value must be an Integer.
                return new ChannelPage(this, ((Integer) mixService.lock.source.getValue()).intValue(), 4);
            case 2:
                return new ChannelPage(this, 1, 2);
            case 3:
                return new EqScreen(this, 1);
            case 4:
                return new ChannelPage(this, 1, 1);
            case 5:
                return new GlobalChannelMenu(this);
            case 6:
                return new ChannelPage(this);
            case 7:
                return new ChannelPage(this, ((Integer) mixService.lock.source.getValue()).intValue(), 0);
            case 8:
                return new EffectRackSurface(this);
            case 9:
                return new RackSurface(this, 0);
            case 10:
                return new ConsolePage(this, 0);
            case 11:
                return new ShowPage(this, 1);
            case 12:
                return new ShowPage(this, 0);
            case 13:
                return new ConsolePage(this, 4);
            case 14:
                return new UsbPlayerScreen(this);
            case 15:
                return new UsbRoutingMenu(this);
            case 16:
                return new UltranetRoutingMenu(this);
            case 17:
                return new ConsolePage(this, 1);
            case 18:
                return new ChannelPage(this, 0, 5);
            case 19:
                return new ConsolePage(this, 5);
            case 20:
                return new SetupActionMode(this, 0, 1);
            case 21:
                return new LayerSetupPage(this);
            case 22:
                return new IdcaSetupPage(this, 0);
            case 23:
                return new LayersOverviewPage(this);
            case 24:
                return new RoutingMenu(this);
            case 25:
                return new ConsolePage(this, 6);
            case 27:
                return new SetupActionMode(this, 0, 0);
            case 28:
                return new GroupActionMode(this, 0);
            case 29:
                return new MixerPage(this, 1);
            case 30:
                return new ConsolePage(this, 3);
            case 31:
                return new ConsolePage(this, 2);
            default:
                return null;
        }
    }
}
