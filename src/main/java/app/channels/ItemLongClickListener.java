/*
 * Responds to a long press on a list row by opening a single-item "Delete" dialog. Kind 0 serves a
 * channel screen's preset list and kind 1 a file chooser. The method returns true, which consumes
 * the press, only when a dialog was shown.
 */
package app.channels;

import android.app.AlertDialog;
import android.support.v4.app.f_2;
import android.view.View;
import android.widget.AdapterView;

import app.connection.DialogClickListener;
import app.filedialog.FileChooser;
import com.valtanix.xair.core.activities.SurfaceActivity;

public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	public final Object owner;
	public int kind = 0;
	
	public ItemLongClickListener(final AbstractChannelScreen screen, final DispatchListener dispatcher) {
		kind = 0;
		owner = screen;
	}
	
	public ItemLongClickListener(final FileChooser chooser, final f_2 fragment) {
		kind = 1;
		owner = chooser;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {		
		switch (kind) {
		case 0: {
			final boolean saving = ((AbstractChannelScreen) owner).saving;
			// While saving, row 0 is the "new preset" entry and cannot be deleted. Every other row
			// shifts down by one: while saving, position 3 deletes index 2.
			final boolean delete = !saving || position != 0;			
			if (delete) {
				final int targetIndex = saving && position > 0 ?
						(position - 1) : position;
				AlertDialog.Builder selection = new AlertDialog.Builder(((SurfaceActivity) ((AbstractChannelScreen) owner).context));
				selection.setTitle("");
				selection.setItems(new String[]{"Delete"}, new DialogClickListener(this, targetIndex));
				selection.setCancelable(true);
				selection.show();
			}
			return delete;
		}
		default: {
			Object context = owner;		
			// In mode 1 the list has an extra first row, so positions shift down by one. Row 0
			// then gives -1 and no dialog opens.
			if (((FileChooser) context).mode == 1) {
				position--;
			}
			
			if (position >= 0) {
				final String filename = ((FileChooser) owner).names[position];
				
				AlertDialog.Builder selection = new AlertDialog.Builder(((FileChooser) owner).context);
				selection.setTitle(filename);
				final String[] dialogText = new String[]{"Delete"};
				selection.setItems(dialogText, new DialogClickListener(((FileChooser) owner), position));
				selection.show();			
				return true;
			} else {
				return false;
			}
		}
		}		
	}
	
}
