/*
 * Tracks the mean of float children and lets a new group value rescale them while keeping their
 * ratios. Each child change recomputes the mean, then stores each child's value divided by that
 * mean as its weight; setting the group value from outside multiplies each weight by the new value
 * and clamps to 0..1. minValue and maxValue follow the children's current range.
 */
package app.binding.group;

import java.util.ArrayList;
import java.util.List;

import app.osc.ParamValue;
import app.parameter.range.ValueScale;

public class FloatGroup extends AbstractGroup
{
    /**
     * One weight per child at the same index; addChild appends a 0 first so the recompute run by
     * super.addChild can set that slot.
     */
    public final List weights = new ArrayList();
    public final ValueScale mapper;

    public float    minValue = 0.0F;
    public float    maxValue = 0.0F;

    public FloatGroup(ValueScale mapper)
    {
        super(Float.valueOf(0.0F));
        this.mapper = mapper;
    }

    @Override
    public void onValueChanged(Object value, Object sender, Object subsender)
    {
        Float floatValue = (Float) value;

        if(sender == this)
        {
            return;
        }

        int total = this.children.size();
        float sum = 0.0F;

        for(ParamValue param : ((List<ParamValue>) this.children))
        {
            sum += (float) param.getValue();
        }

        sum /= total;

        updateRange();
        setValue(sum, this);

        // Both sides are floored at 1e-5 to avoid dividing by zero. Children 0.2 and 0.6 give mean
        // 0.4 and weights 0.5 and 1.5.
        float winner = Math.max(1.0E-5F, sum);

        for(int i = 0; i < total; i++)
        {
            this.weights.set(i, Float.valueOf(Math.max((float) ((ParamValue) this.children.get(i)).getValue(), 1.0E-5F) / winner));
        }
    }

    @Override
    public void addChild(ParamValue child)
    {
        if(child == null)
        {
            return;
        }

        this.weights.add(Float.valueOf(0.0F));

        super.addChild(child);
    }

    @Override
    public void removeAll()
    {
        super.removeAll();
        this.weights.clear();
    }

    @Override
    public void propagate(Object newValue, Object oldValue)
    {
        Float newCopy = (Float) newValue;
        Float oldCopy = (Float) oldValue;

        int total = this.children.size();

        for(int i = 0; i < total; i++)
        {
            // With weights 0.5 and 1.5, a new group value 0.8 gives 0.4 and 1.2, and the second is
            // clamped to 1.0.
            float physicalValue = Math.min(1.0F, Math.max(0.0F, ((Float) this.weights.get(i)).floatValue() * newCopy));

            ((ParamValue) this.children.get(i)).setValue(Float.valueOf(physicalValue), this);
        }

        updateRange();
    }

    public final void updateRange()
    {
        this.maxValue = 0;
        // Max starts at 0 and min very high, so the first child sets min; children at or below 0
        // leave max at 0.
        this.minValue = 2.1474836E9F;

        for(ParamValue param : ((List<ParamValue>) this.children))
        {
            float value = (Float) param.getValue();

            if(value > this.maxValue)
            {
                this.maxValue = value;
            }

            if(value < this.minValue)
            {
                this.minValue = value;
            }
        }
    }
}
