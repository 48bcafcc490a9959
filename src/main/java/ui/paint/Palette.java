/*
 * Holds shared Paint objects built once at class load through PaintFactory.createPaint, all
 * antialiased. Final fields always point to the same instance, while non-final ones can be
 * reassigned for every reader. Because the instances are shared, changing one through a setter
 * changes it everywhere it is drawn. Fields without an initializer stay null until something
 * assigns them.
 */
package ui.paint;

import android.graphics.Paint;

public final class Palette {

    /**
     * These have no initializer, so each stays null until some code assigns it.
     */
    public static Paint sparePaint32;
    public static Paint sparePaint27;
    public static Paint sparePaint28;
    public static Paint sparePaint25;

    /**
     * Non-final, so assigning a new Paint here changes what every later reader gets.
     */
    public static Paint blackPaint = PaintFactory.createPaint(255, 0, 0, 0);
    public static Paint whitePaint = PaintFactory.createPaint(255, 255, 255, 255);

    public static Paint dimPaint = PaintFactory.createPaint(255, 150, 150, 150);
    /**
     * Alpha 200 of 255 is about 78% opaque.
     */
    public static final Paint scrimPaint = PaintFactory.createPaint(200, 0, 0, 0);
    public static final Paint greenPaint = PaintFactory.createPaint(255, 39, 174, 96);
    /**
     * Same colour as greenPaint at alpha 60, about 24% opaque.
     */
    public static final Paint greenFadePaint = PaintFactory.createPaint(60, 39, 174, 96);
    public static final Paint redPaint = PaintFactory.createPaint(255, 192, 57, 43);
    public static final Paint warningRed = PaintFactory.createPaint(255, 220, 20, 20);
    public static final Paint alertPaint = PaintFactory.createPaint(255, 180, 0, 0);
    public static final Paint midnightPaint = PaintFactory.createPaint(255, 44, 62, 80);
    public static final Paint slatePaint = PaintFactory.createPaint(255, 52, 73, 94);

    /**
     * Alpha 100 of 255 is about 39% opaque.
     */
    public static Paint overlayPaint = PaintFactory.createPaint(100, 0, 0, 150);
    public static final Paint skyPaint = PaintFactory.createPaint(80, 0, 171, 253);
    /**
     * Six entries, so valid indexes run from 0 to 5, each at alpha 100.
     */
    public static final Paint[] rainbowPalette = new Paint[]{PaintFactory.createPaint(100, 0, 255, 255),
            PaintFactory.createPaint(100, 255, 0, 255), PaintFactory.createPaint(100, 255, 255, 0),
            PaintFactory.createPaint(100, 255, 165, 0), //orange
            PaintFactory.createPaint(100, 255, 0, 0), //red
            PaintFactory.createPaint(100, 0, 255, 0)}; //green

    public static final Paint nearBlack = PaintFactory.createPaint(255, 21, 21, 21);
    public static final Paint faintGrey = PaintFactory.createPaint(100, 180, 180, 180);

    /**
     * Alpha 130 is about 51% opaque.
     */
    public static final Paint shadowPaint = PaintFactory.createPaint(130, 0, 0, 0);

    /**
     * Mutable ints, each starting at 59.
     */
    public static int tickSpan = 59;
    public static int secondSpan = 59;
    public static int minuteSpan = 59;

    public static Paint sparePaint01;
    public static Paint sparePaint02;
    public static Paint sparePaint03;
    public static Paint sparePaint04;
    public static Paint sparePaint05;
    public static Paint sparePaint06;
    public static Paint sparePaint07;
    public static Paint sparePaint08;
    public static Paint sparePaint09;
    public static Paint sparePaint10;
    public static Paint sparePaint11;
    public static Paint sparePaint12;
    public static Paint sparePaint13;
    public static Paint sparePaint14;
    public static Paint sparePaint15;
    public static Paint sparePaint16;
    public static Paint sparePaint17;
    public static Paint sparePaint18;
    public static Paint sparePaint19;
    public static Paint sparePaint20;
    public static Paint sparePaint21;
    public static Paint sparePaint22;
    public static Paint sparePaint23;
    public static Paint sparePaint24;
    /**
     * These default to 0 until assigned.
     */
    public static int spareInt1;
    public static int spareInt2;
    public static int spareInt3;
    public static Paint sparePaint26;
    public static Paint sparePaint29;
    public static Paint sparePaint30;
    public static Paint sparePaint31;
    public static Paint sparePaint33;
    public static Paint sparePaint34;
    public static Paint sparePaint35;
    public static Paint sparePaint36;
    public static Paint sparePaint37;
    public static Paint sparePaint38;
    public static Paint sparePaint39;
    public static Paint sparePaint40;
    public static Paint sparePaint41;
    public static Paint sparePaint42;
    public static Paint sparePaint43;
    /**
     * Same ARGB as whitePaint but a separate final instance, so replacing whitePaint leaves this
     * one unchanged.
     */
    public static final Paint textWhite = PaintFactory.createPaint(255, 255, 255, 255);
    /**
     * Same grey as faintGrey but fully opaque.
     */
    public static final Paint textGrey = PaintFactory.createPaint(255, 180, 180, 180);
    public static final Paint textBlack = PaintFactory.createPaint(255, 0, 0, 0);
}
