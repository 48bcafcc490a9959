/*
 * Presents an integer parameter as a boolean that is true only while the target equals a fixed
 * value, like one button in a radio group. setValue(true) writes that value. setValue(false) does
 * nothing, so the toggle only turns off when something writes a different value to the target. The
 * first listener attaches the toggle to the target and the last removal detaches it, and every
 * target change is passed on as a Boolean.
 */
package app.control;

import android.os.Handler;

import osc.OscMessage;
import app.osc.Param;
import app.osc.ParamListener;
import app.osc.ParamValue;

import java.util.ArrayList;
import java.util.List;

public class ValueToggle implements Param, ParamListener {
   public final List listeners = new ArrayList();
   public ParamValue target;
   public int value = 0;

   public ValueToggle(ParamValue pv, int value) {
      this.value = value;
      this.target = pv;
   }

   @Override
   public void onValueChanged(Object value, Object source, Object originator) {
      Integer value2 = (Integer)value;
      // The incoming integer is not passed on; equality is re-checked, so listeners are told on
      // every target change, even when the Boolean stays the same.
      boolean value3 = ((Boolean)this.getValue()).booleanValue();

      for(int i = 0; i < this.listeners.size(); ++i) {
         ParamListener l = (ParamListener)this.listeners.get(i);
         l.onValueChanged(Boolean.valueOf(value3), source, (Object)null);
      }

   }

   @Override
   public void addListener(ParamListener target, boolean doReceive) {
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
   public Boolean getValue() {
      Integer tv = (Integer)this.target.getValue();
      // With value 3, a target of 3 reads true and a target of 4 reads false.
      return Boolean.valueOf(tv.intValue() == this.value);
   }

   @Override
   public void setValue(Object newValue, Object source) {
      Boolean state = (Boolean)newValue;
      // false is ignored, because clearing would need some other value to write to the target.
      if(state.booleanValue()) {
         this.target.setValue(Integer.valueOf(this.value), source);
      }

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
}
