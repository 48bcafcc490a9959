/*
 * Extends the routing page with Ultranet and USB panels sized from the channel counts. bindValues
 * fills them from the strip base's mutes and faders after the base bindings. The two layout hooks
 * place them: USB fills the optional row under the preamps, and Ultranet takes the extra row
 * inside its own outline.
 */
package app.mixer.view;

import android.graphics.Canvas;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.model.osc.ChannelCounts;
import app.model.osc.ChannelStripBase;

import app.ui.mixer.StripPanel;

import app.widget.OutlineWidget;

public class UltranetRoutingPage extends RoutingPage {
	public final StripPanel ultranetSection;
	public final StripPanel usbSection;
	public final OutlineWidget linkLine = new OutlineWidget();

	public UltranetRoutingPage(BaseSurface surf, ChannelStripBase channelStripBase) {
		super(surf, channelStripBase);
		ChannelCounts counts = channelStripBase.dynamics.counts;
		ultranetSection = new StripPanel(surf, counts.ultranet, "Ultranet", new ChannelIndexListener(this, 0));
		usbSection = new StripPanel(surf, counts.usb, "USB", new ChannelIndexListener(this, 0));
	}

	@Override
	public void draw(Canvas canvas) {
		// The base panels are drawn first, then this outline and the two added panels on top.
		super.draw(canvas);
		linkLine.draw(canvas);
		usbSection.render(canvas);
		ultranetSection.render(canvas);
	}

	@Override
	public void update() {
		super.update();
		usbSection.update();
		ultranetSection.update();
	}

	@Override
	public void bindValues(ChannelStripBase channelStripBase) {
		super.bindValues(channelStripBase);
		int ultranetcount = channelStripBase.dynamics.counts.ultranet;
		for(int i = 0; i < ultranetcount; i++) {
			ultranetSection.setChild(channelStripBase.mutes[i], i);
		}
		int usbCount = channelStripBase.dynamics.counts.usb;
		for(int i = 0; i < usbCount; i++) {
			usbSection.setChild(channelStripBase.faders[i], i);
		}
	}

	@Override
	public void layoutExtraRow(float x, float y, float colW, float rowH) {
		ultranetSection.layout(x, y, colW, rowH);
		linkLine.fitToWidget(ultranetSection);
	}

	@Override
	public boolean layoutOptionalRow(float x, float y, float colW, float rowH) {
		usbSection.layout(x, y, colW, rowH);
		// Returning true makes the base layout move the gate and dynamics rows down below the USB
		// row.
		return true;
	}
}
