/*
 * Draws a frame: the outer rectangle is drawn with Palette.sparePaint10, and then an inner
 * rectangle, inset by the stroke width on every side, is stroked with a copy of
 * Palette.sparePaint11. Bounds come from setBounds, from setOuterBounds, or from fitToWidget,
 * which grows a TouchWidget's area by one gap on every side.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import ui.layout.SizedBox;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class OutlineWidget extends SizedBox {
	
	public RectF outerRect = new RectF();	
	public RectF innerRect = new RectF();
	
	/**
	 * A copy of the shared palette paint, so setting stroke style and width here leaves the shared
	 * paint unchanged.
	 */
	public Paint paint = new Paint(Palette.sparePaint11);
	
	public boolean visible = true;
	
	public OutlineWidget() {
		super();
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(LayoutMetrics.strokeWidth);
	}
	
	@Override
	public void setBounds(float originX, float originY, float width, float height){
		outerRect.left = originX;
		outerRect.right = originX + width;
		outerRect.top = originY;
		outerRect.bottom = originY + height;
		
		// Inset by strokeWidth on each side; with origin 10, width 100 and strokeWidth 2, the
		// inner rectangle spans 12 to 108.
		innerRect.left = originX + LayoutMetrics.strokeWidth;
		innerRect.right = originX + width - LayoutMetrics.strokeWidth;
		innerRect.top = originY + LayoutMetrics.strokeWidth;
		innerRect.bottom = originY + height - LayoutMetrics.strokeWidth;	
	}
	
	public void draw(Canvas canvas){
		if(!visible)
			return;
		
		canvas.drawRect(outerRect, Palette.sparePaint10);
		canvas.drawRect(innerRect, paint);		
	}
	
	public void fitToWidget(TouchWidget widget){
		// Grows the widget area by one gap on each side; width 100 with gap 8 becomes 116,
		// starting 8 further left.
		float originX = widget.originX - LayoutMetrics.gap;
		float originY = widget.originY - LayoutMetrics.gap;
		float width = widget.width + LayoutMetrics.gap * 2;
		float height = widget.height + LayoutMetrics.gap * 2;
		
		setBounds(originX, originY, width, height);
	}

	/**
	 * Takes edges rather than origin and size, and applies the same stroke-width inset.
	 */
	public void setOuterBounds(float left, float top, float right, float bottom) {
		outerRect.left = left;
		outerRect.right = right;
		outerRect.top = top;
		outerRect.bottom = bottom;	
		
		innerRect.left = left + LayoutMetrics.strokeWidth;
		innerRect.right = right - LayoutMetrics.strokeWidth;
		innerRect.top = top + LayoutMetrics.strokeWidth;
		innerRect.bottom = bottom - LayoutMetrics.strokeWidth;	
	}

}
