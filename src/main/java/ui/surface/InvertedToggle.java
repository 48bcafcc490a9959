/*
 * A toggle bound to one parameter whose highlight shows the opposite of the value when inverted2
 * is set. It keeps its own binding3 instead of ToggleControl's binding, so its tap,
 * listener-change and update paths replace those of the parent. A mode change forwards 0 to
 * listener2.
 */
package ui.surface;

import android.graphics.Paint;

import app.listener.ModeListener;
import app.osc.Param;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public class InvertedToggle extends ArrowToggle{

	public Param binding3;
	
    public boolean inverted2 = false;

    
    public InvertedToggle(BaseSurface parentSurface, String label, Paint paint1, Paint paint2) {
    	
        super(parentSurface, label, paint1, paint2);
        
        inverted2 = false;
    }

    public InvertedToggle(BaseSurface parentSurface, String label, Paint paint1, Paint paint2, boolean inverted) {
    	
        super(parentSurface, label, paint1, paint2);
        
        inverted2 = inverted;
    }
	
	public ModeListener listener2; 

    @Override
    public void bind(Param binding) {
    	
    	// A null binding hides the control and leaves binding3 as it was.
    	if (binding != null)
    	{
    		this.binding3 = binding;
    		visible = true;
			binding.addListener(this, true);
			onValueChanged((Boolean)binding.getValue(), null, null);
    	}
    	else visible = false;
	}
    
    @Override
    public void onValueChanged(Boolean value, Object sender, Object info){
        
        setHighlighted(inverted2 ? !value : value);
    }
   
    @Override
    public void onIntValue(int value) {
    	
    	if (binding3 != null)
		{
    		// Flips the boolean without ToggleControl's locked and busy checks.
    		binding3.setValue(!(Boolean)binding3.getValue(), this);
		}		
	}
	
	@Override
	public void update(){
		
		if (binding3 != null)
		{
			binding3.removeListener(this);
			binding3 = null;
		}
	}
	
	@Override
	public void onValueChanged(Object value, Object sender, Object info) {
		onValueChanged((Boolean) value, sender, info);
	}
	
	@Override
	public void onModeChanged(int newMode) {	
		
		// newMode is ignored, and no action is posted, unlike in ToggleControl.
		if (listener2 != null) listener2.onModeChanged(0);
	}
}
