/*
 * Hosts one of several routing or naming views, chosen once by the constructor through mode; the
 * Object fields content, scroller and meters hold different widget types per mode, and draw,
 * onTouch, layout and update switch on mode and cast them to match. Mode 1 shows a name field
 * above a BandsView of the channels whose gain has a DCA; mode 0 flows one ChannelRouteButton per
 * strip inside a scroller; mode 2 puts a RoutingMatrix above a scrolled ChannelGridSurface; other
 * modes put a HeaderLabelSurface above a scrolled UsbRoutingSurface. In the scrolled modes the
 * scroller sees each touch first, and the content gets it, shifted into scrolled coordinates, only
 * while no drag is under way.
 */
package app.panel;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import java.util.ArrayList;

import app.control.BitToggle;
import app.listener.ModeListener;
import app.listener.TouchListener;
import app.mixer.surface2.ChannelGridSurface;
import app.mixer.surface2.HeaderLabelSurface;
import app.mixer.surface2.RoutingMatrix;
import app.mixer.surface2.TextInputWidget;
import app.mixer.surface2.TextLabel;
import app.mixer.surface2.UsbRoutingSurface;
import app.mixer3.ChannelConfig;
import app.model.osc.ChannelStripBase;
import app.osc.Param;
import app.osc.ParamValue;
import app.scroll.OrientedScrollable;
import app.scroll.ScrollableSurface;
import app.widget.TouchWidget;
import ui.layout.FlowLayout;
import ui.paint.Palette;
import ui.reorder.BandsView;
import ui.surface.ChannelRouteButton;
import ui.surface.LayoutMetrics;

public class ModuleView extends SurfaceComponent implements TouchListener {
	/**
	 * Mode fixes the types: 0 holds OrientedScrollable, ChannelRouteButton[] and FlowLayout in
	 * scroller, content and meters; 1 holds TextInputWidget, TextLabel and BandsView; 2 holds
	 * OrientedScrollable, ChannelGridSurface and RoutingMatrix; 3 and 4 hold OrientedScrollable,
	 * UsbRoutingSurface and HeaderLabelSurface.
	 */
	public final int mode;
	public Object content;
	public Object scroller;
	public Object meters;

	@Override
	public void draw(Canvas canvas) {
		switch (mode) {
		case 1:
			((BandsView) meters).render(canvas);
			((TextLabel) content).render(canvas);
			((TextInputWidget) scroller).render(canvas);
			break;
		case 0:
			((OrientedScrollable) scroller).render(canvas);
			break;
		case 2:
			((OrientedScrollable) scroller).render(canvas);
			// Painted after the scroller and before the header, this fill covers the band from the
			// top down to the scroller's top edge, so nothing from the scroller shows there and
			// the header lands on a plain background.
			canvas.drawRect(0.0F, 0.0F, width2,
					((OrientedScrollable) scroller).originY, Palette.sparePaint33);

			((RoutingMatrix) meters).render(canvas);
			break;
		case 3:
			((OrientedScrollable) scroller).render(canvas);
			canvas.drawRect(0.0F, 0.0F, width2,
					((OrientedScrollable) scroller).originY, Palette.sparePaint33);

			((HeaderLabelSurface) meters).render(canvas);
			break;
		default:
			((OrientedScrollable) scroller).render(canvas);
			canvas.drawRect(0.0F, 0.0F, width2,
					((OrientedScrollable) scroller).originY, Palette.sparePaint33);

			((HeaderLabelSurface) meters).render(canvas);
		}
	}
 
	@Override
	public boolean onTouch(MotionEvent e) {
		switch (mode) {
		case 1:
			((TextInputWidget) scroller).handleTouch(e);
			((BandsView) meters).handleTouch(e);
			return false;
		case 0:
			((OrientedScrollable) scroller).handleTouch(e);
			return false;
		case 2:
			((OrientedScrollable) scroller).handleTouch(e);
			ScrollableSurface scrollable = ((OrientedScrollable) scroller);
			if (!scrollable.dragStarted) {
				// offsetLocation changes the caller's event in place; subtracting the scroll
				// offsets moves the touch into the grid's scrolled coordinates, so a tap at y 300
				// with offsetY 120 reaches the grid at y 180.
				e.offsetLocation(-scrollable.offsetX, -scrollable.offsetY);
				((ChannelGridSurface) content).handleTouch(e);
			}
			break;
		case 3:
			((OrientedScrollable) scroller).handleTouch(e);
			scrollable = ((OrientedScrollable) scroller);
			// Content only gets touches while the scroller is pressed and not dragging; otherwise
			// its pressed flag is cleared, so a press that turns into a scroll drops the content's
			// pressed state.
			if ((!scrollable.dragStarted) && scrollable.pressed) {
				e.offsetLocation(-scrollable.offsetX, -scrollable.offsetY);
				((UsbRoutingSurface) content).handleTouch(e);
			} else {
				((UsbRoutingSurface) content).pressed = false;
			}
			break;
		default:
			((OrientedScrollable) scroller).handleTouch(e);
			scrollable = ((OrientedScrollable) scroller);
			if ((!scrollable.dragStarted) && scrollable.pressed) {
				e.offsetLocation(-scrollable.offsetX, -scrollable.offsetY);
				((UsbRoutingSurface) content).handleTouch(e);
			} else {
				((UsbRoutingSurface) content).pressed = false;
			}
		}
 
		// Every mode returns false here.
		return false;
	}

