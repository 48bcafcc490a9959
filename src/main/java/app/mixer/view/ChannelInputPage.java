/*
 * Lays out and drives the input page of a channel. A left column holds a gate knob, detection and
 * source labels, input and polarity choices, and a post toggle. An EQ graph fills the rest of the
 * width, and a level meter sits over the graph's plot area. Draw, touch and update each forward to
 * the child widgets.
 */
package app.mixer.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.mixer.surface2.ChoiceWidget;
import app.mixer.surface2.Knob;
import app.mixer.surface2.LevelMeter;
import app.mixer.surface2.SimpleChoiceWidget;
import app.mixer.surface2.TextLabel;

import app.panel.SurfaceComponent;

import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

public class ChannelInputPage extends SurfaceComponent {
	public final TextLabel detectionSection;
	public final ChoiceWidget inputSection;
	public final LevelMeter dynamicsSection;
	public final EqGraphPage eqGraph;
	public final TextLabel sourceSection;
	public final Knob gateSection;
	public final SimpleChoiceWidget polaritySection;
	public final ToggleControl postSection;

	public ChannelInputPage(BaseSurface surf) {
		super(surf);
		detectionSection = new TextLabel(surf, "Detection");
		inputSection = new ChoiceWidget(surf);
		dynamicsSection = new LevelMeter(surf);
		eqGraph = new EqGraphPage(surf);
		sourceSection = new TextLabel(surf, "Source");
		gateSection = new Knob(surf);
		polaritySection = new SimpleChoiceWidget(surf);
		postSection = new ToggleControl(surf, "Post");
	}

	@Override
	public void draw(Canvas canvas) {
		// The graph is drawn first so the dynamics meter, which shares its plot area, paints over
		// it.
		eqGraph.render(canvas);
		dynamicsSection.render(canvas);
		gateSection.render(canvas);
		sourceSection.render(canvas);
		polaritySection.render(canvas);
		postSection.render(canvas);
		detectionSection.render(canvas);
		inputSection.render(canvas);
	}

	@Override
	public boolean onTouch(MotionEvent paramMotionEvent) {
		gateSection.handleTouch(paramMotionEvent);
		polaritySection.handleTouch(paramMotionEvent);
		postSection.handleTouch(paramMotionEvent);
		inputSection.handleTouch(paramMotionEvent);
		// Touches go only to the four controls and are never reported as consumed.
		return false;
	}

	@Override
	public void layout() {
		float margin = LayoutMetrics.margin;
		float rowH = LayoutMetrics.rowHeight;
		float colW = LayoutMetrics.columnWidth;
		// Stacks the left column from the top down, advancing y by each item's height plus a gap;
		// the gate knob, for example, takes sectionHeight and then two margins.
		float y = margin;
		gateSection.setBounds(margin, y, colW, LayoutMetrics.sectionHeight);
		y += LayoutMetrics.sectionHeight + 2f * margin;
		detectionSection.setBounds(margin, y, colW, LayoutMetrics.labelHeight);
		y += detectionSection.height;
		inputSection.setBounds(margin, y, colW, rowH);
		y += rowH + 2f * margin;
		sourceSection.setBounds(margin, y, colW, LayoutMetrics.labelHeight);
		y += sourceSection.height;
		polaritySection.setBounds(margin, y, colW, rowH);
		y += margin + rowH;
		postSection.setBounds(margin, y, colW, rowH);
		// The graph starts one margin right of the column and stretches to one margin before the
		// right edge.
		float graphX = margin + colW + margin;
		float graphW = width2 - graphX - margin;
		eqGraph.setBounds(graphX, 0f, graphW, height2);
		// Placed after the graph so the meter can copy its plot offset and size, covering the plot
		// rather than its labels.
		float dynX = graphX + eqGraph.plotLeft;
		float dynY = 0f + eqGraph.labelHeight;
		float dynW = eqGraph.plotWidth;
		float dynH = eqGraph.plotHeight;
		dynamicsSection.setBounds(dynX, dynY, dynW, dynH);
	}

	@Override
	public void update() {
		polaritySection.update();
		postSection.update();
		dynamicsSection.update();
		gateSection.update();
		// Leaves the graph without a curve model, so its next bounds change skips recomputing
		// frequency positions.
		eqGraph.curveModel = null;
		inputSection.update();
	}
}
