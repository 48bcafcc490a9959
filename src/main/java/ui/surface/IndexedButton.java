/*
 * A text button that, on a tap, reports its own index rather than the received value to an
 * optional listener; update does nothing here.
 */
package ui.surface;

import app.listener.IntValueListener;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public class IndexedButton extends TextButton implements IntValueListener{
	
	public int index;
	public IntValueListener listener;
	
	public IndexedButton(BaseSurface parentSurface, String label, int index) {

		super(parentSurface, label, true);		
		this.index = index;
	}
		
	@Override
	public void onModeChanged(int newMode) {
	}
	
	@Override
	public void onIntValue(int value) {
		
		if (listener != null){
			listener.onIntValue(index);
		}		
	}

	@Override
	public void onBoundsChanged() {
		// Clears any press so a button that has been laid out again is not drawn pressed.
		pressed = false;
		super.onBoundsChanged();
	}
	
	@Override
	public void update() {}
}
