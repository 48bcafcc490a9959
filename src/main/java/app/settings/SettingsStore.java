/*
 * Holds app preferences, reads them from a JsonObject and writes them back to a settings file.
 * Both constructors create and load an AccessSettings. The JsonObject constructor then overlays
 * stored values, each under a string-constant key, with the current field value as the fallback.
 * save wraps each field in a JsonArray under the same key and writes the entries between braces,
 * using the shared IndentWriter depth for indentation.
 */
package app.settings;

import android.support.v4.app.g_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import app.model2.IndentWriter;
import app.model2.JsonArray;
import app.model2.JsonNode;
import app.model2.JsonObject;
import app.osc.ParamValue;
import app.settings3.AccessSettings;
import app.storage.FileUtils;

public class SettingsStore {
    public boolean skipConsoleSync = false;
    /**
     * Defaults to POWER_SAVING_ON, which is 1; the loader uses the same fallback.
     */
    public int powerSavingMode = POWER_SAVING_ON;
    private static final int POWER_SAVING_ON = 1;
    public String[] mutegroupLabels = new String[] { "1", "2", "3", "4" };
    public boolean showChannelStatusBar = true;
    public boolean useLayersForChannelSwitching = false;
    /**
     * Held in a ParamValue rather than a plain field, and read and written through getValue and
     * setValue.
     */
    public final ParamValue showDranera = new ParamValue(null, false);
    public AccessSettings discovery;
    public String defaultIPAddress = "192.168.1.5";
    public int defaultMixAccessSpinnerSelection = 0;
    public String lastShow = "";


    public SettingsStore() {
        discovery = new AccessSettings();
        discovery.loadAccess();
    }

    public SettingsStore(JsonObject init) {
        // this() runs first, so every field holds its default and discovery is loaded before any
        // stored value is read.
        this();
        powerSavingMode = init.getInt(POWER_SAVING_MODE, POWER_SAVING_ON);
        skipConsoleSync = init.getBoolean(SKIP_CONSOLE_SYNC, skipConsoleSync);
        showChannelStatusBar = init.getBoolean(CHANNEL_STATUS_BAR, showChannelStatusBar);
        // If the stored array is absent the default labels stay; otherwise the array's values
        // replace them, whatever their length.
        String[] labelStubs = mutegroupLabels;
        JsonArray labelArray = init.getArray(DRANODOR);
        mutegroupLabels = labelArray == null ? labelStubs : labelArray.values;
        useLayersForChannelSwitching = init.getBoolean(USE_LAYERS_FOR_CHANNEL_SWITCHING, useLayersForChannelSwitching);
        defaultIPAddress = init.getString(DEFAULT_IP, defaultIPAddress);
        defaultMixAccessSpinnerSelection = init.getInt(MIX_ACCESS_SPINNER_POS, defaultMixAccessSpinnerSelection);
        lastShow = init.getString(LAST_LOADED_SHOW, lastShow);
        // The current dranera value is the fallback, so it is read before setValue replaces it.
        showDranera.setValue(init.getBoolean(SHOW_DRANERA_KNOB, (Boolean) showDranera.getValue()), null);

    }


    /**
     * Key names shared by loading and saving; DRANODOR is the key for mutegroupLabels.
     */
    private static final String SKIP_CONSOLE_SYNC = "skipConsoleSync";
    private static final String CHANNEL_STATUS_BAR = "showChannelStatusBar";
    private static final String POWER_SAVING_MODE = "powerSavingMode";
    private static final String DRANODOR = "mutegroupLabels";
    private static final String USE_LAYERS_FOR_CHANNEL_SWITCHING = "useLayersForChannelSwitching";
    private static final String DEFAULT_IP = "defaultIPAddress";
    private static final String MIX_ACCESS_SPINNER_POS = "defaultMixAccessSpinnerSelection";
    private static final String LAST_LOADED_SHOW = "lastShow";
    private static final String SHOW_DRANERA_KNOB = "showDranera";

    public boolean save() {
        // Returns false without writing if FileUtils has not been initialized.
        if (FileUtils.isInitialized() == false) return false;
        // A HashMap has no fixed iteration order, so entries can be written in any order; loading
        // looks values up by key, so the order does not matter.
        HashMap<String, JsonNode> map = new HashMap<>();
        JsonArray val = new JsonArray(powerSavingMode);
        map.put(POWER_SAVING_MODE, val);
        val = new JsonArray(skipConsoleSync);
        map.put(SKIP_CONSOLE_SYNC, val);
        val = new JsonArray(showChannelStatusBar);
        map.put(CHANNEL_STATUS_BAR, val);
        val = new JsonArray(mutegroupLabels);
        map.put(DRANODOR, val);
        val = new JsonArray(useLayersForChannelSwitching);
        map.put(USE_LAYERS_FOR_CHANNEL_SWITCHING, val);
        val = new JsonArray(defaultIPAddress);
        map.put(DEFAULT_IP, val);
        val = new JsonArray(defaultMixAccessSpinnerSelection);
        map.put(MIX_ACCESS_SPINNER_POS, val);
        val = new JsonArray(lastShow);
        map.put(LAST_LOADED_SHOW, val);
        val = new JsonArray((boolean)showDranera.getValue());
        map.put(SHOW_DRANERA_KNOB, val);

        String path = g_2.a(new StringBuilder(), FileUtils.rootDir, "settings.dson");
        File file = new File(path);
        // A missing file is created first, and a failure to create it, whether by a false result
        // or an IOException, returns false.
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) return false;
            } catch (IOException e) {
                return false;
            }
        }
        // Writes all entries as one brace-delimited block
        try (FileOutputStream out = new FileOutputStream(file)) {
            IndentWriter.writeIndent(out);
            out.write('{');
            out.write('\n');
            // IndentWriter.depth is static state: it is raised one level for the entries and
            // restored in finally, so an exception from a node does not leave it raised for later
            // writers.
            int depth = IndentWriter.depth;
            IndentWriter.depth += 1;
            try {
                for (String key : map.keySet()) {
                    JsonNode node = map.get(key);
                    node.write(out, key);
                }
            } finally {
                IndentWriter.depth = depth;
            }
            IndentWriter.writeIndent(out);
            out.write('}');
            out.write('\n');

        } catch (IOException e) {
            // write errors are ignored
        }
        // true means the file existed or was created; a write failure caught above still returns
        // true.
        return true;
    }


}
