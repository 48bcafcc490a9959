/*
 * Routing panel with three framed groups of labels and choice widgets: Main LR, Phones and
 * Outputs. layout places the groups side by side and sizes an outline around each one. draw paints
 * the background, then the outlines, then every label and widget. onTouch and update pass events
 * and refreshes to the five choice widgets. mixerModel carries a route number; when its listener
 * fires, onValueChanged hands the value to selectRoute, which rebinds the Outputs Source and Tap
 * choices to that route's controls in this.mixer's eqBank, so mixer must be assigned before that
 * happens.
 */
package app.routing.view2;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.model.osc.ChannelStripBase;
import app.osc.ParamListener;
import app.osc.ParamValue;
import app.panel.SurfaceComponent;
import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.TextLabel;
import app.model.osc.ChannelControls;
import app.widget.OutlineWidget;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.surface.LayoutMetrics;

public class RoutingView extends SurfaceComponent implements ParamListener {
    /**
     * Wide choice in the Outputs group, on the row under the Outputs label.
     */
    public ChoiceWidget choiceWidget;
    /**
     * Choice beside the Main LR Source label.
     */
    public ChoiceWidget faderMain;
    public TextLabel mainLrLabel;
    public TextLabel mainLrSourceLabel;
    public ChannelStripBase mixer;
    /**
     * This view is registered as its listener in the constructor. The first argument that
     * onValueChanged receives is cast to Integer and used as a route number.
     */
    public ParamValue mixerModel = new ParamValue(null, 0);
    public TextLabel outputsLabel;
    public TextLabel phonesLabel;
    public TextLabel sourceLabel;
    public TextLabel tapLabel;
    public ChoiceWidget sourceFader;
    public ChoiceWidget tapFader;
    public TextLabel phonesSourceLabel;
    public ChoiceWidget phonesTap;
    /**
     * One outline per group: index 0 for Main LR, 1 for Phones and 2 for Outputs. Their bounds are
     * set in layout.
     */
    public OutlineWidget[] outlines = new OutlineWidget[3];

