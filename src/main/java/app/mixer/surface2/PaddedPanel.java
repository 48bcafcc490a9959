package app.mixer.surface2;

import ui.layout.SizedBox;
import ui.surface.LayoutMetrics;

/**
 * Square spacer of LayoutMetrics.spacing on each side. setBounds does nothing, so layout never
 * resizes it.
 */
public class PaddedPanel extends SizedBox {

	public PaddedPanel() {
		super();
		float spacing = LayoutMetrics.spacing;
		size.x = spacing;
		size.y = spacing;
	}

	@Override
	public void setBounds(float x, float y, float w, float h) {
		// keeps its own fixed size, layout bounds are ignored
	}

}
