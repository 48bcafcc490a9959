/*
 * Text button that shows the current filter type of a bound integer parameter and opens a chooser
 * dialog. bindType registers it as a listener and makes it visible. Each change notice then goes
 * through onValueChanged into applyType, which sets the label, calls onBoundsChanged and marks the
 * button dirty. update removes the listener again.
 */
package app.mixer.control;

import android.app.AlertDialog;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.connection.DialogActionListener;
import app.osc.Param;
import app.osc.ParamListener;
import ui.surface.TextButton;

public class FilterTypeSelector extends TextButton implements ParamListener {

    public Param typeParam;

    public FilterTypeSelector (BaseSurface surface) {
        super(surface, "", true);
        visible = false;
    }

    public void bindType(Param type) {
        if (type == null) {
            visible = false;
            return;
        }

        visible = true;
        typeParam = type;
        typeParam.addListener(this, true);
        // The parameter must hold an Integer. Passing a null source means this first apply also
        // reaches the markDirty at the end.
        applyType((Integer) typeParam.getValue(), null);

    }

    public void applyType(Integer type, Object source) {
        // Values 0 to 5 each set a label, then call onBoundsChanged and markDirty. Any other value
        // leaves the old label in place. A null value throws when the switch unboxes it.
        switch (type) {
            case 0: // low cut
                label = "Low-Cut";
                onBoundsChanged();
                markDirty();
                break;
            case 1: // low shelf
                label = "Low-Shlf";
                onBoundsChanged();
                markDirty();
                break;
            case 2: // PEQ
                label = "PEQ";
                onBoundsChanged();
                markDirty();
                break;
            case 3: // VEQ
                label = "VEQ";
                onBoundsChanged();
                markDirty();
                break;
            case 4: // hi shelf
                label = "Hi-Shlf";
                onBoundsChanged();
                markDirty();
                break;
            case 5: // hi cut
                label = "Hi-Cut";
                onBoundsChanged();
                markDirty();
                break;
        }
        if (source != this) {
            markDirty();
        }
    }

    @Override
    public void onIntValue(int x) {
        // The items run from Hi-Cut to Low-Cut, the reverse of applyType's numbering. The choice
        // is passed to DialogActionListener, which is given this selector.
        new AlertDialog.Builder(this.surface.getContext())
                .setTitle("PEQ type")
                .setItems(new String[] {"Hi-Cut", "Hi-Shlf", "VEQ", "PEQ", "Low-Shlf", "Low-Cut"}, new DialogActionListener(this))
                .setCancelable(true)
                .show();
    }

    @Override
    public void update() {
        // Only removes the listener; the typeParam reference and the visibility stay as they are.
        if (typeParam != null) typeParam.removeListener(this);
    }

    @Override
    public void onValueChanged(Object updated, Object source, Object arg) {
        applyType((Integer) updated, source);
    }
}
