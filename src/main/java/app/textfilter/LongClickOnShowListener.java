/*
 * Attaches a long-click listener to an AlertDialog's list when the dialog is shown, by which point
 * the dialog has built its list view.
 */
package app.textfilter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;

public class LongClickOnShowListener implements DialogInterface.OnShowListener {
  public final AlertDialog dialog;
  public final AdapterView.OnItemLongClickListener listener;
  
  public LongClickOnShowListener(AlertDialog dialog, AdapterView.OnItemLongClickListener listener) {
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override
  public void onShow(DialogInterface dialogInterface) {
    dialog.getListView().setOnItemLongClickListener(listener);
  }
}