	@Override
	public void layout() {
		float x;
		float y;
		float w;
		float h;
		switch (mode) {
		case 1:
			x = LayoutMetrics.gap;
			y = LayoutMetrics.gap;
			w = LayoutMetrics.controlWidth;
			h = LayoutMetrics.controlHeight;

			((TextLabel) content).setBounds(x, y, w, h);

			w = LayoutMetrics.controlWidth;

			((TextInputWidget) scroller).setBounds(x + w, y, w,
					LayoutMetrics.controlHeight);

			TouchWidget scrollable = ((TextInputWidget) scroller);
			// x is reused here as a vertical position, one gap below the name field, and y as the
			// left edge 0; setBounds then receives them as left 0 and top x, with all the height
			// below.
			x = scrollable.originY + scrollable.height + LayoutMetrics.gap;
			y = 0.0F;
			w = width2;
			h = height2 - x;

			((BandsView) meters).setBounds(y, x, w, h);
			break;
		case 0:
			x = 0.0F;
			y = 0.0F;
			w = width2;
			h = height2;

			FlowLayout flowLayout = (FlowLayout) meters;
			float preferredWidth = LayoutMetrics.controlWidth;
			float preferredHeight = LayoutMetrics.controlHeight;

			// Every button gets the same control-sized cell before the flow layout arranges them
			// within the full width.
			flowLayout.itemWidth = preferredWidth;
			flowLayout.itemHeight = preferredHeight;

			flowLayout.layout(x, y, w);

			((OrientedScrollable) scroller).setBounds(x, y, w, h);
			break;
		case 2:
			((RoutingMatrix) meters).setBounds(0.0F, 0.0F, this.width2,
					this.height2 - 0.0F);
			// Content and scroller start at the matrix's height as it stands after its setBounds
			// call; with height2 600 and a matrix height of 120 the scroller gets the remaining
			// 480.
			float dbY = ((RoutingMatrix) meters).height + 0.0F;
			((ChannelGridSurface) content).setBounds(0.0F, dbY,
					this.width2, 0.0F);
			((OrientedScrollable) scroller).setBounds(0.0F, dbY, width2,
					this.height2 - dbY);
			break;
		case 3:
			((HeaderLabelSurface) meters).setBounds(0.0F, 0.0F,
					this.width2, this.height2);
			y = ((HeaderLabelSurface) meters).height;
			((UsbRoutingSurface) content).setBounds(0.0F, y, this.width2,
					0.0F);
			((OrientedScrollable) scroller).setBounds(0.0F, y, this.width2,
					this.height2 - y);
			break;
		default:
			((HeaderLabelSurface) meters).setBounds(0.0F, 0.0F,
					this.width2, this.height2);
			y = ((HeaderLabelSurface) meters).height;
			((UsbRoutingSurface) content).setBounds(0.0F, y, this.width2,
					0.0F);
			((OrientedScrollable) scroller).setBounds(0.0F, y, this.width2,
					this.height2 - y);
		}
	}

	@Override
	public void update() {
		switch (mode) {
		case 1:
			((TextInputWidget) scroller).update();
			((BandsView) meters).update();
			break;
		case 0:
			((OrientedScrollable) scroller).update();
			break;
		case 2:
			((ChannelGridSurface) content).update();
			break;
		case 3:
			((UsbRoutingSurface) content).update();
			break;
		default:
			((UsbRoutingSurface) content).update();
		}

	}

