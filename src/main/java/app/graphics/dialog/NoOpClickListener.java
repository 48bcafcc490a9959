/*
 * Dialog click listener whose onClick ignores the dialog and button index.
 */
package app.graphics.dialog;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
