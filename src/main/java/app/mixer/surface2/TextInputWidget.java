/*
 * Button that shows a string parameter and edits it in a popup text field. bind registers the
 * widget as listener and copies the value into the label; later value changes relabel and redraw
 * it. A tap opens the dialog, and update detaches the binding.
 */
package app.mixer.surface2;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.connection.DialogActionListener2;
import app.listener.StringFilter;
import app.osc.ParamListener;
import app.osc.ParamValue;
import ui.surface.TextButton;

/**
	A simple widget to enter a string.
	
	Tap on the control and a popup window appears that allows the user
    to enter a string.
**/
public class TextInputWidget extends TextButton implements ParamListener
{
  public TextInputWidget(BaseSurface surface,String title)
  { super(surface,"",true);

    this.title=title;
  }


  /**
   * binding must not be null here, unlike ChoiceWidget; the label is relaid out and marked dirty
   * so the new text is drawn.
   */
  public void bind(ParamValue binding)
  { setVisibleOptionalRedraw(true,false);
    this.binding=binding;
    binding.addListener(this,true);
    label=(String)binding.getValue();
    onBoundsChanged();
    markDirty();
  }


  @Override
  public void onValueChanged(Object newValue,Object sender,Object source)
  { label=(String)newValue;
    onBoundsChanged();
    markDirty();
  }
  
  /**
   * Without a binding a tap does nothing, since there is no value to edit.
   */
  @Override
  public void onIntValue(int touchID)
  { if (binding==null) return;

    Context context=surface.getContext();
    AlertDialog.Builder builder=new AlertDialog.Builder(context);

    EditText field=new EditText(context);

    // maxLength 0 means no length limit; when both limits are set the length filter runs first,
    // then inputFilter.
    int maxLength=this.maxLength;
    if (maxLength>0 && inputFilter!=null)
      field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength),this.inputFilter});
    else if (maxLength>0)
      field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
    else if (inputFilter!=null)
      field.setFilters(new InputFilter[]{this.inputFilter});

    builder.setTitle(title);
    field.setText((CharSequence)binding.getValue());
    // The Ok handler gets this widget and the field; cancelling just closes the dialog.
    builder.setPositiveButton("Ok",new DialogActionListener2(this,field));
    builder.setView(field);
    builder.setCancelable(true);
    builder.show();
  }
  @Override
  public void onModeChanged(int touchID) {}


  @Override
  public void update()
  { if (binding!=null)
      { binding.removeListener(this);
        binding=null;
      }
  }

  public ParamValue binding;

  public int maxLength=0;
  public InputFilter inputFilter=null;

  public String title;

  public StringFilter valueListener;
}
