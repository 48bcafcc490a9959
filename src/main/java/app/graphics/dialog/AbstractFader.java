/*
 * Base view for fader controls, holding a label, the Param it is bound to, a position and drag
 * step, and a ValueScale for display; setText invalidates the view only when the label actually
 * changes.
 */
package app.graphics.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.osc.Param;
import app.osc.ParamListener;
import app.parameter.range.ValueScale;

public abstract class AbstractFader extends View implements ParamListener
{
    public String            label;
    public Param             listener;

    public float             position, dragStep;
    public ValueScale formatter;

    public AbstractFader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setText(String s)
    {
        if(label == null || !label.equals(s))
        {
            label = s;
            invalidate();
        }
    }
}
