/*
 * Exposes one character of a string Param as a Boolean: '+' reads as true, and any other
 * character, a null string or a too-short string reads as false. Setting the flag from outside
 * rewrites that character to '+' or '-' and writes the whole string back to the source. Passing
 * itself as originator on both paths keeps each update from echoing back.
 */
package app.osc;

public class CharFlagParam extends ParamValue implements ParamListener {

    public final int index;
    public final Param source;

    public CharFlagParam(Param sourceParam, int charIndex) {
        super(null, Boolean.FALSE);
        source = sourceParam;
        index = charIndex;

        sourceParam.addListener(this, false);
        updateFromSource((String) sourceParam.getValue(), null);
    }

    @Override
    public void setValue(Object newValue, Object originator) {
        setFlag((Boolean) newValue, originator);
    }

    @Override
    public void removeListener(ParamListener listener) {
        super.removeListener(listener);

        if (listeners.size() == 0) {
            source.removeListener(this);
        }
    }

    @Override
    public void onValueChanged(Object oldValue, Object newValue, Object originator) {
        // ParamValue.notifyListeners passes the source's current string first and the originator
        // second, so this reads the fresh value and skips changes it made itself.
        updateFromSource((String) oldValue, newValue);
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        source.removeListener(this);
    }

    public void updateFromSource(String sourceValue, Object originator) {
        if (originator == this) return;

        if (sourceValue != null && index < sourceValue.length()) {
            char c = sourceValue.charAt(index);
            boolean flag = c == '+';
            setFlag(flag, this);
        } else {
            setFlag(Boolean.FALSE, this);
        }
    }

    public void setFlag(Boolean flag, Object originator) {
        super.setValue(flag, originator);

        if (originator == this) return;

        // The index must be below the source string's length, or setCharAt throws.
        StringBuilder sb = new StringBuilder((String) source.getValue());
        if (flag) {
            sb.setCharAt(index, '+');
        } else {
            sb.setCharAt(index, '-');
        }

        source.setValue(sb.toString(), this);
    }
}
