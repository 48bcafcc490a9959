/*
 * Combines the Boolean values of the child parameters into one Boolean using the rule in mode, and
 * on a set from outside writes the same Boolean to every child. Children must hold Boolean values
 * or the casts fail.
 */
package app.binding.group;

import java.util.List;

import app.osc.ParamValue;

public class BooleanGroup extends AbstractGroup
{
    /**
     * 0 is majority, 1 is all, 2 is none; any other value matches no case, so the group value is
     * never recomputed.
     */
    public int mode;

    public BooleanGroup()
    {
        super(Boolean.FALSE);

        this.mode = 0;
    }

    public BooleanGroup(int mode)
    {
        super(Boolean.FALSE);

        this.mode = mode;
    }

    @Override
    public void onValueChanged(Object value, Object sender, Object subsender)
    {
        Boolean boolValue = (Boolean) value;

        // Returns when the notification names this group as sender, so values the group pushed
        // itself do not trigger a recount.
        if(sender == this)
        {
            return;
        }

        switch(this.mode)
        {
            case 0:
                // Majority

                int trueCount = 0;
                int total = this.children.size();

                for(ParamValue param : ((List<ParamValue>) this.children))
                {
                    trueCount += (((Boolean) param.getValue()).booleanValue() ? 1 : 0);
                }

                // Ties count as true: 2 of 4 gives 0.5, which passes. With no children, 0/0 is NaN
                // and the comparison gives false.
                setValue(Boolean.valueOf((float) trueCount / total >= 0.5F), this);

                return;

            case 1:

                {
                    // All

                    boolean allTrue = true;

                    // With no children the loop never runs, so an empty group reads as all true.
                    for(ParamValue param : ((List<ParamValue>) children))
                    {
                        if(!(Boolean) param.getValue())
                        {
                            allTrue = false;

                            break;
                        }
                    }

                    // Passing this as sender stores the result and notifies listeners but skips
                    // propagate.
                    setValue(allTrue, this);

                    return;
                }
                
            case 2:

                {
                    // None
                    
                    boolean noneTrue = true;
                    
                    // An empty group likewise reads as none true.
                    for(ParamValue param : ((List<ParamValue>) children))
                    {
                        if((Boolean) param.getValue())
                        {
                            noneTrue = false;
                            break;
                        }
                    }

                    setValue(noneTrue, this);
                }
                
                return;
        }
    }

    @Override
    public void propagate(Object newValue, Object oldValue)
    {
        Boolean valueCopy = (Boolean) newValue;
        Boolean old = (Boolean) oldValue;

        // Each child gets the same Boolean with this as sender, which the group's own handler then
        // ignores.
        for(ParamValue param : ((List<ParamValue>) this.children))
        {
            param.setValue(valueCopy, this);
        }
    }
}
