package app.model.binding;

import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.model.osc.Headamp;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.parameter.range.ValueScale;

/**
 * Holds the headamp a channel is currently fed from, together with the scale used for it.
 */
public class ChannelBinding extends ParamValue implements ParamListener
{
	public ParamValue mainParam;
	public ParamValue auxParam;
	public final ChannelStripBase owner;
	public final ChannelConfig descriptor;

	public ValueScale binding;


	public ChannelBinding(ChannelStripBase ch, ChannelConfig s)
	{
		// No name or value of its own; the value is the current Headamp, set by onValueChanged.
		super(null, null);

		owner = ch;
		descriptor = s;

		// watch the channel source and the preamp return switch,
		// so we can bind parameters in the correct way.
		ParamValue channelsource = s.channel.inputSourceParam;
		if(channelsource != null)
		{
			mainParam = channelsource;
			mainParam.addListener(this, true);
		}
		if(s.preamp != null && s.preamp.rtnSw != null)
		{
			auxParam = s.preamp.rtnSw;
			auxParam.addListener(this, true);
		}

		// calculate the current binding
		this.onValueChanged(null, null, null);
	}
	
    @Override
    public void clearListeners() 
    {
		// Also drops the subscriptions to the source and return-switch params.
		super.clearListeners();
		if(auxParam != null) {
			auxParam.removeListener(this);
		}
		if(mainParam != null) {
			mainParam.removeListener(this);
		}
	}
    

	@Override
    public void removeListener(ParamListener pl) 
	{
		// once nobody listens to us any more, drop our own subscriptions as well
		super.removeListener(pl);
		if(listeners.size() == 0) 
		{
			if(auxParam != null) {
				auxParam.removeListener(this);
			}
			if(mainParam != null) {
				mainParam.removeListener(this);
			}
		}
    }


	@Override
	public void onValueChanged(Object val, Object source, Object arg) 
	{
		// update the binding (used to scale values for display) and the headamp
		if(descriptor.channel.lastIndex != -2)
		{
			binding = owner.gains.createAnalogBinding(1);
			setValue(owner.inputs[descriptor.channel.lastIndex], this);
		}
		else if(auxParam != null && (Boolean)auxParam.getValue())
		{
			binding = owner.gains.eqHighGain;
			setValue(new Headamp(descriptor.preamp.rtnTrim, null), this);
		}
		else if(mainParam != null)
		{
			int v = (Integer)mainParam.getValue();
			binding = owner.gains.eqHighMidGain;
			// Source 17 maps onto the same headamp as 16.
			if(v == 17) {v=16;}
			// Sources past the input bank get an empty Headamp with a null gain, so listeners
			// still receive a value.
			if(v >= owner.inputs.length)
			{
				setValue(new Headamp(null, null), this);
			}
			else
			{
				Headamp h = owner.inputs[v];
				// Headamps without phantom power use analog binding 17 instead of the input gain
				// scale.
				if(h.phantom == null) 
				{
					binding = owner.gains.createAnalogBinding(17);
				}
				setValue(h, this);
			}
		}
	}
}
