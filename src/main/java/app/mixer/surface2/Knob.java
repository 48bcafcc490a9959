/*
 * A rotary control bound to a Param through a ValueScale. It keeps a normalized position from 0 to
 * 1, and the scale converts between that position and parameter values in both directions.
 * Dragging changes the position and writes it back to the Param. Values the Param reports back
 * with this knob as their source are ignored, which stops the write from feeding back into the
 * knob. A double tap resets to the scale's default, and a held press arms a timer. setNormalized
 * relies on centerX and radius from onBoundsChanged and on model from bind, so bind and layout
 * must come before any value is shown.
 */
package app.mixer.surface2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.ViewConfiguration;

import com.valtanix.xair.core.surface.backend.BaseSurface;

import java.util.Timer;

import app.graphics.dialog.FaderDialog;
import app.osc.Param;
import app.osc.ParamListener;
import app.parameter.range.ValueScale;
import app.widget.TouchWidget;
import ui.paint.Palette;
import ui.reorder.DelayedUpdateTask;
import ui.surface.LayoutMetrics;

public class Knob extends TouchWidget implements ParamListener {
	/**
	 * Multiplies the drag distance, measured as a fraction of height; bindWithLabel resets it for
	 * each binding.
	 */
	public float value, sensitivity = 0.09f;
	public Timer holdTimer;
	public float lastTouchY, lastTouchX;
	public float labelX, labelY, radius, centerX, indicatorEndX, indicatorEndY, indicatorStartX, indicatorStartY, centerY,
			sweepAngle, valueTextX, valueTextY;
	public RectF arcBounds = new RectF();
	public Paint labelPaint, valuePaint, indicatorPaint, valueArcPaint, trackPaint;
	public String valueText = "", labelText = "";
	public Param listener;
	public ValueScale model;
	/**
	 * Derived from the platform timeouts: the double-tap window is 40 ms shorter and the
	 * long-press delay 120 ms longer.
	 */
	public static final int DOUBLE_TAP_WINDOW = ViewConfiguration.getDoubleTapTimeout()-40;
    public static final int LONG_PRESS_DELAY = ViewConfiguration.getLongPressTimeout()+120;
	public long lastTapTime = 0;
	/**
	 * True after one release, so a second release within the window counts as a double tap.
	 */
	public boolean tapPending = false;
	public FaderDialog gestureDetector;
	public boolean touching;

