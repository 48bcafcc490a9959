package ui.surface;

/**
 * Static sizes in pixels shared by every drawn surface. BaseSurface's constructor sets the
 * density, the base unit and, on large and xlarge screens, the base sizes below, then calls
 * applyLargeLayout(); on small and normal screens it calls applyDefaults() instead. The other
 * names are the same values read under the names their callers use, set by applyLargeLayout().
 * The class is also passed as a null marker type to pick constructors.
 */
public class LayoutMetrics {
    // Set by BaseSurface (applyDefaults() on small and normal screens).
    public static float density;
    /** Ten density-independent pixels. */
    public static float baseUnit;
    /** 1 small and normal, 2 large, 4 xlarge. */
    public static int sizeClass;
    public static float padding;
    /** Not scaled by density. */
    public static float lineWidth;
    public static float textSize;
    public static float smallTextSize;
    public static float stripWidth;
    public static float faderWidth;
    public static float panelWidth;
    public static float headerHeight;
    public static float touchSize;
    public static float cornerRadius;
    public static float buttonHeight;
    public static float rowHeight;
    public static float iconSize;
    public static float labelTextSize;
    public static float smallLabelTextSize;

    // Derived by applyLargeLayout().
    public static int layoutMode;
    public static float scale;
    public static float TEXT_SIZE;
    public static float maxTextSize;
    public static float strokeWidth;
    public static float borderWidth;
    public static float STROKE_WIDTH;
    public static float thinStroke;
    public static float divider;
    public static float gap;
    public static float unit;
    public static float unitSize;
    public static float margin;
    public static float compactHeight;
    public static float touchSlop;
    public static float dragThreshold;
    public static float spacing;
    public static float contentGap;
    public static float framePad;
    public static float rowSpacing;
    /** The row height under the name ChannelSurface reads for its toggle rows. */
    public static float rowGap;
    public static float columnWidth;
    public static float maxItemWidth;
    public static float knobWidth;
    public static float knobHeight;
    public static float controlWidth;
    public static float controlHeight;
    public static float smallWidth;
    public static float smallHeight;
    public static float buttonWidth;
    public static float bandWidth;
    public static float cellWidth;
    public static float cellHeight;
    public static float itemWidth;
    public static float itemHeight;
    public static float tileWidth;
    public static float tileHeight;
    public static float labelWidth;
    public static float labelHeight;
    public static float sectionHeight;
    public static float toggleHeight;
    public static float sliderHeight;
    public static float smallButtonWidth;
    public static float smallButtonHeight;
    public static float barThickness;
    public static float meterWidth;
    public static float defaultWidth;
    public static float defaultHeight;
    public static float DEFAULT_WIDTH;
    public static float DEFAULT_HEIGHT;
    /**
     * Columns of one button width plus one gap kept beside a square graph: one button column and
     * four knob columns.
     */
    public static int buttonColumns = 5;
    public static int SideMargin = 5;

    /** Base sizes for small and normal screens, then the derived names. */
    public static void applyDefaults() {
        sizeClass = 1;
        padding = 2.0f * density;
        lineWidth = 3.0f;
        textSize = 12.0f * density;
        smallTextSize = 8.0f * density;
        stripWidth = 70.0f * density;
        faderWidth = 60.0f * density;
        panelWidth = 70.0f * density;
        headerHeight = 45.0f * density;
        touchSize = 40.0f * density;
        cornerRadius = 5.0f * density;
        buttonHeight = 32.0f * density;
        rowHeight = 32.0f * density;
        iconSize = 26.0f * density;
        labelTextSize = 12.0f * density;
        smallLabelTextSize = 10.0f * density;
        applyLargeLayout();
    }

    /** Sets every other name from the base sizes BaseSurface (or applyDefaults()) has set. */
    public static void applyLargeLayout() {
        layoutMode = sizeClass;
        scale = density;
        TEXT_SIZE = textSize;
        maxTextSize = labelTextSize;

        strokeWidth = lineWidth;
        borderWidth = lineWidth;
        STROKE_WIDTH = lineWidth;
        thinStroke = lineWidth;
        divider = lineWidth;

        gap = baseUnit;
        unit = baseUnit;
        unitSize = baseUnit;
        margin = baseUnit;
        compactHeight = baseUnit;
        touchSlop = baseUnit;
        dragThreshold = baseUnit;

        spacing = padding;
        contentGap = padding;
        framePad = padding;
        rowSpacing = padding;

        rowGap = rowHeight;

        columnWidth = stripWidth;
        maxItemWidth = stripWidth;
        knobHeight = stripWidth;
        controlHeight = stripWidth;
        smallHeight = stripWidth;
        sectionHeight = stripWidth;

        knobWidth = faderWidth;
        controlWidth = faderWidth;
        smallWidth = faderWidth;
        buttonWidth = faderWidth;
        bandWidth = faderWidth;

        cellWidth = panelWidth;
        itemWidth = panelWidth;
        tileWidth = panelWidth;
        labelWidth = panelWidth;
        defaultWidth = panelWidth;
        DEFAULT_WIDTH = panelWidth;

        cellHeight = headerHeight;
        tileHeight = headerHeight;

        toggleHeight = touchSize;
        barThickness = cornerRadius;

        itemHeight = buttonHeight;
        sliderHeight = buttonHeight;
        defaultHeight = buttonHeight;
        DEFAULT_HEIGHT = buttonHeight;

        smallButtonWidth = iconSize;
        smallButtonHeight = iconSize;
        labelHeight = iconSize;

        // Meters are two base units wide.
        meterWidth = 2.0f * baseUnit;
    }
}
