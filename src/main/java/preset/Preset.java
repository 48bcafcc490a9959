/*
 * Holds a preset's name and numeric index and provides the file helpers shared by the preset
 * classes. Preset files sit in the show folder, named by number plus extension. readPresetList
 * turns each listed file into a Preset whose index is the file number and whose name is the file's
 * first line; readAssetBytes reads a bundled asset whole.
 */
package preset;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.valtanix.xair.core.data.MixService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.channel2.Show;
import app.osc.Strings;
import app.storage.FileUtils;

public class Preset {

    public String name;
    public int index;

    /**
     * Joins the folder string, the number and the extension with no separator added, so number 4
     * with .ch gives the folder followed by 4.ch.
     */
    public static File presetFile(Show showService, int number, String fileExt) {
        return new File(showService.getFolder() + number + fileExt);
    }

    public static boolean deletePresetFile(Show showService, int number, String fileExt) {
        File deleteFile = new File(showService.getFolder() + number + fileExt);
        return deleteFile.delete();
    }

    /**
     * Returns null when FileUtils is not initialised or no matching file exists. Listed names have
     * to be numeric, because Integer.valueOf turns them into the index, and a file that fails to
     * read leaves a null entry.
     */
    public static Preset[] readPresetList(Show showService, String fileExt) {

        if (!FileUtils.isInitialized())
            return null;

        String[] presetFiles = FileUtils.listFileNames(fileExt, (String) showService.config);

        if (presetFiles.length == 0)
            return null;

        Preset[] presets = new Preset[presetFiles.length];

        for (int i = 0; i < presets.length; i++) {
            String presetFile = presetFiles[i];
            String file = Strings.concat(presetFile, fileExt);
            File pf = new File(showService.getFolder() + file);

            Preset p = null;

            try {
                // Only the first 100 characters are read and searched; if they hold no newline,
                // lineBreakIndex stays 0 and the name is empty.
                int maxLineSize = 100;
                String text = FileUtils.readText(pf, maxLineSize);
                p = new Preset();
                p.index = Integer.valueOf(presetFile);

                int lineBreakIndex = 0;

                for (int j = 0; j < maxLineSize && j < text.length(); j++) {
                    if (text.charAt(j) == '\n') {
                        lineBreakIndex = j;
                        break;
                    }
                }

                p.name = text.substring(0, lineBreakIndex).trim();

            } catch (IOException e) {
                // ignore
            }

            presets[i] = p;
        }

        return presets;
    }

    /**
     * Copies the asset through a 16 KB buffer into memory; try-with-resources closes the stream,
     * and a missing or unreadable asset gives null.
     */
    public static byte[] readAssetBytes(MixService mixService, String assetFile) {
        try {

            Resources resources = mixService.getResources();
            AssetManager assetManager = resources.getAssets();
            try (InputStream inputStream = assetManager.open(assetFile)) {

                ByteArrayOutputStream outStream = new ByteArrayOutputStream();

                byte[] buffer = new byte[16384];

                int len;

                while ((len = inputStream.read(buffer, 0, buffer.length)) != -1)
                    outStream.write(buffer, 0, len);

                outStream.flush();

                return outStream.toByteArray();
            }

        } catch (IOException e) {
            // ignore
        }

        return null;
    }
}
