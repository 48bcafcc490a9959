/*
 * Lazily creates one ThemeColors instance. On that first call it fills the shared static Palette
 * fields with objects from PaintFactory.createPaint and ints from PaintFactory.argb, and only then
 * creates the color cache. This class assigns those Palette fields only inside getInstance, so
 * code that reads them depends on getInstance having run. Later calls return the stored instance
 * without touching Palette again. getDeviceFactory is separate: it builds a fresh k_2 on each call
 * and shares nothing with the singleton.
 */
package app.theme;

import android.support.v4.app.k_2;

import ui.paint.Palette;
import ui.paint.PaintFactory;

public class ThemeColors {
	/**
	 * Set once, by the first getInstance call; being public, it can also be read directly, and it
	 * is null before that call.
	 */
	public static ThemeColors instance;

	public k_2 colorCache;

	public static ThemeColors getInstance() {
		if (instance == null) {
			instance = new ThemeColors();
			// The three span fields must be set before sparePaint33, which reads them as its last
			// three arguments, 59 each.
			Palette.minuteSpan = 59;
			Palette.secondSpan = 59;
			Palette.tickSpan = 59;
			Palette.sparePaint33 = PaintFactory.createPaint(255, Palette.minuteSpan, Palette.secondSpan, Palette.tickSpan);
			Palette.sparePaint09 = PaintFactory.createPaint(255, 8, 62, 63);
			Palette.sparePaint10 = PaintFactory.createPaint(255, 23, 43, 45);
			Palette.sparePaint11 = PaintFactory.createPaint(255, 34, 84, 87);
			Palette.sparePaint34 = PaintFactory.createPaint(255, 80, 80, 80);
			Palette.sparePaint35 = PaintFactory.createPaint(255, 105, 23, 23);
			Palette.sparePaint36 = PaintFactory.createPaint(255, 250, 31, 20);
			Palette.spareInt1 = PaintFactory.argb(255, 121, 252,  19);
			Palette.spareInt2 = PaintFactory.argb(255, 250, 210, 20);
			Palette.spareInt3 = PaintFactory.argb(255, 250,  31, 20);
			Palette.sparePaint12 = PaintFactory.createPaint(255, 24, 24, 24);
			Palette.sparePaint13 = PaintFactory.createPaint(255, 147, 153, 155);
			Palette.sparePaint14 = PaintFactory.createPaint(255, 51, 54, 61);
			Palette.sparePaint15 = PaintFactory.createPaint(255, 35, 35, 45);
			Palette.sparePaint16 = PaintFactory.createPaint(255, 57, 180, 180);
			Palette.sparePaint17 = PaintFactory.createPaint(255, 48, 220, 222);
			Palette.sparePaint18 = PaintFactory.createPaint(255, 40,  42,  47);
			Palette.sparePaint19 = PaintFactory.createPaint(255, 231, 51,  5);
			Palette.sparePaint20 = PaintFactory.createPaint(255, 89,  2,   4);
			Palette.sparePaint21 = PaintFactory.createPaint(255, 255, 204, 0);
			Palette.sparePaint22 = PaintFactory.createPaint(255, 114, 81,  13);
			Palette.sparePaint03 = PaintFactory.createPaint(255, 41,  44,  49);
			// sparePaint04 and sparePaint05 refer to one shared object, so a change through either
			// shows in both. The same holds for 07 with 13, 41 with 06, 23 with 21 and 24 with 22.
			// Each alias is assigned after its source, because an earlier assignment would copy
			// the previous value.
			Palette.sparePaint05 = Palette.sparePaint04 = PaintFactory.createPaint(255, 19,  96, 101);
			Palette.sparePaint06 = PaintFactory.createPaint(255, 2,   45,  47);
			Palette.sparePaint07 = Palette.sparePaint13;
			Palette.sparePaint08 = PaintFactory.createPaint(255, 2,  106, 105);
			// Passes the same last three arguments as sparePaint38 and differs only in its first
			// argument, 70 instead of 255.
			Palette.sparePaint37 = PaintFactory.createPaint( 70, 66, 226, 249);
			Palette.sparePaint38 = PaintFactory.createPaint(255, 66, 226, 249);
			Palette.sparePaint39 = PaintFactory.createPaint(255, 92, 221, 230);
			Palette.sparePaint40 = PaintFactory.createPaint(255, 0,  233, 232);
			Palette.sparePaint41 = Palette.sparePaint06;
			Palette.sparePaint42 = PaintFactory.createPaint(255, 32, 140, 139);
			Palette.sparePaint43 = PaintFactory.createPaint(255, 39,  94,  93);
			Palette.sparePaint01 = PaintFactory.createPaint(255, 255, 200, 0);
			Palette.sparePaint02 = PaintFactory.createPaint(130, 149, 165, 166);
			Palette.sparePaint25 = PaintFactory.createPaint(255, 0, 0, 0);
			Palette.sparePaint32 = PaintFactory.createPaint(255, 255, 0, 0);
			Palette.sparePaint26 = PaintFactory.createPaint(255, 0, 255, 0);
			Palette.sparePaint27 = PaintFactory.createPaint(255, 255, 255, 0);
			Palette.sparePaint28 = PaintFactory.createPaint(255, 32, 112, 255);
			Palette.sparePaint29 = PaintFactory.createPaint(255, 255, 0, 255);
			Palette.sparePaint30 = PaintFactory.createPaint(255, 0, 255, 255);
			Palette.sparePaint31 = PaintFactory.createPaint(255, 255, 255, 255);
			Palette.sparePaint23 = Palette.sparePaint21;
			Palette.sparePaint24 = Palette.sparePaint22;
			// The cache is created last, with argument 6. getDeviceFactory uses 5 and never touches
			// this field.
			instance.colorCache = new k_2(6);
		}
		return instance;
	}

	/**
	 * Returns a new object on every call, so callers never share one instance with each other.
	 */
	public k_2 getDeviceFactory() {
		k_2 c = new k_2(5);
		return c;
	}
}
