package android.support.v4.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

import app.connection.DialogActionListener2;
import app.listener.DialogHost;
import app.osc.ParamValue;
import app.resources.ImageResources;
import app.resources.ViewResources;

/**
 * Static helpers for menus, dialogs and number text. Constructors elsewhere also take it as a
 * null marker type.
 */
public class f_2 {

    /** Adds the next channel button. */
    public static void a(Menu menu) {
        e(ViewResources.Menu_Nextchannel, "Next", ImageResources.ic_action_forward, MenuItem.SHOW_AS_ACTION_ALWAYS, menu);
    }

    /** Adds the previous channel button. */
    public static void b(Menu menu) {
        e(ViewResources.Menu_Prevchannel, "Previous", ImageResources.ic_action_back, MenuItem.SHOW_AS_ACTION_ALWAYS, menu);
    }

    /**
     * A horizontal progress dialog from 0 to 100, not shown yet. The caller adds its cancel
     * listener and shows it.
     */
    public static ProgressDialog c(Context context, boolean indeterminate, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(indeterminate);
        dialog.setMax(100);
        return dialog;
    }

    /**
     * A text dialog, not shown yet: the field starts with initial and takes at most maxLength
     * characters; the positive button hands the text to host.
     */
    public static AlertDialog d(Context context, String initial, String okLabel, String title, DialogHost host, int maxLength) {
        EditText field = new EditText(context);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        field.setText(initial);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(field);
        builder.setCancelable(true);
        builder.setPositiveButton(okLabel, new DialogActionListener2(host, field));
        builder.setNegativeButton("Cancel", null);
        return builder.create();
    }

    /**
     * Adds a menu item; an icon of -1 means none.
     */
    public static MenuItem e(int id, String title, int icon, int showAsAction, Menu menu) {
        MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, title);
        if (icon != -1) item.setIcon(icon);
        item.setShowAsAction(showAsAction);
        return item;
    }

    /** Adds a sub menu with an icon. */
    public static SubMenu f(String title, int icon, int showAsAction, Menu menu) {
        SubMenu sub = menu.addSubMenu(title);
        sub.setIcon(icon);
        sub.getItem().setShowAsAction(showAsAction);
        return sub;
    }

    /**
     * value with the given decimals, e.g. 2.5f, 1, true gives "+2.5". The sign is added to positive
     * values only when plusSign is set.
     */
    public static String g(float value, int decimals, boolean plusSign) {
        String text = String.format(Locale.US, "%." + decimals + "f", value);
        return plusSign && value > 0 ? "+" + text : text;
    }

    /** Two digits at least, e.g. 1 gives "01" and 12 gives "12". */
    public static String h(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * True when some bit n set in mask has flags[n] different from invert. With invert false a set
     * flag counts, with invert true a cleared one.
     */
    public static boolean i(ParamValue mask, ParamValue[] flags, boolean invert) {
        int bits = (Integer) mask.getValue();
        for (int n = 0; n < flags.length; n++) {
            if ((bits & (1 << n)) != 0 && (Boolean) flags[n].getValue() != invert) return true;
        }
        return false;
    }

    /** Same as c, already shown. */
    public static ProgressDialog j(Context context, boolean indeterminate, String message, boolean cancelable) {
        ProgressDialog dialog = c(context, indeterminate, message, cancelable);
        dialog.show();
        return dialog;
    }

    /** Tells the user that nothing can be sent without a console. */
    public static void k(Context context) {
        Toast.makeText(context, "Not connected to a console", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a list dialog; a long click on an entry goes to longClickListener (may be null).
     */
    public static AlertDialog l(Context context, String[] items, String title, DialogInterface.OnClickListener listener, AdapterView.OnItemLongClickListener longClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, listener);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The list view exists only once the dialog is shown.
        dialog.getListView().setOnItemLongClickListener(longClickListener);
        return dialog;
    }
}
