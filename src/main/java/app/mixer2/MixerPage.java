/*
 * Runs one activity page in two forms: a mixer view and a snapshot page. The mixer view shows a
 * RoutingSurface of channel strips, its menu and a bus subtitle. The snapshot page lists the
 * device's stored snapshots and offers save, load and delete dialogs. The constructor chooses the
 * listener and observer objects, refresh builds the view and registers them on the model, and
 * release removes them again, so the two must stay paired. Strip events come back through
 * onIntValue, onModeChanged and the ChannelListener objects, which lead to handleAction or a
 * dialog, and those open other pages through SurfaceActivity.setPage.
 */
package app.mixer2;

import android.app.AlertDialog;
import android.support.v4.app.f_2;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.EditText;
import android.widget.Toast;

import app.channel2.MuteDcaGroup;
import app.channel2.Snapshot;
import app.channels.AbstractChannelScreen;
import app.channels.ChannelPage;
import app.channels.DispatchListener;
import app.channels.EqScreen;
import app.connection.ActionRunnable;
import app.connection.DialogActionListener;
import app.mixer.surface2.ChoiceWidget;
import app.graphics.dialog.FaderDialog;
import app.layer.ChannelManager;
import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.mixer.strip.DcaStrip;
import app.mixer.strip2.MixerChannelPanel;
import app.mixer.surface.ChannelSurface;
import app.mixer.ui2.ToggleButtonWidget;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelControls;
import app.model.osc.ChannelCounts;
import app.model.osc.ChannelStripBase;
import app.osc.ConcatParam;
import app.osc.Param;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.page.BasePage;
import app.page.ConsolePage;
import app.page.UsbPlayerScreen;
import app.rack.EffectRackSurface;
import app.resources.ImageResources;
import app.resources.ViewResources;
import app.routing.menu.RoutingMenu;
import app.routing.menu.UltranetRoutingMenu;
import app.routing.menu.UsbRoutingMenu;
import app.routing.view.RoutingSurface;
import app.screens.MixerPageView;
import app.settings2.RtaSettings;
import app.setup.GroupActionMode;
import app.storage.FileUtils;
import app.textfilter.AllowedCharsFilter;
import buttons.LabelButton;
import setup.IdcaSetupPage;
import setup.LayersOverviewPage;
import ui.reorder.ChannelStrip;
import ui.show.RenameListener;
import ui.show.ShowPage;
import ui.show.SnapshotActionListener;
import ui.surface.ToggleControl;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

public class MixerPage extends BasePage implements IntValueListener, ModeListener, ParamListener {
    /**
     * Only mode 1 builds the snapshot page in the constructor; any other value is set up as the
     * mixer view. The other methods' switches treat 0 as the mixer view and any other value as the
     * snapshot page.
     */
    public final int mode;
    /**
     * Mode 1: the ParamValue holding the selected snapshot index. Mode 0: a type-1 ValueListener,
     * registered on the ChannelManager's selection in refresh.
     */
    public final Object listener;
    /**
     * Mode 1: a DispatchListener that follows the snapshot holder's name param and sets the
     * subtitle. Mode 0: a type-0 ValueListener on busView.
     */
    public final Object observer;
    /**
     * Holds the view built in refresh: a RoutingSurface in mode 0, a MixerPageView in mode 1. It
     * stays null until refresh runs.
     */
    public Object controller;
    /**
     * Mode 0: the sceneManager, used as a ChannelManager. Mode 1: device.aux, used as a Snapshot
     * holder, and set only in refresh.
     */
    public Object mixer;

    public MixerPage(SurfaceActivity activity, int mode) {
        // Mode 1 passes 29, 0 and true to BasePage; every other mode passes 0, -1 and false.
        super(activity, mode == 1 ? 29 : 0, mode == 1 ? 0 : -1, mode == 1);
        this.mode = mode;
        switch(mode) {
            case 1:
                // The selected snapshot index starts at 0, so the first refresh binds snapshot 0.
                ParamValue selected = new ParamValue(null, 0);
                this.listener = selected;
                this.observer = new DispatchListener(this, null);
                activity.actionBar.setTitle("Snapshots");
                // Listening here means that each later change of selection reaches onValueChanged
                // and rebinds the view through onLayerTapped.
                selected.addListener(this, false);
                return;
            default:
                this.listener = new ValueListener(this, 1);
                this.observer = new ValueListener(this, 0);
                activity.actionBar.setTitle("Mixer View");
                // Only this branch sets mixer in the constructor, so in mode 1 mixer is null until
                // the first refresh.
                this.mixer = ((MixService) this.model).sceneManager;
        }
    }

