/*
 * One panel class with three layouts. The constructor that runs fixes the layout in mode. Mode 0
 * is eight preset slots, each an outline, a label, a preset selector and a name input. Mode 1 is
 * four DynamicsViews in a 2x2 grid. Mode 2 is a wrapping grid of LongPressButtons followed by a
 * "New Show" button. The four Object fields hold different types in each mode, so every method
 * must cast them the way the matching constructor filled them. draw, onTouch and layout treat an
 * unknown mode as mode 0, while update does nothing for mode 2.
 */
package app.panel;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.listener.IntValueListener;
import app.listener.ModeListener;
import app.mixer.surface2.TextInputWidget;
import app.mixer.surface2.TextLabel;
import app.textfilter.AllowedCharsFilter;
import app.widget.OutlineWidget;
import ui.paint.Palette;
import ui.reorder.DynamicsView;
import ui.surface.IndexedButton;
import ui.surface.LayoutMetrics;
import ui.surface.LongPressButton;
import ui.surface.PresetSelector;

import com.valtanix.xair.core.surface.backend.BaseSurface;

public class MultiModePanel extends SurfaceComponent {
	/**
	 * The meaning of these fields depends on mode. In mode 0 they are TextLabel[],
	 * PresetSelector[], TextInputWidget[] and OutlineWidget[], eight each. In mode 1 each is a
	 * DynamicsView. In mode 2, buttons_ is the "New Show" IndexedButton, textFields_ and panels_
	 * hold the two listeners, and elements_ must be given a LongPressButton array before layout,
	 * draw or onTouch run.
	 */
	public Object elements_;
	public Object buttons_;
	public Object textFields_;
	public Object panels_;
	/**
	 * This is set to 0, 1 or 2 by the three constructors and never changes afterwards.
	 */
	public final int mode;

	@Override
	public void draw(Canvas canvas) {
		switch (this.mode) {
			default:
			case 0: {
				// The background is filled first. In each slot the outline is drawn before the
				// label, selector and input, so it sits behind them.
				canvas.drawRect(0, 0, this.width2, height2, Palette.sparePaint09);
				int i = 0;
				while (i < 8) {
					((OutlineWidget[])this.panels_)[i].draw(canvas);
					((TextLabel[])this.elements_)[i].render(canvas);
					((PresetSelector[])this.buttons_)[i].render(canvas);
					((TextInputWidget[])this.textFields_)[i].render(canvas);
					++i;
				}
				break;
			}
			case 1: {
				canvas.drawRect(0.0f, 0.0f, this.width2, height2, Palette.sparePaint09);
				((DynamicsView)this.elements_).render(canvas);
				((DynamicsView)this.buttons_).render(canvas);
				((DynamicsView)this.textFields_).render(canvas);
				((DynamicsView)this.panels_).render(canvas);
				break;
			}
			case 2: {
				((IndexedButton)this.buttons_).render(canvas);
				Object[] items = (LongPressButton[])this.elements_;
				int n = items.length;
				for (int i = 0; i < n; ++i) {
					((LongPressButton)items[i]).render(canvas);
				}
				break;
			}
		}
	}

	@Override
	public boolean onTouch(MotionEvent e) {
		switch (this.mode) {
			// In mode 0 only the selectors and text inputs receive touches; the labels and
			// outlines never see events.
			default:
			case 0: {
				int c = 0;
				while (c < 8) {
					((PresetSelector[])this.buttons_)[c].handleTouch(e);
					((TextInputWidget[])this.textFields_)[c].handleTouch(e);
					++c;
				}
				break;
			}
			case 1: {
				((DynamicsView)this.elements_).handleTouch(e);
				((DynamicsView)this.buttons_).handleTouch(e);
				((DynamicsView)this.textFields_).handleTouch(e);
				((DynamicsView)this.panels_).handleTouch(e);
				break;
			}
			case 2: {
				((IndexedButton)this.buttons_).handleTouch(e);
				Object[] items = (LongPressButton[])this.elements_;
				int n = items.length;
				for (int i = 0; i < n; ++i) {
					((LongPressButton)items[i]).handleTouch(e);
				}
				break;
			}
		}
		// The panel always reports the event as unhandled, whatever the children did with it.
		return false;
	}

