/*
 * Keeps a parametric EQ view's band buffers in step with parameter changes; each change recomputes
 * the view's response curve. Mode 1 only recomputes. Any other mode is stored as 0, which first
 * copies enable flags from the owner's band set and extra band into the band buffers.
 */
package app.mixer.control;

import app.channel2.ChannelSettings2;
import app.osc.ParamListener;
import app.osc.ParamValue;
import ui.surface.LayoutMetrics;

public class ControlBase implements ParamListener {

	public final ParametricEqView owner;
	public int mode;

	public ControlBase(ParametricEqView paramParametricEqView, LayoutMetrics layoutmetrics, int mode) {
		this.mode = mode;
		// Any mode other than 1 falls into this branch and is stored as 0, so the switches below
		// only ever see 0 or 1.
		if (mode != 1) {
			this.mode = 0;
			owner = paramParametricEqView;
			return;
		}
		this.mode = 1;
		owner = paramParametricEqView;
	}

	public void applyParams() {
		switch (mode) {
		case 0:
			int i = 0;
			// Each configured band gets the same enable value, the band set's shared send toggle;
			// after the loop i equals the band count.
			while (i < ((ChannelSettings2[]) owner.bandSet.config).length) {
				owner.bandBuffers[i].enabled = (Boolean) ((ParamValue) owner.bandSet.sendToggle).getValue();
				i++;
			}
			// The extra band takes the slot just past the configured bands, so bandBuffers needs
			// one more entry than the config array when an extra band exists.
			if (owner.extraBand != null) {
				owner.bandBuffers[i].enabled = (Boolean) owner.extraBand.hpOn.getValue();
			}
			owner.recomputeResponse();
			break;
		default:
			owner.recomputeResponse();
		}
	}

	@Override
	public void onValueChanged(Object param1Object1, Object param1Object2, Object param1Object3) {
		// Both modes cast the incoming value and then recompute in full from the model, so the
		// specific new value plays no further part.
		switch (mode) {
		case 0:
			Boolean boolean1 = (Boolean) param1Object1;
			applyParams();
			break;
		default:
			Integer integer = (Integer) param1Object1;
			applyParams();
		}
	}
}
