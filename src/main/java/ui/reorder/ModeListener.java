/*
 * Ties a FilterSectionView's control visibility to its snapshot entry's type. The mode-1 instance,
 * owned by the view, takes a Boolean directly. Any other mode is stored as 0 and reacts to type
 * changes by rereading the owner's levelSource and calling the owner's mode-1 listener.
 * updateState ends by relaying out the owner.
 */
package ui.reorder;

import app.channel2.ChannelSettings2;
import app.osc.ParamListener;

public class ModeListener implements ParamListener {
    public final FilterSectionView owner;
    public int mode;

    public ModeListener(FilterSectionView view, android.support.v4.app.f_2 nu, int mode) {
        this.mode = mode;
        // Any mode other than 1 is stored as 0.
        if(mode != 1) {
            this.mode = 0;
            owner = view;
        } else {
            this.mode = 1;
            owner = view;
        }
    }

    /**
     * gainFlag sets the spinner's visibility and must not be null, since it is unboxed. The type
     * then decides between toggle and gain control; for example, type 3 shows the gain control.
     */
    public void updateState(Boolean gainFlag) {
        owner.sourceSpinner.setVisible(gainFlag.booleanValue());
        FilterSectionView pre = owner;

        // Reads the type of the owner's own index. mix.snapshots must be a ChannelSettings2 array.
        ChannelSettings2 channelConfig = ((ChannelSettings2[]) pre.channelData.mix.snapshots)[pre.index];
        Integer preObj = (Integer) (channelConfig.type.getValue());

        // Type 5 shows the toggle instead of the fader
        if(preObj.intValue() == 5) {
            owner.toggleButton.setVisible(true);
            owner.gainKnob.setVisible(false);
        }
        else {
            owner.toggleButton.setVisible(false);
            owner.gainKnob.setVisible(true);
        }

        // The relayout is needed because onBoundsChanged subtracts only the heights of controls
        // that are visible.
        owner.onBoundsChanged();
    }

    @Override
    public void onValueChanged(Object value, Object source, Object extra) {
        switch(this.mode) {
            case 0: {
                // The new type value is not used here; updateState reads the current type itself.
                Integer type = (Integer) value;
                FilterSectionView module = owner;
                Boolean enabled = (Boolean) (module.levelSource.getValue());
                module.listener.updateState(enabled);
                return;
            }
            default:
                this.updateState((Boolean) value);
                return;
        }
    }
}
