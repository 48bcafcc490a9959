/*
 * Shows a row of equal-width fader sections that share one knob image. The first firstCount
 * sections use one paint and the rest use another. Drawing runs in two passes so each visible
 * section's level meter lands on top of every fader. Touch and update go to every section in list
 * order.
 */
package app.mixer.panels;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.resources.ImageResources;
import app.settings2.RtaSettings;
import ui.paint.Palette;
import ui.reorder.FilterSectionView;

public class FaderBank extends AbstractChannelStrip {
	
	public List faders;
	public Bitmap faderKnob;
	public int count;

	public FaderBank(BaseSurface paramControlContext, RtaSettings osc, int firstCount, int secondCount) {
		super(paramControlContext, 0);
		faders = new ArrayList();
		// One decoded knob bitmap is shared by every section rather than decoded per fader.
		faderKnob = BitmapFactory.decodeResource(surface2.getResources(), ImageResources.faderknob_white);
		faders.clear();
		for (int i = 0; i < firstCount + secondCount; i++) {
			// The enabled flag is read once here, so later changes to it do not reach sections
			// that already exist.
			FilterSectionView filtersectionview = new FilterSectionView(paramControlContext, faderKnob,
					((Boolean) osc.enabled.getValue()).booleanValue(), i < firstCount ? Palette.sparePaint33
							: Palette.skyPaint);

			faders.add(filtersectionview);
		}
		// count is fixed at construction, and layout relies on it matching the list size.
		count = faders.size();
	}

	@Override
	public void draw(Canvas canvas) {
		Iterator iterator = faders.iterator();
		FilterSectionView filtersectionview;
		while (iterator.hasNext()) {
			filtersectionview = (FilterSectionView) iterator.next();
			filtersectionview.render(canvas);
		}
		// This second pass draws meters after all faders, so a neighbouring fader cannot cover a
		// meter.
		iterator = faders.iterator();
		while (iterator.hasNext()) {
			filtersectionview = (FilterSectionView) iterator.next();
			if (!filtersectionview.visible)
				continue;
			filtersectionview.levelMeter.render(canvas);
		}
	}

	@Override
	public boolean onTouch(MotionEvent motionEvent) {
		for (Iterator iterator = faders.iterator(); iterator.hasNext(); ((FilterSectionView) iterator
				.next()).handleTouch(motionEvent))
			;
		return true;
	}

	@Override
	public void layout() {
		float f;
		// The gap between faders is 0.1% of the width; for example width 1000 and count 10 give a
		// gap of 1, fader width (1000 - 10) / 10 = 99, and fader i at x = i * 100.
		f = 0.001F * width2;
		f = (1.0F * (width2 - f * count)) / count;
		for (int i = 0; i < count; i++) {
			FilterSectionView filtersectionview1 = (FilterSectionView) faders.get(i);
			filtersectionview1.setBounds(i * (f + 0.001F * width2), 0.0F, f, height2 - 0.0F);
		}

	}

	@Override
	public void update() {
		for (Iterator iterator = faders.iterator(); iterator.hasNext();) {
			FilterSectionView filtersectionview = (FilterSectionView) iterator.next();
			filtersectionview.update();
			// After each section updates, its level source, when one is set, has its listeners
			// cleared.
			if (filtersectionview.levelSource != null)
				filtersectionview.levelSource.clearListeners();
		}
	}
}