	/**
	 * Both branches do the same thing: the USB routing surface receives the strips and takes
	 * parent as its routing listener, which fits only modes whose content is a UsbRoutingSurface.
	 */
	public void bindChannel(ChannelStripBase channels, ModeListener parent) {
		switch (mode) {
		case 3:
			((UsbRoutingSurface) content).bindChannels(channels);
			((UsbRoutingSurface) content).routing = parent;
			break;
		default:
			((UsbRoutingSurface) content).bindChannels(channels);
			((UsbRoutingSurface) content).routing = parent;
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		// Runs as the scroller's gesture listener, which is set only in mode 0, where content is
		// the button array; every button receives the event.
		for (ChannelRouteButton route : (ChannelRouteButton[]) content) {
			route.handleTouch(event);
		}
	}

	/**
	 * Fits only mode 2. Switches the matrix and the grid between USB return and input sources,
	 * sets the grid to 21 rows for USB or to strips.dynamics.counts.count otherwise, and registers
	 * the grid on the matching source parameter of the first rowCount strips, so strips.strips
	 * needs at least that many entries; layout is rerun at the end to place the views again.
	 */
	public void applyLink(boolean useUsb,
			ChannelStripBase strips) {
		((RoutingMatrix) meters).usbReturn = useUsb;
		((RoutingMatrix) meters).markDirty();
		ChannelGridSurface stripGrid = (ChannelGridSurface) content;
		stripGrid.wideMode = useUsb;
		stripGrid.rowCount = (useUsb ? 21 : strips.dynamics.counts.count);
		stripGrid.update();
		stripGrid.channels = strips;

		for (int i = 0; i < stripGrid.rowCount; i++) {
			if (stripGrid.wideMode) {
				strips.strips[i].channel.returnSourceParam.addListener(stripGrid, true);
			} else {
				strips.strips[i].channel.inputSourceParam.addListener(stripGrid, true);
			}
		}
		stripGrid.markDirty();
		layout();
	}

	public ModuleView(BaseSurface baseSurface, ChannelStripBase strips,
			int sourceBadge, ParamValue sourceHolder) {

	   super(baseSurface);
       mode = 1;
       scroller = new TextInputWidget(baseSurface, "Mutegroup Name");
       content = new TextLabel(baseSurface, "Name:");
       ((TextInputWidget) scroller).bind(sourceHolder);
       ArrayList sourceFilters = new ArrayList<>();

       // only channels with an assigned group take part
       for (ChannelConfig channel : strips.strips) {
           if (channel.gain != null && channel.gain.dca != null)
               sourceFilters.add(channel);
       }
       // source and destModes are parallel: entry i of destModes wraps the mute parameter of
       // source[i] together with sourceBadge in a BitToggle, so BandsView receives two
       // equal-length arrays in the same order.
       ChannelConfig[] source = ((ChannelConfig[]) sourceFilters.toArray(new ChannelConfig[sourceFilters.size()]));
       Param[] destModes = new Param[source.length];
       
       for (int i = 0; i < destModes.length; i++) {
           destModes[i] = new BitToggle(source[i].gain.mute, sourceBadge);
       }
       meters = new BandsView(baseSurface, source, destModes);
    }

    public ModuleView(BaseSurface baseSurface, ChannelStripBase strips) {
        super(baseSurface);
        mode = 0;
        meters = new FlowLayout();
        // The scroller reports gestures back to this view through onTouchEvent, which passes them
        // on to the buttons.
        ScrollableSurface scrollable = new OrientedScrollable(baseSurface, 1);
        scrollable.gestureListener = this;
        scroller = scrollable;
        content = new ChannelRouteButton[strips.strips.length];

        for (int i = 0; i < ((ChannelRouteButton[]) content).length; i++) {
            // Each button is held three ways: as the scroller's child, as a flow layout item that
            // layout positions, and as a content entry that receives forwarded touches.
            ChannelRouteButton button = new ChannelRouteButton(baseSurface);
            ((OrientedScrollable) scroller).addChild(button);
            ((FlowLayout) meters).items.add(button);
            ((ChannelRouteButton[]) content)[i] = button;
        }
    }

	public ModuleView(BaseSurface baseSurface, int channels, int CCSend2, int CCUsb) {
		super(baseSurface);
		mode = 2;
		scroller = new OrientedScrollable(baseSurface, 1);
		// Only the grid is added to the scroller, so the grid scrolls while the matrix stays fixed
		// above it.
		content = new ChannelGridSurface(baseSurface, channels);
		meters = new RoutingMatrix(baseSurface, channels, CCSend2, CCUsb);

		
		((OrientedScrollable) scroller).addChild(
				(ChannelGridSurface) content);
	}

	public ModuleView(BaseSurface baseSurface, int inx) {
		super(baseSurface);

		mode = inx;
		// Mode takes inx as given; 4 builds a 24 by 18 routing surface with header 1, while 3 and
		// every other value build an 8 by 16 one with header 0.
		switch (mode) {
		default:
        case 3:
            scroller = new OrientedScrollable(baseSurface, 1);
            content = new UsbRoutingSurface(baseSurface, 8, 16, true);
            meters = new HeaderLabelSurface(baseSurface, 0);

            ((OrientedScrollable) scroller).addChild((UsbRoutingSurface) content);
            break;
        case 4:
            scroller = new OrientedScrollable(baseSurface, 1);
            content = new UsbRoutingSurface(baseSurface, 24, 18, false);
            meters = new HeaderLabelSurface(baseSurface, 1);

            ((OrientedScrollable) scroller).addChild((UsbRoutingSurface) content);
		}
	}
}
