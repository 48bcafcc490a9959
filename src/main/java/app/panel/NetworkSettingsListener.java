/*
 * Routes a changed parameter value to one of three actions on a NetworkSettingsPanel, chosen by
 * mode. Mode 0 shows the access-point key label and input when the value is nonzero. Mode 1 calls
 * setWifiMode and mode 2 calls setLanMode. onValueChanged casts its first argument to Integer and
 * ignores the other two.
 */
package app.panel;

import app.osc.ParamListener;

public class NetworkSettingsListener implements ParamListener {
	public final NetworkSettingsPanel panel;
	public int mode;

	public NetworkSettingsListener (NetworkSettingsPanel panel, android.support.v4.app.f_2 owner, int mode) {
		// The mode is mapped so that 1 stays 1, 2 stays 2 and anything else becomes 0; owner is
		// not kept.
		this(panel, mode != 1? (mode != 2? 0 : 2) : 1);
	}

	public NetworkSettingsListener (NetworkSettingsPanel panel, int mode) {
		this.mode = mode;
		switch (this.mode) {
			default:
			case 0: {
				this.panel = panel;
				break;
			}
			case 1: {
				this.panel = panel;
				break;
			}
			case 2: {
				this.panel = panel;
				break;
			}
		}
	}

	/**
	 * The value is unboxed, so it must not be null. Any mode other than 0 and 1, including an
	 * out-of-range value passed to the two-argument constructor, ends in setLanMode.
	 */
	public void applyValue(Integer val) {
		switch (this.mode) {
			case 0: {
				NetworkSettingsPanel networkSettingsPanel = this.panel;
				boolean visible = val != 0;
				networkSettingsPanel.apKeyLabel.setVisible(visible);
				networkSettingsPanel.apKeyInput.setVisible(visible);
				break;
			}
			case 1: {
				this.panel.setWifiMode(val.intValue());
				break;
			}
			default: {
				this.panel.setLanMode(val.intValue());
				break;
			}
		}
	}

	@Override
	public void onValueChanged(Object value, Object arg2, Object arg3) {
		switch (this.mode) {
			default:
			case 0: {
				this.applyValue((Integer)value);
				break;
			}
			case 1: {
				this.applyValue((Integer)value);
				break;
			}
			case 2: {
				this.applyValue((Integer)value);
				break;
			}
		}
	}
}
