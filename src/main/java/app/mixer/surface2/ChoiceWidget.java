package app.mixer.surface2;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.connection.DialogActionListener;
import app.osc.ParamListener;
import app.osc.ParamValue;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;
import ui.surface.TextButton;

/**
	A simple choice widget.
	
	Consists of a button label that displays the current selection and
	a popup list that allows to change the selection.
**/
public class ChoiceWidget extends TextButton implements ParamListener
{
  /**
   * The label starts empty and shows nothing until a choice is selected.
   */
  public ChoiceWidget(BaseSurface surface)
  {
    super(surface,"",true);
  }

  /*
    Binds to a parameter and sets the list of choices.
    The list is represented as an array of strings.
    For instance, items=new String[]{"Zero","One","Two","Three"};

    A displayed choice can have a different value.
    This allows to hide some of the possible choices
    and rearrange others.
    values maps each displayed choice to a parameter value.
    If values==null, use indexes as values.
  */
  public void bindItemsWithValues(ParamValue binding,String[] items,int[] values)
  { indices=values;
    // indices is stored before the null check, so it is kept even when binding is null and the
    // widget stays hidden.
    this.binding=binding;
    if (binding!=null)
      { visible=true;
        binding.addListener(this,true);
        // setItems also selects the label for the parameter's current value, so the items must be
        // set after binding.
        setItems(items);
      }
  }


  public void bindItems(ParamValue binding,String[] items)
  { this.binding=binding;
    if (binding!=null)
      { visible=true;
        binding.addListener(this,true);
        setItems(items);
      }
  }


  @Override
  public void onValueChanged(Object newValue,Object sender,Object source)
  { selectIndex((Integer)newValue,sender,source); }
  
  /**
   * Maps a parameter value to a list position through indices when present. Unmapped values (-1)
   * or values out of range leave the label unchanged.
   */
  public void selectIndex(Integer _index,Object sender,Object source)
  {
    int index;
	if (indices!=null)
      index=indexOfValue(_index);
	else
      index=_index;
    if (index>=0 && index<items.length)
      setText(items[index]);
  }


  /**
   * Returns the first matching position, or -1 when the value is absent. indices must not be null.
   */
  public int indexOfValue(int _value)
  { 
    for (int i=0;i<indices.length;i++)
      if (indices[i]==_value) return i;
    return -1;
  }


  public void setItems(String[] items)
  { this.items=items;
    if (binding!=null) selectIndex((Integer)binding.getValue(),null,null);
  }



  public void setImage(Bitmap image)
  { if (image==null) { this.image=null; return; }
    // Before the first layout the size is unknown, so the raw bitmap is kept and scaled later in
    // onBoundsChanged.
    if (width==0 && height==0) { this.image=image; imagePending=true; return; }
                                             // Height left above the text line. For example,
                                             // height 100 and text size 20 give h=78.
                                             float h=height-textPaint.getTextSize()*1.1f;
    float w,aspect=(float)image.getWidth()/(float)image.getHeight();
    // A wider image fits the width, otherwise the height. For example, aspect 2 against
    // 100/78≈1.28 fits the width.
    if (aspect>width/h)
      { w=imageBounds.width(); h=w/aspect; }
    else
      { h=imageBounds.height()-textPaint.getTextSize()*1.1f; w=h*aspect; }
    // Centres the image horizontally in imageBounds.
    this.imageX=imageBounds.left+imageBounds.width()*0.5f-w*0.5f;
    this.imageY=imageBounds.top;
    this.image=Bitmap.createScaledBitmap(image,(int)w,(int)h,false);
  }


  // Display the list of choices in a popup/selection box
  @Override
  public void onIntValue(int touchID)
  { AlertDialog.Builder builder=new AlertDialog.Builder(surface.getContext());

    builder.setItems(items,new DialogActionListener(this));
    builder.setCancelable(true);
    AlertDialog dialog=builder.show();

    // The list opens even without a binding; only the preselection needs one.
    if (binding==null) return;

    int value=(Integer)binding.getValue();
    int key=indices==null?value:indexOfValue(value);
    dialog.getListView().setSelection(key);
  }
  @Override
  public void onModeChanged(int touchID) { onIntValue(0); }

  @Override
  public void update()
  { if (binding!=null)
      { binding.removeListener(this);
        binding=null;
      }
  }


  @Override
  public void drawOffscreen(Canvas canvas)
  { canvas.drawRect(bounds2,fillPaint);
    canvas.drawRect(bounds2,strokePaint);
    if (outline!=null) canvas.drawPath(outline,Palette.sparePaint13);
    if (image!=null) canvas.drawBitmap(image,imageX,imageY,null);
    canvas.drawText(label,textX,textY,textPaint);
  }


  @Override
  public void onBoundsChanged()
  { float padding=updateBounds(0,0);
    // Arrow size a is the smaller of 35% of the height and 20% of the width, and p is 20% of a.
    // For example, 100x40 gives a=14 and p=2.8.
    float a=Math.min(height*0.35f,width*0.2f);
    float p=a*0.2f;
    imageBounds.left=p; imageBounds.right=width+p-padding-a-2*p; imageBounds.top=padding; imageBounds.bottom=height-padding;
    layoutText(imageBounds.width(),imageBounds.bottom,-a-2*p,0,0);

    // A downward arrow at the right edge: a shaft from x1 to x2 above the centre line, and a head
    // from x3 to width-p with its tip at x4.
    Path path=new Path();
    float y0=height*0.5f, x1=width-a*0.7f-p, x2=width-a*0.3f-p, x3=width-a-p, x4=width-a*0.5f-p;
    path.moveTo(x2,y0-a*0.7f); path.lineTo(x1,y0-a*0.7f); path.lineTo(x1,y0); path.lineTo(x3,y0); path.lineTo(x4,y0+a*0.7f);
    path.lineTo(width-p,y0); path.lineTo(x2,y0);
    path.close();
    outline=path;

    // Runs after imageBounds is updated, because setImage scales against it.
    if (imagePending) { imagePending=false; setImage(image); }
  }


  @Override
  public void layoutText(float maxWidth,float maxHeight,float clearRight,float clearLeft,int mode)
  {
    if (image==null) { super.layoutText(maxWidth,maxHeight,clearRight,clearLeft,mode); return; }

    if (width<=0) return;
    textPaint.setTextSize(LayoutMetrics.textSize);
    Rect bounds=new Rect();
    textPaint.getTextBounds(label,0,label.length(),bounds);

    // Shrinks the text by 10% per pass until it fits the box or can shrink no further.
    while ((bounds.width()>maxWidth || bounds.height()>maxHeight) && textPaint.getTextSize()*0.9f<textPaint.getTextSize())
      { textPaint.setTextSize(textPaint.getTextSize()*0.9f);
        textPaint.getTextBounds(label,0,label.length(),bounds);
      }

    this.textX=(width-maxWidth+clearRight)+maxWidth*0.5f-bounds.width()*0.5f;
    // With an image, the text sits at the bottom, under the image.
    this.textY=height-bounds.height()*0.5f;
  }


  public Path outline;

  public Bitmap image=null;
  public float imageX,imageY;
  public boolean imagePending=false;
  public RectF imageBounds=new RectF();

  // Selection list
  public String[] items;
  // Associated values. If null, use indexes.
  public int[] indices;

  public ParamValue binding;
}