    @Override
    public void onIntValue(int channel) {
        // Uses the click action from the discovery settings. onModeChanged does the same dispatch
        // with the long-click action.
        this.handleAction(((MixService) this.model).settings.discovery.channelButtonClickAction, channel);
    }

    @Override
    public boolean canGoBack() {
        // Only the mixer view asks for confirmation, and it returns true once the dialog is shown.
        // setCancelable(false) forces a Yes or No answer: DialogActionListener handles Yes, and No
        // just closes the dialog.
        switch(this.mode) {
            case 0:
                (new AlertDialog.Builder((SurfaceActivity) this.context)).setMessage("Disconnect?").setCancelable(false).setPositiveButton("Yes", new DialogActionListener(this)).setNegativeButton("No", null).show();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void createMenu(Menu menu) {
        switch(this.mode) {
            case 0:
                MixService service = (MixService) this.model;
                // With accessEnabled set, the menu holds only the Layers entry. The full menu
                // below is built only when it is off.
                if(service.settings.discovery.accessEnabled) {
                    f_2.e(ViewResources.Menu_LayerSetup, "Layers", -1, 2, menu);
                } else {
                    ChannelCounts counts = service.currentDevice.dynamics.counts;
                    SubMenu metersMenu = f_2.f("Meters", ImageResources.ic_action_sort_by_size, 1, menu);
                    f_2.e(ViewResources.Menu_Meters, "Meters", -1, 0, metersMenu);
                    f_2.e(ViewResources.Menu_RTA, "RTA", -1, 0, metersMenu);
                    f_2.e(ViewResources.Menu_FX, "Effects", ImageResources.ic_action_fx, 1, menu);
                    f_2.e(ViewResources.Menu_Snapshots, "Snapshots", ImageResources.ic_snapshot, 1, menu);
                    f_2.e(ViewResources.Menu_Show, "Show", ImageResources.ic_action_collection, 1, menu);
                    SubMenu routingMenu = f_2.f("Routing", ImageResources.ic_action_import_export, 1, menu);
                    f_2.e(ViewResources.Menu_InputMatrix, "Input", -1, 0, routingMenu);
                    f_2.e(ViewResources.Menu_OutputRouting, "Output", -1, 0, routingMenu);
                    // USB IO needs both USB inputs and USB outputs, so a device with inputs but
                    // zero outputs gets no entry.
                    if(counts.usbInputCount > 0 && counts.usbOutputCount > 0) {
                        f_2.e(ViewResources.Menu_USB_IO, "USB IO", -1, 0, routingMenu);
                    }

                    // The Ultranet entry appears only when the device reports at least one
                    // Ultranet channel.
                    if(counts.ultranetCount > 0) {
                        f_2.e(ViewResources.Menu_P16, "Ultranet", -1, 0, routingMenu);
                    }

                    SubMenu setupMenu = f_2.f("Setup", ImageResources.ic_action_settings, 1, menu);
                    f_2.e(ViewResources.Menu_AppSetup, "Preference", -1, 0, setupMenu);
                    f_2.e(ViewResources.Menu_ConsoleSetup, "Monitor", -1, 0, setupMenu);
                    f_2.e(ViewResources.Menu_MidiSetup, "Audio/Midi", -1, 0, setupMenu);
                    f_2.e(ViewResources.Menu_ConsoleNetwork, "Network", -1, 0, setupMenu);
                    f_2.e(ViewResources.Menu_LayerSetup, "Layers", -1, 0, setupMenu);
                    f_2.e(ViewResources.Menu_ScribbleStrip, "Scribble Strip", -1, 0, setupMenu);
                    // USB Player is offered only when the current device has a non-null listener.
                    if(((MixService) this.model).currentDevice.listener != null) {
                        f_2.e(ViewResources.Menu_USB, "USB Player", -1, 1, menu);
                    }
                    f_2.e(ViewResources.Menu_ClearSolo, "Clear Solo", -1, 0, menu);
                }
            default:
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        switch(this.mode) {
            case 0:
                // Each branch builds the chosen page and swaps it in with setPage. ConsolePage
                // gets a different number per item: Preference 3, Monitor 4, Network 1, Output 6,
                // Audio/Midi 5, Meters 0, RTA 2.
                int itemId = item.getItemId();
                if(itemId == ViewResources.Menu_ScribbleStrip) {
                    // Passes -1, so openEditor leaves the editor's channel as its constructor set
                    // it.
                    this.openEditor(-1);
                } else {
                    ConsolePage consolePage;
                    if(itemId == ViewResources.Menu_AppSetup) {
                        consolePage = new ConsolePage((SurfaceActivity) this.context, 3);
                        ((SurfaceActivity) this.context).setPage(consolePage, false);
                    } else if(itemId == ViewResources.Menu_Snapshots) {
                        MixerPage snapshotPage = new MixerPage((SurfaceActivity) this.context, 1);
                        ((SurfaceActivity) this.context).setPage(snapshotPage, false);
                    } else if(itemId == ViewResources.Menu_ConsoleSetup) {
                        consolePage = new ConsolePage((SurfaceActivity) this.context, 4);
                        ((SurfaceActivity) this.context).setPage(consolePage, false);
                    } else if(itemId == ViewResources.Menu_ConsoleNetwork) {
                        consolePage = new ConsolePage((SurfaceActivity) this.context, 1);
                        ((SurfaceActivity) this.context).setPage(consolePage, false);
                        // Network, Audio/Midi and Ultranet return false after opening their page.
                        // The other pages reach the return true at the end.
                        return false;
                    } else if(itemId == ViewResources.Menu_USB_IO) {
                        UsbRoutingMenu usbRouting = new UsbRoutingMenu((SurfaceActivity) this.context);
                        ((SurfaceActivity) this.context).setPage(usbRouting, false);
                    } else if(itemId == ViewResources.Menu_InputMatrix) {
                        RoutingMenu inputRouting = new RoutingMenu((SurfaceActivity) this.context);
                        ((SurfaceActivity) this.context).setPage(inputRouting, false);
                    } else if(itemId == ViewResources.Menu_OutputRouting) {
                        consolePage = new ConsolePage((SurfaceActivity) this.context, 6);
                        ((SurfaceActivity) this.context).setPage(consolePage, false);
                    } else if(itemId == ViewResources.Menu_FX) {
                        EffectRackSurface effects = new EffectRackSurface((SurfaceActivity) this.context);
                        ((SurfaceActivity) this.context).setPage(effects, false);
                    } else if(itemId == ViewResources.Menu_MidiSetup) {
                        consolePage = new ConsolePage((SurfaceActivity) this.context, 5);
                        ((SurfaceActivity) this.context).setPage(consolePage, false);
                        return false;
                    } else if(itemId == ViewResources.Menu_Meters) {
                        consolePage = new ConsolePage((SurfaceActivity) this.context, 0);
                        ((SurfaceActivity) this.context).setPage(consolePage, false);
                    } else if(itemId == ViewResources.Menu_RTA) {
                        consolePage = new ConsolePage((SurfaceActivity) this.context, 2);
                        ((SurfaceActivity) this.context).setPage(consolePage, false);
                    } else if(itemId == ViewResources.Menu_P16) {
                        UltranetRoutingMenu ultranetRouting = new UltranetRoutingMenu((SurfaceActivity) this.context);
                        ((SurfaceActivity) this.context).setPage(ultranetRouting, false);
                        return false;
                    } else if(itemId == ViewResources.Menu_Show) {
                        // Show needs FileUtils to be initialised. Otherwise only a short toast
                        // appears and the current page stays.
                        if(FileUtils.isInitialized()) {
                            ShowPage showPage = new ShowPage((SurfaceActivity) this.context, 0);
                            ((SurfaceActivity) this.context).setPage(showPage, false);
                        } else {
                            Toast.makeText((SurfaceActivity) this.context, "SD Card not available", 0).show();
                        }
                    } else if(itemId == ViewResources.Menu_LayerSetup) {
                        LayersOverviewPage layersPage = new LayersOverviewPage((SurfaceActivity) this.context);
                        ((SurfaceActivity) this.context).setPage(layersPage, false);
                    } else if(itemId == ViewResources.Menu_USB) {
                        UsbPlayerScreen usbPlayer = new UsbPlayerScreen((SurfaceActivity) this.context);
                        ((SurfaceActivity) this.context).setPage(usbPlayer, false);
                    } else {
                        if(itemId == ViewResources.Menu_ClearSolo) {
                            // Clear Solo runs an ActionRunnable for the current device on a new
                            // thread named clearSolo, so that work stays off the calling thread.
                            // Like unknown item ids, it returns false.
                            ChannelStripBase device = ((MixService) this.model).currentDevice;
                            (new Thread(new ActionRunnable(device, null), "clearSolo")).start();
                        }

                        return false;
                    }
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    public void onValueChanged(Object value, Object previous, Object source) {
        // The value is cast to Integer, so the param that calls this must carry an index. That is
        // the selectedIndex param in mode 0 and the selected-snapshot param in mode 1. Both modes
        // pass the index to onLayerTapped.
        switch(this.mode) {
            case 0:
                this.onLayerTapped((Integer)value);
                return;
            default:
                this.onLayerTapped((Integer)value);
        }
    }

    @Override
    public void onModeChanged(int position) {
        switch(this.mode) {
            case 0:
                // Same dispatch as onIntValue, but with the configured long-click action.
                this.handleAction(((MixService) this.model).settings.discovery.channelButtonLongClickAction, position);
                return;
            default:
                // A position of -1 does nothing.
                if(position != -1) {
                    Snapshot holder = (Snapshot)this.mixer;
                    ChannelControls entry = ((ChannelControls[]) holder.snapshots)[position];
                    // An empty name sends the slot straight to the New Snapshot dialog (kind 0). A
                    // named slot gets a Save, Load and Delete list handled by
                    // SnapshotActionListener with kind 2.
                    if("".equals(entry.primary.getValue())) {
                        this.showSaveDialog(position, 0);
                    } else {
                        f_2.l((SurfaceActivity) this.context, new String[]{"Save", "Load", "Delete"}, "Snapshot " + (String)entry.primary.getValue(), new SnapshotActionListener(this, position, 2), null);
                    }

                }
        }
    }

    @Override
    public void refresh() {
        switch(this.mode) {
            case 0:
                // A new RoutingSurface is built on every refresh and kept in controller, so
                // release can reach the same object.
                RoutingSurface surface = new RoutingSurface(((SurfaceActivity) this.context).surfaceView, (MixService) this.model);
                this.controller = surface;
                RtaSettings rtaSettings = ((MixService) this.model).lock;
                // Each listener's mode decides its handleAction code (see
                // ChannelListener.onIntValue). The eq listener with mode 1 gives action 4, gate
                // with mode 2 gives 5 and dyn with mode 0 gives 6. Mute (mode 4) and fader (mode
                // 3) call the activity's connect.
                ChannelListener eqListener = new ChannelListener(this, 1);
                ChannelListener gateListener = new ChannelListener(this, 2);
                ChannelListener dynListener = new ChannelListener(this, 0);
                ChannelListener muteListener = new ChannelListener(this, 4);
                ChannelListener faderListener = new ChannelListener(this, 3);
                // The surface stores the RTA settings and listens to their enabled and spectrum
                // params, so it follows later changes to both.
                surface.settings = rtaSettings;
                rtaSettings.enabled.addListener(surface, false);
                rtaSettings.spectrum.addListener(surface, false);
                surface.leftPanel.updateChildren();
                // updateChildren runs before the strips array is read, and the array is read again
                // before each loop, so every loop walks whatever leftPanel holds at that moment.
                ChannelStrip[] strips = (ChannelStrip[]) surface.leftPanel.strips;
                int count = strips.length;

                ChannelStrip strip;
                for(int n = 0; n < count; ++n) {
                    strip = strips[n];
                    // Both name-label hooks point at this page, which implements both
                    // IntValueListener and ModeListener.
                    strip.nameLabel.listener = this;
                    strip.nameLabel.touchListener = this;
                }

                strips = (ChannelStrip[]) surface.leftPanel.strips;
                count = strips.length;

                ToggleButtonWidget widget;
                for(int n = 0; n < count; ++n) {
                    strip = strips[n];
                    widget = strip.eqStrip;
                    // A strip without this widget has a null eqStrip and keeps no listener. The
                    // gate and dynamics loops below skip null widgets the same way.
                    if(widget != null) {
                        widget.listener = eqListener;
                    }
                }

                strips = (ChannelStrip[]) surface.leftPanel.strips;
                count = strips.length;

                for(int n = 0; n < count; ++n) {
                    strip = strips[n];
                    widget = strip.gateStrip;
                    if(widget != null) {
                        widget.listener = gateListener;
                    }
                }

                strips = (ChannelStrip[]) surface.leftPanel.strips;
                count = strips.length;

                for(int n = 0; n < count; ++n) {
                    strip = strips[n];
                    widget = strip.dynStrip;
                    if(widget != null) {
                        widget.listener = dynListener;
                    }
                }

                ChannelSurface panel = surface.rightPanel;
                ParamValue enabled = rtaSettings.enabled;
                // The mute control gets the mode-4 listener, which leads to connect.
                panel.muteControl.listener = muteListener;
                ChannelControls dranera = surface.routingModel.controls;
                // The two dranera controls bind to the primary and secondary params of the routing
                // model's controls.
                panel.draneraXControl.bindValue(dranera.primary, false);
                panel.draneraYControl.bindValue(dranera.secondary, false);
                // The panel listens to activeParam and also takes its current value straight away,
                // so the fader state is right before the first change arrives.
                panel.mixModel.activeParam.addListener(panel, false);
                panel.setFaderEnabled((Boolean)panel.mixModel.activeParam.getValue());
                panel.updateLabels();
                ChoiceWidget label = panel.labelControl;
                ParamValue target = panel.mixModel.targetParam;
                // The label follows targetParam only when there is one. If its items are already
                // loaded, it also selects the param's current index now.
                label.binding = target;
                if(target != null) {
                    label.visible = true;
                    target.addListener(label, true);
                    if(label.items != null) {
                        label.selectIndex((Integer)target.getValue(), null, null);
                    }
                }

                // This visibility call runs after the branch above, so the sndFader's visibility
                // decides the label's final state.
                panel.labelControl.setVisible(panel.sndFader.visible);
                panel.sndFader.bindValue(panel.mixModel.activeParam, false);
                panel.fineControl.bind(enabled);
                // The aux and FX name params cover the range from start to start + count. For
                // example, auxStart 7 with auxCount 6 registers strips 7 to 12, so the panel
                // listener sees changes to those names.
                int index = panel.routing.dynamics.counts.auxStart;

                int end;
                for(end = index + panel.routing.dynamics.counts.auxCount; index < end; ++index) {
                    panel.routing.strips[index].channel.nameParam.addListener(panel.listener, false);
                }

                index = panel.routing.dynamics.counts.fxStart;

                for(end = index + panel.routing.dynamics.counts.fxCount; index < end; ++index) {
                    panel.routing.strips[index].channel.nameParam.addListener(panel.listener, false);
                }

                ToggleControl[] faders = panel.channelFaders;
                int faderCount = faders.length;

                for(int n = 0; n < faderCount; ++n) {
                    // Every channel fader gets the mode-3 listener as its secondary listener.
                    faders[n].secondaryListener = faderListener;
                }

                // The three listeners added after this are exactly the ones release removes, so
                // the two lists must change together.
                surface.syncFlags();
                ((SurfaceActivity) this.context).surfaceView.attachScene((RoutingSurface) this.controller);
                ((ChannelManager) this.mixer).busView.addListener((ValueListener) this.observer, false);
                ((ChannelManager) this.mixer).selection.addListener((ValueListener) this.listener, false);
                ((ChannelManager) this.mixer).selectedIndex.addListener(this, false);
                // The subtitle is set now from the current bus state; later bus and selection
                // changes update it through the ValueListeners.
                this.updateSubtitle();
                ((MixService) this.model).session.requestMeters(true, true);
                break;
            default:
                // Snapshot page: mixer is reset to device.aux on every refresh.
                ChannelStripBase device = ((MixService) this.model).currentDevice;
                this.mixer = device.aux;
                // The MixerPageView is built only on the first refresh and reused after that.
                if((MixerPageView) this.controller == null) {
                    this.controller = new MixerPageView(((SurfaceActivity) this.context).surfaceView, device, (ParamValue) this.listener, this);
                }

                MixerPageView view = (MixerPageView) this.controller;
                Snapshot holder = (Snapshot)this.mixer;

                // Each snapshot's header label gets a title param joining f_2.h(n + 1), a space
                // and the snapshot's primary (name) param, so snapshot 0 uses f_2.h(1).
                for(int n = 0; n < ((ChannelControls[]) holder.snapshots).length; ++n) {
                    int number = n + 1;
                    MixerChannelPanel header = (MixerChannelPanel) view.headerView;
                    ConcatParam title = new ConcatParam(f_2.h(number) + " ", ((ChannelControls[]) holder.snapshots)[n].primary);
                    LabelButton textLabel = (LabelButton)header.channels.get(n);
                    // Any earlier title param is unhooked from the label's dragHandler first.
                    // Without this, titles from earlier refreshes would keep updating the label.
                    Param previous = textLabel.pendingAction;
                    if(previous != null) {
                        previous.removeListener(textLabel.dragHandler);
                        textLabel.pendingAction = null;
                    }

                    textLabel.pendingAction = title;
                    title.addListener(textLabel.dragHandler, false);
                    // The label text is set from the title's current value now, rather than
                    // waiting for the first change.
                    textLabel.dragHandler.updateSubtitle((String)title.getValue());
                }

                ((SurfaceActivity) this.context).surfaceView.attachScene((MixerPageView) this.controller);
                // Binds the view to the snapshot that is already selected.
                this.onLayerTapped((Integer)((ParamValue) this.listener).getValue());
                ((ParamValue) ((Snapshot)this.mixer).nameParam).addListener((DispatchListener) this.observer, false);
                ((DispatchListener) this.observer).updateSubtitle((String)((ParamValue) ((Snapshot)this.mixer).nameParam).getValue());
        }

    }

    @Override
    public void release() {
        switch(this.mode) {
            case 0:
                ((RoutingSurface) this.controller).update();
                ((ChannelManager) this.mixer).busView.removeListener((ValueListener) this.observer);
                ((ChannelManager) this.mixer).selection.removeListener((ValueListener) this.listener);
                ((ChannelManager) this.mixer).selectedIndex.removeListener(this);
                return;
            default:
                // In mode 1, mixer and controller stay null until the first refresh, which is why
                // both are checked here.
                if(this.mixer != null) {
                    ((ParamValue) ((Snapshot)this.mixer).nameParam).removeListener((DispatchListener) this.observer);
                }
                MixerPageView view = (MixerPageView) this.controller;
                if(view != null) {
                    view.update();
                }
        }
    }

    public void onLayerTapped(Integer index) {
        switch(this.mode) {
            case 0:
                // In mode 0, a layer with no channels only shows a hint toast; no other work is
                // done with the index.
                if(((ChannelManager) this.mixer).layerAt(index.intValue()).channels.size() == 0) {
                    Toast.makeText((SurfaceActivity) this.context, "Hold to edit layer", 0).show();
                }
                return;
            default:
                MixerPageView view = (MixerPageView) this.controller;
                // Mode 1 binds the snapshot at this index into the view's strip, footer and tab
                // groups.
                ChannelControls snapshot = ((ChannelControls[]) ((Snapshot)this.mixer).snapshots)[index.intValue()];
                ToggleControl[] groups = (ToggleControl[])view.stripGroups;
                // The value each bindStrips call returns is passed as the fourth argument of the
                // next call, so the six calls must keep this order. The second and third arguments
                // are: 0 to length for the strip groups, 2 to length for the footer, then 0 to 5,
                // 7 to length and 5 to 7 for the tabs, and 0 to 2 for the footer.
                int next = view.bindStrips(snapshot, 0, groups.length, 0, groups);
                groups = (ToggleControl[])view.footerGroups;
                int afterFooter = view.bindStrips(snapshot, 2, groups.length, next, groups);
                next = view.bindStrips(snapshot, 0, 5, afterFooter, (ToggleControl[])view.tabGroups);
                groups = (ToggleControl[])view.tabGroups;
                next = view.bindStrips(snapshot, 7, groups.length, next, groups);
                next = view.bindStrips(snapshot, 5, 7, next, (ToggleControl[])view.tabGroups);
                view.bindStrips(snapshot, 0, 2, next, (ToggleControl[])view.footerGroups);
        }
    }

    public void handleAction(int action, int channel) {
        // Indices of 200 and above open the IDCA setup of the current layer
        if(channel >= 200) {
            // If the current layer is -1, nothing opens.
            int layerId = ((Integer)((MixService) this.model).sceneManager.currentLayer.getValue()).intValue();
            if(layerId == -1) {
                return;
            }

            // The setup page gets the current layer and the raw channel value as its idcaId, so
            // channel 203 gives idcaId 203.
            IdcaSetupPage setupPage = new IdcaSetupPage((SurfaceActivity) this.context, this.state);
            setupPage.layerId = layerId;
            setupPage.idcaId = channel;
            ((SurfaceActivity) this.context).setPage(setupPage, false);
        } else {
            // Below 200, channel must be a valid index into the device's strips.
            ChannelConfig strip = ((MixService) this.model).currentDevice.strips[channel];
            // Action codes: 1 opens a channel or group page, 2 the editor, 3 a Pan fader dialog, 4
            // the EQ screen, and 5 or 6 a ChannelPage built with 2 or 1. Any other code does
            // nothing.
            switch(action) {
                case 1:
                    if(strip instanceof DcaStrip) {
                        // DCA strips open GroupActionMode with channelIndex - 1, so channelIndex 1
                        // opens group 0. Other strips open ChannelPage with the channel and 4.
                        int dcaIndex = strip.channelIndex - 1;
                        GroupActionMode groupPage = new GroupActionMode((SurfaceActivity) this.context, dcaIndex);
                        ((SurfaceActivity) this.context).setPage(groupPage, false);
                    } else {
                        ChannelPage channelPage = new ChannelPage((SurfaceActivity) this.context, channel, 4);
                        ((SurfaceActivity) this.context).setPage(channelPage, false);
                    }
                    break;
                case 2:
                    this.openEditor(channel);
                    break;
                case 3:
                    // The Pan dialog needs the strip's mix and its index param. It looks up the
                    // routing of this strip to the current bus, and stops without a dialog when
                    // that routing has no enabled param.
                    int bus = ((ChannelManager) this.mixer).getBusIndex();
                    Snapshot mix = strip.mix;
                    if(mix != null && (ParamValue) mix.indexParam != null) {
                        MuteDcaGroup group = ((MixService) this.model).currentDevice.routing(strip, bus);
                        if(group.enabled == null) {
                            break;
                        }

                        FaderDialog dialog = new FaderDialog((SurfaceActivity) this.context, "Pan", group.enabled, ((MixService) this.model).currentDevice.gains.eqHighQ);
                        dialog.show();
                        break;
                    }

                    return;
                case 4:
                    // The EQ, gate and dynamics screens are built first, and then given the
                    // channel through channelIndex before they are shown.
                    AbstractChannelScreen eqScreen = new EqScreen((SurfaceActivity) this.context, 0);
                    eqScreen.channelIndex = channel;
                    ((SurfaceActivity) this.context).setPage(eqScreen, false);
                    break;
                case 5:
                    AbstractChannelScreen gateScreen = new ChannelPage((SurfaceActivity) this.context, 0, 2);
                    gateScreen.channelIndex = channel;
                    ((SurfaceActivity) this.context).setPage(gateScreen, false);
                    break;
                case 6:
                    AbstractChannelScreen dynScreen = new ChannelPage((SurfaceActivity) this.context, 0, 1);
                    dynScreen.channelIndex = channel;
                    ((SurfaceActivity) this.context).setPage(dynScreen, false);
            }

        }
    }

    public void openEditor(int channel) {
        // Opens ChannelPage with this page's state and 5. A channel of -1, as the Scribble Strip
        // menu passes, keeps whatever channelIndex the constructor set.
        AbstractChannelScreen channelPage = new ChannelPage((SurfaceActivity) this.context, this.state, 5);
        if(channel > -1) {
            channelPage.channelIndex = channel;
        }

        ((SurfaceActivity) this.context).setPage(channelPage, false);
    }

    public void confirmDelete(int index) {
        // Needs mixer to be a Snapshot holder, so it belongs to mode 1. The message number is
        // 1-based: index 0 named Kick reads "Delete 1 - Kick?". Yes hands the index to
        // SnapshotActionListener with kind 1.
        Snapshot holder = (Snapshot)this.mixer;
        ChannelControls snapshot = ((ChannelControls[]) holder.snapshots)[index];
        AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) this.context);
        builder.setTitle("Delete Scene");
        builder.setMessage("Delete " + (index + 1) + " - " + (String)snapshot.primary.getValue() + "?");
        builder.setPositiveButton("Yes", new SnapshotActionListener(this, index, 1));
        builder.setNegativeButton("No", null);
        builder.show();
    }

    public void confirmLoad(int index) {
        // Same layout as confirmDelete, but Yes uses SnapshotActionListener with kind 0.
        Snapshot holder = (Snapshot)this.mixer;
        ChannelControls snapshot = ((ChannelControls[]) holder.snapshots)[index];
        AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) this.context);
        builder.setTitle("Load Scene");
        builder.setMessage("Load " + (index + 1) + " - " + (String)snapshot.primary.getValue() + "?");
        builder.setPositiveButton("Yes", new SnapshotActionListener(this, index, 0));
        builder.setNegativeButton("No", null);
        builder.show();
    }

    public void showSaveDialog(int index, int kind) {
        Snapshot holder = (Snapshot)this.mixer;
        ChannelControls snapshot = ((ChannelControls[]) holder.snapshots)[index];
        AlertDialog.Builder builder = new AlertDialog.Builder((SurfaceActivity) this.context);
        EditText text = new EditText((SurfaceActivity) this.context);
        AllowedCharsFilter filter = new AllowedCharsFilter();
        // The name is limited to 15 characters, and AllowedCharsFilter also checks each typed
        // character.
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15), filter});
        // Kind 0 gives the title New Snapshot and kind 1 gives Overwrite with a 1-based number and
        // the current name. Any other kind leaves the dialog without a title.
        switch(kind) {
            case 0:
                builder.setTitle("New Snapshot");
                break;
            case 1:
                builder.setTitle("Overwrite " + (index + 1) + " - " + (String)snapshot.primary.getValue());
        }

