/*
 * A toggle button that also draws a triangular corner arrow, coloured by the state of a second
 * bound parameter. bindPair listens to the secondary value and binds the primary through
 * ToggleControl. Each change re-reads both values and passes the secondary one to onActiveChanged,
 * which subclasses may override. The arrow path is rebuilt from direction on every bounds change.
 */
package ui.surface;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.osc.ParamValue;
import com.valtanix.xair.core.surface.backend.BaseSurface;
import ui.paint.Palette;

public abstract class ArrowToggle extends ToggleControl{

    public ParamValue secondaryBinding;
    public int direction = 0;
    public boolean active = false;
    public Path arrowPath = new Path();
    public Paint activePaint;
    public Paint inactivePaint;
	
    public ArrowToggle(BaseSurface parentSurface, String label, Paint activePaint, Paint inactivePaint) {
    	
        super(parentSurface, label);
        
        this.activePaint = activePaint;
        this.inactivePaint = inactivePaint;
    }
      
    @Override
    public void onValueChanged(Boolean value, Object sender, Object info) {
        
    	
        // The incoming value is ignored and the primary binding is re-read, so a change in the
        // secondary parameter, which also arrives here, refreshes both states.
        super.onValueChanged(((Boolean) binding.getValue()).booleanValue(), sender, info);
        
        if (secondaryBinding != null) 
    	{
        	onActiveChanged((Boolean) secondaryBinding.getValue());
    	}
        
    }

    public void onActiveChanged(boolean active){
    }
    
    public void bindPair(ParamValue binding1, ParamValue binding2) {
    	
    	secondaryBinding = binding2;
    	// Registered before bindValue, so the immediate onValueChanged call made by bindValue
    	// already sees secondaryBinding.
    	secondaryBinding.addListener(this, false);
        bindValue(binding1, true);
    }
    
    @Override
    public void update(){
    	        
        super.update();
        
        if (secondaryBinding != null)
        {
	        secondaryBinding.removeListener(this);
	        secondaryBinding = null;
        }
    }
    
    @Override
    public void onValueChanged(Object value, Object sender, Object info) {
        onValueChanged((Boolean) value, sender, info);
    }
    
    @Override
    public void drawOffscreen(Canvas canvas) {
    	
    	if (!visible) return;
    	
    	if (pressed)
		{
			canvas.drawRect(bounds2, Palette.sparePaint15);
		}
    	else
    	{
    		canvas.drawRect(bounds2, fillPaint);
    	}
    	
		canvas.drawRect(bounds2, strokePaint);
		canvas.drawPath(arrowPath, active ? activePaint : inactivePaint);
		canvas.drawText(label, textX, textY, textPaint);
    }
    
    @Override
    public void onBoundsChanged() {
    	
    	super.onBoundsChanged();
    	
		Path path = new Path();
		// The arrow is inset by the stroke inset held in bounds2.left. Its legs are the larger of
		// 20% of width and 30% of height: 100 by 40 gives 20 against 12, so 20.
		float margin = bounds2.left;
		float largestEdge = Math.max(width * 0.2f, height * 0.3f);
		
		// Direction 0 puts the triangle in the lower-left corner and 1 in the upper-right; any
		// other value leaves the path empty.
		switch(direction) {
			case 0: {
				path.moveTo(margin, height - margin);
        		path.lineTo(largestEdge + margin, height - margin);
        		path.lineTo(margin, height - largestEdge - margin);
        		break;
			}
			case 1: {
				path.moveTo(width - margin, margin);
        		path.lineTo(width - largestEdge - margin, margin);
        		path.lineTo(width - margin, largestEdge + margin);
        		break;
			}
		}
		
		path.close();
		arrowPath = path;
    }
    
    @Override
	public void setHighlighted(boolean highlighted){
		
		active = highlighted;
		// When highlighted, the stroke is a copy of activePaint at single width, unlike the
		// doubled width in TextButton.
		Paint p2 = highlighted ? new Paint(activePaint) : new Paint(Palette.sparePaint12);
		p2.setStyle(Paint.Style.STROKE);
		p2.setStrokeWidth(LayoutMetrics.STROKE_WIDTH);
		strokePaint = p2;
		markDirty();
	}
}
