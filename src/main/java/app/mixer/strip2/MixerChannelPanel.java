package app.mixer.strip2;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.listener.IntValueListener;
import app.listener.TouchListener;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.widget.TouchWidget;
import app.scroll.OrientedScrollable;
import ui.surface.LayoutMetrics;
import buttons.LabelButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scrollable list of channel label controls.
 * Handles selecting channels and passing the selection on to the bound parameter.
 */
public class MixerChannelPanel extends TouchWidget implements IntValueListener, ParamListener, TouchListener
{
	public final OrientedScrollable scroller;
	public final List<LabelButton> channels = new ArrayList<LabelButton>();
	public int selected;
	public ParamValue listener;
	
	/**
	 * Builds count empty labels, each tagged with its row index, and highlights row 0 when there
	 * is at least one.
	 */
	public MixerChannelPanel(BaseSurface surface, int count)
	{
		super(surface, true, false);
		
		scroller = new OrientedScrollable(surface, 1);
		scroller.gestureListener = this;
		
		// Starts at -1 so that setSelected(0) below sees a change and actually highlights the
		// first row.
		selected = -1;
		for(int i = 0; i < count; i++)
		{
			LabelButton t = new LabelButton(surface, "", this);
			t.index = i;
			scroller.addChild(t);
			channels.add(t);
		}
		if(count > 0) {
			setSelected(0);
		}
	}
	
	@Override
	public void render(Canvas c)
	{
		scroller.render(c);
	}
	
	/**
	 * Called when a row picks a new value.
	 */
	@Override
	public void onIntValue(int val)
	{
		// set the selected row and pass the value on to the bound parameter
		setSelected(val);
		if(listener != null) {
			listener.setValue(val, this);
		}
	}
	
	@Override
	public void update()
	{
		if(listener != null) {
			listener.removeListener(this);
		}
		scroller.update();
	}

	@Override
	public void onTouchEvent(MotionEvent me)
	{
		for(LabelButton c: channels) {
			c.handleTouch(me);
		}
	}
	
	/**
	 * Called when the selected channel has changed.
	 */
	@Override
	public void onValueChanged(Object val, Object source, Object arg)
	{
		// Changes this panel sent itself come back with source == this and are skipped, since
		// onIntValue already applied them.
		Integer v = (Integer)val;
		if(source != this) {
			onIntValue(v);
			scrollToChannel(v);
		}
	}
	
	@Override
	public boolean handleTouch(MotionEvent me)
	{
		scroller.handleTouch(me);
		if(scroller.dragStarted)
		{
			// make sure we don't send any touch events if the view scrolled out
			// from under the user's finger
	    	for(LabelButton c: channels) {
	    		c.resetTouch();
	    	}
		}
		// Always reports the touch as not consumed.
		return false;
	}
	
	@Override
	public void onBoundsChanged()
	{
		float ox = originX;
		// Rows stack downward: row n starts at originY + n * (rowHeight + rowSpacing), e.g. height
		// 40 and spacing 4 put the third row 88 below the origin.
		float oy = originY, i = LayoutMetrics.rowHeight, e = LayoutMetrics.rowSpacing;
		
		for(LabelButton c: channels)
		{
			c.setBounds(ox, oy, width, i);
			oy += i + e;
		}
		scroller.setBounds(originX, originY, width, height);
		
		// Layout moves the rows, so scroll again to keep the selected row in view.
		scrollToChannel(selected);
	}
	
	/**
	 * Indexes outside 0..size-1, including -1, are ignored.
	 */
	public final void scrollToChannel(int idx)
	{
		if(idx >= 0 && idx < channels.size()) {
			scroller.scrollToView(idx); 
		}
	}
	
	/**
	 * Selecting the current index does nothing; an out-of-range index such as -1 clears the
	 * highlight without highlighting another row.
	 */
	public void setSelected(int l) 
	{
		if(selected != l)
		{
			int c = channels.size();
			// unselect the previous channel
			if(selected >= 0 && selected < c) {
				channels.get(selected).setHighlighted(false);
			}
			// select the new channel
			selected = l;
			if(l >= 0 && l < c) {
				channels.get(l).setHighlighted(true);
			}
		}
	}
	
	@Override
	public boolean onTouchDown(float xPos, float yPos) {
		return false;
	}
	
	@Override
	public void onTouchDrag(float xPos, float yPos) {
	}
	
	@Override
	public void onTouchUp(float xPos, float yPos) {
	}
}
