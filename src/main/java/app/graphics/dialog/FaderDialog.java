/*
 * Popup with a horizontal fader bound to a Param, whose title shows the parameter's formatted
 * value. The constructor subscribes the dialog so the title follows every change; onCreate binds
 * the fader to the same Param and pushes the current value into it; onStop removes both listeners.
 * Values must be Float, and onCreate reads scale, so it needs a non-null scale.
 */
package app.graphics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.valtanix.xair.core.ui.HorizontalFader;

import app.osc.Param;
import app.osc.ParamListener;
import app.parameter.range.ValueScale;
import app.resources.LayoutResources;
import app.resources.ViewResources;

public class FaderDialog extends Dialog implements ParamListener
{
    public HorizontalFader fader;
    public Param source;

    public String title;
    public ValueScale scale;

    public FaderDialog(Context context, String title, Param source, ValueScale scale)
    {
        super(context);

        this.title = title;
        this.scale = scale;
        this.source = source;
        // Subscribing in the constructor keeps the title current even before the view is built;
        // onStop undoes it.
        source.addListener(this, true);
        updateTitle((Float) source.getValue());
    }

    public void updateTitle(Float v)
    {
        String pSuffix = "";

        if(scale != null)
        {
            // The raw value goes through toLinear before formatting; with no scale the title is
            // never set.
            pSuffix = ": " + scale.format(scale.toLinear(v.floatValue()));

            setTitle(this.title + pSuffix);
        }
    }

    @Override
    public void onValueChanged(Object value, Object sender, Object subsender)
    {
        updateTitle((Float) value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(LayoutResources.layout_faderpopup);
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        setCancelable(true);

        this.fader = ((HorizontalFader) findViewById(ViewResources.FaderControl00));
        this.fader.label = null;
        this.fader.listener = source;
        this.fader.formatter = scale;
        // Read only; fails when no scale was given
        float minimum = scale.minimum;
        source.addListener(this.fader, true);
        // Pushes the current value once so the fader shows it without waiting for the next change.
        this.fader.onValueChanged((Float) source.getValue(), null, null);
    }

    @Override
    public void onStop()
    {
        source.removeListener(this);

        // Goes through the fader's own listener field, so an unbound fader is skipped, and
        // clearing the field makes a repeated onStop do nothing.
        AbstractFader previous = this.fader;
        Param param = previous.listener;

        if(param != null)
        {
            param.removeListener(previous);
            previous.listener = null;
        }
    }
}
