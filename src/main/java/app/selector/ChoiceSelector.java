/*
 * Holds the index of the strip in a group whose insert is assigned to this choice, or -1 when none
 * is. The constructor listens to the secondary param of each strip that has an insert, and any
 * change there rescans the group through syncSelection. select records the chosen strip's primary
 * insert param and stores the index. When the change comes from outside, it also clears this
 * choice's code from the other strips and writes the code to the new strip. Writes made by the
 * selector pass itself as source, so they are not written back again.
 */
package app.selector;

import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.osc.ParamListener;
import app.osc.ParamValue;

public class ChoiceSelector extends ParamValue implements ParamListener {
   public final int baseIndex;
   public final int altIndex;
   public final int pairCode;
   public final ChannelStripBase group;
   /**
    * The primary insert param of the chosen strip, or null when the index is -1.
    */
   public ParamValue selected;

   public ChoiceSelector(ChannelStripBase p_group, int altType, int pairType) {
      super((String)null, 0);
      this.group = p_group;
      // For example, altType 1 and pairType 1 give altIndex 2 and pairCode 2*1+1+1 = 4.
      this.altIndex = altType + 1;
      this.baseIndex = p_group.dynamics.counts.lrIndex;
      this.pairCode = 2 * altType + pairType + 1;

      for(ChannelConfig s : p_group.strips) {
         if(s.insert != null) {
            // Subscriptions are made here rather than on the first listener, and are dropped when
            // the last listener leaves or listeners are cleared.
            s.insert.secondary.addListener(this, false);
         }
      }

      this.syncSelection();
   }

   @Override
   public void setValue(Object newChoice, Object source) {
      this.select((Integer)newChoice, source);
   }

   @Override
   public void removeListener(ParamListener target) {
      super.removeListener(target);
      if(this.listeners.size() == 0) {
         this.detachListeners();
      }

   }

   @Override
   public void onValueChanged(Object newValue, Object receiveInfo, Object source) {
      Integer newIndex = (Integer)newValue;
      // The new value is not used; every strip is rescanned instead.
      this.syncSelection();
   }

   @Override
   public void clearListeners() {
      super.clearListeners();
      this.detachListeners();
   }

   // Picks the strip whose insert selector carries this choice: altIndex on the base strip, pairCode on the others.
   public void syncSelection() {
      for(ChannelConfig s : this.group.strips) {
         if(s.insert != null) {
            int val = ((Integer)s.insert.secondary.getValue()).intValue();
            int index = s.settings.channelNumber;
            if(index != this.baseIndex && val == this.pairCode || index == this.baseIndex && val == this.altIndex) {
               // The first matching strip in array order wins, and select runs only when the index
               // actually changes, with this as source so nothing is written back.
               if(((Integer)this.value).intValue() != index) {
                  this.select(Integer.valueOf(index), this);
               }

               return;
            }
         }
      }

      // When no strip matches, the selection becomes -1.
      this.select(Integer.valueOf(-1), this);
   }

   public void select(Integer newIndex, Object source) {
      // The base strip receives altIndex as its code, and every other strip receives pairCode.
      boolean alt = newIndex.intValue() == this.baseIndex;
      if(newIndex.intValue() == -1) {
         this.selected = null;
      } else {
         // The index doubles as a position in strips, so channelNumber must match the strip's
         // place in the array.
         this.selected = this.group.strips[newIndex.intValue()].insert.primary;
      }

      super.setValue(newIndex, source);
      if(source != this) {
         for(int i = 0; i < this.group.strips.length; ++i) {
            // Only other strips holding pairCode are reset to 0; a base strip holding altIndex is
            // left as it is.
            if(i != newIndex.intValue() && this.group.strips[i].insert != null && ((Integer)this.group.strips[i].insert.secondary.getValue()).intValue() == this.pairCode) {
               this.group.strips[i].insert.secondary.setValue(Integer.valueOf(0), this);
            }
         }

         if(newIndex.intValue() > -1) {
            int newValue = alt?this.altIndex:this.pairCode;
            this.group.strips[newIndex.intValue()].insert.secondary.setValue(Integer.valueOf(newValue), this);
         }

      }
   }

   final void detachListeners() {
      for(ChannelConfig s : this.group.strips) {
         if(s.insert != null) {
            s.insert.secondary.removeListener(this);
         }
      }

   }
}