	@Override
	public void layout() {
		switch (this.mode) {
			default:
			case 0: {
				// The leftover width is split into five equal gaps around four columns. For
				// example, width2=1000 and cellWidth=200 give off=40, so the columns start at
				// x=40, 280, 520 and 760.
				float off = ((this.width2 - 4.0f * LayoutMetrics.cellWidth) / 5.0f);
				// This is the top margin of the first row. With height2=700, cellHeight=100 and
				// spacing=10, y=(700-540)/3≈53.3.
				float y = (this.height2 - 6.0f * (LayoutMetrics.cellHeight - LayoutMetrics.spacing)) / 3.0f;
				float x = off;
				int c = 0;
				while (c < 4) {
					this.layoutStrip(c, x, y);
					x += off + LayoutMetrics.cellWidth;
					++c;
				}
				// The second row starts three cell heights below the first, plus another y as the
				// gap between rows. In the example above that is 53.3+300+53.3≈406.7.
				y = LayoutMetrics.cellHeight * 3.0f + y + y;
				x = off;
				c = 4;
				while (c < 8) {
					this.layoutStrip(c, x, y);
					x += off + LayoutMetrics.cellWidth;
					++c;
				}
				break;
			}
			case 1: {
				// Each quadrant is half of what remains after three spacings. With width2=800 and
				// spacing=10, w=385 and the right column starts at x=405.
				float off = LayoutMetrics.spacing;
				float w = (this.width2 - 3.0f * off) * 0.5f;
				float h = (this.height2 - 3.0f * off) * 0.5f;
				((DynamicsView)this.elements_).setBounds(off, off, w, h);
				float x = w + off + off;
				((DynamicsView)this.buttons_).setBounds(x, off, w, h);
				float y = h + off + off;
				((DynamicsView)this.textFields_).setBounds(off, y, w, h);
				((DynamicsView)this.panels_).setBounds(x, y, w, h);
				break;
			}
			case 2: {
				float x = LayoutMetrics.spacing * 2.0f;
				float y = x;
				// buttons per row; the "New Show" button comes after the last one
				int hc = (int)Math.ceil((this.width2 - 2.0f * x) / (LayoutMetrics.cellWidth + LayoutMetrics.spacing)) - 1;
				int c = 0;
				// This loop makes length+1 passes. The extra pass puts the "New Show" button in
				// the cell right after the last long-press button.
				while (c <= ((LongPressButton[])this.elements_).length) {
					// From the second item on, each item moves one cell right, and every hc-th
					// item wraps to the left margin of a new row. With hc=4, items 0-3 fill row
					// one and item 4 starts row two, and the extra button wraps the same way.
					if (c > 0) {
						if (c % hc == 0) {
							y += LayoutMetrics.cellHeight + LayoutMetrics.spacing;
							x = LayoutMetrics.spacing * 2.0f;
						} else {
							x += LayoutMetrics.cellWidth + LayoutMetrics.spacing;
						}
					}
					if (c == ((LongPressButton[])this.elements_).length) {
						((IndexedButton)this.buttons_).setBounds(x, y, LayoutMetrics.cellWidth, LayoutMetrics.cellHeight);
					} else {
						((LongPressButton[])this.elements_)[c].setBounds(x, y, LayoutMetrics.cellWidth, LayoutMetrics.cellHeight);
					}
					++c;
				}
			}
		}
	}

