/*
 * A tappable label that shows a name above a formatted value, bound to a float parameter that a
 * tap switches between 0 and 1. Each parameter change chooses the background, using activePaint
 * for any value except 1, and reformats the value text. onBoundsChanged sizes and places both
 * lines from the widget's size.
 */
package ui.surface;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewConfiguration;

import app.osc.Param;
import app.osc.ParamListener;
import app.parameter.range.ValueScale;
import app.widget.TouchWidget;
import com.valtanix.xair.core.surface.backend.BaseSurface;
import ui.paint.Palette;

public class ValueLabel extends TouchWidget implements ParamListener{
	
	public Paint background;
	public Paint textPaint;
	public Paint activePaint;
	public Paint inactivePaint;
	/**
	 * Must be set before a value arrives; update clears it together with the binding.
	 */
	public ValueScale formatter;
	
	public String label;
	public String valueText = "";
	public float labelX, labelY; 
	public float valueX,valueY; 
    public float scale = 1f;
    public boolean pressed = false;
	
	public Param binding;
	
	static {
		ViewConfiguration.getLongPressTimeout();
	}
	
	public ValueLabel(BaseSurface parentSurface, String label, Paint inactivePaint
			, Paint activePaint) {

		super(parentSurface, true, true);
		this.label = label;
		this.textPaint = new Paint(Palette.textBlack);
		
		this.activePaint = activePaint;
		this.inactivePaint = inactivePaint;
	}
	
	@Override
	public void update() {
		
		if (binding != null)
		{
			binding.removeListener(this);
			binding = null;
			formatter = null;
		}
	}

	@Override
	public void onValueChanged(Object value, Object sender, Object info) {		
		setValue((Float)value);
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		
		if (visible){
			
			if (binding != null){
				// Any non-zero value becomes 0, and 0 becomes 1.
				float newValue = (Float)binding.getValue() == 0f ? 1f : 0f;
				binding.setValue(newValue, this);
			}
			
			// The touch counts as handled only while the label is visible.
			return pressed = true;
		}
		
		return false;
	}

	@Override
	public void onTouchUp(float x, float y) {
		pressed = false;
	}
	
	@Override
	public void onTouchDrag(float x, float y) {
	}
	
	@Override
	public void drawOffscreen(Canvas canvas) {
		
		if (!visible) return;
		
		if (background != null)
		{
			canvas.drawRect(0, 0, width, height, background);
		}
		
		canvas.drawText(label, labelX, labelY, textPaint);
		canvas.drawText(valueText, valueX, valueY, textPaint);
	}
	
	@Override
	public void onBoundsChanged() {
		
		String label = this.label;
    	this.label = label;
    	
    	// The text size is the smaller of 40% of height and 20% of width, times scale: 100 by 60
    	// gives min(24, 20) = 20.
    	textPaint.setTextSize(Math.min(height * 0.4f, width * 0.2f) * scale);
    	
    	Rect r = new Rect();
    	textPaint.getTextBounds(label, 0, label.length(), r);
    	
    	labelX = width * 0.5f - r.width() * 0.5f;
    	// The label's baseline sits one text height above the middle, and the value's baseline (in
    	// setValueText) one and a half heights below it, placing the two lines on either side of
    	// the centre.
    	labelY = height * 0.5f - r.height();
    	
    	// Re-centres the existing value text for the new text size.
    	setValueText(valueText);
    	
    	markDirty();
	}
	
	public void setValue(Float value){
		
		background = value == 1f ? inactivePaint : activePaint;
		setValueText(formatter.format(value));
    	markDirty();
	}
	
	public final void setValueText(String value){
		
		valueText = value;
    	
    	Rect r = new Rect();
    	textPaint.getTextBounds(valueText, 0, valueText.length(), r);
    	valueX = width * 0.5f - r.width() * 0.5f;
    	valueY = height * 0.5f + r.height() * 1.5f;
	}
}
