package app.control;

import app.osc.ParamValue;

/**
 * Shows the file-name part of a path value: the text after its last "/", so "/REC/take1.wav"
 * gives "take1.wav" and "/[No File]" gives "[No File]". It watches its source as TimeFormatter
 * does.
 */
public class FileNameFormatter extends TimeFormatter {

   public FileNameFormatter(ParamValue source) {
      super(source);
   }

   @Override
   public void onValueChanged(Object newValue, Object receiveInfo, Object source) {
      String path = (String)newValue;
      this.setValue(path.substring(path.lastIndexOf('/') + 1), receiveInfo);
   }
}