	@Override
	public void update() {
		// There is no case for mode 2 and no default here, so the long-press buttons and the "New
		// Show" button are never updated by this method.
		switch (this.mode) {
			case 0: {
				int c = 0;
				while (c < 8) {
					((TextInputWidget[])this.textFields_)[c].update();
					((PresetSelector[])this.buttons_)[c].update();
					++c;
				}
				break;
			}
			case 1: {
				((DynamicsView)this.elements_).update();
				((DynamicsView)this.buttons_).update();
				((DynamicsView)this.textFields_).update();
				((DynamicsView)this.panels_).update();
				break;
			}
		}
	}

	/**
	 * Stacks a half-height label, a selector and an input, each one spacing apart, and puts the
	 * outline one spacing outside all three as left, top, right, bottom edges. With y=50,
	 * cellHeight=100 and spacing=10, the selector starts at 110, the input at 220, and the outline
	 * runs from 40 to 330.
	 */
	public void layoutStrip(int index, float x, float y) {
		((TextLabel[])this.elements_)[index].setBounds(x, y, LayoutMetrics.cellWidth, LayoutMetrics.cellHeight * 0.5f);
		// This reads back the label height that setBounds just gave it.
		float buttonY = ((TextLabel[])this.elements_)[index].height + LayoutMetrics.spacing + y;
		((PresetSelector[])this.buttons_)[index].setBounds(x, buttonY, LayoutMetrics.cellWidth, LayoutMetrics.cellHeight);
		float cellHeight = LayoutMetrics.cellHeight;
		float inputY = LayoutMetrics.spacing + cellHeight + buttonY;
		((TextInputWidget[])this.textFields_)[index].setBounds(x, inputY, LayoutMetrics.cellWidth, cellHeight);
		float spacing = LayoutMetrics.spacing;
		((OutlineWidget[])this.panels_)[index].setOuterBounds(x - spacing, y - spacing, x + LayoutMetrics.cellWidth + spacing, inputY + LayoutMetrics.cellHeight + spacing);
	}

	/**
	 * Builds mode 0. One AllowedCharsFilter is shared by all eight inputs, and each input is
	 * capped at 12 characters. Every selector gets its slot index and the same listener.
	 */
	public MultiModePanel(BaseSurface surface, IntValueListener listener) {
		super(surface);
		this.mode = 0;
		this.panels_ = new OutlineWidget[8];
		this.elements_ = new TextLabel[8];
		this.buttons_ = new PresetSelector[8];
		this.textFields_ = new TextInputWidget[8];
		AllowedCharsFilter textFilter = new AllowedCharsFilter();
		int c = 0;
		while (c < 8) {
			((OutlineWidget[])this.panels_)[c] = new OutlineWidget();
			((TextLabel[])this.elements_)[c] = new TextLabel(surface, "");
			((PresetSelector[])this.buttons_)[c] = new PresetSelector(surface, "", c);
			((PresetSelector[])this.buttons_)[c].listener = listener;
			((TextInputWidget[])this.textFields_)[c] = new TextInputWidget(surface, "");
			((TextInputWidget[])this.textFields_)[c].inputFilter = textFilter;
			((TextInputWidget[])this.textFields_)[c].maxLength = 12;
			++c;
		}
	}

	/**
	 * Builds mode 1: four separate DynamicsViews on the same surface.
	 */
	public MultiModePanel(BaseSurface surface) {
		super(surface);
		this.mode = 1;
		this.elements_ = new DynamicsView(surface);
		this.buttons_ = new DynamicsView(surface);
		this.textFields_ = new DynamicsView(surface);
		this.panels_ = new DynamicsView(surface);
	}

	/**
	 * Builds mode 2. The two listeners are only stored here, the "New Show" button uses index -1
	 * and shares the first listener, and elements_ is left for the caller to fill.
	 */
	public MultiModePanel(BaseSurface surface, IntValueListener listener, ModeListener listener2) {
		super(surface);
		this.mode = 2;
		this.textFields_ = listener;
		this.panels_ = listener2;
		this.buttons_ = new IndexedButton(surface, "New Show", -1);
		((IndexedButton)this.buttons_).listener = listener;
	}
}
