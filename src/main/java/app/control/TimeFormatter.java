/*
 * Turns an integer seconds count from a source parameter into an "h:m:s" text label, with an
 * optional leading minus. The first listener attaches the formatter to the source and the last
 * removal detaches it.
 */
package app.control;

import android.support.v4.app.f_2;

import app.osc.ParamListener;
import app.osc.ParamValue;
import app.osc.Strings;

public class TimeFormatter extends ParamValue implements ParamListener {
   public final boolean negative;
   public final ParamValue source;

   public TimeFormatter(ParamValue p_source, boolean p_negative) {
      super((String)null, "");
      this.source = p_source;
      this.negative = p_negative;
   }

   public TimeFormatter(ParamValue source) {
      super((String)null, "");
      this.source = source;
      this.negative = false;
   }

   @Override
   public void addListener(ParamListener target, boolean doReceive) {
      if(this.listeners.size() == 0) {
         this.source.addListener(this, doReceive);
      }

      super.addListener(target, doReceive);
   }

   @Override
   public void removeListener(ParamListener target) {
      super.removeListener(target);
      if(this.listeners.size() == 0) {
         this.source.removeListener(this);
      }

   }

   @Override
   public void onValueChanged(Object newValue, Object receiveInfo, Object source) {
      Integer secs = (Integer)newValue;
      // For example, 3725 seconds gives hours 1, minutes 2 and seconds 5; hours wrap at 24, so
      // 90000 seconds gives hours 1.
      int seconds = secs.intValue() % 60;
      int minutes = secs.intValue() / 60 % 60;
      int hours = secs.intValue() / 3600 % 24;
      String newTimeLabel = f_2.h(hours) + ":" + f_2.h(minutes) + ":" + f_2.h(seconds);
      if(this.negative) {
         newTimeLabel = Strings.concat("-", newTimeLabel);
      }

      // The receive info is passed on as the source of the new label.
      this.setValue(newTimeLabel, receiveInfo);
   }

   @Override
   public void clearListeners() {
      super.clearListeners();
      // Detaches from the source whether or not a listener was attached.
      this.source.removeListener(this);
   }
}
