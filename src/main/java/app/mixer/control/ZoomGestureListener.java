/*
 * Turns a pinch gesture into a change of the selected EQ band's q parameter, then recomputes the
 * owner view's response. The stored value is normalized through the owner's eqLowMidFreq scale,
 * divided by the gesture's scale factor, then clamped.
 */
package app.mixer.control;

import android.view.ScaleGestureDetector;

import app.channel2.ChannelSettings2;

import ui.surface.LayoutMetrics;

public class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	public final ParametricEqView owner;

	public ZoomGestureListener(ParametricEqView peq_view, LayoutMetrics layoutmetrics) {
		this.owner = peq_view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scalegesturedetector) {
		if (owner.bandSet == null)
			return true;
		if (owner.selectedBand > -1 && owner.selectedBand < ((ChannelSettings2[]) owner.bandSet.config).length) {
			float f = ((Float) ((ChannelSettings2[]) owner.bandSet.config)[owner.selectedBand].q.getValue()).floatValue();
			// Spreading the fingers gives a factor above 1 and shrinks the value; for example,
			// normalized 0.5 with factor 2 becomes 0.25.
			f = owner.scale.eqLowMidFreq.normalize(f) / scalegesturedetector.getScaleFactor();
			float f1 = owner.scale.eqLowMidFreq.clampValue(f);
			// clampValue is followed by a hard clamp to the 0 to 1 range, so the written value
			// always lies in that range.
			if (f1 < 0.0F)
				f1 = 0.0F;
			else if (f1 > 1.0F)
				f1 = 1.0F;
			((ChannelSettings2[]) owner.bandSet.config)[owner.selectedBand].q.setValue(Float.valueOf(f1), this);
		}
		owner.recomputeResponse();
		// Returning true marks the step as handled, so the detector measures the next factor from
		// the current span rather than from the gesture start.
		return true;
	}
}
