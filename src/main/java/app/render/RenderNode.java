/*
 * Abstract base for nodes that hold an array of slots with a count, 16 overlay values, and a
 * ParamValue over a 40-float buffer.
 */
package app.render;

import android.support.v4.app.k_2;

import app.osc.FloatValue;
import app.osc.ParamValue;

public abstract class RenderNode
{
	public RenderNode(k_2 context)
	{
		overlays = new FloatValue[16];
		buffer = new ParamValue(null, new float[32+8]);
		this.context = context;
	}
	
	public k_2 context;
	public Slot[] slots;
	public ParamValue buffer;
	public FloatValue[] overlays;
	public int slotCount;
}
