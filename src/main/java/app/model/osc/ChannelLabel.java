package app.model.osc;

import android.graphics.Paint;

/**
 * Label text with its color and paints.
 */
public class ChannelLabel {
	public int color;
	public String label;
	public Paint fillPaint;
	public Paint textPaint;
	
	/**
	 * Stores the paint references as given, so later changes to them show up in this label.
	 */
	public ChannelLabel(String lbl, int chr, int col, Paint bg, Paint fg) 
	{
		color = col;
		label = lbl;
		fillPaint = bg;
		textPaint = fg;
	}
}