	public Knob(BaseSurface surface) {
		super(surface, true, true);
		labelPaint = new Paint(Palette.textWhite);
		valuePaint = new Paint(Palette.textWhite);
		indicatorPaint = new Paint(Palette.sparePaint38);
		valueArcPaint = new Paint(Palette.sparePaint38);
		trackPaint = new Paint(Palette.sparePaint37);
		touching = false;
		size.x = LayoutMetrics.knobWidth;
		size.y = LayoutMetrics.knobHeight;
		trackPaint.setStyle(Paint.Style.STROKE);
		indicatorPaint.setStyle(Paint.Style.STROKE);
		valueArcPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void update() {
		if (listener != null) {
			listener.removeListener(this);
			listener = null;
		}
	}
	

	@Override
	public void onValueChanged(Object value, Object source, Object context) {
		setValue((Float)value, source);
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		if (listener == null) return false;
		lastTouchY = y;
		lastTouchX = x;
		touching = true;
		// A press after the window has expired, or the very first press, opens a new window and
		// forgets any pending first tap.
		if (lastTapTime == 0 || System.currentTimeMillis() - lastTapTime > DOUBLE_TAP_WINDOW) {
			tapPending = false;
			lastTapTime = System.currentTimeMillis();
		}
		// The long-press timer is armed only when this press is not the second tap of a double
		// tap.
		if (!tapPending) {
			holdTimer = new Timer();
			holdTimer.schedule(new DelayedUpdateTask(this, null), LONG_PRESS_DELAY);
		}
		
		markDirty();
		return true;
	}

	@Override
	public void onTouchDrag(float x, float y) {
		float textureDeltaY = lastTouchY-y, textureDeltaX = lastTouchX-x;
		// Dragging up or left increases the value; with height 200, sensitivity 0.09 and a 100 px
		// upward drag, delta is 0.5 * 0.09 = 0.045.
		float delta = (textureDeltaY / height) * sensitivity - (textureDeltaX / height) * sensitivity;
		// Half a step of motion already cancels the long-press, so a drag cannot also count as a
		// hold.
		if (Math.abs(delta) >= model.step*0.5f) holdTimer.cancel();
		// The last touch point is kept until a full step has built up, so slow movement still adds
		// up to a step.
		if (Math.abs(delta) < model.step) return;
		// Any real drag cancels a pending double tap.
		tapPending = false;
		lastTouchY = y;
		lastTouchX = x;
		setNormalized(value + model.snap(delta));
		if (listener != null)
			listener.setValue(model.fromLinear(value), this);
		markDirty();
	}

	@Override
	public void onTouchUp(float x, float y) {
		holdTimer.cancel();
		// The second release while a tap is pending resets to the default value and clears
		// lastTapTime, so a third tap starts a new window.
		if (!tapPending)
			tapPending = true;
		else {
			if (model!=null) setNormalized(model.defaultValue);
			lastTapTime = 0;
		}
		touching = false;
		markDirty();
		// The value is written back on every release, including a plain tap.
		setNormalized(value);
		if (listener != null)
			listener.setValue(model.fromLinear(value), this);
	}

	@Override
	public void drawOffscreen(Canvas c) {
		if (touching) c.drawRect(0, 0, width, height, Palette.overlayPaint);
		c.drawText(labelText, labelX, labelY, labelPaint);
		c.drawText(valueText, valueTextX, valueTextY, valuePaint);
		// The track spans 270 degrees starting at 132.5; the value arc sweeps value * 269 + 3, so
		// a 3 degree stub still shows at 0.
		c.drawArc(arcBounds, 132.5f, 270f, false, trackPaint);
		c.drawArc(arcBounds, 132.5f, sweepAngle, false, valueArcPaint);
		c.drawLine(indicatorEndX, indicatorEndY, indicatorStartX, indicatorStartY, indicatorPaint);
	}

	@Override
	public void onBoundsChanged() {
		labelPaint.setTextSize(width*0.22f);
		setValueText(valueText);
		float labelHeight = labelPaint.getTextSize() * 1.1f;
		// With width 100 and height 200: the label text size is 22, labelHeight 24.2, and min(200
		// - 48.4, 92) * 0.46 gives a radius of 42.32.
		radius = Math.min(height - labelHeight * 2, width*0.92f) * 0.46f;
		indicatorPaint.setStrokeWidth(radius * 0.1f);
		trackPaint.setStrokeWidth(width * 0.1f); 
		valueArcPaint.setStrokeWidth(width * 0.08f); 
		centerX = width * 0.5f;
		centerY = height * 0.5f;
		arcBounds.top = centerY-radius;
		arcBounds.left = centerX - radius;
		arcBounds.right = centerX + radius;
		arcBounds.bottom = centerY+radius;
		// The bottom label's baseline sits a quarter of the gap between the arc and the bottom
		// edge above that edge.
		labelY = height - ((height-arcBounds.bottom) * 0.25f);
		if (listener != null) {
			// Re-reading the value recomputes the indicator with the new center and radius.
			setValue((Float)listener.getValue(), null);
		}
	}

	public void bind(Param listener, ValueScale range) {
		bindWithLabel(listener, range, range.getUnit());
	}

	/**
	 * A null Param hides the knob and leaves the previous listener and model fields as they were.
	 */
	public void bindWithLabel(Param listener, ValueScale range, String label) {
		if (listener == null) {
			visible = false;
			return;
		}
		visible = true;
		setValueText(label);
		this.listener = listener;
		this.model = range;
		
		// Coarse steps raise sensitivity; a step of 1 gives 0.18.
		if (range.step >= 0.2f) {
			sensitivity = 0.09f * (range.step + 1f);
		} else {
			sensitivity = 0.09f;
		}
		listener.addListener(this, true);
		setValue((Float)listener.getValue(), null);
	}

	public void setValue(Float value, Object source) {
		if (source == this) return;
		// Needs model to be set; the scale maps the parameter value to the 0 to 1 position.
		setNormalized(model.toLinear(value));
		markDirty();
	}

	public void setValueText(String valueText) {
		this.valueText = valueText;
		// Before layout only the text is stored; onBoundsChanged calls this again once width is
		// known.
		if (width <= 0.0f) return;
		// Starts at the smaller of 40% of height and 20% of width, then shrinks by 30% per pass
		// until the text fits the width.
		valuePaint.setTextSize(Math.min(height * 0.4f, width * 0.2f));
		while (valuePaint.measureText(valueText) > width) {
			valuePaint.setTextSize(valuePaint.getTextSize()*0.7f);
		}
		Rect b = new Rect();
		valuePaint.getTextBounds(valueText, 0, valueText.length(), b);
		valueTextX = width * 0.5f - b.width() * 0.5f;
		// Centered horizontally, with the baseline at the text's bound height so the text sits
		// against the top edge.
		valueTextY = b.height();
	}

	public void setNormalized(float v) {
		if (v < 0)
			v = 0;
		else if (v > 1)
			v = 1;
		value = v;
		// The formatted value is drawn at the bottom with labelPaint, while valueText is drawn at
		// the top.
		labelText = model.format(v);
		float labelWidth = labelPaint.measureText(labelText);
		labelX = width * 0.5f - labelWidth * 0.5f;
		sweepAngle = value * 269f + 3f;

		// Converts degrees to radians; position 0 points to -223.5 degrees (lower left) and
		// position 1 to 45.5 degrees (lower right), and the line is 80% of the radius long.
		double angle = ((value * 269f) - 223.5) * 0.017453292519943295;
		indicatorStartX = centerX;
		indicatorStartY = centerY;
		indicatorEndX = (float) (centerX + Math.cos(angle) * radius * 0.8f);
		indicatorEndY = (float) (centerY + Math.sin(angle) * radius * 0.8f);
	}

}
