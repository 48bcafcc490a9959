/*
 * Draws a label and two toggles, Hard Mutes and DCA Groups, inside an outline, and passes touches
 * and updates to the toggles. The constructor nests the toggles in a stack inside dcaLayout inside
 * rootLayout, measuring each stack after its children are added, innermost first. onBoundsChanged
 * lays rootLayout out inset by one gap and sizes the header outline from the result. render paints
 * that outline before the label and toggles, so they appear on top of it.
 */
package ui.mutes;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.geometry.Point;
import app.geometry.Rect2;
import app.mixer.surface2.TextLabel;
import app.widget.OutlineWidget;
import app.widget.TouchWidget;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import ui.layout.AxisStack;
import ui.layout.StackLayout;

import ui.surface.LayoutMetrics;
import ui.surface.ToggleControl;

import java.util.ArrayList;

public class MuteSystemPage extends TouchWidget
{
	public final TextLabel muteSystem = new TextLabel(surface, "Mute System");
	public final ToggleControl dcaGroups = new ToggleControl(surface, "DCA Groups");
	public final ToggleControl hardMutes = new ToggleControl(surface, "Hard Mutes");

	public final OutlineWidget header = new OutlineWidget();

	public final StackLayout rootLayout = new AxisStack(4, LayoutMetrics.gap, 1);
	public final StackLayout dcaLayout =  new AxisStack(4, LayoutMetrics.gap, 1);

	public MuteSystemPage(BaseSurface baseSurface)
	{
		super(baseSurface, true, false);

		rootLayout.children.add(muteSystem);

		AxisStack dcaMutes = new AxisStack(4, LayoutMetrics.gap, 0);
		dcaMutes.children.add(hardMutes);
		dcaMutes.children.add(dcaGroups);
		dcaMutes.measureContent(dcaMutes.spacing);

		dcaLayout.children.add(dcaMutes);
		dcaLayout.measureContent(dcaLayout.spacing);

		rootLayout.children.add(dcaLayout);
		rootLayout.measureContent(rootLayout.spacing);
	}

	@Override public void render(Canvas canvas)
	{
		header.draw(canvas);

		muteSystem.render(canvas);
		hardMutes.render(canvas);
		dcaGroups.render(canvas);
	}

	@Override public Point getController()
	{
		return rootLayout.size;
	}

	@Override public void update()
	{
		dcaGroups.update();
		hardMutes.update();
	}

	/**
	 * Both toggles see every event, and the method returns false whatever they do with it.
	 */
	@Override public boolean handleTouch(MotionEvent motionEvent)
	{
		hardMutes.handleTouch(motionEvent);
		dcaGroups.handleTouch(motionEvent);
		return false;
	}

	@Override public boolean onTouchDown(float x, float y)
	{
		return false;
	}

	@Override public void onTouchDrag(float x, float y)
	{

	}

	@Override public void onTouchUp(float x, float y)
	{

	}

	@Override public void onBoundsChanged()
	{
		rootLayout.measureContent(rootLayout.spacing);
		float gap = LayoutMetrics.gap;
		Point preferredSize = new Point(0, 0);
		new ArrayList<>();
		Point layoutSize = rootLayout.getController();
		preferredSize.x = layoutSize.x + gap+gap;
		preferredSize.y = layoutSize.y + gap+gap;
		new ArrayList<>();
		// With gap 4, origin (0,0) and a 100 by 60 page, rootLayout gets the arguments (4, 4, 92,
		// 52).
		rootLayout.setBounds(originX+gap, originY+gap, width-gap-gap, height-gap-gap);
		// grow the laid out area by one gap on every side for the outline
		Rect2 bounds = rootLayout.layout();
		bounds.left -= gap;
		bounds.top -= gap;
		// With gap 4, a laid-out box spanning 10 to 50 across becomes 6 to 58: left moves by one
		// gap and right by two.
		bounds.right = gap+gap+bounds.right;
		bounds.bottom = gap+gap+bounds.bottom;
		header.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}
}
