/*
 * Shows a list dialog of names and, on request, an overwrite confirmation. show picks the list by
 * mode and keeps the resulting dialog, while confirmOverwrite hands the confirmed path and index
 * to a RenameListener.
 */
package app.filedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.f_2;

import app.channels.ItemLongClickListener;

import app.connection.DialogActionListener;

import setup.LayersOverviewPage;

import ui.show.RenameListener;

public class FileChooser {
  
  public final Context context;
  public String[] names;
  public String selected;
  public final int mode;
  public final LayersOverviewPage listener;
  public AlertDialog dialog;
  
  public FileChooser(Context context, int mode, LayersOverviewPage listener) {
    this.context = context;
    this.mode = mode;
    this.listener = listener;
  }

  public void show() {
    if (mode == 0) {
      dialog = f_2.l(context, names, selected, new DialogActionListener(this, null), new ItemLongClickListener(this, null));
    } else {
      // Any mode other than 0 puts a 'New File' entry first, so each name's index in the list is
      // one higher than in names.
      String[] namesWithNew = new String[names.length + 1];
      namesWithNew[0] = "New File";
      System.arraycopy(names, 0, namesWithNew, 1, names.length);
      dialog = f_2.l(context, namesWithNew, selected, new DialogActionListener(this, null), new ItemLongClickListener(this, null));        
    }
  }

  public static void confirmOverwrite(FileChooser fileChooser, String filePath, int selected) {
    AlertDialog.Builder alert = new AlertDialog.Builder(fileChooser.context);
    alert.setTitle("Overwrite");
    alert.setMessage("This will overwrite " + filePath + "\nContinue?");
    // Only Yes acts; No and cancelling just close the alert.
    alert.setPositiveButton("Yes", new RenameListener(fileChooser, filePath, selected));
    alert.setNegativeButton("No", null);
    alert.setCancelable(true);
    alert.show();
  }
}
