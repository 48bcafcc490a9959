/*
 * Relays a parameter change to a ChannelStripSurface: mode 0 repaints it, and any other mode
 * reruns its layoutRows.
 */
package app.mixer.surface2;

import android.support.v4.app.f_2;
import app.osc.ParamListener;

public class ModeCallback implements ParamListener 
{
	public int mode = 0;
	public final ChannelStripSurface owner;
	
	public ModeCallback(ChannelStripSurface target, int type)
	{
		mode = type;
		
		switch (mode)
		{
		case 0:
		case 1:
		case 2:
		default:
			this.owner = target;
			break;
		}
	}

	public ModeCallback(ChannelStripSurface target, f_2 mixerStripFragment, int i) 
	{
		// types other than 1 and 2 become 0
		this(target, (i == 1 ? 1 : (i == 2 ? 2 : 0)));
	}

	@Override
	public void onValueChanged(Object argB, Object argA, Object context) 
	{
		// Each mode casts the new value to the type its parameter carries (String, Boolean or
		// Integer); a mismatch throws ClassCastException before dispatch.
		switch (mode)
		{
		case 0:
			String owner = (String) argB;
			dispatch();
			break;
			
		case 1:
			Boolean selected = (Boolean) argB;
			dispatch();
			break;
			
		case 2:
		default:
			Integer mute = (Integer) argB;
			dispatch();
			break;
		}
	}
	
	public void dispatch()
	{
		switch (mode)
		{
		case 0:
			owner.markDirty();
			break;
		case 1:
		default:
			owner.layoutRows();
			break;
		}
	}
}
