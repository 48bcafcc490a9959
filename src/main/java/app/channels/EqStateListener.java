package app.channels;

import com.valtanix.xair.core.activities.SurfaceActivity;
import com.valtanix.xair.core.data.MixService;

import app.osc.ParamListener;

/**
 * Listen for EQ state
 */
public class EqStateListener implements ParamListener {

	/**
	 * 0 - listen for state changes
	 * 1 - listen for eq changes
	 */
	public int mode;

	public final EqScreen owner;

	/**
	 * Mode 0 is registered on labelsBank.ready; any other mode, as EqScreen uses with 1, is
	 * registered on strip.eq.selected.
	 */
	public EqStateListener(EqScreen owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public void onValueChanged(Object newValue, Object manager, Object binding) {
		switch (mode) {
		case 0:

			// request eq labels once the state becomes true
			boolean state = ((Boolean) newValue).booleanValue();

			// Only a change to true requests labels; false is ignored.
			if (state) {
				((MixService) owner.model).currentDevice.labelsBank.source.setValue(owner.channelIndex, owner);
			}
			break;

		default:
			Integer newIndex = (Integer) newValue;

			// rebuild the menu and rebind the view
			if (owner.eqView != null) {
				((SurfaceActivity) owner.context).invalidateOptionsMenu();
				owner.eqView.update();
				owner.eqView.bind(owner.strip, ((MixService) owner.model).currentDevice, ((MixService) owner.model).currentDevice.labelsBank);
			}
			break;
		}
	}
}
