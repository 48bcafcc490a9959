/*
 * A float parameter that stores a new value, notifies listeners, and, when a source is given,
 * sends an OSC message on its name through the mixer service.
 */
package app.control;

import com.valtanix.xair.core.data.MixService;

import osc.OscCodec;
import app.osc.ParamValue;

public class RemoteFloatParameter extends ParamValue {
   /**
    * When set, values are sent as OSC ints, so 3.7 goes out as 3 while 3.7 is still stored
    * locally.
    */
   public boolean integerMode = false;

   public RemoteFloatParameter(String address, Float value) {
      super(address, value);
   }

   public void setAndSend(Float newValue, Object p_source) {
      this.value = newValue;
      this.notifyListeners(p_source);
      // A null source gives a local-only update; nothing is sent while the name or the service
      // instance is null.
      if(p_source != null && this.name != null && MixService.instance != null) {
         byte[] msg;
         if(this.integerMode) {
            msg = OscCodec.packIntMessage(this.name, newValue.intValue());
         } else {
            msg = OscCodec.packFloatMessage(this.name, newValue.floatValue());
         }

         MixService.instance.dataStore.send(msg);
      }

   }

   @Override
   public void setValue(Object newValue, Object source) {
      this.setAndSend((Float)newValue, source);
   }
}
