/*
 * A place in a RenderNode that listens for an integer id and replaces itself with the slot that id
 * yields. placeItem hands its index, context, parent, shared caches and parameter array to the new
 * slot. It then makes that slot the cache's first listener and stores it in the parent's slots
 * array.
 */
package app.render;

import android.support.v4.app.k_2;

import app.config.Parameter;
import app.control.RemoteFloatParameter;
import app.fx.presets.DualCombinator;
import app.fx.presets.MultiChannelEffect;
import app.osc.ParamListener;
import app.osc.ParamValue;
import preset.Preset;

public class Slot implements ParamListener
{
	public int index;
	public ParamValue cache;
	public ParamValue outputCache;
	public Parameter[] children;
	public RemoteFloatParameter[] params;
	public k_2 context;
	public RenderNode parent;
	public String label;
	public int selected = -1;
	public Preset state;
	
	public Slot() { }
	
	public Slot(String label)
	{
		this.label = label;
	}
		
	public boolean isDisplayable() { return this instanceof DualCombinator; }
	public void setVisible(boolean visible) { }
	public boolean isContainer() { return this instanceof MultiChannelEffect; }
	
	public void placeItem(Integer itemId)
	{	
		Slot newSlot;
		
		// Indices 0 to 3 use one lookup on context and later indices use the other; a null result
		// leaves the node unchanged.
		if(index < 4)
			newSlot = context.b(itemId);
		else
			newSlot = context.c(itemId);
		
		if(newSlot == null) return;
		
		cache.listeners.set(0, newSlot); 
		newSlot.index = index;
		newSlot.context = context;
		newSlot.parent = parent;
		newSlot.cache = cache;
		newSlot.params = params;
		newSlot.outputCache = outputCache;
		
		// A parameter gets integer mode only when its matching child exists and has labels, so
		// params must be at least as long as children; with no children, every parameter leaves
		// integer mode.
		if(newSlot.children != null)
		{
			for(int i = 0; i < newSlot.children.length; i++)
			{
				Parameter item = newSlot.children[i];
				newSlot.params[i].integerMode = item != null && item.labels != null;
			}
		}
		else
		{
			int count = params.length;
			for(int i = 0; i < count; i++)
				params[i].integerMode = false;
		}
		
		parent.slots[index] = newSlot;
	}
	
	@Override
	public void onValueChanged(Object value, Object sender,	Object view)
	{
		placeItem((Integer) value);
	}
}
