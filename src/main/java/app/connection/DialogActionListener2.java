/*
 * Handles the positive button of several text-entry and choice dialogs. Each constructor fixes a
 * mode number and stores an owner and an input, and onClick casts both back according to that
 * mode. Mode 0 starts an offline mixing session; modes 1 and 2 save channel and effect presets;
 * modes 3 to 5 save a new scene, rename a scene and save a new show. Mode 6 loads a show on a
 * worker thread, mode 7 renames a show, mode 8 routes text to a dialog host and mode 9 passes text
 * to a text input widget. The casts in onClick only hold if the listener was built with the
 * constructor that matches its mode.
 */
package app.connection;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.valtanix.xair.core.activities.StartActivity;
import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.channel2.Show;
import app.channels.AbstractChannelScreen;
import app.channels.CancelListener;
import app.filedialog.FileChooser;
import app.layer.LayerStrip;
import app.listener.DialogHost;
import app.mixer.surface2.TextInputWidget;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.model.osc.Headamp;
import app.render.Slot;
import app.rack.EffectRackSurface;
import app.setup.SetupActionMode;
import app.storage.FileUtils;
import preset.FactoryPreset;
import preset.Preset;
import scene.SceneSaver;
import setup.IdcaSetupPage;
import ui.show.SceneActionListener;
import ui.show.ShowLoadTask;
import ui.show.ShowPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DialogActionListener2 implements DialogInterface.OnClickListener {

    /**
     * Object whose dialog this listener serves. Its runtime type depends on mode, except in mode
     * 8, where it holds the EditText.
     */
    public final Object owner;
    /**
     * Value the dialog supplies: a Spinner, an EditText or a show name string, or in mode 8 the
     * DialogHost.
     */
    public Object input;
    /**
     * Selects the branch of onClick and is set once by whichever constructor is used.
     */
    public final int mode;


    public DialogActionListener2(ConsoleSelectListener consoleSelectListener, Spinner dropList) {
        super();
        this.mode = 0;
        this.owner = consoleSelectListener;
        this.input=dropList;
    }

    public DialogActionListener2(AbstractChannelScreen abstractLayerScreen, EditText nameField) {
        super();
        this.mode = 1;
        this.owner = abstractLayerScreen;
        this.input=nameField;
    }

    public DialogActionListener2(EffectRackSurface effectRackSurface, EditText nameField) {
        super();
        this.mode = 2;
        this.owner = effectRackSurface;
        this.input=nameField;
    }

    public DialogActionListener2(ShowPage showPage, EditText nameField) {
        super();
        this.mode = 3;
        this.owner = showPage;
        this.input = nameField;
    }

    /**
     * The marker argument only selects mode 5 over mode 3; its value is not stored.
     */
    public DialogActionListener2(ShowPage showPage, EditText nameField, android.support.v4.app.a_2 marker) {
        super();
        this.mode = 5;
        this.owner = showPage;
        this.input = nameField;
    }

    /**
     * The string is later handed to the show loading task in mode 6.
     */
    public DialogActionListener2(ShowPage showPage, String data) {
        super();
        this.mode = 6;
        this.owner = showPage;
        this.input = data ;
    }

    public DialogActionListener2(SceneActionListener sceneActionListener,
                                 EditText nameField) {
        super();
        this.mode = 4;
        this.owner = sceneActionListener;
        this.input = nameField;
    }

    /**
     * Mode 8 stores its arguments the other way round from the rest: the host goes in input and
     * the text field in owner, and case 8 reads them that way.
     */
    public DialogActionListener2(DialogHost host, EditText editText) {
        super();
        this.mode = 8;
        this.input = host;
        this.owner = editText;
    }


    public DialogActionListener2(DialogClickListener rename, EditText nameField) {
        super();
        this.mode = 7;
        this.owner = rename;
        this.input = nameField;
    }

    public DialogActionListener2(TextInputWidget textInputWidget, EditText nameField) {
        this.mode = 9;
        this.owner = textInputWidget;
        this.input = nameField;

    }


    /** {@inheritDoc} */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode){
            // Starts MixService in offline mode with the console index from the chooser spinner,
            // then opens SurfaceActivity with Activity set to 0.
            case 0:
                final StartActivity activity = (StartActivity) (((ConsoleSelectListener) owner).owner);
                final int mixId = StartActivity.DEFAULT_MIX;
                final Intent offlineIntent = new Intent(activity, MixService.class);
                offlineIntent.putExtra("offlineMode", true);
                offlineIntent.putExtra("console", ((Spinner) input).getSelectedItemPosition());
                // The mix ID is one less than the access spinner position: position 2 gives 1, and
                // position 0 gives -1.
                offlineIntent.putExtra("mixID", ((StartActivity) ((ConsoleSelectListener) owner).owner).accessSpinner.getSelectedItemPosition() - 1);
                ((StartActivity) ((ConsoleSelectListener) owner).owner).startService(offlineIntent);
                final Intent surface = new Intent(((StartActivity) ((ConsoleSelectListener) owner).owner), SurfaceActivity.class);
                surface.putExtra("Activity", 0);
                ((StartActivity) ((ConsoleSelectListener) owner).owner).startActivity(surface);
                return;
            case 1:
                // The name is trimmed, so a name of only spaces counts as empty and nothing is
                // written.
                String name = ((EditText) this.input).getText().toString().trim();
                if(name.equals("")){
                    Toast.makeText((SurfaceActivity) ((AbstractChannelScreen) owner).context, "Name can't be empty", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Save individual channel
                final Show show4Ind = ((MixService) ((AbstractChannelScreen) owner).model).connection;
                final ChannelConfig channelConfig = ((AbstractChannelScreen) owner).strip;
                final Headamp[] inputs = ((MixService) ((AbstractChannelScreen) owner).model).currentDevice.inputs;
                int nextInd = -1;
                boolean savedok = false;

                // nextInd stays -1 when file storage is not initialised or no free .ch index
                // exists, and a write failure also resets it to -1. The single check after this
                // block therefore covers all three cases.
                if (FileUtils.isInitialized()) {
                    nextInd = FileUtils.nextIndex((String) show4Ind.config, ".ch");
                    if (nextInd != -1) {
                        if (nextInd >= 0) {
                            File file = Preset.presetFile(show4Ind, nextInd, ".ch");
                            FileOutputStream writer = null;
                            try{
                                if(!file.exists()) file.createNewFile();
                                writer = new FileOutputStream(file);

                                // The file starts with the preset name on its own line, followed
                                // by the channel configuration written with the current input
                                // headamps.
                                writer.write( (name+"\n").getBytes());

                                channelConfig.writeConfig( writer, inputs);

                                writer.close();
                                savedok = true;
                            }
                            catch (IOException e){
                                Log.e("Save", (e.getMessage()));
                                if (writer != null) {
                                    try { writer.close(); } catch (IOException ignored) { }
                                }
                            }

                        }
                        if (!savedok) {
                            nextInd = -1;
                        }
                    }
                }
                if (nextInd == -1){
                    Toast.makeText((SurfaceActivity) ((AbstractChannelScreen) owner).context, "Error while saving", Toast.LENGTH_LONG).show();
                    return;
                }
                ((AbstractChannelScreen) owner).presets = FactoryPreset.listPresets(((MixService) ((AbstractChannelScreen) owner).model).connection);
                Toast.makeText((SurfaceActivity) ((AbstractChannelScreen) owner).context, "Saved", Toast.LENGTH_SHORT).show();
                return;
            case 2 :
                name = ((EditText) this.input).getText().toString().trim();
                if(name.equals("")) {
                    Toast.makeText((SurfaceActivity) ((EffectRackSurface) owner).context, "Name can't be empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Save effects
                final Show show4Fx = ((MixService) ((EffectRackSurface) owner).model).connection;
                // The slot to save is the fader slot at the screen's selectedPreset index.
                final Slot fx2Save = ((MixService) ((EffectRackSurface) owner).model).currentDevice.fader.slots[((EffectRackSurface) owner).selectedPreset];
                int next = -1;

                if (FileUtils.isInitialized()) {
                    next = FileUtils.nextIndex((String) show4Fx.config, ".fx");
                    if (next != -1) {
                        // The preset object carries the entered name and the free .fx index. If
                        // saveEffects returns false, flow goes to the error toast.
                        final Preset fx = new FactoryPreset(4);
                        fx.name = name;
                        fx.index = next;
                        if (!FactoryPreset.saveEffects(fx, show4Fx, fx2Save))
                            next = -1;
                    }
                }
                if (next == -1) {
                    Toast.makeText((SurfaceActivity) ((EffectRackSurface) owner).context, "Error while saving", Toast.LENGTH_LONG).show();
                    return;
                }
                ((EffectRackSurface) owner).presets = Preset.readPresetList(
                        ((MixService)  ((EffectRackSurface) owner).model).connection, ".fx");
                // After reloading, the entry whose index equals the new number becomes the slot's
                // state, so the slot refers to the preset just saved. If none matches, the slot is
                // left as it was and no message appears.
                for(int i = 0; i < ((EffectRackSurface) owner).presets.length; i++) {
                    if(((EffectRackSurface) owner).presets[i].index == next) {
                        ((MixService) ((EffectRackSurface) owner).model).currentDevice.fader.slots[((EffectRackSurface)
                                owner).selectedPreset].state = ((EffectRackSurface) owner).presets[i];
                        return;
                    }
                }
                return;
            case 3 :
                name = ((EditText) this.input).getText().toString().trim();
                // The trimmed name is checked by ShowPage.validateName with index -1; if the check
                // fails, the dialog closes and nothing is saved.
                if(!ShowPage.validateName(((ShowPage) owner), name, -1))
                    return;
                {
                    final Show show = ((MixService) ((ShowPage) owner).model).connection;
                    final ChannelStripBase bundle = ((MixService) ((ShowPage) owner).model).currentDevice;
                    SceneSaver scene = null;
                    // When storage is not ready or no .scene index is free, scene stays null and
                    // null is what gets stored into sendToggle.
                    if (FileUtils.isInitialized()) {
                        int nextIndex = FileUtils.nextIndex((String) show.config, ".scene");
                        if (nextIndex != -1) {
                            scene = new SceneSaver();
                            scene.sceneName = name;
                            scene.sceneIndex = nextIndex;
                            SceneSaver.saveScene(scene, show, bundle);
                        }
                    }

                    ((MixService) ((ShowPage) owner).model).connection.sendToggle = scene;
                }

                ((ShowPage) owner).refresh();
                return;
            case 4 :
                // The name is not trimmed, unlike modes 1 to 3 and 5. It is validated against the
                // page with the edited scene's own index.
                name = ((EditText) this.input).getText().toString();
                if(!ShowPage.validateName(((SceneActionListener) owner).page, name, ((SceneActionListener) owner).index))
                    return;
                {
                    final SceneSaver scene = ((SceneSaver[]) ((SceneActionListener) owner).page.data)[((SceneActionListener) owner).index];
                    final Show show = ((MixService) ((SceneActionListener) owner).page.model).connection;
                    boolean done = false;
                    byte[] old = null;
                    boolean readFailed = false;
                    try{
                        // The scene file's first line holds its name, and only that line is
                        // replaced; the rest of the bytes are kept.
                        old = FileUtils.readBytes(new File(show.getFolder() + scene.getFileName()));
                    }
                    catch(IOException e ) {
                        Log.e("Scene", "Rename error: "+e.getMessage());
                        readFailed = true;
                    }
                    if (!readFailed) {
                        byte[] contents;
                        int lastEndl = 0;
                        // Searches for the first newline within the first 100 bytes. lastEndl is
                        // the offset just past it, so 0 means none was found.
                        for(int i = 0; i < 100 && i < old.length; i++) {
                            if(old[i] == '\n') {
                                lastEndl = i+1;
                                break;
                            }
                        }
                        if(lastEndl == 0) {
                            Log.e("Scene", "Could not find old name");
                        } else {
                            byte[] newName = (name + "\n").getBytes();

                            // Example: old bytes "Old\nDATA" give lastEndl 4. With name "New", the
                            // new name bytes "New\n" are 4 long, so contents has 8+4-4 = 8 bytes:
                            // "New\nDATA".
                            contents = new byte[old.length+newName.length-lastEndl];
                            System.arraycopy(newName, 0, contents, 0, newName.length);
                            System.arraycopy(old, lastEndl, contents, newName.length, old.length -lastEndl);
                            File file = new File(show.getFolder() + scene.getFileName());

                            FileOutputStream writeStream = null;
                            try{
                                // The whole file is rewritten with the new first line, and done
                                // becomes true only after a successful close.
                                if(!file.exists()) file.createNewFile();
                                writeStream = new FileOutputStream(file);
                                writeStream.write(contents);

                                writeStream.close();
                                done = true;
                            }
                            catch(IOException e ) {
                                Log.e("Scene", "Rename error2: "+e.getMessage());
                                if (writeStream != null) {
                                    try { writeStream.close(); } catch (IOException ignored) { }
                                }
                            }
                        }
                    }
                    // A read failure, a missing newline or a write failure each leaves done false
                    // and shows the same generic toast; the page refreshes regardless.
                    if(!done)
                        Toast.makeText((SurfaceActivity) ((SceneActionListener) owner).page.context, "Unknown error", Toast.LENGTH_SHORT).show();
                }

                ((SceneActionListener) owner).page.refresh();
                return;
            case 5 :
                name = ((EditText) this.input).getText().toString().trim();
                if(!((ShowPage) owner).isUniqueName(name, -1))
                    return;
                {
                    // A new show is built from the current device state, named by the trimmed text
                    // and saved. The loaded connection show is left unchanged.
                    final ChannelStripBase bundle = ((MixService) ((ShowPage) owner).model).currentDevice;
                    final Show show = new Show(bundle);
                    show.config = name;
                    Show.save(show, bundle);
                }
                ((ShowPage) owner).refresh();
                return;
            case 6 :
                // The show name goes to ShowLoadTask on a separate thread. The progress dialog is
                // created, given a cancel listener that holds the thread, and shown before the
                // thread starts.
                Thread loader = new Thread(new ShowLoadTask(((ShowPage) owner), (String) input, 1));
                ((ShowPage) owner).progressDialog = android.support.v4.app.f_2.c(((SurfaceActivity) ((ShowPage) owner).context),
                        false, "Loading show...", true);
                ((ShowPage) owner).progressDialog.setOnCancelListener(new CancelListener(this, loader));
                ((ShowPage) owner).progressDialog.show();
                loader.start();
                return;
            case 7 :
                name = ((EditText) this.input).getText().toString();
                if(!((ShowPage) ((DialogClickListener) owner).target).isUniqueName(name, ((DialogClickListener) owner).index))
                    return;
                {
                    final ShowPage target = (ShowPage) ((DialogClickListener) owner).target;
                    // Renames the show on disk under FileUtils.rootDir, moving the entry at the
                    // chosen index to the new name.
                    final File oldName = new File(
                            FileUtils.rootDir + ((String[]) target.data)[((DialogClickListener) owner).index]);
                    final File newName = new File(FileUtils.rootDir + name);
                    boolean done = oldName.renameTo(newName);
                    if(done) {
                        // If the renamed entry is the show currently loaded, its config name is
                        // updated so the connection keeps referring to the renamed show.
                        if(((String[]) target.data)[((DialogClickListener) owner).index].equals((String) ((MixService) target.model).connection.config)) {
                            ((MixService) target.model).connection.config = name;
                        }
                    } else {
                        Toast.makeText((SurfaceActivity) target.context, "Unknown error", Toast.LENGTH_SHORT).show();
                    }
                }

                ((ShowPage) ((DialogClickListener) owner).target).refresh();
                return;
            case 8:
                DialogHost f = (DialogHost) input;
                // Without a host the click does nothing.
                if (f == null) {
                    break;
                }
                String value = ((EditText)owner).getText().toString();
                android.support.v4.app.m_2 callback = ((android.support.v4.app.m_2)f);
                // The host's a value picks the action. 4 sets an IDCA group's name parameter, 6
                // renames the setup page's channel group and refreshes it, and any other value
                // treats the text as a file name for a FileChooser.
                switch (callback.a) {
                    case 4:
                        // changing name of IDCA group
                        IdcaSetupPage page = (IdcaSetupPage) ((android.support.v4.app.m_2) callback.b).b;
                        page.idca.channel.nameParam.setValue(value,  callback);
                        break;
                    case 6:
                        SetupActionMode ps = (SetupActionMode) callback.b;
                        ((LayerStrip) ps.channelGroup).name = value;
                        ps.release();
                        ((SetupActionMode) callback.b).refresh();
                        break;
                    default:
                        int i = 0;
                        // An exact match with an existing name asks for overwrite confirmation and
                        // stops; otherwise the layer file is saved under the entered name.
                        for (; i < ((FileChooser) callback.b).names.length; i ++) {

                            if (((FileChooser) callback.b).names[i].equals(value)) {
                                FileChooser.confirmOverwrite((FileChooser) callback.b, ((FileChooser) callback.b).names[i], i);
                                return;
                            }
                        }
                        ((FileChooser) callback.b).listener.saveLayerFile(value);
                        break;
                }

                return;
            case 9:
                value = ((EditText)input).getText().toString();
                TextInputWidget widget = (TextInputWidget)this.owner;

                // The text reaches the widget's binding only if no value listener is set or the
                // listener accepts it. Rejected text is dropped without a message.
                if(widget.valueListener==null|| widget.valueListener.accepts(value)){
                    widget.binding.setValue(value, this);
                }
                return;
            default:
                break;
        }

    }
}
