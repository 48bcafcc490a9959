/*
 * Lists the mixer's layers and manages them as a whole. refresh builds a ChannelLayerPanel over
 * the scene manager, with this page as its pair and mode listener, and binds a choice of the
 * values 8 to 32 to loader; a change of that choice sets the scene manager's selected value. Menu
 * items add a layer and open its setup, load or save layer files, or restore the defaults. release
 * saves the layers to "default", and saving or restoring rebuilds the view through release and
 * then refresh.
 */
package setup;

import android.app.AlertDialog;
import android.support.v4.app.f_2;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.connection.DialogClickListener;
import app.filedialog.FileChooser;
import app.layer.ChannelManager;
import app.layer.LayerConfig;
import app.layer.LayerStrip;
import app.listener.ModeListener;
import app.listener.PairListener;
import app.mixer.surface2.ChoiceWidget;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.page.BasePage;
import app.panel.ChannelLayerPanel;
import app.resources.ImageResources;
import app.resources.ViewResources;
import app.setup.SetupActionMode;
import app.storage.FileUtils;

public class LayersOverviewPage extends BasePage implements ParamListener, PairListener, ModeListener
{
  public ChannelManager layers;
  public ChannelLayerPanel layerListView;
  /**
   * Holds the scene manager's selected value minus 8, so selected 12 appears as choice index 4.
   */
  public ParamValue loader = new ParamValue(null, 8);

  public LayersOverviewPage(SurfaceActivity context)
  {
    super(context, 23, 0, true);
    context.actionBar.setTitle("Layers");
    context.actionBar.setSubtitle("Overview");
    loader.addListener(this, false);
  }

  @Override
  public void onPairChanged(int index, int newIndex)
  {
    // Removal shifts the later layers down before the insert; moving 0 to 2 in [A, B, C] gives [B,
    // C, A].
    ChannelManager layers = ((MixService)model).sceneManager;
    LayerStrip layer = (LayerStrip)layers.layers.get(index);
    layers.layers.remove(index);
    layers.layers.add(newIndex, layer);
  }

  @Override
  public void createMenu(Menu menu)
  {
    f_2.e(ViewResources.action_new, "Add Layer", ImageResources.ic_action_new, 1, menu);
    f_2.e(ViewResources.Menu_Load, "Load Layers", ImageResources.ic_action_collection, 1, menu);
    f_2.e(ViewResources.Menu_Save, "Save Layers", ImageResources.ic_action_save, 1, menu);
    f_2.e(ViewResources.action_restoredefault, "Restore Default", -1, 0, menu);
  }

  @Override
  public boolean onMenuItemSelected(MenuItem item)
  {
    int id = item.getItemId();

    if (id == ViewResources.action_new)
    {
      ChannelManager layers = ((MixService)model).sceneManager;
      LayerStrip layer = new LayerStrip(new LayerConfig(), layers.device);
      layers.layers.add(layer);

      SetupActionMode mode = new SetupActionMode((SurfaceActivity)context, 23, 1);
      // The new layer was appended at the end, and the setup mode gets layerCount() - 1 as its
      // index.
      mode.groupIndex = ((MixService)model).sceneManager.layerCount() - 1;
      ((SurfaceActivity)context).setPage(mode, false);
    }
    else if (id == ViewResources.Menu_Load)
    {
      FileChooser chooser = new FileChooser((SurfaceActivity)context, 0, this);
      String[] files = FileUtils.listRootFileNames(".layer", true);
      // "Factory Reset" takes slot 0 and file i moves to slot i + 1; with no files, that entry is
      // the only one.
      String[] items = new String[files.length + 1];
      items[0] = "Factory Reset";
      System.arraycopy(files, 0, items, 1, files.length);
      chooser.names = items;
      chooser.selected = "Load Layers";
      chooser.show();
    }
    else if (id == ViewResources.Menu_Save)
    {
      FileChooser chooser = new FileChooser((SurfaceActivity)context, 1, this);
      // The save list has no "Factory Reset" entry, so positions match the file names directly.
      chooser.names = FileUtils.listRootFileNames(".layer", true);
      chooser.selected = "Save Layers";
      chooser.show();
    }
    else if (id == ViewResources.action_restoredefault)
    {
      ((MixService)model).sceneManager.reset();
      // release saves the restored layers to "default" and drops the panel, and refresh then
      // builds a new one.
      release();
      refresh();
    }

    // Returns true even for items that matched none of the branches above.
    return true;
  }

  @Override
  public void onValueChanged(Object target, Object param, Object views)
  {
    // The target carries the choice index; adding 8 undoes the offset that refresh applied, so
    // index 4 gives 12.
    int index = ((Integer)target).intValue() + 8;
    ((MixService)model).sceneManager.selected = index;
  }

  @Override
  public void onModeChanged(int index)
  {
    LayerStrip layer = ((MixService)model).sceneManager.getLayer(index);
    AlertDialog.Builder dialog = new AlertDialog.Builder((SurfaceActivity)context);
    dialog.setTitle(layer.name);
    String[] items;

    // Delete is offered only while more than one layer exists, so this menu cannot remove the last
    // layer.
    if (((MixService)model).sceneManager.layerCount() > 1)
      items = new String[] { "Edit", "Delete" };
    else
      items = new String[] { "Edit" };

    dialog.setItems(items, new DialogClickListener(this, index));
    dialog.show();
  }

  @Override
  public void refresh()
  {
    layers = ((MixService)model).sceneManager;
    // A new panel is built on every refresh, because release always drops the old one.
    layerListView = new ChannelLayerPanel(((SurfaceActivity)context).surfaceView, ((MixService)model).sceneManager, this, this);
    loader.setValue(((MixService)model).sceneManager.selected - 8, null);

    ChannelLayerPanel panel = layerListView;
    ParamValue param = loader;
    String[] choices = new String[25];

    // Choice i reads as i + 8, from "8" up to "32", which matches the offset stored in loader.
    for (int i = 0; i < 25; i++)
      choices[i] = String.valueOf(i + 8);

    ChoiceWidget choice = panel.layerPanel;
    choice.binding = param;

    if (param != null)
    {
      choice.visible = true;
      param.addListener(choice, true);
      choice.setItems(choices);
    }

    ((SurfaceActivity)context).surfaceView.attachScene(layerListView);
  }

  @Override
  public void release()
  {
    if (layerListView != null)
    {
      layerListView.update();
      layerListView = null;
    }

    ChannelManager layers = ((MixService)model).sceneManager;

    // The layers are written to "default" on every release, including the release that runs inside
    // saveLayerFile.
    if (layers != null)
      layers.saveFile("default");
  }

  public void saveLayerFile(String fileName)
  {
    // A failed write shows a short toast; the view is rebuilt either way, and that release also
    // writes "default".
    if (!((MixService)model).sceneManager.saveFile(fileName))
      Toast.makeText((SurfaceActivity)context, "Could not write to sdcard", 0).show();

    release();
    refresh();
  }
}
