/*
 * Keeps a text value derived from other parameters, in one of two modes fixed by the constructor.
 * In mode 1, a change to any octet rebuilds the dotted string. Writing a string validates all four
 * fields before pushing them into the octet params and storing it. Internal writes pass the field
 * itself as source, so setAddress stores its own rebuilt string without parsing it again. In mode
 * 0 the value is the last '/'-separated segment of the watched path. Subscriptions to the
 * underlying params follow the field's own listener count.
 */
package app.control;

import app.osc.Param;
import app.osc.ParamListener;
import app.osc.ParamValue;

// Mode 1 joins four octet params into a dotted IPv4 address; mode 0 shows the last path segment of another value.
public class IpAddressField extends ParamValue implements ParamListener {
   /**
    * Chosen by the constructor (1 for four octets, 0 for a path) and decides how parts is cast
    * everywhere.
    */
   public final int mode;
   // Param[] of the four octets in mode 1, the watched path value in mode 0
   public Object parts;

   public IpAddressField(Param p_parts0, Param p_parts1, Param p_parts2, Param p_parts3) {
      super((String)null, "");
      this.mode = 1;
      Param[] octets = new Param[4];
      this.parts = octets;
      octets[0] = p_parts0;
      octets[1] = p_parts1;
      octets[2] = p_parts2;
      octets[3] = p_parts3;
      p_parts0.addListener(this, true);
      p_parts1.addListener(this, true);
      p_parts2.addListener(this, true);
      p_parts3.addListener(this, true);
      // Builds the initial string at once, so the value matches the octets before any listener
      // attaches.
      this.updateFromParts();
   }

   @Override
   public void addListener(ParamListener target, boolean doReceive) {
      // Mode 0 watches the path only from the first listener on. Mode 1 octets were subscribed in
      // the constructor and are subscribed again here after the field has detached from them.
      if(this.listeners.size() == 0) {
         if(this.mode == 0) {
            ((ParamValue)this.parts).addListener(this, doReceive);
         } else {
            for(Param e : (Param[])this.parts) {
               // Removing before adding keeps a second registration from forming while the
               // constructor's subscription is still in place.
               e.removeListener(this);
               e.addListener(this, true);
            }
         }
      }

      super.addListener(target, doReceive);
   }

   @Override
   public void setValue(Object newValue, Object source) {
      if(this.mode == 1) {
         // In mode 1, outside writes go through validation and are split into octets instead of
         // being stored directly.
         this.setAddress((String)newValue, source);
      } else {
         super.setValue(newValue, source);
      }
   }

   @Override
   public void removeListener(ParamListener target) {
      super.removeListener(target);
      if(this.listeners.size() == 0) {
         if(this.mode == 0) {
            ((ParamValue)this.parts).removeListener(this);
         } else {
            for(Param e : (Param[])this.parts) {
               e.removeListener(this);
            }
         }
      }

   }

   @Override
   public void onValueChanged(Object newValue, Object receiveInfo, Object source) {
      if(this.mode == 0) {
         String[] segments = ((String)newValue).split("/");
         // For example, "/a/b/name" gives "name"; because split drops trailing empty strings,
         // "a/b/" gives "b".
         this.setValue(segments[segments.length - 1], (Object)null);
      } else {
         Integer octet = (Integer)newValue;
         // The octet value is not used; the string is rebuilt from all four params.
         this.updateFromParts();
      }
   }

   @Override
   public void clearListeners() {
      super.clearListeners();
      if(this.mode == 0) {
         ((ParamValue)this.parts).removeListener(this);
      } else {
         for(Param e : (Param[])this.parts) {
            e.removeListener(this);
         }
      }
   }

   public void updateFromParts() {
      Param[] octets = (Param[])this.parts;
      String newAddr = octets[0].getValue() + "." + octets[1].getValue() + "." + octets[2].getValue() + "." + octets[3].getValue();
      this.setAddress(newAddr, this);
   }

   public void setAddress(String address, Object source) {
      // A source equal to this field means the string was built from the octets, so it is stored
      // without parsing.
      if(source != this) {
         String[] fields = address.split("\\.");
         // Any other field count, such as "10.0.0", is ignored and changes nothing.
         if(fields.length == 4) {
            int[] ints = new int[4];
            int part = 0;

            for(int i = 0; i < fields.length; ++i) {
               int tmp;
               try {
                  tmp = Integer.parseInt(fields[i]);
               } catch (NumberFormatException e) {
                  // Octets are written only after all four fields pass, so one bad field leaves
                  // every octet and the stored string unchanged.
                  return;
               }
               if(tmp > 255 || tmp < 0) {
                  return;
               }

               ints[i] = tmp;
            }

            for(; part < 4; ++part) {
               ((Param[])this.parts)[part].setValue(ints[part], this);
            }

            super.setValue(address, source);
         }
      } else {
         super.setValue(address, source);
      }

   }

   public IpAddressField(ParamValue p_path) {
      super((String)null, "");
      this.mode = 0;
      this.parts = p_path;
      // The path is read once here, but the field only subscribes to it when its first listener
      // arrives.
      String[] segments = ((String)p_path.getValue()).split("/");
      this.setValue(segments[segments.length - 1], (Object)null);
   }
}
