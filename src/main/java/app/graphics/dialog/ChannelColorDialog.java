/*
 * Dialog that shows one button per palette entry, laid out four to a row, each with its entry's
 * fill colour as background and its label drawn in the entry's text colour. Every button shares a
 * ConsoleSelectListener built with this dialog and carries its palette index as a tag. The stored
 * callback is not read in the code shown.
 */
package app.graphics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import app.connection.ConsoleSelectListener;
import app.model.osc.ChannelLabel;
import app.osc.ParamValue;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.resources.ViewResources;
import app.routing.colors.ColorPalette;

public class ChannelColorDialog extends Dialog
{
    public Button[]      buttons;
    public ParamValue callback;
    public ColorPalette  colors;

    public ChannelColorDialog(Context context, ColorPalette colors, ParamValue callback)
    {
        super(context);

        this.colors = colors;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(LayoutResources.layout_channelcolors);
        setCancelable(true);
        setTitle(getContext().getText(StringResources.ChannelColor));

        // Sized to the palette, so buttons[i] always matches colors.colors[i].
        buttons = new Button[colors.colors.length];

        LinearLayout contentRoot = (LinearLayout) findViewById(ViewResources.BaseLayout);

        LinearLayout rowLayout = null;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        for(int i = 0; i < buttons.length; i++)
        {
            // A new row starts at indexes 0, 4, 8 and so on, so ten entries give rows of 4, 4 and
            // 2. Index 0 always opens the first row, so rowLayout is set before its first use.
            if(i % 4 == 0)
            {
                rowLayout = new LinearLayout(getContext());
                contentRoot.addView(rowLayout, layoutParams);
            }

            // Inflated with no parent, then added to the current row.
            Button colorButton = (Button) getLayoutInflater().inflate(LayoutResources.layout_popupbutton, null);

            rowLayout.addView(colorButton);
            colorButton.setOnClickListener(new ConsoleSelectListener(this, null));
            // The tag is the Integer palette index of this button.
            colorButton.setTag(Integer.valueOf(i));

            ChannelLabel cl = colors.colors[i];

            // Background comes from the entry's fill paint, while the text uses the entry's
            // separate color value.
            colorButton.setBackgroundColor(cl.fillPaint.getColor());
            colorButton.setText(cl.label);
            colorButton.setTextColor(cl.color);
            buttons[i] = colorButton;
        }
    }
}
