package app.control;

import app.osc.ParamListener;
import app.osc.ParamValue;

/**
 * Shows the file-name part of a path value: the text after its last "/", so "/REC/take1.wav"
 * gives "take1.wav" and "/[No File]" gives "[No File]".
 */
public class FileNameFormatter extends ParamValue implements ParamListener {
   public final ParamValue source;

   public FileNameFormatter(ParamValue source) {
      super((String)null, "");
      this.source = source;
   }

   @Override
   public void addListener(ParamListener target, boolean doReceive) {
      // The source is watched only while this formatter has listeners.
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
      String path = (String)newValue;
      this.setValue(path.substring(path.lastIndexOf('/') + 1), receiveInfo);
   }

   @Override
   public void clearListeners() {
      super.clearListeners();
      this.source.removeListener(this);
   }
}
