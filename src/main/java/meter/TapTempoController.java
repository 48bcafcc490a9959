/*
 * Turns the rhythm of taps on a BlinkingLabel into a parameter value and makes the label blink at
 * the bound value's tempo. handleMessage binds a tapTempo parameter; hitTest averages tap gaps and
 * writes the value; each value change restarts the blinker and label text.
 */
package meter;

import app.config.Parameter;
import app.model.osc.ChannelStripBase;
import app.net.NetworkIO;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.parameter.range.ValueScale;
import app.render.Slot;

/**
	A controller that guesses a control value
	based on the time between taps.

	Touch anywhere on the backend control to set
	the value.
**/
public class TapTempoController extends NetworkIO implements ParamListener
{
  public TapTempoController() { super(1); lastTapTime=0; averageInterval=0; }

  /**
   * Skips any parameter without tapTempo; backend must be a BlinkingLabel, and the current value
   * is applied at once.
   */
  @Override
  public boolean handleMessage(ChannelStripBase strip,Slot managedSlot,Parameter param,int index)
  { if (!param.tapTempo) return false;
    parameter=param;
    ((BlinkingLabel)backend).text=param.name;
    binding=managedSlot.params[index];
    control=param.createControl();
    binding.addListener(this,true);
    applyTapValue((Float)binding.getValue());
    return true;
  }

  @Override
  public void moveTo(float x,float y) {}
  @Override
  public void dragTo(float x,float y) {}

  @Override
  public boolean hitTest(float x,float y)
  { double interval;
    // The first tap only records a time.
    if (lastTapTime==0) { lastTapTime=java.lang.System.currentTimeMillis(); return false; }
    
    long tapTime=java.lang.System.currentTimeMillis();
    interval=tapTime-lastTapTime;
    lastTapTime=tapTime;

    // A gap over 3500 ms starts a new rhythm.
    if (interval>3500 || binding==null) { averageInterval=0; return false; }
    // Running average weighs the new gap a quarter: average 500, gap 600 gives 525.
    if (averageInterval==0) averageInterval=interval;
    else averageInterval=averageInterval*0.75+interval*0.25;

    interval=averageInterval;
    // With " Hz", 500 ms becomes 2.0; with " s", 0.5.
    if (parameter.unit.equals(" s")) interval/=1e3;
    else if (parameter.unit.equals(" Hz")) interval=1000/interval;

    float value=(float)interval;
    // After clampValue the result is also held in 0 to 1 before being sent with this as sender.
    value=control.clampValue(value);
    value=Math.max(0,Math.min(1,value));
    binding.setValue(value,this);
    
    return false;
  }


  /**
   * Clearing control makes later applyTapValue calls return early.
   */
  @Override
  public void release()
  { if (binding!=null)
      { binding.removeListener(this);
        binding=null;
        control=null;
      }
  }

  // A tap controller has no socket: the transport methods do nothing.
  @Override
  public void start() {}
  @Override
  public void setTarget(java.net.InetAddress address) {}
  @Override
  public void stop() {}
  @Override
  public boolean isClosed() { return true; }
  @Override
  public void send(byte[] message) {}
  @Override
  public void broadcast(byte[] message) {}


  @Override
  public void onValueChanged(Object currentValue,Object sender,Object source)
  {
    applyTapValue((Float)currentValue);
  }
 

  /**
   * Stops any running blinker, converts the value to a blink period in ms, restarts blinking and
   * shows the formatted value.
   */
  public void applyTapValue(Float currentValue)
  { if (control==null) return;

    // Update tap meter label
    BlinkingLabel blinkingLabel=(BlinkingLabel)backend;
    if (blinkingLabel.flashThread!=null)
      { blinkingLabel.flashing=false;
        blinkingLabel.flashThread.interrupt();
        blinkingLabel.flashThread=null;
      }
    blinkingLabel.setHighlighted(false);


    float value=control.normalize((Float)currentValue);
    // 2 Hz gives round(1/2*1000) = 500 ms.
    if (parameter.unit.equals(" s")) value=Math.round(value*1e3f);
    else if (parameter.unit.equals(" Hz")) value=Math.round(1/value*1e3f);

    ((BlinkingLabel)backend).flashIntervalMs=Math.round(value);
    Thread blinkerThread=((BlinkingLabel)backend).flashThread;
    // The blinker was stopped above, so a fresh thread starts on each call.
    if (blinkerThread==null)
      { blinkerThread=((BlinkingLabel)backend).flashThread=new Thread((BlinkingLabel)backend);
        ((BlinkingLabel)backend).flashing=true;
        blinkerThread.start();
      }

    ((BlinkingLabel)backend).setText(control.format((Float)currentValue));
  }
 
  public Parameter parameter;
  public ParamValue binding;
  public ValueScale control;

  public long lastTapTime=0;
  public double averageInterval=0;
}
