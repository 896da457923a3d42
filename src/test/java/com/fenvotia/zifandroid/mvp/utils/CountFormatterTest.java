/*
 * Checks CountFormatter.format: counts under 1000 stay as they are, and larger ones get one
 * rounded decimal of K, M, G or E, so 999950 already gives 1.0M and Long.MAX_VALUE gives 9.2E.
 */
package com.fenvotia.zifandroid.mvp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountFormatterTest {

    @Test
    public void countsAreShortenedToOneDecimalOfTheirUnit() {
        String[][] cases = {
                {"0", "0"}, {"999", "999"}, {"1000", "1.0K"}, {"1250", "1.3K"}, {"999949", "999.9K"},
                {"999950", "1.0M"}, {"1500000", "1.5M"}, {"2000000000", "2.0G"}, {"9223372036854775807", "9.2E"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], CountFormatter.format(Long.parseLong(c[0])));
        }
    }
}
