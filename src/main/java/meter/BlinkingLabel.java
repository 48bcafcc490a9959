/*
 * Tap-tempo label that draws a second line of text and blinks at flashIntervalMs from its own
 * thread. Touches go to the tap controller, which sets the interval, the shown value and the name
 * text.
 */
package meter;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.net.NetworkIO;
import ui.surface.TextButton;

/**
	Label that highlights at a specified interval (used for tap tempo).

	Touches on this label are passed to its tap tempo controller.
**/
public class BlinkingLabel extends TextButton implements Runnable
{
  /**
   * The flashIntervalMs argument is not stored; the interval stays 0 until the tap controller sets
   * it.
   */
  public BlinkingLabel(BaseSurface surface,String text,int flashIntervalMs)
  { super(surface,"",true);
    this.text=text;
  }

  /**
   * Unbinding stops the blinker, clears the highlight and releases the controller's parameter
   * binding.
   */
  @Override
  public void update()
  { if (flashThread!=null)
      { flashing=false; flashThread.interrupt(); flashThread=null; }
    setHighlighted(false);

    if (tapController!=null)
      { tapController.release();
      }
  }

  /**
   * Returning true keeps the touch, so each press counts as one tap.
   */
  @Override
  public boolean onTouchDown(float x,float y)
  { if (tapController!=null) tapController.hitTest(x,y);
    return true;
  }
  @Override
  public void onTouchDrag(float x,float y)
  { if (tapController!=null) tapController.moveTo(x,y); }

  @Override
  public void onTouchUp(float x,float y)
  { if (tapController!=null) tapController.dragTo(x,y); }


  @Override
  public void drawOffscreen(Canvas canvas)
  { super.drawOffscreen(canvas);
    canvas.drawText(text,textX2,textY2,textPaint);
  }


  @Override
  public void run()
  {
    // Each cycle lights 40 ms, then stays dark for the rest, e.g. 500 gives 40 on, 460 off; the 50
    // ms floor keeps the second sleep positive.
    while (flashing && flashIntervalMs>50)
      { setHighlighted(true);
        try
          { Thread.sleep(40); setHighlighted(false); Thread.sleep(flashIntervalMs-40); }
        catch (InterruptedException e) { break; }
      }
  }

  @Override
  public void onIntValue(int touchID) {}


  @Override
  public void layoutText(float maxWidth,float maxHeight,float clearRight,float clearLeft,int mode)
  { super.layoutText(maxWidth,maxHeight,clearRight,clearLeft,mode);
    // The value text drops to the bottom and the name text goes near the top, shifted by clearLeft
    // and centred in the same box.
    textY=height-textPaint.getTextSize();

    Rect bounds=new Rect();
    textPaint.getTextBounds(text,0,text.length(),bounds);
    textX2=(width-maxWidth+clearRight)+maxWidth*0.5f-bounds.width()*0.5f;
    textY2=textPaint.getTextSize()*1.1f+clearLeft;
  }


  public NetworkIO tapController=new TapTempoController();
  public Thread flashThread;
  public boolean flashing=false;
  public int flashIntervalMs=0;
  public float textX2,textY2;
  public String text="";
}
