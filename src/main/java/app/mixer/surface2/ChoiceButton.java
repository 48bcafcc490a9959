/*
 * A choice button that shows the entry picked by an incoming value, using ChoiceWidget's items and
 * optional value mapping, and reports its own fixed index rather than the value when the user
 * picks it.
 */
package app.mixer.surface2;

import android.graphics.BitmapFactory;

import com.valtanix.xair.core.data.MixService;
import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.connection.ActionRunnable;
import app.listener.IntValueListener;
import app.render.RenderNode;
import app.render.Slot;

public class ChoiceButton extends ChoiceWidget {

	public IntValueListener target;
	public int index;
	public Slot item;
	public RenderNode itemSet;

	public ChoiceButton(BaseSurface surface) {
		super(surface);
	}
	
	@Override
	public void selectIndex(Integer value, Object source, Object context) {
		// Refreshes item from itemSet by the slot's own index, so a replaced slot in itemSet takes
		// effect before the image is chosen.
		item = itemSet.slots[item.index];
		int i = value;
		// With an indices table the value is mapped to a position first; a value with no match, or
		// any position outside items, leaves the display unchanged.
		if (indices != null)
			i = indexOfValue(value);
		if (i < 0 || i >= items.length) return;
		if (item.selected != -1)
			setImage(BitmapFactory.decodeResource(surface.getResources(), item.selected));
		setText(items[i]);
	}

	@Override
	public void onIntValue(int value) {
		// The listener receives this button's index and never the incoming value.
		target.onIntValue(index);
	}

	@Override
	public void onValueChanged(Object value, Object source, Object context) {
		selectIndex((Integer)value, source, context);
	}

	@Override
	public void onModeChanged(int mode) {
		// Defers the action by posting it to MixService.handler instead of running it inside the
		// mode callback.
		MixService.handler.post(new ActionRunnable(this));
	}

	// Opens the choice list of ChoiceWidget, which onIntValue above overrides.
	public void callSuperD(int touchID) {
		super.onIntValue(touchID);
	}
	

}
