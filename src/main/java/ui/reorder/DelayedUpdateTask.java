/*
 * A timer task that carries one pending action for a touch-driven widget. The constructor chosen
 * sets both state and target, and the second constructor argument only picks the overload and is
 * never stored. run switches on state and casts target back. Depending on the widget, it may clear
 * the widget's pressed flag and, when the widget's conditions hold, post an ActionRunnable to a
 * handler. The posted work then runs on that handler's thread, not on the timer thread.
 */
package ui.reorder;

import app.connection.ActionRunnable;

import com.valtanix.xair.core.data.MixService;

import java.util.TimerTask;

import app.mixer.surface2.Knob;
import app.mixer.surface2.UsbRoutingSurface;
import app.mixer.ui2.TextLabelWidget;
import app.osc.Param;
import input.touch.LongPressDetector;
import ui.surface.LayoutMetrics;
import ui.surface.LongPressButton;
import ui.surface.ValueLabel;

public class DelayedUpdateTask extends TimerTask {
    /**
     * Holds a different widget type for each state; run casts it by state, so the two fields must
     * always be set together, as the constructors do.
     */
    public final Object target;
    /**
     * The constructors set 0 for ReorderList, 1 for Knob, 2 for UsbRoutingSurface, 3 for
     * LongPressButton, 5 for TextLabelWidget and 6 for LongPressDetector; 6 falls to the default
     * branch.
     */
    public int state;

    public DelayedUpdateTask(ReorderList source, android.support.v4.app.f_2 dummy) {
        super();
        this.state = 0;
        this.target = source;
    }

    public DelayedUpdateTask(final UsbRoutingSurface source, android.support.v4.app.f_2 dummy) {
        super();
        this.state = 2;
        this.target = source;
    }

    public DelayedUpdateTask(final Knob source, final ActionRunnable dummy) {
        super();
        this.state = 1;
        this.target = source;
    }

    public DelayedUpdateTask(final LongPressDetector source, final LayoutMetrics dummy) {
        super();
        this.state = 6;
        this.target = source;
    }

    public DelayedUpdateTask(final TextLabelWidget source, final LayoutMetrics dummy) {
        super();
        this.state = 5;
        this.target = source;
    }

    public DelayedUpdateTask(final LongPressButton source, final android.support.v4.app.f_2 dummy) {
        super();
        this.state = 3;
        this.target = source;
    }

    @Override
    public void run() {
        switch (this.state) {
            case 0: {
                ReorderList list = (ReorderList) this.target;
                // pressed is cleared even when no callback is set, so the press ends either way.
                list.pressed = false;
                if (list.callback != null) {
                    // The runnable wraps this task rather than the list.
                    MixService.handler.post(new ActionRunnable(this));
                }
                return;
            }
            case 1: {
                Knob knob = (Knob) this.target;
                // The knob's runnable is posted unconditionally, and no flag on the knob is
                // touched.
                MixService.handler.post(new ActionRunnable(knob));
                return;
            }
            case 2: {
                UsbRoutingSurface routing = (UsbRoutingSurface) this.target;
                // Acts only if the press is still held and touchCol is not -1; otherwise run
                // changes nothing, including the pressed flag.
                if (routing.pressed && routing.touchCol != -1) {
                    routing.pressed = false;
                    MixService.handler.post(new ActionRunnable(this, (android.support.v4.app.a_2) null));
                }
                return;
            }
            case 3: {
                LongPressButton source = (LongPressButton) this.target;
                // Posts through LongPressButton's own handler rather than MixService's, and only
                // while a listener exists and the button is still pressed.
                if (source.listener != null && source.pressed) {
                    LongPressButton.handler.post(new ActionRunnable(this, (android.support.v4.app.b_2) null));
                }
                // The release and redraw happen on every run, whether or not anything was posted.
                LongPressButton button = (LongPressButton) this.target;
                button.pressed = false;
                button.markDirty();
                return;
            }
            case 4: {
                // Flips the bound value: 0.0 becomes 1.0, and any other value, 0.5 for instance,
                // becomes 0.0. The new value is written directly from the timer thread with this
                // task as the source.
                ValueLabel label = (ValueLabel) this.target;
                label.pressed = false;
                Param binding = label.binding;
                if (binding != null) {
                    // Toggle between 0 and 1
                    float value = ((Float) binding.getValue()).floatValue() == 0.0F ? 1.0F : 0.0F;
                    ((ValueLabel) this.target).binding.setValue(value, this);
                }
                return;
            }
            case 5: {
                TextLabelWidget widget = (TextLabelWidget) this.target;
                // Same gate as the long-press button, but posted through MixService's handler and
                // with no redraw; pressed is cleared afterwards either way.
                if (widget.listener != null && widget.pressed) {
                    MixService.handler.post(new ActionRunnable(this, (android.support.v4.app.c_2) null));
                }
                ((TextLabelWidget) this.target).pressed = false;
                return;
            }
            default: {
                LongPressDetector detector = (LongPressDetector) this.target;
                // Like the routing case, this clears pressed and posts only if the press was still
                // held when the timer fired.
                if (detector.pressed) {
                    detector.pressed = false;
                    MixService.handler.post(new ActionRunnable(this, null, null));
                }
                return;
            }
        }
    }
}
