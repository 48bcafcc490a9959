/*
 * A text button that drives one transport state value. kind picks both the label (REC, REW, Stop
 * for PAUSE, otherwise Play) and a rule set. bind listens to the value and shows its current
 * state, and changes repaint through updateState. A press in onIntValue writes the next state, and
 * update detaches from the binding.
 */
package app.surface;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.osc.ParamListener;
import app.osc.ParamValue;
import ui.surface.TextButton;

public class TransportControl extends TextButton implements ParamListener
{
	public static final int PLAY  = 0;
	public static final int REC   = 1;
	public static final int REW   = 2;
	public static final int PAUSE = 3;
	public ParamValue binding;
	public final int kind;
	
	public TransportControl(BaseSurface surface, int kind)
	{
		// Any kind other than REC, REW or PAUSE, PLAY included, starts labeled "Play".
		super(surface, (kind == TransportControl.REC)? "REC" : (kind == TransportControl.REW)? "REW" : (kind == TransportControl.PAUSE)? "Stop" : "Play", true);
		this.kind  = kind;
	}
	
	public void bind(ParamValue value)
	{
		// Every kind binds the same way; calling updateState at once makes the button match the
		// value already held before any change arrives.
		switch(kind)
		{
		case TransportControl.PLAY:
			binding = value;
			binding.addListener(this, true);
			updateState((Integer)value.getValue());
			break;
		case TransportControl.REC:
			binding = value;
			binding.addListener(this, true);
			updateState((Integer)value.getValue());
			break;
		case TransportControl.REW:
			binding = value;
			binding.addListener(this, true);
			updateState((Integer)value.getValue());
			break;
		default:
			binding = value;
			binding.addListener(this, true);
			updateState((Integer)value.getValue());
			break;
		}
	}
	
	public void updateState(Integer state)
	{
		switch(kind)
		{
		// PLAY is lit in states 1, 2, 5 and 6 and reads "Pause" in 1, 5 and 6 but "Play" in 2. In
		// any other state it is dark and reads "Play"; onBoundsChanged follows each label change.
		case TransportControl.PLAY:
			switch(state)
			{
			case 5:
				setHighlighted(true);
				label = "Pause";
				onBoundsChanged();
				markDirty();
				break;

			case 6:
				setHighlighted(true);
				label = "Pause";
				onBoundsChanged();
				markDirty();
				break;

			case 2:
				setHighlighted(true);
				label = "Play";
				onBoundsChanged();
				markDirty();
				break;

			case 1:
				setHighlighted(true);
				label = "Pause";
				onBoundsChanged();
				markDirty();
				break;

			default:
				setHighlighted(false);
				label = "Play";
				onBoundsChanged();
				markDirty();
				break;
			}
			break;
		case TransportControl.REC:
			// REC is lit and reads "REC" in state 4, lit and reads "Pause" in 3, and otherwise is
			// dark with "REC".
			switch((Integer)state)
			{
			case 4:
				setHighlighted(true);
				label = "REC";
				onBoundsChanged();
				markDirty();
				break;

			case 3:
				setHighlighted(true);
				label = "Pause";
				onBoundsChanged();
				markDirty();
				break;

			default:
				setHighlighted(false);
				label = "REC";
				onBoundsChanged();
				markDirty();
				break;
			}
			break;
		case TransportControl.REW:
			// REW changes only its highlight, lit just in state 6, so its label stays "REW".
			if(state != 6)
			{
				setHighlighted(false);
			}
			else
			{
				setHighlighted(true);
			}
			markDirty();
			break;
		default:
			// Any other kind, PAUSE included, is lit only in state 0.
			if(state != 0)
			{
				setHighlighted(false);
			}
			else
			{
				setHighlighted(true);
			}
			break;
		}
	}
	
	@Override
	public void onValueChanged(Object eventSender, Object oldValue,	Object newValue)
	{
		switch(kind)
		{
		case TransportControl.PLAY:
			updateState((Integer)eventSender);
			break;
		case TransportControl.REC:
			updateState((Integer)eventSender);
			break;
		case TransportControl.REW:
			updateState((Integer)eventSender);
			break;
		default:			
			updateState((Integer)eventSender);
			break;
		}
	}
	
	@Override
	public void onIntValue(int value)
	{
		switch(kind)
		{
		// PLAY does nothing while the state is 3 or 4; from 2 it writes 1, and from any other
		// state it writes 2, so 0 becomes 2 and 1 becomes 2.
		case TransportControl.PLAY:
			if(binding == null)
				break;
			int curPlay = (Integer) binding.getValue();
			if(curPlay != 3 && curPlay != 4)
			{
				if(curPlay == 2)
				{
					binding.setValue(1, this);
				}
				else
				{
					binding.setValue(2, this);
				}
			}
			break;

		case TransportControl.REC:
			// REC acts only from states 0, 3 or 4: 4 becomes 3, while 0 or 3 become 4, and other
			// states are left alone.
			if(binding != null)
			{
				int curRec = (Integer) binding.getValue();
				if(curRec == 0 || curRec == 3 || curRec == 4)
				{
					if(curRec == 4)
					{
						binding.setValue(3, this);
					}
					else
					{
						binding.setValue(4, this);
					}
				}
			}
			break;

		case TransportControl.REW:
			if(binding != null)
			{
				// REW writes 6 only from state 1 or 2.
				int curRew = (Integer) binding.getValue();
				if(curRew == 2 || curRew == 1)
					binding.setValue(6, this);
			}
			break;

		default:
			// Any other kind writes 0 whenever it is bound.
			if(binding != null)
			{
				binding.setValue(0, this);
			}
			break;
		}
	}

	@Override
	public void update()
	{
		switch(kind)
		{
		case TransportControl.PLAY:
			if(binding != null)
			{
				binding.removeListener(this);
				binding = null;
			}
			break;
		case TransportControl.REC:
			if(binding != null)
			{
				binding.removeListener(this);
				binding = null;
			}
			break;
		case TransportControl.REW:
			if(binding != null)
			{
				binding.removeListener(this);
				binding = null;
			}
			break;
		default:
			if(binding != null)
			{
				binding.removeListener(this);
				binding = null;
			}
			break;
		}
	}

	@Override
	public void onModeChanged(int value)
	{
	}
}
