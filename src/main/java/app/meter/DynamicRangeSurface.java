/*
 * Range meter built on the dB step table when precision is 1, and on DefaultScaleValues otherwise.
 */
package app.meter;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.parameter.DefaultScaleValues;

public class DynamicRangeSurface extends RangeMeterSurface {

	public DynamicRangeSurface(BaseSurface surface, int precision) {

		super(surface, precision == 1 ? new DbScaleValues() : new DefaultScaleValues());
	}
}
