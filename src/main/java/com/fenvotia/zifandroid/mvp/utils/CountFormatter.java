package com.fenvotia.zifandroid.mvp.utils;

import java.util.Locale;

/**
 * Short form of a count for the list headers: 1250 -> "1.3K", 1500000 -> "1.5M"; under 1000 as it is.
 */
public class CountFormatter {

    private static final char[] UNITS = {'K', 'M', 'G', 'T', 'P', 'E'};

    public static String format(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        double value = count;
        int unit = -1;
        // 999.95 and up would print as "1000.0": take the next unit instead.
        while (value >= 999.95 && unit < UNITS.length - 1) {
            value /= 1000;
            unit++;
        }
        return String.format(Locale.US, "%.1f%c", value, UNITS[unit]);
    }
}
