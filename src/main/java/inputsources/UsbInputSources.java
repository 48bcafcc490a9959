/*
 * Extends the 12-input set with a 19-entry label list, in which four Off slots precede USB L and
 * USB R, and six parameter names; the inputs and the rest are inherited.
 */
package inputsources;

public class UsbInputSources extends BasicInputSources {

    @Override
    public String[] labelNames() {
        return new String[] {
                "In 01", "In 02", "In 03", "In 04", "In 05", "In 06", "In 07", "In 08",
                "In 09", "In 10", "In 11", "In 12", "Off", "Off", "Off", "Off",
                "USB L", "USB R", "Off"
        };
    }
    @Override
    public String[] paramNames() {
        return new String[] {
                "1.14", "1.15", "1.16", "1.17", "1.18", "1.19"
        };
    }
}
