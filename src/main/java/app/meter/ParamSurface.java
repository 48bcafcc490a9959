/*
 * Contract for a drawable meter that is bound to a float source and updated.
 */
package app.meter;

import app.osc.FloatValue;

import app.widget.Renderable;

public interface ParamSurface extends Renderable {

	void bindValue(FloatValue value);

	void update();
}
