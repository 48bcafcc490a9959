/*
 * Keeps two parameters in step while active is set: a change in one is copied to the other with
 * the link as source, so the echo is dropped.
 */
package app.control;

import app.osc.Param;
import app.osc.ParamListener;

public class MutualLink implements ParamListener {
   /**
    * Starts off, so the link subscribes in the constructor but copies nothing until it is
    * activated.
    */
   public boolean active = false;
   public final Param first;
   public final Param second;

   public MutualLink(Param p_first, Param p_second) {
      this.first = p_first;
      this.second = p_second;
      p_first.addListener(this, false);
      p_second.addListener(this, false);
   }

   @Override
   public void onValueChanged(Object newValue, Object source, Object originator) {
      if(this.active) {
         if(source != this) {
            // Any originator other than first is treated as coming from second.
            if(originator == this.first) {
               this.second.setValue(newValue, this);
            } else {
               this.first.setValue(newValue, this);
            }

         }
      }
   }
}
