/*
 * Builds a fixed table of sixteen channel label entries for routing colors. Indices 0 to 7 hold
 * the plain colors and indices 8 to 15 hold matching "Inv" variants, so the entry at i + 8 pairs
 * with the entry at i. For example, Red sits at 1 and Red Inv at 9.
 */
package app.routing.colors;

import android.graphics.Color;

import app.model.osc.ChannelLabel;
import ui.paint.Palette;

public class ColorPalette {

    /**
     * Public and mutable, so callers can index it directly or replace entries. Because index 0 and
     * index 8 share one object, changing a field on either entry changes both.
     */
    public ChannelLabel[] colors;

    public ColorPalette() {
        // the same "Black" entry is used at index 0 and index 8
        ChannelLabel black = new ChannelLabel("Black", 0, -2236963,
                Palette.sparePaint25,
                Palette.sparePaint31);
        // The plain entries pass Color.BLACK third, the color's own paint fourth and sparePaint25
        // fifth. Each Inv entry passes its own integer third and swaps the two paints, so
        // sparePaint25 comes fourth and the color's paint fifth.
        colors = new ChannelLabel[]{
                black,
                new ChannelLabel("Red", 0, Color.BLACK,
                        Palette.sparePaint32,
                        Palette.sparePaint25),
                new ChannelLabel("Green", 0, Color.BLACK,
                        Palette.sparePaint26,
                        Palette.sparePaint25),
                new ChannelLabel("Yellow", 0, Color.BLACK,
                        Palette.sparePaint27,
                        Palette.sparePaint25),
                new ChannelLabel("Blue", 0, Color.BLACK,
                        Palette.sparePaint28,
                        Palette.sparePaint25),
                new ChannelLabel("Magenta", 0, Color.BLACK,
                        Palette.sparePaint29,
                        Palette.sparePaint25),
                new ChannelLabel("Cyan", 0, Color.BLACK,
                        Palette.sparePaint30,
                        Palette.sparePaint25),
                new ChannelLabel("White", 0, Color.BLACK,
                        Palette.sparePaint31,
                        Palette.sparePaint25),
                black,
                new ChannelLabel("Red Inv", 0,
                        -2353899,
                        Palette.sparePaint25,
                        Palette.sparePaint32),
                new ChannelLabel("Green Inv", 0,
                        -13253352,
                        Palette.sparePaint25,
                        Palette.sparePaint26),
                new ChannelLabel("Yellow Inv", 0,
                        -2962661,
                        Palette.sparePaint25,
                        Palette.sparePaint27),
                new ChannelLabel("Blue Inv", 0,
                        -13083663,
                        Palette.sparePaint25,
                        Palette.sparePaint28),
                new ChannelLabel("Magenta Inv", 0,
                        -2615580,
                        Palette.sparePaint25,
                        Palette.sparePaint29),

                new ChannelLabel("Cyan Inv", 0,
                        -15284243,
                        Palette.sparePaint25,
                        Palette.sparePaint30),

                new ChannelLabel("White Inv", 0,
                        -2631721,
                        Palette.sparePaint25,
                        Palette.sparePaint31)
        };
    }
}