        // The field starts with the snapshot's current name, which is empty for a new slot.
        // RenameListener gets both the field and the index for the Save button.
        text.setText((CharSequence)snapshot.primary.getValue());
        builder.setPositiveButton("Save", new RenameListener(this, text, index));
        builder.setView(text);
        builder.setCancelable(true);
        builder.show();
    }

    public void updateSubtitle() {
        ChannelStripBase device;
        String subtitle;
        ChannelConfig partner;
        // The subtitle depends on whether busView is on: a bus strip name (or a linked pair), or
        // LR Mix.
        if(((Boolean) ((ChannelManager) this.mixer).busView.getValue()).booleanValue()) {
            int bus = ((ChannelManager) this.mixer).getBusIndex();
            device = ((MixService) this.model).currentDevice;
            // The bus strip sits at bus + 21 in strips. offset is its channel number relative to
            // auxStart.
            ChannelConfig strip = device.strips[bus + 21];
            int auxStart = device.dynamics.counts.auxStart;
            int offset = strip.settings.channelNumber;
            offset -= auxStart;
            partner = null;
            // Linked buses come in pairs; an even offset is the first bus of its pair
            if(((ChannelManager) this.mixer).linked) {
                // Example: with auxStart 7 and channelNumber 9, offset 2 is even, so partner is
                // strips[10]. With channelNumber 10, offset 3 is odd, so strip becomes strips[9]
                // and the original strip becomes partner. Either way the even-offset strip is
                // named first.
                if(offset % 2 == 0) {
                    offset = auxStart + offset + 1;
                    partner = device.strips[offset];
                } else {
                    offset = auxStart + offset - 1;
                    partner = strip;
                    strip = device.strips[offset];
                }
            }

            subtitle = strip.toString();
            if(partner != null) {
                subtitle = subtitle + " / " + partner.toString();
            }
        } else {
            // With busView off, the subtitle is always the fixed text LR Mix.
            subtitle = "LR Mix";
        }

        ((SurfaceActivity) this.context).actionBar.setSubtitle(subtitle);
    }
}
