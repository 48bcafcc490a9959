/*
 * The base for rectangular labelled buttons drawn onto an offscreen canvas: a filled rectangle
 * inside a stroke, with text shrunk to fit. A touch sets pressed and drives a LongPressDetector,
 * and dragging outside the bounds clears the press. onBoundsChanged recomputes the inner rectangle
 * and the text position. setHighlighted and setText swap the paints or the label, then mark the
 * button for redraw.
 */
package ui.surface;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.widget.TouchWidget;
import com.valtanix.xair.core.surface.backend.BaseSurface;
import input.touch.LongPressDetector;
import ui.paint.Palette;

public abstract class TextButton extends TouchWidget implements IntValueListener, ModeListener{
	
	public String label;
	public Paint fillPaint;
	public Paint strokePaint;
	public Paint textPaint;
	public boolean pressed = false;
	
	public float textX, textY; 
	public RectF bounds2 = new RectF();
	
	public final LongPressDetector touchHandler = new LongPressDetector(this, this, this);

	public TextButton(BaseSurface parentSurface, String label, boolean visible) {
		
		super(parentSurface, true, visible);
		setSize(LayoutMetrics.DEFAULT_WIDTH, LayoutMetrics.DEFAULT_HEIGHT);
		this.label = label;
		
		// Copied so that resizing the text never changes the shared palette paint.
		textPaint = new Paint(Palette.sparePaint13);

		fillPaint = Palette.sparePaint14;		
		strokePaint = new Paint(Palette.sparePaint12);
		strokePaint.setStyle(Paint.Style.STROKE);
	}
		
	@Override
	public boolean onTouchDown(float x, float y) {
		
		pressed = true;
		touchHandler.startTimer();
		markDirty();
		return true;
	}
	
	@Override
	public void onTouchDrag(float x, float y) {
		
		// bounds is in surface coordinates, so the touch point is shifted by the origin before the
		// test.
		if (pressed && !bounds.contains(originX + x, originY + y)){
			pressed = false;
    		markDirty();   		
    	}
		
		touchHandler.cancelIfOutside(x, y);
	}
	
	@Override
	public void onTouchUp(float x, float y) {
		
		touchHandler.finishPress();
		pressed = false;
		markDirty();
	}

	@Override
	public void drawOffscreen(Canvas canvas) {
		
		if (pressed)
		{
			canvas.drawRect(bounds2, Palette.sparePaint15);
		}
		else
		{
			canvas.drawRect(bounds2, fillPaint);
		}
		
		canvas.drawRect(bounds2, strokePaint);
		canvas.drawText(label, textX, textY, textPaint);
		
	}
	
	@Override
	public void onBoundsChanged() {
    	
		// updateBounds returns the stroke width, which is subtracted from the space given to
		// layoutText.
		float inset = updateBounds(0f, 0f);
		layoutText(width - inset, height - inset, 0f, 0f, 0);
	}
	
	public float updateBounds(float ox, float oy) {
		
		float strokeSize = strokePaint.getStrokeWidth();
    	
    	// A zero stroke width is replaced by the default before being used as the inset.
    	if (strokeSize == 0f) strokeSize = LayoutMetrics.STROKE_WIDTH;
    	strokePaint.setStrokeWidth(strokeSize);

    	// bounds2 is inset by the stroke width on each side: width 100 with stroke 2 gives left 2
    	// and right 98.
    	float inset = width - strokeSize;
    	float inset2 = height - strokeSize;
    	bounds2.left = ox + strokeSize;
    	bounds2.top = oy + strokeSize;
    	bounds2.right = ox + inset;
    	bounds2.bottom = oy + inset2;
		return strokeSize;
	}

	/**
	 * Shrinks the text from the default size until it fits in the given area
	 * and aligns it there (0 centre, 1 left, 2 right).
	 */
	public void layoutText(float width, float height, float ox, float oy, int alignment)
    {
    	
    	if (this.width <= 0) return;
    	
    	
    	textPaint.setTextSize(LayoutMetrics.TEXT_SIZE);
    	
    	Rect r = new Rect();
    	textPaint.getTextBounds(label, 0, label.length(), r);
    	
    	// shrink the text until it fits, or until the size can shrink no further
    	
    	float relaxation = 0.9f;
    	
    	// Each pass shrinks the size by 10%; the second test ends the loop once multiplying no
    	// longer lowers the size.
    	while ((r.width() > width || r.height() > height)
    			&& textPaint.getTextSize() * relaxation < textPaint.getTextSize())
    	{
    		textPaint.setTextSize(textPaint.getTextSize() * relaxation);
    		textPaint.getTextBounds(label, 0, label.length(), r);
    	}
    	
    	switch (alignment)
    	{	
    		case 1: // left
    			textX = ox;
    			break;
    		case 2: // right
    			textX = ox + this.width - r.width();
    			break;
    		case 0: // centre
    			// Centres the text within the given width, shifted by the space to its left: with
    			// this.width 100, width 98 and text 40, textX is 2 + 49 - 20 = 31.
    			textX = this.width - width + ox +  (width * 0.5f) - r.width() * 0.5f;
    	}
    	
    	// Places the baseline so the text bounds are centred vertically; r.bottom is how far the
    	// text reaches below the baseline.
    	textY = oy + (height * 0.5f) + (r.height() * 0.5f) - r.bottom;
    }

	@Override
	public void onModeChanged(int newMode) {
		pressed = false;		
		markDirty();
	}
	
	public void resetTouch(){
		touchHandler.reset();
		pressed = false;		
		markDirty();
	}

	/**
	 * Swaps the text, fill and stroke paints. The new text paint keeps the current size, so no new
	 * layout is needed, and a highlighted stroke is twice the default width.
	 */
	public void setHighlighted(boolean highlighted){
		
		if (highlighted)
		{
			Paint p2 = new Paint(Palette.sparePaint17);
			p2.setTextSize(textPaint.getTextSize());
			textPaint = p2;
			fillPaint = Palette.sparePaint18;
		}
		else
		{
			Paint p2 = new Paint(Palette.sparePaint13);
			p2.setTextSize(textPaint.getTextSize());
			textPaint = p2;
			fillPaint = Palette.sparePaint14;
		}
		
		Paint p2 = new Paint(highlighted ? Palette.sparePaint16 : Palette.sparePaint12);
		p2.setStyle(Paint.Style.STROKE);
		p2.setStrokeWidth((highlighted ? 2 : 1) * LayoutMetrics.STROKE_WIDTH);
		strokePaint = p2;
		markDirty();
	}
	
	public void setText(String text){
		label = text;
		// Lays out again so the text is resized to fit the new label.
		onBoundsChanged();
		markDirty();
	}
}
