/*
 * A text button labeled FF tied to a transport ParamValue: it lights when notified of state 5, and
 * a press moves state 1 or 2 to 5. update detaches it from its binding.
 */
package app.surface;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.osc.ParamListener;
import app.osc.ParamValue;
import ui.surface.TextButton;

public class FastForwardControl extends TextButton implements ParamListener
{
	public ParamValue binding;
	
	public FastForwardControl(BaseSurface surface)
	{
		super(surface, "FF", true);
	}
	
	@Override
	public void onValueChanged(Object eventSender, Object oldValue,	Object newValue)
	{
		// The state arrives as an Integer in the first argument, as in TransportControl.
		switch ((Integer)eventSender)
		{
		case 5:
			setHighlighted(true);
			break;

		default:
			setHighlighted(false);
			break;
		}
	}

	@Override
	public void onIntValue(int value)
	{
		if(binding == null) return;
		
		switch ((Integer)binding.getValue())
		{
		case 1:
		case 2:
			binding.setValue(5, this);
			break;
		}
	}
	
	@Override
	public void update()
	{
		if(this.binding != null)
		{
			this.binding.removeListener(this);
			this.binding = null;
		}
	}

	@Override
	public void onModeChanged(int value)
	{
	}

}
