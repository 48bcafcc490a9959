/*
 * Holds constant label tables for choice controls: note divisions, delay multipliers, off/on names
 * and three level names.
 */
package app.model.choices;

public class ChoiceLists {

    public static final String[] noteDivisions = {"1/4","1/3","3/8","1/2","2/3","3/4","1","1/4X","1/3X","3/8X","1/2X","2/3X","3/4X","1X"};
    public static final String[] delayMultipliers = {"1/4","3/8","1/2","2/3","1","4/3","3/2","2","3"};
    public static final String[] onOffLabels = {"Off","On"};
    public static final String[] levelLabels = {"LO","MID","HI"};
}
