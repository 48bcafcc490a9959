/*
 * Rebinds the toggle to the selector's selected slot whenever a watched parameter changes, after
 * refreshing it.
 */
package ui.reorder;

import app.osc.ParamListener;

import app.osc.ParamValue;

import app.selector.ChoiceSelector;

import ui.surface.InvertedToggle;

public class ChannelChangeListener implements ParamListener
{
	public final ChoiceSelector model;
	public final InvertedToggle data;

	public final DynamicsView owner;

	public ChannelChangeListener(DynamicsView owner,ChoiceSelector model, InvertedToggle data, android.support.v4.app.f_2 activity)
	{
		this.owner=owner;
		this.model=model;
		this.data=data;
	}

	@Override
	public void onValueChanged(Object parameter, Object value, Object source)
	{
		// The parameter argument must be an Integer or null, or this cast throws
		// ClassCastException.
		Integer index=(Integer) parameter;

		// Read once so the bind and the visibility test see the same slot.
		ParamValue currentSlot=model.selected;
		data.update();

		data.bind(currentSlot);
		// Visible only with a selected slot and owner.currentSlot.outputCache true; that value must be
		// a Boolean.
		data.setVisible(currentSlot!=null && (Boolean) owner.currentSlot.outputCache.getValue());

	}
}
