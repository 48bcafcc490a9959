/*
 * Presents a float parameter as an on/off boolean, where on means the float equals onValue exactly
 * (1.0 unless the constructor gives another value) and off writes 0. The first listener attaches
 * the toggle to the target and the last removal detaches it. Every target change is re-read as a
 * boolean and passed on.
 */
package app.control;

import android.os.Handler;

import osc.OscMessage;
import app.osc.Param;
import app.osc.ParamListener;
import app.osc.ParamValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FloatToggle implements Param, ParamListener {
   public List listeners = new ArrayList();
   public ParamValue target;
   public float onValue = 1.0F;

   public FloatToggle(ParamValue pv, float on) {
      this.target = pv;
      this.onValue = on;
   }

   public FloatToggle(ParamValue pv) {
      this.target = pv;
   }

   @Override
   public void onValueChanged(Object value, Object source, Object originator) {
      Float value2 = (Float)value;
      // The incoming float is not passed on; the toggle re-reads the target and sends a Boolean
      // with a null originator.
      boolean value3 = ((Boolean)this.getValue()).booleanValue();
      Iterator it = this.listeners.iterator();

      while(it.hasNext()) {
         ParamListener l = (ParamListener)it.next();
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
      Float f = (Float)this.target.getValue();
      // Uses exact float equality: with onValue 1.0, a target of 0.5 or 0.999 reads as off, just
      // like 0.
      return Boolean.valueOf(f.floatValue() == this.onValue);
   }

   @Override
   public void setValue(Object newValue, Object source) {
      Boolean newState = (Boolean)newValue;
      // true writes onValue and false writes 0.0, so if onValue is 0 both writes leave the toggle
      // reading as on.
      this.target.setValue(Float.valueOf(newState.booleanValue()?this.onValue:0.0F), source);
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
