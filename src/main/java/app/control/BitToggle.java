/*
 * Presents one bit of an integer parameter as a boolean parameter, optionally inverted, and
 * optionally exclusive so that turning it on clears every other bit. The first listener attaches
 * the toggle to the target and the last removal detaches it. Each target change is re-read as a
 * boolean and passed on to all listeners. setValue writes back by setting or clearing the bit.
 */
package app.control;

import android.os.Handler;

import osc.OscMessage;
import app.osc.Param;
import app.osc.ParamListener;
import app.osc.ParamValue;

import java.util.ArrayList;
import java.util.List;

public class BitToggle implements Param, ParamListener {
   public List listeners = new ArrayList();
   public ParamValue target;
   public int bit;
   public boolean exclusive = false;
   public boolean inverted = false;

   public BitToggle(ParamValue pv, int bit) {
      this.target = pv;
      this.bit = bit;
   }

   @Override
   public void onValueChanged(Object value, Object source, Object originator) {
      Integer value2 = (Integer)value;
      // The incoming integer is not passed on; the bit is re-read, so listeners get a Boolean on
      // every target change, even when this bit did not move.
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
      // Masks out the bit: with bit 2 and target 5 (binary 101), 5 & 4 = 4, which is non-zero, so
      // the result is true, or false when inverted.
      return (Integer.valueOf(tv.intValue() & 1 << this.bit) == 0) != this.inverted?Boolean.FALSE:Boolean.TRUE;
   }

   @Override
   public void setValue(Object newValue, Object source) {
      // state is the bit level to write: the requested boolean flipped when inverted, so with
      // inverted set, true clears the bit.
      Boolean state = (Boolean)newValue != this.inverted;
      if(this.exclusive && state.booleanValue()) {
         // Exclusive mode replaces the whole integer, so with bit 3 the target becomes 8 and all
         // other bits are cleared; turning it off still clears only this bit.
         this.target.setValue(Integer.valueOf(1 << this.bit), source);
      } else if(!state.booleanValue()) {
         this.target.setValue(Integer.valueOf(((Integer)this.target.getValue()).intValue() & ~(1 << this.bit)), source);
      } else {
         this.target.setValue(Integer.valueOf(((Integer)this.target.getValue()).intValue() | 1 << this.bit), source);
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
