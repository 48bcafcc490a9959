/*
 * Shows a routing overview as strip panels: preamps with gate and dynamics gain reduction below,
 * FX sends and returns, buses with their dynamics, and LR beside solo, with outlines framing
 * groups. The constructor sizes each panel from the channel counts. bindValues fills the panels
 * with meters and states from the strip base and sets the column count, which layout then uses to
 * place panels left to right. Two hook methods let subclasses add rows; here they do nothing.
 */
package app.mixer.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import app.model.osc.ChannelCounts;
import app.model.osc.ChannelStripBase;

import app.mixer3.ChannelConfig;

import app.panel.SurfaceComponent;

import app.ui.mixer.StripPanel;

import app.widget.OutlineWidget;

import ui.surface.LayoutMetrics;

public class RoutingPage extends SurfaceComponent {
	public final OutlineWidget preampLink = new OutlineWidget();
	public final OutlineWidget gateLink = new OutlineWidget();
	public final OutlineWidget dynLink = new OutlineWidget();
	public final OutlineWidget busLink = new OutlineWidget();
	public final OutlineWidget soloLink = new OutlineWidget();
	public final StripPanel preampsSection;
	public final StripPanel gateSection;
	public final StripPanel dynSection;
	public final StripPanel fxSendsSection;
	public final StripPanel fxReturnsSection;
	public final StripPanel busSection;
	public final StripPanel busDynSection;
	public final StripPanel lrSection;
	public final StripPanel soloSection;
	/**
	 * Holds the total number of meter columns and stays 0 until bindValues sets it.
	 */
	public int totalHeight = 0;

	public RoutingPage(BaseSurface surface,ChannelStripBase channelStripBase) {
		super(surface);
		ChannelCounts channelCounts = channelStripBase.dynamics.counts;
		int i = channelCounts.channels;
		// Each stereo pair adds two preamp meters after the mono channels, so 16 channels and 2
		// pairs give 20.
		int preampCount = channelCounts.channels + channelCounts.stereoPairs * 2;
		preampsSection = new StripPanel(surface, preampCount, "PREAMPS", new ChannelIndexListener(this, 0));
		int gateCount = i;
		gateSection = new StripPanel(surface, gateCount, "GAIN REDUCTION GATE",
				new ChannelIndexListener(this, 2));
		int dynCount = i;
		dynSection = new StripPanel(surface, dynCount, "GAIN REDUCTION DYN",
				new ChannelIndexListener(this, 1));
		fxSendsSection = new StripPanel(surface, channelCounts.fxSends, "FX SENDS", new ChannelIndexListener(this, 0));
		fxReturnsSection = new StripPanel(surface, channelCounts.fxReturns * 2, "FX RETURNS",
				new ChannelIndexListener(this, 0));
		busSection = new StripPanel(surface, channelCounts.buses, "BUS", new ChannelIndexListener(this, 0));
		busDynSection = new StripPanel(surface, channelCounts.buses, "GAIN REDUCTION DYN",
				new ChannelIndexListener(this, 1));
		lrSection = new StripPanel(surface, 2, "LR", new ChannelIndexListener(this, 0));
		soloSection = new StripPanel(surface, 2, "SOLO", new ChannelIndexListener(this, 0));
	}

	@Override
	public void draw(Canvas canvas) {
		preampLink.draw(canvas);
		preampsSection.render(canvas);
		gateSection.render(canvas);
		dynSection.render(canvas);
		gateLink.draw(canvas);
		fxSendsSection.render(canvas);
		dynLink.draw(canvas);
		fxReturnsSection.render(canvas);
		busLink.draw(canvas);
		busSection.render(canvas);
		busDynSection.render(canvas);
		soloLink.draw(canvas);
		lrSection.render(canvas);
		soloSection.render(canvas);
	}

	@Override
	public boolean onTouch(MotionEvent ev) {
		return false;
	}

