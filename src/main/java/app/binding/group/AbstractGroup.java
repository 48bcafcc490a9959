/*
 * Keeps one group value over a list of child parameters: the group listens to every child it adds,
 * and setValue pushes a new value down through the subclass's propagate before storing it and
 * notifying the group's own listeners.
 */
package app.binding.group;

import java.util.ArrayList;
import java.util.List;

import app.osc.ParamListener;
import app.osc.ParamValue;

public abstract class AbstractGroup extends ParamValue implements ParamListener
{
    public final List children = new ArrayList();

    public AbstractGroup(Object value)
    {
        super(null, value);
    }

    @Override
    public void setValue(Object newValue, Object sender)
    {
        // A recompute passes this as sender, so its result is stored without being pushed back
        // onto the children.
        if(sender != this)
        {
            propagate(newValue, this.value);
        }

        this.value = newValue;

        this.notifyListeners(sender);
    }

    public abstract void propagate(Object newValue , Object oldValue);

    public void addChild(ParamValue child)
    {
        if(child == null)
        {
            return;
        }

        this.children.add(child);
        child.addListener(this, false);
        onValueChanged(null, null, null);
    }

    public void removeAll()
    {
        for(ParamValue param : (List<ParamValue>) this.children)
        {
            param.removeListener(this);
        }

        this.children.clear();
    }
}
