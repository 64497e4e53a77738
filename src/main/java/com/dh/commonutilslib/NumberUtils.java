/*
 * Rounds a float via its decimal string in BigDecimal, so 2.675f at scale 2 becomes 2.68.
 */
package com.dh.commonutilslib;

import java.math.BigDecimal;

public final class NumberUtils {

    private NumberUtils() {
    }

    /** Rounds half up to scale decimals. */
    public static float round(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
