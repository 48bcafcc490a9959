/*
 * A text button bound to a boolean parameter. A tap flips the parameter unless locked or busy, and
 * each change of the parameter sets the highlight, reversed when inverted is set. The button also
 * reports its index to an optional listener, and a mode change posts an ActionRunnable on the
 * handler.
 */
package ui.surface;

import android.os.Handler;

import app.connection.ActionRunnable;
import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.osc.Param;
import app.osc.ParamListener;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public class ToggleControl extends TextButton
        implements ParamListener{

	public boolean busy = false;
    public boolean inverted = false;
    public Param binding;
    public boolean locked;
    public int index;
    public IntValueListener listener;
    public ModeListener secondaryListener;
    public Handler handler = new Handler();
   
    public ToggleControl(BaseSurface parentSurface, String label) {

        this(parentSurface, label, true);
    }
    
    public ToggleControl(BaseSurface parentSurface, String label, boolean visible) {

        super(parentSurface, label, visible);
    }
    
    public void bind(Param binding) {
    	
    	bindValue(binding, true);
    }
	
	public void bindValue(Param binding, boolean visible) {
    	
    	if (binding != null)
    	{
    		// With visible false, binding leaves visibility as it is, and a null binding then
    		// changes nothing.
    		if (visible) this.visible = true;
			this.binding = binding;
			binding.addListener(this, true);			
			// Called immediately so the highlight matches the current value before any change
			// arrives.
			onValueChanged((Boolean)binding.getValue(), null, null);
    	}
    	else if (visible) this.visible = false;
	}

	public void onValueChanged(Boolean value, Object sender, Object info) {
		
		if (inverted){
			setHighlighted(!value);
		}else{
			setHighlighted(value);
		}
	}
    
	@Override
	public void onIntValue(int value) {
		
		if (binding != null && !locked && !busy) binding.setValue(!((Boolean)binding.getValue()), this);
		// The index is reported even when the flip was skipped.
		if (listener != null) listener.onIntValue(index);

	}
	
	@Override
	public void update() {
		
		if (binding != null)
		{
			binding.removeListener(this);
			binding = null;
		}
	}
	
	@Override
	public void onValueChanged(Object value, Object sender, Object info) {
		onValueChanged((Boolean) value, sender, info);
	}
	
	@Override
	public void onModeChanged(int newMode) {
		
		pressed = false;		
		markDirty(); 
		
		handler.post(new ActionRunnable(this));
	}
}
