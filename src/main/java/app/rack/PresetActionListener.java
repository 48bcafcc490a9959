package app.rack;

import app.channels.CancelListener;

import app.connection.DialogActionListener;

import app.listener.IntValueListener;

/**
 * Opens the load or save preset dialog, chosen by mode, after recording the given value as the
 * owner's selected slot.
 */
public class PresetActionListener implements IntValueListener {

	public int mode;
	public final EffectRackSurface owner;

	public PresetActionListener(EffectRackSurface owner, CancelListener cancelListener, int mode) {

		this.mode = mode;
		// Modes other than 0 and 1 fall back to 0. cancelListener is not stored.
		switch (mode) {
			case 0:
				this.owner = owner;
				break;
			case 1:
				this.owner = owner;
				break;
			default:
				this.mode = 0;
				this.owner = owner;
				break;
		}
	}

	@Override
	public void onIntValue(int val) {

		switch (mode) {
			case 0: {
				owner.selectedPreset = val;
				// Setting presetsEnabled to false tells onItemLongClick there is no "New Preset"
				// row to skip. The save branch sets it to true.
				owner.presetsEnabled = false;

				EffectRackSurface.showPresetDialog(
						owner,
						false,
						"Load preset",
						new DialogActionListener(this), owner);
				break;
			}
			default:
				owner.selectedPreset = val;
				owner.presetsEnabled = true;

				EffectRackSurface.showPresetDialog(
						owner,
						true,
						"Save preset",
						new DialogActionListener(this, null), owner);
				break;
		}
	}
}