    public RoutingView(BaseSurface surface) {
        super(surface);
        this.outputsLabel = new TextLabel(surface, "Outputs");
        this.sourceLabel = new TextLabel(surface, "Source");
        this.tapLabel = new TextLabel(surface, "Tap");
        this.choiceWidget = new ChoiceWidget(surface);
        this.sourceFader = new ChoiceWidget(surface);
        this.tapFader = new ChoiceWidget(surface);
        this.mainLrLabel = new TextLabel(surface, "Main LR");
        this.mainLrSourceLabel = new TextLabel(surface, "Source");
        this.faderMain = new ChoiceWidget(surface);
        this.phonesLabel = new TextLabel(surface, "Phones");
        this.phonesSourceLabel = new TextLabel(surface, "Source");
        this.phonesTap = new ChoiceWidget(surface);
        // Registers this view so that changes on mixerModel reach onValueChanged.
        this.mixerModel.addListener(this, false);
        for (int i = 0; i < this.outlines.length; i++) {
            this.outlines[i] = new OutlineWidget();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The background fills the whole view first, so the outlines and widgets paint on top of
        // it.
        canvas.drawRect(0.0f, 0.0f, this.width2, this.height2, Palette.sparePaint09);
        for (OutlineWidget outline : this.outlines) {
            outline.draw(canvas);
        }
        this.sourceLabel.render(canvas);
        this.tapLabel.render(canvas);
        this.outputsLabel.render(canvas);
        this.choiceWidget.render(canvas);
        this.sourceFader.render(canvas);
        this.tapFader.render(canvas);
        this.mainLrLabel.render(canvas);
        this.mainLrSourceLabel.render(canvas);
        this.faderMain.render(canvas);
        this.phonesLabel.render(canvas);
        this.phonesSourceLabel.render(canvas);
        this.phonesTap.render(canvas);
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        // Every choice widget sees every event, whatever its position. The panel always returns
        // false, whether or not a widget used the event.
        this.choiceWidget.handleTouch(motionEvent);
        this.sourceFader.handleTouch(motionEvent);
        this.tapFader.handleTouch(motionEvent);
        this.faderMain.handleTouch(motionEvent);
        this.phonesTap.handleTouch(motionEvent);
        return false;
    }

    @Override
    public void layout() {
        // Three groups (Main LR, Phones, Outputs) centred horizontally, each framed by an outline.
        float mainLeft = this.width2 * 0.5f - (6.0f * LayoutMetrics.columnWidth + 20.0f * LayoutMetrics.gap) * 0.5f;
        this.mainLrLabel.setBounds(mainLeft, LayoutMetrics.gap, LayoutMetrics.columnWidth * 2.0f, LayoutMetrics.rowHeight * 0.5f);
        // The Source row sits a label height, a row and two gaps below the top. The Outputs Source
        // row reaches the same offset through its extra choice row, so the three Source rows line
        // up when the labels share a height, as they are given here.
        float mainRowTop = this.mainLrLabel.height + LayoutMetrics.rowHeight + LayoutMetrics.gap + LayoutMetrics.gap;
        this.mainLrSourceLabel.setBounds(mainLeft, mainRowTop, LayoutMetrics.columnWidth, LayoutMetrics.rowHeight);
        float mainFaderLeft = LayoutMetrics.gap + LayoutMetrics.columnWidth + mainLeft;
        this.faderMain.setBounds(mainFaderLeft, mainRowTop, LayoutMetrics.columnWidth, LayoutMetrics.rowHeight);
        // Each group starts ten gaps past the previous group's last widget. Measured from
        // mainLeft, Phones starts 2 columns plus 11 gaps across, and Outputs 4 columns plus 22
        // gaps across.
        float phonesLeft = LayoutMetrics.gap * 10.0f + LayoutMetrics.columnWidth + mainFaderLeft;
        TouchWidget mainFader = this.faderMain;
        // The outline runs from one gap left of the Source label and one gap above the group label
        // to one gap past the choice widget's right and bottom edges.
        this.outlines[0].setOuterBounds(this.mainLrSourceLabel.originX - LayoutMetrics.gap, this.mainLrLabel.originY - LayoutMetrics.gap, mainFader.originX + mainFader.width + LayoutMetrics.gap, mainFader.originY + mainFader.height + LayoutMetrics.gap);

        this.phonesLabel.setBounds(phonesLeft, LayoutMetrics.gap, LayoutMetrics.columnWidth * 2.0f, LayoutMetrics.rowHeight * 0.5f);
        float phonesRowTop = this.mainLrLabel.height + LayoutMetrics.rowHeight + LayoutMetrics.gap + LayoutMetrics.gap;
        this.phonesSourceLabel.setBounds(phonesLeft, phonesRowTop, LayoutMetrics.columnWidth, LayoutMetrics.rowHeight);
        float phonesTapLeft = LayoutMetrics.gap + LayoutMetrics.columnWidth + phonesLeft;
        this.phonesTap.setBounds(phonesTapLeft, phonesRowTop, LayoutMetrics.columnWidth, LayoutMetrics.rowHeight);
        float outputsLeft = 10.0f * LayoutMetrics.gap + LayoutMetrics.columnWidth + phonesTapLeft;
        TouchWidget phonesTapWidget = this.phonesTap;
        // Same framing for Phones: from its Source label and title to one gap past its Tap choice.
        this.outlines[1].setOuterBounds(this.phonesSourceLabel.originX - LayoutMetrics.gap, this.phonesLabel.originY - LayoutMetrics.gap, phonesTapWidget.originX + phonesTapWidget.width + LayoutMetrics.gap, phonesTapWidget.originY + phonesTapWidget.height + LayoutMetrics.gap);

        this.outputsLabel.setBounds(outputsLeft, LayoutMetrics.gap, LayoutMetrics.columnWidth * 2.0f, LayoutMetrics.rowHeight * 0.5f);
        float outputsRowTop = LayoutMetrics.gap + this.outputsLabel.height;
        // Two columns wide, so it ends one gap short of the right edge of the Source and Tap
        // choices below it.
        this.choiceWidget.setBounds(outputsLeft, outputsRowTop, LayoutMetrics.columnWidth * 2.0f, LayoutMetrics.rowHeight);
        float sourceRowTop = LayoutMetrics.gap + LayoutMetrics.rowHeight + outputsRowTop;
        this.sourceLabel.setBounds(outputsLeft, sourceRowTop, LayoutMetrics.columnWidth, LayoutMetrics.rowHeight);
        float sourceFaderLeft = LayoutMetrics.gap + LayoutMetrics.columnWidth + outputsLeft;
        this.sourceFader.setBounds(sourceFaderLeft, sourceRowTop, LayoutMetrics.columnWidth, LayoutMetrics.rowHeight);
        float tapRowTop = LayoutMetrics.gap + LayoutMetrics.rowHeight + sourceRowTop;
        this.tapLabel.setBounds(outputsLeft, tapRowTop, LayoutMetrics.columnWidth, LayoutMetrics.rowHeight);
        float tapFaderLeft = LayoutMetrics.gap + LayoutMetrics.columnWidth + outputsLeft;
        this.tapFader.setBounds(tapFaderLeft, tapRowTop, LayoutMetrics.columnWidth, LayoutMetrics.rowHeight);
        TouchWidget tapFaderWidget = this.tapFader;
        // The Outputs frame starts at the wide choice's left edge, which shares outputsLeft with
        // the labels, and ends one gap past the Tap choice.
        this.outlines[2].setOuterBounds(this.choiceWidget.originX - LayoutMetrics.gap, this.outputsLabel.originY - LayoutMetrics.gap, tapFaderWidget.originX + tapFaderWidget.width + LayoutMetrics.gap, tapFaderWidget.originY + tapFaderWidget.height + LayoutMetrics.gap);
    }

    @Override
    public void update() {
        // Refreshes the five choice widgets only; the labels and outlines have no update step.
        this.sourceFader.update();
        this.tapFader.update();
        this.choiceWidget.update();
        this.faderMain.update();
        this.phonesTap.update();
    }

    public void selectRoute(Integer num) {
        this.sourceFader.update();
        this.tapFader.update();
        // The route number is offset by two into eqBank.routes, so route 0 reads routes[2]. The
        // Source choice binds to that route's primary control, with source names from the mixer's
        // counts, and the Tap choice binds to its secondary control, with meter point names.
        ChannelControls controls = this.mixer.eqBank.routes[num.intValue() + 2];
        this.sourceFader.bindItems(controls.primary, this.mixer.eqBank.getSourceNames(this.mixer.dynamics.counts));
        this.tapFader.bindItems(controls.secondary, this.mixer.eqBank.getMeterPointNames());
    }

    @Override
    public void onValueChanged(Object obj, Object obj2, Object obj3) {
        // A non-Integer value fails the cast here. A null value passes the cast but fails at
        // intValue inside selectRoute.
        selectRoute((Integer) obj);
    }
}
