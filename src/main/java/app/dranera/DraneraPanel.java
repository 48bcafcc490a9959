/*
 * Header panel that draws a "Dranera" text label above a "Show" toggle. Touches and per-frame
 * updates go only to the toggle, and each layout pass stacks the two in a new column sized to the
 * panel.
 */
package app.dranera;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.panel.SurfaceComponent;

import app.mixer.surface2.TextLabel;

import ui.layout.AxisStack;

import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

/**
 * Dranera header: a text label stacked above a Show toggle.
 */
public class DraneraPanel extends SurfaceComponent {

	public final TextLabel draneraView;

	public final ToggleControl showView;

	public DraneraPanel(BaseSurface surface) {

		super(surface);

		draneraView = new TextLabel(surface, "Dranera");

		showView = new ToggleControl(surface2, "Show");
	}

	@Override
	public void draw(Canvas canvas) {

		draneraView.render(canvas);

		showView.render(canvas);
	}

	@Override
	public boolean onTouch(MotionEvent event) {

		boolean handled = false;

		// The toggle takes the event itself, but handled is never changed, so this method returns
		// false for every touch.
		showView.handleTouch(event);

		return handled;
	}

	@Override
	public void layout() {

		AxisStack column = new AxisStack(0, LayoutMetrics.spacing, 1);
		column.children.add(draneraView);
		column.children.add(showView);
		column.measureContent(column.spacing);
		column.setBounds(0, 0, width2, height2);
	}

	@Override
	public void update() {

		showView.update();
	}
}