	@Override
	public void layout() {
		float margin = LayoutMetrics.margin;
		float labelH = LayoutMetrics.rowHeight * 0.4f;

		float x = 2f * margin;
		float y = margin;
		// The width, minus 60 margins, is shared among all columns plus 5. With 38 columns set by
		// bindValues the divisor is 43; before bindValues it is 5.
		float colW = (width2 - 60f * margin) / (float)(totalHeight + 5);
		// Three full rows fit into the height after the margins and three label heights are taken
		// off, and each row then adds one label height back.
		float rowH = (height2 - 9f * margin - labelH * 3f) / 3f + labelH;
		float halfRow = 0.5f * rowH;

		preampsSection.layout(x, y, colW, rowH);
		// This equals the start y plus the preamp height and one margin, since y was one margin.
		y = preampsSection.height + margin + margin;

		// A subclass that fills the optional row returns true, which pushes gate and dynamics down
		// by one row and a margin.
		if(this.layoutOptionalRow(x, y, colW, rowH)) {
			y += rowH + margin;
		}

		gateSection.layout(x, y, colW, halfRow);
		y += gateSection.height + margin;
		dynSection.layout(x, y, colW, halfRow);

		preampLink.setBounds(
				preampsSection.originX - margin,
				preampsSection.originY - margin,
				preampsSection.width + 2f * margin,
				dynSection.originY + dynSection.height + margin
		);

		// The next column group starts one margin and one column width to the right of the
		// preamps, shifted by x.
		float gapX = preampsSection.width + margin + colW + x;
		float gateY = margin + rowH + halfRow + 4f * margin;

		layoutExtraRow(gapX, gateY, colW, rowH);

		float sendsX = gapX;
		float sendsY = margin;
		fxSendsSection.layout(sendsX, sendsY, colW, rowH);

		gateLink.fitToWidget(fxSendsSection);

		float returnsX = gapX + 2f * margin + fxSendsSection.width;
		float returnsY = margin;
		fxReturnsSection.layout(returnsX, returnsY, colW, rowH);

		dynLink.fitToWidget(fxReturnsSection);

		float busX = fxReturnsSection.width + margin + colW + returnsX;
		float busY = margin;
		busSection.layout(busX, busY, colW, rowH);

		float busDynY = margin + busSection.height + margin;
		busDynSection.layout(busX, busDynY, colW, halfRow);

		busLink.setBounds(
				busSection.originX - margin,
				busSection.originY - margin,
				busSection.width + 2f * margin,
				busDynSection.originY + busDynSection.height + margin
		);

		float lrX = busSection.width + x + colW + busX;
		float lrY = margin;
		// The LR and solo panels are two rows tall.
		lrSection.layout(lrX, lrY, colW, rowH * 2.0f);

		float soloX = lrX + 2f * margin + lrSection.width;
		float soloY = margin;
		soloSection.layout(soloX, soloY, colW, rowH * 2.0f);

		soloLink.setBounds(
				lrSection.originX - margin,
				lrSection.originY - margin,
				lrSection.width + soloSection.width + 4f * margin,
				soloSection.height + margin
		);
	}

	@Override
	public void update() {
		preampsSection.update();
		gateSection.update();
		dynSection.update();
		fxSendsSection.update();
		fxReturnsSection.update();
		busSection.update();
		busDynSection.update();
		lrSection.update();
		soloSection.update();
	}

	public void layoutExtraRow(float x, float y, float w, float h) { return; }

	public boolean layoutOptionalRow(float x, float y, float w, float h) { return false; }

	public void bindValues(ChannelStripBase channelStripBase) {
		ChannelCounts counts = channelStripBase.dynamics.counts;
		// The four added columns are the two LR and two solo meters.
		totalHeight = counts.channels + counts.fxSends + counts.fxReturns * 2 + counts.buses + 4;

		// pos carries across both loops, so stereo meters follow the mono channels, A then B for
		// each pair.
		int pos = 0;
		for(int i = 0; i < counts.channels; i++)
			preampsSection.setChild(channelStripBase.strips[i].meterA, pos++);

		for(int i = counts.stereoStart; i < counts.stereoStart + counts.stereoPairs; i++) {
			preampsSection.setChild(channelStripBase.strips[i].meterA, pos++);
			preampsSection.setChild(channelStripBase.strips[i].meterB, pos++);
		}

		pos = 0;
		for(int i = 0; i < counts.channels; i++) {
			// Gate and dynamics share the slot index, so each channel's two readings line up in
			// the same column.
			gateSection.setChild(channelStripBase.strips[i].gate.params, pos);
			dynSection.setChild(channelStripBase.strips[i].dynamics.dynamicsState, pos);
			pos++;
		}

		int faderIdx = 0;
		// Fixed at four sends, taken from overlays 0, 4, 8 and 12.
		for(int i = 0; i < 4; i++) {
			fxSendsSection.setChild(channelStripBase.fader.overlays[faderIdx], i);
			faderIdx += 4;
		}

		// Returns are stereo pairs in every fourth slot, starting at 2
		faderIdx = 2;
		// i advances twice per pass, once inside and once by the loop. Four passes therefore fill
		// slots 0 to 7 from overlays 2, 3, 6, 7, 10, 11, 14 and 15.
		for(int i = 0; i < 8; i++) {
			fxReturnsSection.setChild(channelStripBase.fader.overlays[faderIdx++], i++);
			fxReturnsSection.setChild(channelStripBase.fader.overlays[faderIdx++], i);
			faderIdx += 2;
		}

		pos = 0;
		// Buses are read from busStart onward, and each bus's meter and dynamics state go to the
		// same slot.
		for(int i = counts.busStart; i < counts.busStart + counts.buses; i++) {
			ChannelConfig strip = channelStripBase.strips[i];
			busSection.setChild(strip.meterA, pos);
			busDynSection.setChild(strip.dynamics.dynamicsState, pos++);
		}

		pos = counts.lrIndex;
		// LR uses its strip's C and D meters, while solo uses the first two pans.
		lrSection.setChild(channelStripBase.strips[pos].meterC, 0);
		lrSection.setChild(channelStripBase.strips[pos].meterD, 1);
		soloSection.setChild(channelStripBase.pans[0], 0);
		soloSection.setChild(channelStripBase.pans[1], 1);
	}
}
