/*
 * Presents an integer parameter as a float parameter. Reads and notifications convert the integer
 * to float, and writes truncate the float back to an integer. The first listener attaches the
 * adapter to the target and the last removal detaches it, as in the toggle classes.
 */
package app.control;

import android.os.Handler;

import osc.OscMessage;
import app.osc.Param;
import app.osc.ParamListener;
import app.osc.ParamValue;

import java.util.ArrayList;
import java.util.List;

public class IntFloatAdapter implements Param, ParamListener {
   public ParamValue target;
   public final List listeners = new ArrayList();

   public IntFloatAdapter(ParamValue pv) {
      this.target = pv;
   }

   @Override
   public void onValueChanged(Object value, Object source, Object originator) {
      Integer value2 = (Integer)value;
      // Listeners get the target's current integer as a Float, not the incoming value, with a null
      // originator.
      Float value3 = Float.valueOf((float)((Integer)this.target.getValue()).intValue());

      for(int i = 0; i < this.listeners.size(); ++i) {
         ParamListener l = (ParamListener)this.listeners.get(i);
         l.onValueChanged(value3, source, (Object)null);
      }

   }

   @Override
   public void addListener(ParamListener target, boolean doReceive) {
      // Only the first listener registers the adapter on the target, so the target holds a single
      // subscription no matter how many listeners there are.
      if(this.listeners.size() == 0) {
         this.target.addListener(this, doReceive);
      }

      this.listeners.add(target);
   }

   @Override
   public void removeListener(ParamListener target) {
      this.listeners.remove(target);
      if(this.listeners.size() == 0) {
         this.target.removeListener(this);
      }

   }

   @Override
   public Object getValue() {
      Integer tv = (Integer)this.target.getValue();
      return Float.valueOf((float)tv.intValue());
   }

   @Override
   public byte[] encode() {
      return new byte[0];
   }

   @Override
   public String getName() {
      return null;
   }

   @Override
   public void receive(OscMessage message, Handler h, boolean swap) {
   }

   @Override
   public void receiveAndNotify(OscMessage message, Handler h) {
   }

   @Override
   public void setValue(Object newValue, Object source) {
      Float state = (Float)newValue;
      // The float-to-int cast truncates toward zero: 2.9 becomes 2 and -2.9 becomes -2, so a read
      // after a write can differ from what was written.
      this.target.setValue(Integer.valueOf((int)state.floatValue()), source);
   }
}
