/*
 * Supplies the fixed sequence 1 to 4, built once on first use and handed out as copies, and maps a
 * 1-based value to a 0-based one.
 */
package com.valtanix.xair.core.data;

public class PowermodeIndex {
    public static int[] valuesCache;

    public static int[] values() {
        return getValuesCache().clone();
    }

    public static synchronized int[] getValuesCache() {
        if (valuesCache == null) {
            valuesCache = createIdentityArray(4);
        }
        return valuesCache;
    }

    /** {@code 1-based index --> 0-based index} */
    public static int toZeroBased(int value) {
        // 0 throws NullPointerException; any other value, negatives included, just drops by one,
        // so 3 gives 2.
        switch (value) {
            case 0:
                throw null;
            default:
                return value - 1;
        }
    }

    public static int[] createIdentityArray(int size) {
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = i + 1;
        }
        return result;
    }
}
