/*
 * A button that shows an integer parameter as one entry of a palette, taking that entry's fill,
 * text paint and label on every change.
 */
package ui.surface;

import android.graphics.Paint;

import app.model.osc.ChannelLabel;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.routing.colors.ColorPalette;
import com.valtanix.xair.core.surface.backend.BaseSurface;

public class PresetSelector extends IndexedButton implements ParamListener{

	public ParamValue binding;
	public ColorPalette presets;
	
	public PresetSelector(BaseSurface peer, String label, int index) {
		
		super(peer, label, index);		
	}
	
	public void bindPresets(ParamValue binding, ColorPalette presets){
		
		setVisibleOptionalRedraw(true, false);
		this.presets = presets;
		this.binding = binding;
		binding.addListener(this, true);
		
		// Shows the current preset at once; the value must be a valid index into presets.colors.
		selectPreset((Integer)binding.getValue());
	}
	
	public void selectPreset(Integer value){
		
		ChannelLabel colour = presets.colors[value];
		fillPaint = colour.fillPaint;		
		// The text paint is copied because layoutText changes its size.
		textPaint = new Paint(colour.textPaint);
		setText(colour.label);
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
		selectPreset((Integer)value);
	}
}
